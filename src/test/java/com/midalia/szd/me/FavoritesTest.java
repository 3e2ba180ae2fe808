/*
 * Checks the favourite-jobs and followed-people screens against lists the backend keeps for each
 * user. A first account publishes a job and becomes the publisher to follow. A second account then
 * registers and sees an empty favourites count. After the backend records a favourite and a follow
 * for that account, new instances of both screens each show one entry and open the job or the
 * publisher when tapped.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.chance.ChanceFragment;
import com.midalia.szd.chance.ChanceTest;
import com.midalia.szd.chance.PublishJobFragment;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aSeekersFavouriteJobsTitleCountsTheListTheServerKeeps() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        ChanceTest.signUp(backend, "13800002400", "secretR");
        // The publisher's uid is read before logout, because once the second account registers,
        // getMyUid returns that user.
        int publisher = XmppService.getMyUid();
        ChanceFragment tab = ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        ChanceTest.publish(tab, PublishJobFragment.COMPANY, "深圳", "Midalia");
        ListView jobs = tab.getView().findViewById(R.id.lv_job);
        // The wait passes only once the adapter's first item is a JobInfo, whose job id is read
        // next.
        AppTestSupport.waitFor("the job", () -> jobs.getAdapter().getCount() > 0 && jobs.getAdapter().getItem(0) instanceof JobInfo);
        int job = ((JobInfo) jobs.getAdapter().getItem(0)).getJob();
        XmppService.logout();
        AccountTest.register(backend, "13800000196", "secret1");

        CollectedManager collected = Robolectric.buildActivity(CollectedManager.class).setup().get();
        TextView title = collected.findViewById(R.id.title_bar_title);
        // The count in the title comes from the server's list for this user, so a brand-new
        // account shows 0.
        AppTestSupport.waitFor("the favourite jobs", () -> title.getText().toString().equals("我收藏的职位(0)"));

        // Another client saves the job and follows its publisher.
        backend.userExtras.addFavoriteJob(XmppService.getMyUid(), job);
        backend.userExtras.addFollow(XmppService.getMyUid(), publisher);
        // A new activity is built because the first one has already loaded its count; the new one
        // fetches the list that now holds the job.
        CollectedManager again = Robolectric.buildActivity(CollectedManager.class).setup().get();
        TextView count = again.findViewById(R.id.title_bar_title);
        AppTestSupport.waitFor("the favourite job", () -> count.getText().toString().equals("我收藏的职位(1)"));
        // The favourites list is the first child of the frame layout. Clicking row 0 starts an
        // activity whose jobInfo extra must carry the same job id.
        ListView saved = (ListView) ((ViewGroup) again.findViewById(R.id.frame_layout)).getChildAt(0);
        saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
        assertEquals(job, ((JobInfo) shadowOf(again).getNextStartedActivity().getParcelableExtra("jobInfo")).getJob());

        // The followed-people page is found by its fragment argument type 2 rather than by its
        // position among the fragments.
        FocusedManager focused = Robolectric.buildActivity(FocusedManager.class, new Intent().putExtra("position", 0)).setup().get();
        TextView following = focused.findViewById(R.id.ctv_focus);
        AppTestSupport.waitFor("the follow", () -> following.getText().toString().equals("我关注的人(1)"));
        Fragment page = focused.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getArguments().getInt("type") == 2).findFirst().get();
        RecyclerView people = (RecyclerView) page.getView();
        AppTestSupport.waitFor("the row", () -> people.getChildCount() == 1);
        // The publisher's phone is shown masked, with the middle four digits replaced by stars:
        // 13800002400 becomes 138****2400.
        assertEquals("138****2400", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
        people.getChildAt(0).performClick();
        assertEquals(publisher, shadowOf(focused).getNextStartedActivity().getIntExtra("uid", 0));
    }
}
