/*
 * Follows job applications from both sides against the same backend, with users swapped through
 * XmppService.logout and logIn. A recruiter publishes from the recruit manager, a seeker applies
 * from the jobs tab, and the recruiter invites or passes from the applicant's resume. The seeker
 * then confirms or declines on the interview screen, and each side checks the tabbed lists and
 * their badges. Further checks cover the saved publish form, job selection for a chat, keyword
 * search, a banner's job list, and opening a chat from a home page. Helpers reuse ChanceTest's and
 * add real-time pauses before taps.
 */
package com.midalia.szd.chance;

import static com.midalia.szd.chance.ChanceTest.apply;
import static com.midalia.szd.chance.ChanceTest.click;
import static com.midalia.szd.chance.ChanceTest.jobsTab;
import static com.midalia.szd.chance.ChanceTest.openJob;
import static com.midalia.szd.chance.ChanceTest.row;
import static com.midalia.szd.chance.ChanceTest.signUp;
import static com.midalia.szd.chance.ChanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.Login;
import com.midalia.szd.account.ProfileTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.widget.CommonDatasSelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.JobSearch;
import com.midalia.szd.common.widget.TalentChanceSearchActivity;
import com.midalia.szd.common.widget.TimePickerDialog;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.job.ApplyJobManagerActivity;
import com.midalia.szd.job.InterviewHandler;
import com.midalia.szd.job.InterviewPlaceMap;
import com.midalia.szd.db.DatabaseHelper;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.message.Chat;
import com.midalia.szd.message.SelectJob;
import com.midalia.szd.other.PersonHomeActivity;
import com.midalia.szd.other.PersonResumeActivity;
import com.midalia.szd.recruit.ApplyUserManagerActivity;
import com.midalia.szd.recruit.InterviewInviteEdit;
import com.midalia.szd.recruit.InterviewInviteFeedback;
import com.midalia.szd.recruit.InviteSuccess;
import com.midalia.szd.recruit.RecruitManagerActivity;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {

    @Test
    public void anApplicationIsInvitedConfirmedAndSeenByBothSidesAndAnotherIsRejectedInBothLists() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        signUp(backend, "13800001731", "secretR");
        RecruitManagerActivity manager = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        // Both jobs share the company, so their rows differ only by the job word searched in the
        // job picker.
        publish(backend, manager, "Midalia", "Java");
        publish(backend, manager, "Midalia", "Android");
        ListView jobs = manager.findViewById(R.id.list_view);
        // The recruit list must show exactly the two new jobs before the user changes.
        AppTestSupport.waitFor("the two jobs", () -> AppTestSupport.dataRows(jobs) == 2);
        XmppService.logout();

        signUp(backend, "13800001732", "secretS");
        ChanceListFragment list = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment;
        AppTestSupport.waitFor("the two jobs", () -> list.listView.getAdapter().getCount() == 2);
        // Row 0 is the newest job, the one published second, so this is the Android job.
        JobDetail android = openJob(list);
        apply(android);
        AppTestSupport.waitFor("the application", () -> "已申请".equals(android.applyButton.getText().toString()));
        // Row 1 is the older Java job, opened by hand because openJob always takes row 0.
        list.listView.performItemClick(row(list.listView, 1), 1, 0);
        JobDetail java = Robolectric.buildActivity(JobDetail.class, shadowOf(list.getActivity()).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor("the job detail", () -> java.detail != null);
        apply(java);
        AppTestSupport.waitFor("the application", () -> "已申请".equals(java.applyButton.getText().toString()));
        XmppService.logout();

        // The recruiter's list counts the applicants; the Java job's applicant is pending and invited.
        logIn("13800001731", "secretR");
        RecruitManagerActivity again = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView mine = again.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the two jobs", () -> AppTestSupport.dataRows(mine) == 2);
        // In the recruiter's list row 1 is again the older Java job.
        View javaRow = mine.getAdapter().getView(1, null, mine);
        assertEquals("1人申请", text(javaRow, R.id.apply_count));
        // The new mark shows that the job has an application the recruiter has not seen yet.
        assertEquals(View.VISIBLE, javaRow.findViewById(R.id.is_new).getVisibility());
        ApplyUserManagerActivity applicants = open(again, javaRow, ApplyUserManagerActivity.class);
        // Tab 0 holds the pending applicants, and its badge shows they are new.
        ListView pending = tabList(applicants, 0);
        AppTestSupport.waitFor("the pending applicant", () -> pending.getAdapter() != null && pending.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, badge(applicants, 0));
        PersonResumeActivity resume = open(applicants, pending, 0, PersonResumeActivity.class);
        tap(resume.findViewById(R.id.invite));
        // The invite intent is kept so the invite's result can be passed back to the resume at the
        // end.
        Intent inviteIntent = shadowOf(resume).getNextStartedActivity();
        InterviewInviteEdit invite = Robolectric.buildActivity(InterviewInviteEdit.class, inviteIntent).setup().get();
        // The recruiter has no address of his own: the place is asked for, nothing is sent.
        tap(invite.findViewById(R.id.btn_send));
        assertEquals("请选择面试地点", ProfileTest.toast());
        pick(invite, invite.findViewById(R.id.ll_interview_place), WorkPlaceSelect.class, picker -> place(picker, "深圳"));
        ((EditText) invite.findViewById(R.id.et_contact_phone)).setText("075512345678");
        // pickTime always sets minute 30, so hour 14 gives a time ending in " 14:30"; the full
        // text is kept for later comparison.
        pickTime(invite, invite.findViewById(R.id.ll_interview_time), 14);
        String time = ((TextView) invite.findViewById(R.id.tv_interview_time)).getText().toString();
        assertTrue(time, time.endsWith(" 14:30"));
        tap(invite.findViewById(R.id.btn_send));
        AppTestSupport.waitFor("the invitation", invite::isFinishing);
        // The invite-sent page (no screen opens it yet) closes from its button.
        InviteSuccess sent = Robolectric.buildActivity(InviteSuccess.class, new Intent().putExtra("interviewJob", "Java")).setup().get();
        tap(sent.findViewById(R.id.back));
        assertTrue(sent.isFinishing());
        // Passing RESULT_OK back closes the resume, as after a real invitation.
        shadowOf(resume).receiveResult(inviteIntent, Activity.RESULT_OK, null);
        assertTrue(resume.isFinishing());

        // The Android job's applicant is passed over from his resume.
        View androidRow = mine.getAdapter().getView(0, null, mine);
        ApplyUserManagerActivity others = open(again, androidRow, ApplyUserManagerActivity.class);
        ListView others0 = tabList(others, 0);
        AppTestSupport.waitFor("the pending applicant", () -> others0.getAdapter() != null && others0.getAdapter().getCount() == 1);
        PersonResumeActivity passed = open(others, others0, 0, PersonResumeActivity.class);
        tap(passed.findViewById(R.id.pass));
        // Passing asks for confirmation first; the grey button shows the refusal only after the
        // backend answers.
        AccountTest.dialog(passed).findViewById(R.id.tv_confirm).performClick();
        Button grey = passed.findViewById(R.id.button_grey);
        AppTestSupport.waitFor("the refusal", () -> "暂不合适".equals(grey.getText().toString()));
        XmppService.logout();

        // The seeker: one interview, one refusal, both new.
        logIn("13800001732", "secretS");
        ApplyJobManagerActivity applied = Robolectric.buildActivity(ApplyJobManagerActivity.class).setup().get();
        // Tab 0 lists all of the seeker's applications, so it shows both jobs.
        ListView all = tabList(applied, 0);
        AppTestSupport.waitFor("the applications", () -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        // Tab 1's badge stays hidden, while tabs 2 and 3 show new entries: the interview and the
        // refusal.
        assertEquals(View.INVISIBLE, badge(applied, 1));
        assertEquals(View.VISIBLE, badge(applied, 2));
        assertEquals(View.VISIBLE, badge(applied, 3));
        ListView rejected = tabList(applied, 3);
        AppTestSupport.waitFor("the refusal", () -> rejected.getAdapter() != null && rejected.getAdapter().getCount() == 1);
        ListView interviews = tabList(applied, 2);
        AppTestSupport.waitFor("the interview", () -> interviews.getAdapter() != null && interviews.getAdapter().getCount() == 1);
        // The interview row opens the seeker's interview screen, which shows its content only once
        // the invitation has loaded.
        InterviewHandler handler = open(applied, interviews, 0, InterviewHandler.class);
        AppTestSupport.waitFor("the invitation", () -> handler.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        // The seeker sees exactly the time and phone that the recruiter sent.
        assertEquals(time, text(handler.getWindow().getDecorView(), R.id.tv_interview_time));
        assertEquals("075512345678", text(handler.getWindow().getDecorView(), R.id.tv_contact_phone));
        tap(handler.findViewById(R.id.btn_interview_confirm));
        // Once confirmed, the confirm button is removed and the status text changes to accepted.
        AppTestSupport.waitFor("the confirmation", () -> handler.findViewById(R.id.btn_interview_confirm).getVisibility() == View.GONE);
        assertEquals(handler.getString(R.string.interview_accepted), text(handler.getWindow().getDecorView(), R.id.tv_status));
        XmppService.logout();

        // The recruiter: the Java applicant is under "accepted", new, and the feedback shows the interview.
        logIn("13800001731", "secretR");
        RecruitManagerActivity last = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView lastJobs = last.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the two jobs", () -> AppTestSupport.dataRows(lastJobs) == 2);
        // Row 1 is the Java job, whose applicant has now confirmed.
        ApplyUserManagerActivity feedbackList = open(last, lastJobs.getAdapter().getView(1, null, lastJobs), ApplyUserManagerActivity.class);
        // Tab 2's badge marks the new acceptance, while the pending and refusal badges for this
        // job stay hidden.
        AppTestSupport.waitFor("the counters", () -> badge(feedbackList, 2) == View.VISIBLE);
        assertEquals(View.INVISIBLE, badge(feedbackList, 0));
        assertEquals(View.INVISIBLE, badge(feedbackList, 3));
        ListView accepted = tabList(feedbackList, 2);
        AppTestSupport.waitFor("the accepted applicant", () -> accepted.getAdapter() != null && accepted.getAdapter().getCount() == 1);
        InterviewInviteFeedback feedback = open(feedbackList, accepted, 0, InterviewInviteFeedback.class);
        AppTestSupport.waitFor("the invitation", () -> time.equals(text(feedback.getWindow().getDecorView(), R.id.tv_interview_time)));
        assertEquals("075512345678", text(feedback.getWindow().getDecorView(), R.id.tv_contact_phone));
        // The recruiter moves the interview to 16:30; the invitation keeps the new time.
        pickTime(feedback, feedback.findViewById(R.id.iv_time_edit), 16);
        AppTestSupport.waitFor("the change", () -> "修改成功".equals(ProfileTest.toast()));
        // ... and to another place, which it keeps too.
        pick(feedback, feedback.findViewById(R.id.ll_interview_place), WorkPlaceSelect.class, picker -> place(picker, "广州"));
        String place = text(feedback.getWindow().getDecorView(), R.id.tv_interview_place);
        assertTrue(place, place.contains("广州"));
        // All outstanding answers are awaited so that both edits have reached the backend before
        // the screen is reopened.
        AppTestSupport.waitForAnswers();
        // A new screen from the same intent reads the invitation back from the backend, not from
        // the edited views.
        InterviewInviteFeedback reopened = Robolectric.buildActivity(InterviewInviteFeedback.class, feedback.getIntent()).setup().get();
        // The expected time is the original text with "14:30" replaced by "16:30", so the date
        // part must be unchanged.
        AppTestSupport.waitFor("the new time", () -> time.replace("14:30", "16:30")
                .equals(text(reopened.getWindow().getDecorView(), R.id.tv_interview_time)));
        assertEquals(place, text(reopened.getWindow().getDecorView(), R.id.tv_interview_place));
        // Row 0, the Android job, keeps its passed applicant under tab 3.
        ApplyUserManagerActivity rejectList = open(last, lastJobs.getAdapter().getView(0, null, lastJobs), ApplyUserManagerActivity.class);
        ListView rejectedUsers = tabList(rejectList, 3);
        AppTestSupport.waitFor("the passed applicant", () -> rejectedUsers.getAdapter() != null && rejectedUsers.getAdapter().getCount() == 1);
    }

    @Test
    public void aDeclinedInterviewLandsInTheRecruitersRefusalsAndItsPlaceOpensOnTheMap() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        signUp(backend, "13800001735", "secretR");
        // One job means the seeker's openJob and the recruiter's row 0 both refer to it.
        publish(backend, Robolectric.buildActivity(RecruitManagerActivity.class).setup().get(), "Midalia", "Java");
        XmppService.logout();
        signUp(backend, "13800001736", "secretS");
        ChanceListFragment list = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment;
        JobDetail job = openJob(list);
        apply(job);
        AppTestSupport.waitFor("the application", () -> "已申请".equals(job.applyButton.getText().toString()));
        XmppService.logout();

        logIn("13800001735", "secretR");
        RecruitManagerActivity manager = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView jobs = manager.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the job", () -> AppTestSupport.dataRows(jobs) == 1);
        ApplyUserManagerActivity applicants = open(manager, jobs.getAdapter().getView(0, null, jobs), ApplyUserManagerActivity.class);
        ListView pending = tabList(applicants, 0);
        AppTestSupport.waitFor("the pending applicant", () -> pending.getAdapter() != null && pending.getAdapter().getCount() == 1);
        PersonResumeActivity resume = open(applicants, pending, 0, PersonResumeActivity.class);
        tap(resume.findViewById(R.id.invite));
        InterviewInviteEdit invite = Robolectric.buildActivity(InterviewInviteEdit.class, shadowOf(resume).getNextStartedActivity()).setup().get();
        pick(invite, invite.findViewById(R.id.ll_interview_place), WorkPlaceSelect.class, picker -> place(picker, "深圳"));
        // The chosen place's text is kept to compare with the map window's address later.
        String address = ((TextView) invite.findViewById(R.id.tv_interview_place)).getText().toString();
        ((EditText) invite.findViewById(R.id.et_contact_phone)).setText("075512345678");
        // No time is picked here; the invitation is sent with the place and phone only.
        tap(invite.findViewById(R.id.btn_send));
        AppTestSupport.waitFor("the invitation", invite::isFinishing);
        XmppService.logout();

        // The seeker looks the place up on the map, then declines.
        logIn("13800001736", "secretS");
        ApplyJobManagerActivity applied = Robolectric.buildActivity(ApplyJobManagerActivity.class).setup().get();
        ListView interviews = tabList(applied, 2);
        AppTestSupport.waitFor("the interview", () -> interviews.getAdapter() != null && interviews.getAdapter().getCount() == 1);
        InterviewHandler handler = open(applied, interviews, 0, InterviewHandler.class);
        AppTestSupport.waitFor("the invitation", () -> handler.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        // The place icon opens the interview map screen for the invitation's place.
        tap(handler.findViewById(R.id.iv_place_view));
        Intent mapIntent = shadowOf(handler).getNextStartedActivity();
        assertEquals(InterviewPlaceMap.class.getName(), mapIntent.getComponent().getClassName());
        MapView map = Robolectric.buildActivity(InterviewPlaceMap.class, mapIntent).setup().get().findViewById(R.id.map);
        // The map's last child is the info window, which shows the company name and then the
        // address on a second line.
        TextView window = (TextView) map.getChildAt(map.getChildCount() - 1);
        assertEquals("Midalia\n" + address, window.getText().toString());
        // Declining asks for confirmation, and the status changes to refused after the backend
        // answers.
        tap(handler.findViewById(R.id.btn_no_consider));
        AccountTest.dialog(handler).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the refusal", () -> handler.getString(R.string.interview_refused)
                .equals(text(handler.getWindow().getDecorView(), R.id.tv_status)));
        XmppService.logout();

        // The recruiter finds him among the refusals, new.
        logIn("13800001735", "secretR");
        RecruitManagerActivity again = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        ListView mine = again.findViewById(R.id.list_view);
        AppTestSupport.waitFor("the job", () -> AppTestSupport.dataRows(mine) == 1);
        ApplyUserManagerActivity answers = open(again, mine.getAdapter().getView(0, null, mine), ApplyUserManagerActivity.class);
        // The refusal tab's badge is awaited because the counters arrive after the screen opens.
        AppTestSupport.waitFor("the counters", () -> badge(answers, 3) == View.VISIBLE);
        ListView refusals = tabList(answers, 3);
        AppTestSupport.waitFor("the refusal", () -> refusals.getAdapter() != null && refusals.getAdapter().getCount() == 1);
        InterviewInviteFeedback feedback = open(answers, refusals, 0, InterviewInviteFeedback.class);
        // The recruiter's status for a declined interview is the no-consider string, not the
        // seeker's refused string.
        assertEquals(feedback.getString(R.string.no_consider), text(feedback.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void aKeywordFindsTheJobThatHoldsItAndAnEmptyKeywordIsRefused() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        signUp(backend, "13800001733", "secretR");
        // The recruiter's uid is kept for the seeker's visit to the home page and for the
        // chat-history lookup.
        int recruiter = XmppService.getMyUid();
        RecruitManagerActivity manager = Robolectric.buildActivity(RecruitManagerActivity.class).setup().get();
        publish(backend, manager, "Midalia", "Java");
        publish(backend, manager, "Midalia", "Android");
        // The next form keeps this recruiter's company, place and e-mail, not the job: it asks for one.
        PublishJobActivity next = Robolectric.buildActivity(PublishJobActivity.class).setup().get();
        assertEquals("Midalia", text(next.getWindow().getDecorView(), R.id.tv_company));
        assertEquals("hr@example.com", text(next.getWindow().getDecorView(), R.id.et_email));
        // Company and e-mail are already present, so the first missing field the check reports is
        // the job.
        tap(next.findViewById(R.id.btn_publish));
        assertEquals("请选择职能/职位", ShadowToast.getTextOfLatestToast());
        // The recruiter picks one of his jobs to invite with (SelectJob, started as the host starts it).
        SelectJob select = Robolectric.buildActivity(SelectJob.class).setup().get();
        ListView own = select.findViewById(R.id.list_view);
        AppTestSupport.waitFor("his jobs", () -> own.getAdapter() != null && own.getAdapter().getCount() == 2);
        // Row 1 is the older Java job; picking it asks for confirmation before the screen returns
        // it.
        own.performItemClick(row(own, 1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(select).findViewById(R.id.tv_confirm).performClick();
        assertTrue(select.isFinishing());
        // The chosen job returns as a JobInfo parcelable under "jobInfo".
        assertEquals("Java工程师", ((JobInfo) shadowOf(select).getResultIntent().getParcelableExtra("jobInfo")).getJobName());
        XmppService.logout();
        signUp(backend, "13800001734", "secretS");
        // Another user's form starts without that draft.
        PublishJobActivity form = Robolectric.buildActivity(PublishJobActivity.class).setup().get();
        tap(form.findViewById(R.id.btn_publish));
        // The new user's form is empty, so the company field is refused first.
        assertEquals("请输入或选择公司名字", ShadowToast.getTextOfLatestToast());

        // The type extra makes the shared search screen look for jobs.
        Intent intent = new Intent().putExtra("type", TalentChanceSearchActivity.CHANCE_LIST);
        TalentChanceSearchActivity search = Robolectric.buildActivity(TalentChanceSearchActivity.class, intent).setup().get();
        AutoCompleteTextView keyword = search.findViewById(R.id.ac_keyword);
        // A keyword of spaces alone counts as empty and is refused without a search.
        keyword.setText("  ");
        enter(keyword);
        assertEquals("搜索内容不能为空", ProfileTest.toast());
        RecyclerView results = search.findViewById(R.id.list_view);
        // Both words must match, so only the Java job of that company is found, not the Android
        // one.
        keyword.setText("Midalia Java");
        enter(keyword);
        AppTestSupport.waitFor("the job", () -> results.getChildCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Java工程师", text(results.getChildAt(0), R.id.tv_job));
        assertEquals("Midalia", text(results.getChildAt(0), R.id.tv_publisher));

        // A banner naming the company lists its jobs.
        Intent banner = new Intent().putExtra("refValue", "Midalia").putExtra("title", "Midalia");
        // The banner's refValue selects the jobs, so both of this company's jobs are listed.
        RecyclerView bannerJobs = Robolectric.buildActivity(BannerJobsList.class, banner).setup().get().findViewById(R.id.list_view);
        AppTestSupport.waitFor("the banner's jobs", () -> bannerJobs.getChildCount() > 0);
        assertEquals(2, bannerJobs.getAdapter().getItemCount());

        // The seeker chats from the recruiter's home page: the conversation starts with the default row, once.
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("uid", recruiter)).setup().get();
        // Tapping chat twice starts Chat each time, yet the local history must still have one row
        // for the recruiter.
        for (int i = 0; i < 2; i++) {
            tap(home.findViewById(R.id.chat));
            assertEquals(Chat.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The history rows are keyed by the other side's uid, so this query returns the
        // conversations with the recruiter.
        List<MsgHistory> rows = DatabaseHelper.getInstance().getMsgHistoryDao().queryForEq("friendUid", recruiter);
        assertEquals(1, rows.size());
        assertEquals(home.getString(R.string.msg_talent_default_msg), rows.get(0).getContent());
    }

    private static void enter(AutoCompleteTextView keyword) {
        // Only the key-down of Enter is sent, and that alone triggers the search screen's search.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Publishes a job from the recruiter's manager with the company, the first job found for the word, and a place. */
    static void publish(Backend backend, RecruitManagerActivity manager, String company, String job) throws Exception {
        tap(manager.findViewById(R.id.release_job));
        Intent intent = shadowOf(manager).getNextStartedActivity();
        PublishJobActivity screen = Robolectric.buildActivity(PublishJobActivity.class, intent).setup().get();
        // The form has to get its token from the backend before publishing, and the check below
        // depends on that token.
        AppTestSupport.waitFor("the token", () -> !screen.token.isEmpty());
        pick(screen, screen.findViewById(R.id.ll_company), CompanySelect.class,
                picker -> ((EditText) picker.findViewById(R.id.et_content)).setText(company));
        // The job picker searches the typed word, and the first result becomes the job.
        pick(screen, screen.findViewById(R.id.ll_job), JobSearch.class, picker -> {
            ((EditText) picker.findViewById(R.id.et_content)).setText(job);
            click(picker, R.id.lv_content, 0);
        });
        // One common picker serves salary, education and experience, each time through the same
        // list id: positions 2, 1 and 1.
        pick(screen, screen.findViewById(R.id.ll_salary), CommonDatasSelect.class, picker -> click(picker, R.id.lv_salary, 2));
        pick(screen, screen.findViewById(R.id.ll_work_place), WorkPlaceSelect.class, picker -> place(picker, "深圳"));
        pick(screen, screen.findViewById(R.id.ll_edu), CommonDatasSelect.class, picker -> click(picker, R.id.lv_salary, 1));
        pick(screen, screen.findViewById(R.id.ll_work_experience), CommonDatasSelect.class, picker -> click(picker, R.id.lv_salary, 1));
        ((EditText) screen.findViewById(R.id.et_email)).setText("hr@example.com");
        ((EditText) screen.findViewById(R.id.et_job_describe)).setText("Build the app");
        tap(screen.findViewById(R.id.btn_publish));
        AppTestSupport.waitFor("the publish", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The token went with the job and is used up.
        assertFalse(backend.recruiting.takeToken(screen.token));
        // Passing RESULT_OK back to the manager mirrors a real return, so its job list reloads.
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** ChanceTest's pick, after the pause the screens' double-tap guard wants. */
    static <T extends Activity> void pick(Activity host, View field, Class<T> picker, java.util.function.Consumer<T> choose)
            throws InterruptedException {
        // 600 ms of real time pass on top of the 600 ms of looper time that ChanceTest.pick
        // advances before its tap.
        Thread.sleep(600);
        ChanceTest.pick(host, field, picker, choose);
    }

    static void place(WorkPlaceSelect picker, String city) {
        EditText place = picker.findViewById(R.id.et_content);
        // Clicking the field first makes the picker offer suggestions for the typed city; the
        // first one is taken.
        place.performClick();
        place.setText(city);
        click(picker, R.id.lv_content, 0);
    }

    static void logIn(String phone, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Clearing the recorded starts first means only a start caused by this login's tap can
        // satisfy the wait below.
        shadowOf(login).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        AppTestSupport.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Taps the row's applicant count (or the view) and starts the screen it opens. */
    static <T extends Activity> T open(Activity host, View row, Class<T> screen) throws InterruptedException {
        // The tap goes to the applicant count's parent, the clickable container around it, which
        // opens the applicant lists.
        tap((View) row.findViewById(R.id.apply_count).getParent());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Activity host, ListView list, int position, Class<T> screen) throws InterruptedException {
        // 600 ms of looper time pass before the item click so it is not treated as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(row(list, position), position, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void tap(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Both clocks advance 600 ms, the looper's and real time, before every tap made through
        // this helper.
        Thread.sleep(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time picker from the field and confirms the hour given, at half past. */
    static void pickTime(FragmentActivity screen, View field, int hour) throws InterruptedException {
        tap(field);
        // The dialog fragment is found by its "time" tag; child 1 of its view is the TimePicker
        // and child 2 the confirm view.
        ViewGroup picker = (ViewGroup) ((TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("time")).getView();
        ((TimePicker) picker.getChildAt(1)).setHour(hour);
        ((TimePicker) picker.getChildAt(1)).setMinute(30);
        picker.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's badge: the second child of the tab view. */
    static int badge(Activity screen, int tab) {
        // VISIBLE means the tab has new entries; the checks also compare against INVISIBLE for
        // tabs with nothing new.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_group)).getChildAt(tab)).getChildAt(1).getVisibility();
    }

    /** Selects the tab and returns its list (the page's list id is the tab's id plus its place plus one). */
    static ListView tabList(Activity screen, int tab) throws InterruptedException {
        View tabView = ((ViewGroup) screen.findViewById(R.id.tab_group)).getChildAt(tab);
        // The tabs are clicked only after the pager has created its pages.
        AppTestSupport.waitFor("the pages", () -> ((ViewGroup) screen.findViewById(R.id.view_pager)).getChildCount() > 0);
        tabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list id comes from the tab's view id: for tab 2 with id X, the list is X + 2 + 1 = X
        // + 3. The wait lasts until that page's list exists.
        AppTestSupport.waitFor("the tab's list", () -> screen.findViewById(tabView.getId() + tab + 1) != null);
        return screen.findViewById(tabView.getId() + tab + 1);
    }
}
