package com.midalia.szd.me;

import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aSeekersFavouriteJobsTitleCountsTheListTheServerKeeps() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000196", "secret1");

        CollectedManager collected = Robolectric.buildActivity(CollectedManager.class).setup().get();
        TextView title = collected.findViewById(R.id.title_bar_title);
        AppTestSupport.waitFor("the favourite jobs", () -> title.getText().toString().equals("我收藏的职位(0)"));
    }
}
