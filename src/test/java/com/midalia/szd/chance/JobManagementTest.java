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
import android.widget.ListView;

import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.me.ApplyJobFragment;
import com.midalia.szd.me.ApplyManagerActivity;
import com.midalia.szd.me.ReceiveApplyFragment;
import com.midalia.szd.me.ReceiveInvitationFragment;
import com.midalia.szd.me.RecruitManagerActivity;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        JobDetail detail = ChanceTest.openJob(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment);
        ChanceTest.apply(detail);
        AppTestSupport.waitFor("the application", () -> "已申请".equals(detail.applyButton.getText().toString()));
        XmppService.logout();

        // The recruiter's received applications (where the type-4 notification opens) and the invitation.
        ChanceTest.logIn("13800000131", "secretR");
        RecruitManagerActivity recruit = Robolectric.buildActivity(RecruitManagerActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        ListView applications = list(recruit, ReceiveApplyFragment.class, 1);
        View application = row(applications, 0);
        assertEquals("138****0132", text(application, R.id.name));
        assertEquals("Java工程师", text(application, R.id.job));
        application.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(recruit).findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.waitFor("the invitation", () -> "已发出".equals(text(application, R.id.send)));
        XmppService.logout();

        // The seeker: the jobs list header counts the invitation and names the recruiter; it opens the invitations.
        ChanceTest.logIn("13800000132", "secretS");
        ChanceFragment tab = ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        View header = tab.listFragment.getView();
        AppTestSupport.waitFor("the invitation count", () -> "1".equals(text(header, R.id.tv_count)));
        assertTrue(text(header, R.id.tv_info), text(header, R.id.tv_info).contains("138****0131"));
        header.findViewById(R.id.ll_invite).performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ApplyManagerActivity.class.getName(), intent.getComponent().getClassName());
        ApplyManagerActivity manager = Robolectric.buildActivity(ApplyManagerActivity.class, intent).setup().get();
        View invitation = row(list(manager, ReceiveInvitationFragment.class, 1), 0);
        assertEquals("138****0131", text(invitation, R.id.name));
        assertEquals("Java工程师", text(invitation, R.id.job));
        assertEquals("Midalia", text(invitation, R.id.company));
        AppTestSupport.waitFor("the cleared count", () -> NoticeHelper.getInvitation() == 0);
        View applied = row(list(manager, ApplyJobFragment.class, 1), 0);
        assertEquals("Java工程师", text(applied, R.id.job));
    }

    /** The list of the managing screen's page, once it holds the given number of rows. */
    static ListView list(FragmentActivity screen, Class<? extends Fragment> page, int rows) throws InterruptedException {
        Fragment fragment = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            fragment = page.isInstance(each) ? each : fragment;
        }
        ListView list = fragment.getView().findViewById(R.id.list_view);
        AppTestSupport.waitFor("the rows", () -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == rows);
        return list;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }
}
