/*
 * Checks one user's profile screen twice: once as its owner sees it and once as another user sees
 * it. A recruiter signs up, posts twenty jobs through the API and one through the jobs tab, and
 * adds an education entry to his résumé. On his own profile the chat button is hidden. After
 * logging out, a second user opens the same profile on the jobs tab and pages through all of its
 * jobs. That user then visits the résumé and info tabs, shares the page and reports the user. Tab
 * pages are located by the tag the fragment pager gives each position, and asynchronous answers
 * are polled before asserting.
 */
package com.midalia.szd.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.ChanceTest;
import com.midalia.szd.chance.PublishJobFragment;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.widget.SchoolSelect;
import com.midalia.szd.me.AddEducationExperience;
import com.midalia.szd.me.MeResume;
import com.midalia.szd.me.MeTest;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.StringCallback;
import com.midalia.szd.service.XmppService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonTest {

    @Test
    public void anotherUsersProfileShowsHisJobsAndResumeAndIsSharedAndReportedAndOnesOwnHidesChat() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        ChanceTest.signUp(backend, "13800000301", "secretR");
        int recruiter = XmppService.getMyUid();
        // Twenty older jobs of his, sent straight to the backend, make three pages with the one below.
        for (int i = 0; i < 20; i++) {
            // Only the publish type is sent. The callbacks are empty because the jobs are checked
            // later through the profile's job list.
            ApiClient.post("/job/publish.html", new RequestParams("publishType", "2"), new StringCallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        }
        // The twenty API jobs are answered before the one published through the jobs tab, which
        // then heads his list.
        AppTestSupport.waitForAnswers();
        ChanceTest.publish(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()),
                PublishJobFragment.COMPANY, "深圳", "Midalia");
        addEducation("北大附中", "计算机");
        // The header of a user without an avatar keeps its placeholder.
        OtherPersonActivity own = profile(recruiter, 0);
        // The title shows the masked phone: 13800000301 becomes 138****0301, keeping the first
        // three and last four digits.
        AppTestSupport.waitFor("his name", () -> "138****0301".equals(own.titleView.getText().toString()));
        assertEquals(View.GONE, own.findViewById(R.id.chat).getVisibility());
        // Logging out before the second sign-up turns the recruiter's profile into someone else's.
        XmppService.logout();

        ChanceTest.signUp(backend, "13800000302", "secretS");
        // Position 3 opens the profile directly on the jobs tab.
        OtherPersonActivity other = profile(recruiter, 3);
        assertEquals(View.VISIBLE, other.findViewById(R.id.chat).getVisibility());
        JobListFragment jobs = (JobListFragment) page(other, 3);
        AppTestSupport.waitFor("his jobs", () -> !jobs.jobs.isEmpty());
        ListView list = jobs.listView;
        // Adding getHeaderViewsCount() skips header rows, so this is the first job, the one
        // published last through the jobs tab.
        View job = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Midalia Java工程师", text(job, R.id.tv_publisher) + " " + text(job, R.id.tv_job));
        // Scrolled to its end, the list loads his next page, and then the last one.
        for (int page = 0; page < 2; page++) {
            // The size is captured on each pass, so each wait needs strictly more jobs than before
            // that scroll. Selecting the last loaded row acts as reaching the end.
            int loaded = jobs.jobs.size();
            list.setSelection(list.getHeaderViewsCount() + loaded - 1);
            AppTestSupport.waitFor("his next jobs", () -> jobs.jobs.size() > loaded);
        }
        // Twenty jobs sent through the API plus the one from the jobs tab.
        assertEquals(21, jobs.jobs.size());

        ((ViewGroup) other.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // Idling after the tab click lets the pager create the résumé page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ResumeFragment resume = (ResumeFragment) page(other, 2);
        AppTestSupport.waitFor("his résumé", () -> resume.educationContainer.getChildCount() > 0);
        View education = resume.educationContainer.getChildAt(0);
        // The row joins the school and major entered by addEducation.
        assertEquals("北大附中 计算机", text(education, R.id.name) + " " + text(education, R.id.job_or_major));

        // The info tab, first shown now, is filled with his details.
        AppTestSupport.waitFor("his info", () -> other.userInfo != null);
        ((ViewGroup) other.findViewById(R.id.tabs)).getChildAt(0).performClick();
        // userInfo is awaited before the click so the info tab has the details the first time it
        // is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138****0301", text(page(other, 0).getView(), R.id.nickname));

        // "⋯" → share: his page's address goes out.
        other.findViewById(R.id.done).performClick();
        // Each menu click opens a further dialog, so getLatestDialog is read again after every
        // click and idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        List<BaseShareContent> sent = UMServiceFactory.getUMSocialService("com.midalia.share").getSentShares();
        // The target is the server-configured share address plus the user page path and the
        // recruiter's uid. The last recorded share is the one checked.
        assertEquals(ConfigHelper.getServerConfig().getShareURL() + "/share/userShare.html?uid=" + recruiter,
                sent.get(sent.size() - 1).getTargetUrl());

        // "⋯" → report → confirm: the report of the user is answered.
        other.findViewById(R.id.done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report asks for confirmation in a dialog before anything is sent.
        AccountTest.dialog(other).findViewById(R.id.tv_confirm).performClick();
        // The toast text is read from the first child of its custom view. It is polled because the
        // answer arrives asynchronously.
        AppTestSupport.waitFor("the report's answer", () -> "举报成功".equals(((TextView) ((ViewGroup)
                ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()));
    }

    /** Adds an education entry on the résumé screen of the Me tab. */
    private static void addEducation(String school, String major) throws InterruptedException {
        MeResume resume = Robolectric.buildActivity(MeResume.class).setup().get();
        resume.findViewById(R.id.add_edu_exp).performClick();
        // The add button starts the editor. Its intent is taken from the résumé screen's shadow so
        // the editor is built the way the app would start it.
        AddEducationExperience education = Robolectric.buildActivity(AddEducationExperience.class,
                shadowOf(resume).getNextStartedActivity()).setup().get();
        MeTest.pickYears(education);
        MeTest.type(education, R.id.et_major, major);
        // The school is chosen in a SchoolSelect picker by typing it into its content field.
        AccountTest.pick(education, R.id.ll_school, SchoolSelect.class, picker -> MeTest.type(picker, R.id.et_content, school));
        education.findViewById(R.id.btn_save).performClick();
        // The editor finishing itself is taken as the sign that the entry was saved.
        AppTestSupport.waitFor("the education", education::isFinishing);
    }

    /** The profile of the user as another screen opens it, on the given tab. */
    private static OtherPersonActivity profile(int uid, int position) {
        Intent intent = new Intent(SzdApplication.getAppContext(), OtherPersonActivity.class);
        // uid chooses whose profile opens, and position chooses the tab shown first.
        intent.putExtra("uid", uid).putExtra("position", position);
        OtherPersonActivity screen = Robolectric.buildActivity(OtherPersonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static android.support.v4.app.Fragment page(OtherPersonActivity screen, int position) {
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds a page only after the pager has created it.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
