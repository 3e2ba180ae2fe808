/*
 * Checks the talent search screen under Robolectric against a local backend. One user signs up
 * with a profile name, a second user searches for it, and the test follows the single result into
 * that user's home page. It also checks that a keyword made only of spaces is refused with a
 * toast. It then checks that the search history, read back by new screens, keeps the five newest
 * keywords with the newest first.
 */
package com.midalia.szd.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.ProfileTest;
import com.midalia.szd.account.Required;
import com.midalia.szd.other.PersonHomeActivity;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TalentSearchTest {

    @Test
    public void aKeywordFindsTheUserWhoseProfileHoldsItAndAnEmptyKeywordIsRefused() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        ProfileTest.downloadLists();
        AccountTest.register(backend, "13800001704", "secret1");
        ProfileTest.signUp(Robolectric.buildActivity(Required.class).setup().get(), "Zhou Talent");
        // The uid is read now, while the profile's owner is signed in; the next registration signs
        // in the searching user instead.
        int talent = XmppService.getMyUid();
        AccountTest.register(backend, "13800001705", "secret1");

        Intent intent = new Intent().putExtra("type", TalentChanceSearchActivity.TALENT_LIST);
        TalentChanceSearchActivity search = Robolectric.buildActivity(TalentChanceSearchActivity.class, intent).setup().get();
        AutoCompleteTextView keyword = search.findViewById(R.id.ac_keyword);
        // Only spaces: the refusal shows that a blank keyword is treated as empty.
        keyword.setText("  ");
        enter(keyword);
        assertEquals("搜索内容不能为空", ProfileTest.toast());

        keyword.setText("Zhou");
        enter(keyword);
        RecyclerView results = search.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the results", () -> results.getChildCount() > 0);
        // Exactly one result: only the first user's profile holds the keyword.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Zhou Talent", ((TextView) results.getChildAt(0).findViewById(R.id.name)).getText().toString());
        results.getChildAt(0).performClick();
        Intent person = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), person.getComponent().getClassName());
        // The home page opens for the found user's uid; 0 is only the fallback when the extra is
        // missing.
        assertEquals(talent, person.getIntExtra("uid", 0));

        // A new screen of the same type shows the history saved by the search above.
        TalentChanceSearchActivity again = Robolectric.buildActivity(TalentChanceSearchActivity.class, intent).setup().get();
        ListView history = again.findViewById(R.id.slv_history);
        // No layout pass has run, so Robolectric's populateItems is needed to make the ListView
        // build its rows before getChildAt can find them.
        shadowOf(history).populateItems();
        assertEquals("Zhou", ((TextView) history.getChildAt(0).findViewById(R.id.tv_history)).getText().toString());

        // Five more keywords: the history keeps the five newest, newest first, and drops the oldest.
        AutoCompleteTextView keywordAgain = again.findViewById(R.id.ac_keyword);
        for (int i = 1; i <= 5; i++) {
            // The short pause spaces the searches apart in time, so their newest-first order does
            // not rest on equal timestamps.
            Thread.sleep(5);
            keywordAgain.setText("k" + i);
            enter(keywordAgain);
        }
        ListView latest = Robolectric.buildActivity(TalentChanceSearchActivity.class, intent).setup().get().findViewById(R.id.slv_history);
        shadowOf(latest).populateItems();
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < latest.getChildCount(); i++) {
            keys.append(((TextView) latest.getChildAt(i).findViewById(R.id.tv_history)).getText()).append(' ');
        }
        // Six keywords were entered in all; "Zhou", the oldest, is the one dropped.
        assertEquals("k5 k4 k3 k2 k1", keys.toString().trim());
    }

    /**
     * Sends only the key-down of Enter, which the screen takes as a search, then runs the work it
     * posted to the main looper.
     */
    private static void enter(AutoCompleteTextView keyword) {
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
