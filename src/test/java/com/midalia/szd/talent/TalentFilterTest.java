/*
 * Tests the two talent filter screens through the intents they return. The first test picks a sex
 * and an education on the talent-card filter and confirms. It then checks that a fresh filter
 * screen lists that choice in its history and returns the same extras when the entry is tapped.
 * The second test opens the job filter with a salary and job type already set and checks that
 * their delete icons clear both.
 */
package com.midalia.szd.talent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.ProfileTest;
import com.midalia.szd.common.widget.CommonDatasSelect;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalentFilterTest {

    @Test
    public void theChosenFilterIsReturnedAndAppliedAgainFromTheHistory() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        Intent intent = new Intent().putExtra("type", TalentChanceFilterActivity.TALENTCARD);
        TalentChanceFilterActivity filter = Robolectric.buildActivity(TalentChanceFilterActivity.class, intent).setup().get();
        // Row 2 of the sex picker gives the code 2 with the text 女.
        ProfileTest.pick(filter, filter.findViewById(R.id.four), SexOrJobTypeSelect.class,
                picker -> ProfileTest.click(picker, R.id.lv_industry, 2));
        ProfileTest.pick(filter, filter.findViewById(R.id.fl_edu), CommonDatasSelect.class,
                picker -> ProfileTest.click(picker, R.id.lv_salary, 1));
        ProfileTest.tap(filter.findViewById(R.id.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        assertEquals("2 女", chosen.getStringExtra("sex") + " " + chosen.getStringExtra("sexText"));
        // The education value is not fixed here. It is kept to compare with what the history entry
        // returns.
        String education = chosen.getStringExtra("education") + " " + chosen.getStringExtra("educationText");

        // Built with the same intent, the new screen shows the confirmed choice as the history's
        // first entry.
        TalentChanceFilterActivity again = Robolectric.buildActivity(TalentChanceFilterActivity.class, intent).setup().get();
        ListView history = again.findViewById(R.id.lv_history);
        // populateItems lays out the list's children, so getChildAt(0) returns a row to click.
        shadowOf(history).populateItems();
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent applied = shadowOf(again).getResultIntent();
        assertEquals("2 女", applied.getStringExtra("sex") + " " + applied.getStringExtra("sexText"));
        assertEquals(education, applied.getStringExtra("education") + " " + applied.getStringExtra("educationText"));
    }

    @Test
    public void theJobFiltersSalaryAndJobTypeAreClearedByTheirDeleteIcons() throws Exception {
        AppTestSupport.startBackendAndResetApp();
        Intent intent = new Intent().putExtra("type", "chanceList").putExtra("salary", "3").putExtra("salaryText", "5k-8k")
                .putExtra("jobType", "1").putExtra("jobTypeText", "全职");
        TalentFilterActivity filter = Robolectric.buildActivity(TalentFilterActivity.class, intent).setup().get();
        filter.findViewById(R.id.iv_delete_salary).performClick();
        filter.findViewById(R.id.iv_delete_jobtype).performClick();
        filter.findViewById(R.id.ok).performClick();
        Intent chosen = shadowOf(filter).getResultIntent();
        // Cleared codes come back null and cleared texts empty. Joined, they give "null" + " " +
        // "" + " " + "null" + " " + "", which is "null  null ".
        assertEquals("null  null ", chosen.getStringExtra("salary") + " " + chosen.getStringExtra("salaryText")
                + " " + chosen.getStringExtra("jobType") + " " + chosen.getStringExtra("jobTypeText"));
    }
}
