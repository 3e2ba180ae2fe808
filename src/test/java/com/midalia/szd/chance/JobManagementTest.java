/*
 * End-to-end Robolectric tests of the job managing screens, run against the Backend that
 * ChanceTest starts with its reference lists. Users take turns by logging out of XmppService and
 * logging in as the other, so each test's steps must run in the order written. The first test has
 * a seeker apply, the recruiter invite him, and the seeker find the invitation in the jobs list
 * header and the apply manager. The second has the recruiter expire, edit and restore a job while
 * the seeker's job detail follows each change. The static helpers locate a page's list once it is
 * filled, take data rows past the header views, and drive the long-press menu.
 */
package com.midalia.szd.chance;

import static com.midalia.szd.chance.ChanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.me.ApplyJobFragment;
import com.midalia.szd.common.model.PublishJob;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.me.ApplyManagerActivity;
import com.midalia.szd.me.ModifyJobActivity;
import com.midalia.szd.me.PublishJobListFragment;
import com.midalia.szd.me.ReceiveApplyFragment;
import com.midalia.szd.me.ReceiveInvitationFragment;
import com.midalia.szd.me.RecruitManagerActivity;
import com.midalia.szd.message.ChatTest;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The recruiter's and the seeker's managing screens over the jobs tab's jobs and applications. */
@RunWith(RobolectricTestRunner.class)
public class JobManagementTest {

    @Test
    public void theRecruiterInvitesAnApplicantWhoSeesTheInvitationInHisListsAndTheJobsHeader() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        ChanceTest.signUp(backend, "13800000131", "secretR");
        ChanceTest.publish(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()),
                PublishJobFragment.COMPANY, "深圳", "Midalia");
        XmppService.logout();
        ChanceTest.signUp(backend, "13800000132", "secretS");
        // The seeker opens the first job in a fresh jobs tab, which is the one the recruiter just
        // published.
        JobDetail detail = ChanceTest.openJob(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment);
        ChanceTest.apply(detail);
        AppTestSupport.waitFor("the application", () -> "已申请".equals(detail.applyButton.getText().toString()));
        // The seeker's uid is kept so the backend can send him a system notice while he is logged
        // out.
        int seeker = XmppService.getMyUid();
        XmppService.logout();

        // The recruiter's received applications (where the type-4 notification opens) and the invitation.
        ChanceTest.logIn("13800000131", "secretR");
        // The position extra of 1 opens the received-applications page, and list waits until it
        // holds the single application.
        RecruitManagerActivity recruit = Robolectric.buildActivity(RecruitManagerActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        ListView applications = list(recruit, ReceiveApplyFragment.class, 1);
        View application = row(applications, 0);
        assertEquals("138****0132", text(application, R.id.name));
        assertEquals("Java工程师", text(application, R.id.job));
        application.findViewById(R.id.send).performClick();
        // Idling the main looper lets the confirmation dialog appear before AccountTest.dialog
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(recruit).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the invitation", () -> "已发出".equals(text(application, R.id.send)));
        XmppService.logout();
        // The notice is sent while the seeker is offline, so the chat server keeps it until the
        // XMPP service runs for him again.
        backend.userExtras.sendSystemNotice(seeker, "kept after the invitation's notice");

        // The seeker: the jobs list header counts the invitation and names the recruiter once, also after
        // the chat server has handed over what it kept for him; it opens the invitations.
        ChanceTest.logIn("13800000132", "secretS");
        // mainWithNotices returns the main activity only after the invitation count has reached 1.
        ChanceFragment tab = ChanceTest.jobsTab(ChanceTest.mainWithNotices("the invitation count", () -> NoticeHelper.getInvitation() == 1));
        ChatTest.runXmppService();
        AppTestSupport.waitFor("what the chat server kept", () -> AppDatabase.getInstance().getMsgList(AppConfig.NOTICE_UID) != null);
        View header = tab.listFragment.getView();
        AppTestSupport.waitFor("the count in the header", () -> "1".equals(text(header, R.id.tv_count)));
        // The trailing spaces are part of the header's text, and the recruiter's masked number
        // appears only once even after the kept messages arrive.
        assertEquals("138****0131       ", text(header, R.id.tv_info));
        header.findViewById(R.id.ll_invite).performClick();
        // The click only records an activity start, so the test builds ApplyManagerActivity itself
        // from the captured intent.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ApplyManagerActivity.class.getName(), intent.getComponent().getClassName());
        ApplyManagerActivity manager = Robolectric.buildActivity(ApplyManagerActivity.class, intent).setup().get();
        View invitation = row(list(manager, ReceiveInvitationFragment.class, 1), 0);
        assertEquals("138****0131", text(invitation, R.id.name));
        assertEquals("Java工程师", text(invitation, R.id.job));
        assertEquals("Midalia", text(invitation, R.id.company));
        // Opening the invitations page brings the invitation count back to 0.
        AppTestSupport.waitFor("the cleared count", () -> NoticeHelper.getInvitation() == 0);
        View applied = row(list(manager, ApplyJobFragment.class, 1), 0);
        assertEquals("Java工程师", text(applied, R.id.job));
    }

    @Test
    public void theRecruiterExpiresEditsAndRestoresHisJobAndTheSeekerSeesEachChangeInItsDetail() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        ChanceTest.signUp(backend, "13800000133", "secretR");
        ChanceTest.publish(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()),
                PublishJobFragment.COMPANY, "深圳", "Midalia");
        XmppService.logout();
        ChanceTest.signUp(backend, "13800000134", "secretS");
        ChanceListFragment seekersList = ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment;
        // The description is read before any edit, so that the later assertions show a change.
        assertEquals("Build the app", ChanceTest.openJob(seekersList).describeView.getText().toString());
        XmppService.logout();

        // The recruiter expires the job, then edits its salary and description (an empty one is refused).
        ChanceTest.logIn("13800000133", "secretR");
        RecruitManagerActivity recruit = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView jobs = list(recruit, PublishJobListFragment.class, 1);
        // Menu item 1 expires the job and waits for a confirmation dialog.
        operate(recruit, jobs, 1);
        AccountTest.dialog(recruit).findViewById(R.id.tv_confirm).performClick();
        // The first data item sits at the header count, and its status becomes 2 once the expiry
        // is saved.
        AppTestSupport.waitFor("the expiry", () -> ((PublishJob) jobs.getItemAtPosition(jobs.getHeaderViewsCount())).status == 2);
        operate(recruit, jobs, 0);
        Intent edit = shadowOf(recruit).getNextStartedActivity();
        ModifyJobActivity modify = Robolectric.buildActivity(ModifyJobActivity.class, edit).setup().get();
        EditText describe = modify.findViewById(R.id.et_job_describe);
        // The form is filled asynchronously, so editing before the description loads would start
        // from an empty job.
        AppTestSupport.waitFor("the job to edit", () -> describe.getText().length() > 0);
        ChanceTest.pick(modify, modify.findViewById(R.id.ll_salary), SalaryOrEducationSelect.class,
                picker -> ChanceTest.click(picker, R.id.lv_salary, 4));
        // A description of only a space counts as empty: the toast is shown and the activity stays
        // open.
        describe.setText(" ");
        modify.findViewById(R.id.btn_modify).performClick();
        assertEquals("请输入职位描述", ShadowToast.getTextOfLatestToast());
        describe.setText("Build the app and its tests");
        modify.findViewById(R.id.btn_modify).performClick();
        // A successful save finishes the activity, and that is the signal waited for.
        AppTestSupport.waitFor("the saved edit", modify::isFinishing);
        XmppService.logout();

        // The seeker's detail of it reads expired, with the new salary and description.
        ChanceTest.logIn("13800000134", "secretS");
        // The seeker's earlier list fragment is reused to open the job again after the changes.
        JobDetail expired = ChanceTest.openJob(seekersList);
        assertEquals("已过期", expired.applyButton.getText().toString());
        assertTrue(!expired.applyButton.isClickable());
        assertEquals("8千-1.2万", expired.salaryView.getText().toString());
        assertEquals("Build the app and its tests", expired.describeView.getText().toString());
        XmppService.logout();

        // Restored, it can be applied to again.
        ChanceTest.logIn("13800000133", "secretR");
        RecruitManagerActivity again = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView restore = list(again, PublishJobListFragment.class, 1);
        operate(again, restore, 1);
        AccountTest.dialog(again).findViewById(R.id.tv_confirm).performClick();
        // Restoring through the same menu item sets the status back to 1.
        AppTestSupport.waitFor("the restore", () -> ((PublishJob) restore.getItemAtPosition(restore.getHeaderViewsCount())).status == 1);
        XmppService.logout();
        ChanceTest.logIn("13800000134", "secretS");
        // Once the job is restored, its apply button shows the plain apply label again.
        assertEquals(expired.getString(R.string.apply), ChanceTest.openJob(seekersList).applyButton.getText().toString());
    }

    /** A long press on the first job, then the operation at the given place of its menu (0 edit, 1 expire or restore). */
    static void operate(FragmentActivity screen, ListView jobs, int operation) {
        // The first data row sits right after the header views, and that position also serves as
        // the item id.
        int position = jobs.getHeaderViewsCount();
        jobs.getOnItemLongClickListener().onItemLongClick(jobs, row(jobs, 0), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens an item dialog, and clickOnItem picks the operation by its index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(operation);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the managing screen's page, once it holds the given number of rows. */
    static ListView list(FragmentActivity screen, Class<? extends Fragment> page, int rows) throws InterruptedException {
        // The loop keeps the last fragment of the requested class. If there is none, fragment
        // stays null and the getView call below throws a NullPointerException.
        Fragment fragment = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            fragment = page.isInstance(each) ? each : fragment;
        }
        ListView list = fragment.getView().findViewById(R.id.list_view);
        // Pages load their rows asynchronously, so the list is returned only when
        // AppTestSupport.dataRows reports the expected count.
        AppTestSupport.waitFor("the rows", () -> AppTestSupport.dataRows(list) == rows);
        return list;
    }

    /**
     * Builds a fresh row view by passing no view to recycle. The header count is added because the
     * list's adapter counts headers too; with one header, row 0 asks the adapter for position 1.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }
}
