/*
 * Starts each résumé editor the way the host screen does, with the same intent extras, and checks
 * its validation, its server round trip and the result it hands back. Each test first registers a
 * fresh phone number through MeTest, so that the server calls run as a logged-in user. The project
 * test chains its screens: the result intent of one save is turned into a Project parcel, which
 * opens the next editor, and the same id has to survive an edit. The attachment test reads the
 * résumé from the server before and after deletion, to find its URL and to confirm that it is
 * gone.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.common.model.Project;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.ResponseCallback;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The later version's résumé parts, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class ResumeExtrasTest {

    @Test
    public void aProjectIsAddedEditedAndDeletedAndOneWithoutANameIsRefused() throws Exception {
        MeTest.registered("13800000181");
        AddProjectExperience add = Robolectric.buildActivity(AddProjectExperience.class).setup().get();
        MeTest.pickYears(add);
        MeTest.type(add, R.id.et_duty, "负责客户端");
        MeTest.type(add, R.id.et_description, "一个招聘应用");
        add.findViewById(R.id.btn_save).performClick();
        // The empty-name check runs before any request, so the toast can be asserted without
        // waiting.
        assertEquals("请输入项目名称", AccountTest.toast());
        MeTest.type(add, R.id.et_name, "升职岛");
        add.findViewById(R.id.btn_save).performClick();
        // A valid save goes to the server, and the screen finishes only once the reply arrives.
        AppTestSupport.waitFor("the save", add::isFinishing);
        Intent saved = shadowOf(add).getResultIntent();
        // The server assigns the id, so a positive id in the result shows the entry was stored.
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
        // An update must hand back the id it was opened with; the default of -1 keeps a missing
        // extra from matching.
        assertEquals(saved.getIntExtra("id", 0), updated.getIntExtra("id", -1));

        AddProjectExperience delete = Robolectric.buildActivity(AddProjectExperience.class,
                new Intent().putExtra("project", project(updated))).setup().get();
        delete.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion needs the confirm button of the dialog opened by the delete click, and the idle
        // above lets that dialog appear first.
        AccountTest.dialog(delete).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the deletion", delete::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        // Gone from the stand-in: editing it again is refused.
        AddProjectExperience stale = Robolectric.buildActivity(AddProjectExperience.class,
                new Intent().putExtra("project", project(updated))).setup().get();
        stale.findViewById(R.id.btn_save).performClick();
        // Opening the deleted entry still fills the form locally; only the server's reply on save
        // refuses it, so the toast is polled.
        AppTestSupport.waitFor("the refusal", () -> "记录不存在".equals(AccountTest.toast()));
    }

    @Test
    public void aSelfAssessmentUnderTenCharactersIsRefusedAndALongerOneSaved() throws Exception {
        MeTest.registered("13800000182");
        SelfAssessment assessment = Robolectric.buildActivity(SelfAssessment.class).setup().get();
        MeTest.type(assessment, R.id.et_description, "认真负责");
        assessment.findViewById(R.id.title_bar_operate).performClick();
        // "认真负责" is 4 characters, under the 10-character floor, so the check refuses it before any
        // request.
        assertEquals("内容不能少于10个字", AccountTest.toast());
        MeTest.type(assessment, R.id.et_description, "认真负责，五年安卓开发经验");
        assessment.findViewById(R.id.title_bar_operate).performClick();
        AppTestSupport.waitFor("the save", assessment::isFinishing);
        // The 13-character text passes, and the screen hands it back unchanged under "assessment".
        assertEquals("认真负责，五年安卓开发经验", shadowOf(assessment).getResultIntent().getStringExtra("assessment"));
    }

    @Test
    public void theJobIntentNeedsACityAndIsSavedOnceOneIsPicked() throws Exception {
        MeTest.registered("13800000183");
        // Every field except the city is prefilled, so the first save can only be refused for the
        // missing city.
        Intent current = new Intent().putExtra("industryId", "1").putExtra("industryName", "互联网/电子商务")
                .putExtra("jobName", "Android工程师").putExtra("jobStatusId", "1").putExtra("jobStatus", "在职")
                .putExtra("salary", "3").putExtra("salaryDesc", "8k-10k");
        HuntJobIntentActivity intent = Robolectric.buildActivity(HuntJobIntentActivity.class, current).setup().get();
        intent.findViewById(R.id.title_bar_operate).performClick();
        assertEquals("请选择期望城市", AccountTest.toast());
        // MeTest.pick opens the city picker from the city row, and the lambda taps the fourth
        // province entry and then the second city entry.
        MeTest.pick(intent, R.id.ll_city, CitySelect.class, picker -> {
            MeTest.click(picker, R.id.lv_province, 3);
            MeTest.click(picker, R.id.lv_city, 1);
        });
        intent.findViewById(R.id.title_bar_operate).performClick();
        AppTestSupport.waitFor("the save", intent::isFinishing);
        // The picked city's id and name come back as separate extras and are joined here, so one
        // assertion checks both.
        assertEquals("302 深圳", shadowOf(intent).getResultIntent().getStringExtra("cityId") + " "
                + shadowOf(intent).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void theAttachedResumeIsDeletedAfterTheConfirmation() throws Exception {
        Backend backend = MeTest.registered("13800000184");
        byte[] file = "%PDF-1.4 小明".getBytes(StandardCharsets.UTF_8);
        // The file is attached on the server side directly for the current user, so no upload
        // screen is involved.
        backend.meEndpoints.attachResume(XmppService.getMyUid(), "cv.pdf", file);
        // The host hands the attachment the résumé names to the screen.
        String url = attachUrl();
        // A download that fails leaves no file behind and offers the download again.
        String missing = url.substring(0, url.lastIndexOf('/') + 1) + "missing.pdf";
        // The failing screen gets the same extras as the real one, and only the URL points at a
        // file that does not exist.
        AttachResume failed = Robolectric.buildActivity(AttachResume.class, new Intent().putExtra("attach_url", missing)
                .putExtra("canDelete", true).putExtra("name", "小明")).setup().get();
        failed.reviewText.performClick();
        // After a failed download, the review text's tag returns to "download" and the screen
        // offers the download again.
        AppTestSupport.waitFor("the failure", () -> "download".equals(failed.reviewText.getTag()));
        assertTrue(failed.deleteButton.isEnabled());
        // A failed download must leave no partial file under the résumé folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SZD/resume/missing.pdf").exists());
        AttachResume attach = Robolectric.buildActivity(AttachResume.class, new Intent().putExtra("attach_url", url)
                .putExtra("canDelete", true).putExtra("name", "小明")).setup().get();
        // The tip line is built from the "name" extra plus the file's extension.
        assertEquals("小明的简历.pdf", ((TextView) attach.findViewById(R.id.tv_tip)).getText().toString());
        attach.reviewText.performClick();
        AppTestSupport.waitFor("the download", () -> "查看".equals(attach.reviewText.getText().toString()));
        // The downloaded copy is stored under SZD/resume with the URL's last path segment as its
        // file name, and it must match the bytes given to the server.
        assertArrayEquals(file, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "SZD/resume/" + url.substring(url.lastIndexOf('/') + 1)).toPath()));
        // Waits past the half-second window in which the screens drop a repeated tap, so the next
        // click counts.
        Thread.sleep(600);
        attach.reviewText.performClick();
        // Once downloaded, a click on the review text opens a viewer intent typed as PDF instead
        // of downloading again.
        assertEquals("application/pdf", shadowOf(attach).getNextStartedActivity().getType());
        Thread.sleep(600);
        attach.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(attach).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the deletion", attach::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        // After deletion the server's résumé no longer names an attachment.
        assertNull(attachUrl());
    }

    /** The attachment the résumé names (/user/resume.html), null when it names none. */
    private static String attachUrl() throws InterruptedException {
        // The callback runs on another thread, so the reply is passed back through an atomic
        // reference and polled.
        AtomicReference<JsonObject> reply = new AtomicReference<>();
        ApiClient.get("/user/resume.html", JsonObject.class, new ResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                reply.set(result);
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        AppTestSupport.waitFor("the résumé", () -> reply.get() != null);
        JsonElement url = reply.get().getAsJsonObject("resume").get("attachUrl");
        // A missing "attachUrl" key gives null, which is how the caller detects that no attachment
        // is named.
        return url == null ? null : url.getAsString();
    }

    /** The entry as the host keeps it, from what the editor handed back. */
    private static Project project(Intent result) {
        Parcel parcel = Parcel.obtain();
        // The parcel is written in the order id, name, duty, desc, start, end, which must be the
        // order in which Project.CREATOR reads it.
        parcel.writeInt(result.getIntExtra("id", 0));
        for (String field : new String[] {"name", "duty", "desc", "start", "end"}) {
            parcel.writeString(result.getStringExtra(field));
        }
        // Rewinding to position 0 makes CREATOR read from the first int written, not from the end.
        parcel.setDataPosition(0);
        return Project.CREATOR.createFromParcel(parcel);
    }
}
