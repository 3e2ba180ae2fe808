package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.common.model.Project;
import com.midalia.szd.common.widget.CompanySelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The later version's résumé parts and privacy, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class ResumeExtrasTest {

    @Test
    public void aProjectIsAddedEditedAndDeletedAndOneWithoutANameIsRefused() throws Exception {
        MeTest.registered("13800000191");
        AddProjectExperience add = Robolectric.buildActivity(AddProjectExperience.class).setup().get();
        MeTest.pickYears(add);
        MeTest.type(add, R.id.et_duty, "负责客户端");
        MeTest.type(add, R.id.et_description, "一个招聘应用");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入项目名称", toast());
        MeTest.type(add, R.id.et_name, "升职岛");
        add.findViewById(R.id.btn_save).performClick();
        AppTestSupport.waitFor("the save", add::isFinishing);
        Intent saved = shadowOf(add).getResultIntent();
        assertTrue(saved.getIntExtra("id", 0) > 0);

        // The host opens the entry it was handed back for editing.
        AddProjectExperience edit = Robolectric.buildActivity(AddProjectExperience.class,
                new Intent().putExtra("project", project(saved))).setup().get();
        assertEquals("升职岛", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        MeTest.type(edit, R.id.et_name, "升职岛二期");
        edit.findViewById(R.id.btn_save).performClick();
        AppTestSupport.waitFor("the update", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent updated = shadowOf(edit).getResultIntent();
        assertEquals(saved.getIntExtra("id", 0), updated.getIntExtra("id", -1));

        AddProjectExperience delete = Robolectric.buildActivity(AddProjectExperience.class,
                new Intent().putExtra("project", project(updated))).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(delete).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the deletion", delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // Gone from the stand-in: editing it again is refused.
        AddProjectExperience stale = Robolectric.buildActivity(AddProjectExperience.class,
                new Intent().putExtra("project", project(updated))).setup().get();
        stale.findViewById(R.id.btn_save).performClick();
        AppTestSupport.waitFor("the refusal", () -> "记录不存在".equals(AccountTest.toast()));
    }

    @Test
    public void aSelfAssessmentUnderTenCharactersIsRefusedAndALongerOneSaved() throws Exception {
        MeTest.registered("13800000192");
        SelfAssessment assessment = Robolectric.buildActivity(SelfAssessment.class).setup().get();
        MeTest.type(assessment, R.id.et_description, "认真负责");
        assessment.findViewById(R.id.title_bar_operate).performClick();
        assertEquals("内容不能少于10个字", toast());
        MeTest.type(assessment, R.id.et_description, "认真负责，五年安卓开发经验");
        assessment.findViewById(R.id.title_bar_operate).performClick();
        AppTestSupport.waitFor("the save", assessment::isFinishing);
        assertEquals("认真负责，五年安卓开发经验", shadowOf(assessment).getResultIntent().getStringExtra("assessment"));
    }

    @Test
    public void aCompanyIsBlockedInThePrivacySettingsAndRemovedAgain() throws Exception {
        MeTest.registered("13800000193");
        PrivacySetting privacy = opened();
        privacy.findViewById(R.id.shield).performClick();
        Thread.sleep(600); // the screens drop a second click within half a second
        MeTest.pick(privacy, R.id.add, CompanySelect.class, picker -> MeTest.type(picker, R.id.et_content, "前东家科技"));
        AppTestSupport.waitFor("the blocked company", () -> privacy.companyList.getChildCount() == 1);

        PrivacySetting again = opened();
        assertEquals("屏蔽的公司 1/3", ((TextView) again.findViewById(R.id.privacy_info)).getText().toString());
        assertEquals("前东家科技", ((TextView) again.companyList.getChildAt(0).findViewById(R.id.company)).getText().toString());
        assertTrue(!again.openSelected);
        again.companyList.getChildAt(0).findViewById(R.id.delete).performClick();
        AppTestSupport.waitFor("the removal", () -> again.companyList.getChildCount() == 0);
        assertEquals(0, opened().companyList.getChildCount());
    }

    /** The privacy screen once the stand-in's answer shows. */
    private static PrivacySetting opened() throws InterruptedException {
        PrivacySetting privacy = Robolectric.buildActivity(PrivacySetting.class).setup().get();
        AppTestSupport.waitFor("the privacy settings", () -> ((TextView) privacy.findViewById(R.id.privacy_info))
                .getText().toString().startsWith("屏蔽的公司"));
        return privacy;
    }

    /** The entry as the host keeps it, from what the editor handed back. */
    private static Project project(Intent result) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(result.getIntExtra("id", 0));
        for (String field : new String[] {"name", "duty", "desc", "start", "end"}) {
            parcel.writeString(result.getStringExtra(field));
        }
        parcel.setDataPosition(0);
        return Project.CREATOR.createFromParcel(parcel);
    }

    /** The text of ToastHelper's toast. */
    private static String toast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }
}
