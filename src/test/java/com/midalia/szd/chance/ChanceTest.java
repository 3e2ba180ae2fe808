/*
 * Runs the jobs tab end to end under Robolectric against a local Backend. Each test resets the app
 * and the backend, registers users through the real sign-up screens, and publishes jobs through
 * the publish screen and its pickers. It then checks what another user sees in the list, the
 * detail, the filter, the map and the paging. No screen launches by itself: each helper takes the
 * Intent that a tap recorded on the host's shadow, builds that activity, drives it, and passes its
 * result back through receiveResult, so host and opened screen must be handled in that order.
 * Users take turns through XmppService.logout followed by a new signUp or logIn.
 */
package com.midalia.szd.chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.model.LatLng;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.Login;
import com.midalia.szd.account.RequiredInfo;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.common.model.ChanceMapData;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.NoticeHelper;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.IndustryMultSelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SalaryOrEducationSelect;
import com.midalia.szd.common.widget.WorkPlaceSelect;
import com.midalia.szd.service.XmppService;
import com.midalia.szd.talent.TalentFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

/**
 * Work posted to the main looper is drained by explicit idle calls after taps, so dialogs, result
 * callbacks and fragment changes have happened before the next check reads the views.
 */
@RunWith(RobolectricTestRunner.class)
public class ChanceTest {

    @Test
    public void aCompanyJobAndAPersonalJobPublishedThroughThePickersReachAnotherUsersListNewestFirst() throws Exception {
        // The backend and its reference lists must be up before any sign-up, because the profile
        // and publish pickers read those lists.
        Backend backend = startWithReferenceLists();
        signUp(backend, "13800000121", "secretR");
        ChanceFragment tab = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A company job carries a typed company name, which becomes its publisher text in another
        // user's list.
        publish(tab, PublishJobFragment.COMPANY, "深圳", "Midalia");
        // A null company skips the company picker entirely, so this personal job is published
        // under the user's own nickname.
        publish(tab, PublishJobFragment.PERSONAL, "广州", null);
        // Logging out before the second signUp makes the next MainActivity belong to a different
        // user from the publisher.
        XmppService.logout();

        signUp(backend, "13800000122", "secretS");
        ChanceListFragment list = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment;
        // The >= comparison leaves room for rows beyond the two jobs, such as the load-more footer
        // that the adapter also counts.
        AppTestSupport.waitFor("the two jobs", () -> list.listView.getAdapter().getCount() >= 2);
        // Row 0 is the newer of the two jobs, the personal one published second, which shows that
        // the list is ordered newest first.
        View personal = row(list.listView, 0);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_personal).getVisibility());
        // The publisher text is the nickname that signUp set from the phone: "13800000121" keeps
        // "138", masks the next four digits and keeps "0121".
        assertEquals("138****0121", text(personal, R.id.tv_publisher));
        View company = row(list.listView, 1);
        assertEquals("Midalia", text(company, R.id.tv_publisher));
        assertEquals("Java工程师", text(company, R.id.tv_job));
        assertEquals("3千-5千", text(company, R.id.tv_salary));
        // The date-and-place text ends with " | " and the city, so only its suffix is checked and
        // the date part is left alone.
        assertTrue(text(company, R.id.tv_date_place), text(company, R.id.tv_date_place).endsWith(" | 深圳"));
    }

    @Test
    public void theDetailAppliesOnceThenReadsAppliedAndThePublisherGetsTheApplication() throws Exception {
        // Only one job exists here, so openJob's row 0 is always this company job.
        Backend backend = startWithReferenceLists();
        signUp(backend, "13800000123", "secretR");
        publish(jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()), PublishJobFragment.COMPANY, "深圳", "Midalia");
        XmppService.logout();

        signUp(backend, "13800000124", "secretS");
        ChanceListFragment list = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()).listFragment;
        // Two detail screens for the same job are opened before applying, so the second one can
        // still send an application after the first has succeeded, and the refusal has to come
        // from the backend rather than from the button.
        JobDetail detail = openJob(list);
        JobDetail second = openJob(list);
        assertEquals("Midalia", detail.companyName.getText().toString());
        assertEquals("Build the app", detail.describeView.getText().toString());
        assertEquals(View.VISIBLE, detail.applyButton.getVisibility());
        apply(detail);
        // The button label changes only after the backend accepts the application.
        AppTestSupport.waitFor("the application", () -> "已申请".equals(detail.applyButton.getText().toString()));
        assertEquals("申请成功", AccountTest.toast());
        // The second detail never saw the first application, so its apply reaches the backend and
        // must be refused as a repeat.
        apply(second);
        AppTestSupport.waitFor("the refusal", () -> "您已申请过该职位".equals(AccountTest.toast()));
        // A freshly opened detail reads the applied state back from the backend.
        JobDetail again = openJob(list);
        assertEquals("已申请", again.applyButton.getText().toString());

        // "⋯" → report → confirm: the report is answered.
        again.findViewById(R.id.title_bar_operate).performClick();
        // The latest dialog is the operate menu that the title-bar tap opened; its report item
        // opens a confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        // Idling shows the confirm dialog before AccountTest.dialog looks it up on the detail
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(again).findViewById(R.id.tv_confirm).performClick();
        // The report's toast is read from the first child of its own view rather than from the
        // toast's plain text.
        AppTestSupport.waitFor("the report's answer", () -> "举报成功".equals(((TextView) ((ViewGroup)
                ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()));
        XmppService.logout();

        // The publisher sees the application count, and no apply button on his own job.
        logIn("13800000123", "secretR");
        // The notice counts arrive with the main screen's start, and mainWithNotices restarts it
        // until the publisher's apply count reads one.
        ChanceListFragment own = jobsTab(mainWithNotices("the application count", () -> NoticeHelper.getApply() == 1)).listFragment;
        // On the publisher's own job the detail hides the apply button altogether instead of
        // showing the applied label.
        assertEquals(View.GONE, openJob(own).applyButton.getVisibility());
    }

    @Test
    public void aFilterByCityAndIndustryNarrowsTheListAndIsKeptInTheHistory() throws Exception {
        // Backend state can persist across tests, so the later checks ask only that every listed
        // job matches, not for an exact count.
        Backend backend = startWithReferenceLists();
        signUp(backend, "13800000125", "secretR");
        ChanceFragment tab = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Three personal jobs differ in one field each: this one has the filter's city and the
        // first industry; the next has another city; the third has the filter's city but the
        // second industry. Only this one matches both.
        publish(tab, PublishJobFragment.PERSONAL, "东莞", "深圳", null, 0);
        publish(tab, PublishJobFragment.PERSONAL, "广州", "深圳", null, 0);
        publish(tab, PublishJobFragment.PERSONAL, "东莞", "深圳", null, 1);
        ChanceListFragment list = tab.listFragment;
        AppTestSupport.waitFor("the three jobs", () -> list.listView.getAdapter().getCount() >= 3);

        TalentFilterActivity filter = openFilter(tab);
        // The filter's first field opens the city picker, and pickCity chooses the city in the
        // fixed province.
        pick(filter, filter.findViewById(R.id.one), CitySelect.class, picker -> pickCity(picker, "东莞"));
        // Industry position 0 is the same industry that publish's choice 0 gave the first job.
        pick(filter, filter.findViewById(R.id.two), IndustryMultSelect.class, picker -> click(picker, R.id.lv_industry, 0));
        // The history stays empty until a filter has been applied once.
        assertEquals(0, history(filter));
        // The ok button finishes the filter, and closeFilter hands its city and industry extras to
        // the tab, which reloads the list.
        closeFilter(tab, filter, () -> filter.findViewById(R.id.ok).performClick());
        // (other tests' jobs that match may follow this test's one)
        AppTestSupport.waitFor("the narrowed list", () -> !list.jobList.isEmpty() && list.jobList.stream().allMatch(
                job -> "东莞市".equals(job.getCityName()) && "互联网/电子商务".equals(job.getIndustryName())));
        // The matching job was published with choice 0, so its job picker position 0 gives this
        // title.
        assertEquals("Java工程师", text(row(list.listView, 0), R.id.tv_job));

        // The filter opens with its choices and its history; the history entry applies it again
        // and stays the only one.
        TalentFilterActivity again = openFilter(tab);
        // The reopened filter shows the province and city it was closed with, read from its
        // content view because the labels belong to the layout, not to a field.
        assertEquals("广东省 东莞市", text(again.findViewById(android.R.id.content), R.id.area));
        assertEquals("互联网/电子商务", text(again.findViewById(android.R.id.content), R.id.industry));
        assertEquals(1, history(again));
        // Tapping history entry 0 closes the filter through the same closeFilter path as the ok
        // button.
        closeFilter(tab, again, () -> ((ListView) again.findViewById(R.id.lv_history)).performItemClick(null, 0, 0));
        // The history entry yields exactly the extras that the first filter produced, given here
        // as the city and industry values the tab receives.
        assertEquals("303 1", shadowOf(again).getResultIntent().getStringExtra("city") + " "
                + shadowOf(again).getResultIntent().getStringExtra("industrys"));
        // Applying a filter from its history entry adds no second entry for the same choice.
        assertEquals(1, history(openFilter(tab)));
    }

    @Test
    public void theMapShowsAPublishersJobsOnlyNearTheirPlaceAndItsCardListsThem() throws Exception {
        Backend backend = startWithReferenceLists();
        signUp(backend, "13800000126", "secretR");
        ChanceFragment tab = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Both jobs take the city picker's city, but their work place comes from searching another
        // city's name and taking the first suggestion, so their map position lies in that other
        // city.
        publish(tab, PublishJobFragment.PERSONAL, "深圳", "杭州", null, 0);
        publish(tab, PublishJobFragment.PERSONAL, "深圳", "杭州", null, 1);

        // The device is 3 km south of the jobs' place: the map around it shows no marker.
        LatLng place = new LatLng(30.2741, 120.1551);
        // Moving the device 0.027 degrees of latitude south puts it about 3 km away (0.027 × about
        // 111 km per degree), outside the search area around it.
        AMapLocationClient.setCurrentPosition(place.latitude - 0.027, place.longitude, "杭州");
        // The title-bar switch replaces the list with the map fragment.
        tab.getView().findViewById(R.id.title_bar_switch).performClick();
        // Two seconds of looper time let the map's delayed first location and search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChanceMapFragment map = tab.mapFragment;
        // jobDetails stays null until the first search has been answered, so a non-null value
        // means that answer is in.
        AppTestSupport.waitFor("the first search", () -> map.jobDetails != null);
        // The list gives way to the map on the first switch: it is hidden, not stacked under it.
        assertTrue(tab.listFragment.isHidden());
        assertTrue(!tab.listFragment.getUserVisibleHint());
        assertTrue(mine(map) == null);
        // The publish button is hidden while the map shows.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.title_bar_publish).getVisibility());

        // Dragging the map north to the place searches again there: one marker for the publisher.
        View mapView = map.getView().findViewById(R.id.map);
        // The loop drags until the camera target is within 0.002 degrees (about 220 m) south of
        // the jobs' place, whatever distance a single drag covers.
        while (map.map.getCameraPosition().target.latitude < place.latitude - 0.002) {
            // A finger moving down from y 100 to y 400 in 10 px steps pulls the map content down,
            // which moves the camera north.
            touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
            for (int y = 110; y <= 400; y += 10) {
                touch(mapView, MotionEvent.ACTION_MOVE, 100, y);
            }
            touch(mapView, MotionEvent.ACTION_UP, 100, 400);
            // Each drag's search is answered before the next, so a late answer for an earlier
            // place can't clear the markers.
            AppTestSupport.waitForAnswers();
        }
        // mine finds the marker by this test's masked nickname, so markers from other tests' users
        // are ignored.
        ChanceMapData.JobDetail publisher = mine(map);
        assertTrue(publisher != null);
        // The marker's jobs field is a comma-separated list, and its two entries are the two jobs
        // published above.
        assertEquals(2, publisher.getJobs().split(",").length);

        // Its card opens the publisher's jobs.
        Point marker = map.map.getProjection().toScreenLocation(new LatLng(publisher.getLat(), publisher.getLng()));
        touch(mapView, MotionEvent.ACTION_DOWN, marker.x, marker.y);
        touch(mapView, MotionEvent.ACTION_UP, marker.x, marker.y);
        // The pager's children are searched by the card's name text because their order is not
        // fixed; only the matching card's detail is tapped.
        for (int i = 0; i < map.viewPager.getChildCount(); i++) {
            if ("138****0126".equals(text(map.viewPager.getChildAt(i), R.id.tv_name))) {
                map.viewPager.getChildAt(i).findViewById(R.id.tv_detail).performClick();
            }
        }
        // The detail tap starts the jobs list for that publisher, which is built from the recorded
        // intent.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        JobsList jobs = Robolectric.buildActivity(JobsList.class, intent).setup().get();
        AppTestSupport.waitFor("the publisher's jobs", () -> jobs.recyclerView.getAdapter() != null);
        assertEquals(2, jobs.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void publishingRefusesAnEmptyCompanyAndAMalformedEmailAndTheLastPageEndsTheList() throws Exception {
        Backend backend = startWithReferenceLists();
        signUp(backend, "13800000127", "secretR");
        ChanceFragment tab = jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The publish screen is built by hand here because this form has to fail, which the
        // publish helper would not allow.
        tab.getView().findViewById(R.id.title_bar_publish).performClick();
        PublishJob screen = Robolectric.buildActivity(PublishJob.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        View form = pageOf(screen, PublishJobFragment.COMPANY).getView();
        // An empty form is refused on the company field first, before any other field is checked.
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入或选择公司名字", ShadowToast.getTextOfLatestToast());
        pick(screen, form.findViewById(R.id.ll_company), CompanySelect.class,
                picker -> ((EditText) picker.findViewById(R.id.et_content)).setText("Midalia"));
        pick(screen, form.findViewById(R.id.ll_industry), IndustrySelect.class, picker -> click(picker, R.id.lv_industry, 0));
        pick(screen, form.findViewById(R.id.ll_Job), JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 0));
        pick(screen, form.findViewById(R.id.ll_salary), SalaryOrEducationSelect.class, picker -> click(picker, R.id.lv_salary, 2));
        ((EditText) form.findViewById(R.id.et_mail)).setText("hr@example");
        form.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // A refused form keeps the screen open with no result.
        assertTrue(!screen.isFinishing());

        // The list filtered by a city, then eleven jobs there: the first page shows ten (the
        // newest first, once the last publish's refresh is in), the next ones end the list.
        ChanceListFragment list = tab.listFragment;
        // Filtering to one city first means the eleven jobs below are the newest in the list,
        // apart from other tests' jobs in that city.
        TalentFilterActivity filter = openFilter(tab);
        pick(filter, filter.findViewById(R.id.one), CitySelect.class, picker -> pickCity(picker, "佛山"));
        closeFilter(tab, filter, () -> filter.findViewById(R.id.ok).performClick());
        for (int i = 0; i < 11; i++) {
            // The choices alternate by i % 2, so the newest job (i = 10) has choice 0, the first
            // job title, and the one before it (i = 9) has choice 1, the second title; the wait
            // checks that order.
            publish(tab, PublishJobFragment.PERSONAL, "佛山", "深圳", null, i % 2);
        }
        // Ten jobs and one footer mean the first page is full and more pages can follow.
        AppTestSupport.waitFor("the first page", () -> list.jobList.size() == 10 && list.listView.getFooterViewsCount() == 1
                && "Java工程师".equals(list.jobList.get(0).getJobName()) && "Android工程师".equals(list.jobList.get(1).getJobName())
                && list.jobList.stream().allMatch(job -> "佛山市".equals(job.getCityName())));
        // Scrolling to the end loads the next pages (other tests' jobs there may add some) until 0001 ends the list.
        BooleanSupplier finished = () -> list.listView.getFooterViewsCount() == 1 && tab.getString(R.string.load_finished)
                .equals(text(list.listView.getAdapter().getView(list.jobList.size(), null, list.listView), R.id.loadstate_tv));
        // At most five pages are requested, so a list that never finishes fails the assert below
        // instead of looping forever.
        for (int pages = 0; pages < 5 && !finished.getAsBoolean(); pages++) {
            int loaded = list.jobList.size();
            // Selecting the last loaded row brings the end of the list into view, which requests
            // the next page.
            list.listView.setSelection(loaded - 1);
            AppTestSupport.waitFor("the next page", () -> list.jobList.size() > loaded || finished.getAsBoolean());
        }
        assertTrue(finished.getAsBoolean());
        int all = list.jobList.size();
        assertTrue(all >= 11);
        // Every job id is distinct, so no page was appended twice.
        assertEquals(all, list.jobList.stream().map(JobInfo::getJob).distinct().count());
        // Scrolling away and back to the end after the list has finished must load nothing more.
        list.listView.setSelection(0);
        list.listView.setSelection(all);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(all, list.jobList.size());
        // A re-tap on the tab refreshes the list from its first page.
        tab.getActivity().findViewById(R.id.tab_2).performClick();
        AppTestSupport.waitFor("the refreshed list", () -> list.jobList.size() == 10);
        assertEquals(View.VISIBLE, list.refreshLayout.getVisibility());
    }

    /** The marker of this test's publisher, if the map shows one. */
    static ChanceMapData.JobDetail mine(ChanceMapFragment map) {
        // The match is on the nickname that signUp gave phone 13800000126; null means the current
        // map shows no marker for that user.
        return map.jobDetails.stream().filter(job -> "138****0126".equals(job.getNickname())).findFirst().orElse(null);
    }

    /**
     * Builds a single-pointer event with zero down and event times, dispatches it straight to the
     * view, and returns it to the event pool. Idling afterwards lets the map's gesture handling
     * and any search it posts run before the next event.
     */
    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The 600 ms of looper time before the tap keeps it from counting as a repeat of the previous
     * tap.
     */
    static TalentFilterActivity openFilter(ChanceFragment tab) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tab.getView().findViewById(R.id.title_bar_filter).performClick();
        // The intent is only peeked, so it stays queued for closeFilter, which takes it as the
        // request its result answers; nothing else may start an activity in between.
        Intent intent = shadowOf(tab.getActivity()).peekNextStartedActivity();
        // The type extra tells the shared filter screen that it serves the jobs list.
        assertEquals("chanceList", intent.getStringExtra("type"));
        return Robolectric.buildActivity(TalentFilterActivity.class, intent).setup().get();
    }

    static int history(TalentFilterActivity filter) {
        ListView history = filter.findViewById(R.id.lv_history);
        // A history list that has no adapter yet counts as empty.
        return history.getAdapter() == null ? 0 : history.getAdapter().getCount();
    }

    /** Runs the action that closes the filter and hands its result to the tab. */
    static void closeFilter(ChanceFragment tab, TalentFilterActivity filter, Runnable action) {
        // The filter's intent is taken before the action runs, because it serves as the request
        // when the result is passed back.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Only a finished filter has a result code and data worth passing on.
        assertTrue(filter.isFinishing());
        shadowOf(tab.getActivity()).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Opens the main screen, which fetches the notice counts, until the condition holds; a fetch
     * lost to a slow answer on a loaded machine is retried, as a new start of the app would.
     */
    static MainActivity mainWithNotices(String what, BooleanSupplier condition) throws InterruptedException {
        // Each attempt builds a new MainActivity, which fetches the counts again. A failed wait on
        // attempts 1 and 2 is swallowed; on attempt 3 it is rethrown.
        for (int attempt = 1; ; attempt++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            try {
                AppTestSupport.waitFor(what, condition);
                return main;
            } catch (AssertionError e) {
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    /** Logs in on the Login screen. */
    static void logIn(String phone, String password) throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // The login counts as done once the screen starts its next activity.
        AppTestSupport.waitFor("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Taps the first job of the list and waits for its detail. */
    static JobDetail openJob(ChanceListFragment list) throws InterruptedException {
        // The list's load-more footer counts as a row of its adapter: wait for the jobs themselves.
        AppTestSupport.waitFor("the job list", () -> !list.jobList.isEmpty());
        // Row 0 is the newest job, and it is clicked with position 0 and id 0.
        list.listView.performItemClick(row(list.listView, 0), 0, 0);
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        JobDetail detail = Robolectric.buildActivity(JobDetail.class, intent).setup().get();
        // The detail field is set once the job's data has arrived, so the checks after this see
        // real values.
        AppTestSupport.waitFor("the job detail", () -> detail.detail != null);
        return detail;
    }

    /** The apply button, then the confirm dialog's apply. */
    static void apply(JobDetail detail) {
        // Idling after the tap shows the confirm dialog, which AccountTest.dialog then finds on
        // the detail screen.
        detail.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.dialog(detail).findViewById(R.id.tv_confirm).performClick();
    }

    /** Starts the stand-in, downloads the config and the reference lists the pickers read. */
    public static Backend startWithReferenceLists() throws Exception {
        // The backend starts fresh and the app's saved state is reset before anything downloads.
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AccountTest.downloadReferenceLists();
        return backend;
    }

    /** Registers the phone and completes the required profile (the masked phone as nickname, Beijing, the first industry and job, female). */
    public static void signUp(Backend backend, String phone, String password) throws Exception {
        // register returns the intent for the required-info screen that follows sign-up.
        Intent next = AccountTest.register(backend, phone, password);
        RequiredInfo required = Robolectric.buildActivity(RequiredInfo.class, next).setup().get();
        ((EditText) required.findViewById(R.id.nickname)).setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        AccountTest.pickRequiredInfo(required);
        required.findViewById(R.id.complete).performClick();
        // Both conditions must hold: the screen has moved on, and the saved user info has been
        // stored locally.
        AppTestSupport.waitFor("the saved profile", () -> shadowOf(required).peekNextStartedActivity() != null
                && UserInfoHelper.getMyUserInfo() != null);
    }

    /** The jobs tab of the main screen. */
    public static ChanceFragment jobsTab(MainActivity main) {
        // Idling commits the fragment switch, after which the jobs fragment can be found under tag
        // "1".
        main.findViewById(R.id.tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChanceFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    /**
     * Publishes a job from the tab's publish button on the given page (company or personal), with
     * the city and work place in the given city (Guangdong province), the company typed in the
     * company picker; waits for the screen to close and hands its result back to the tab.
     */
    public static void publish(ChanceFragment tab, int page, String city, String company) throws Exception {
        // The short form uses the city itself as the work-place search and choice 0 in the
        // industry and job pickers.
        publish(tab, page, city, city, company, 0);
    }

    /** As above, with the work place found by the given name and the industry and job at the given place of their pickers. */
    static void publish(ChanceFragment tab, int page, String city, String workPlace, String company, int choice) throws Exception {
        FragmentActivity main = tab.getActivity();
        tab.getView().findViewById(R.id.title_bar_publish).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The publish button must open the publish screen, not some other screen.
        assertEquals(PublishJob.class.getName(), intent.getComponent().getClassName());
        PublishJob screen = Robolectric.buildActivity(PublishJob.class, intent).setup().get();
        // The tab group holds the two tabs around a divider.
        ((ViewGroup) screen.findViewById(R.id.tab_group)).getChildAt(page * 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = pageOf(screen, page).getView();
        if (company != null) {
            pick(screen, form.findViewById(R.id.ll_company), CompanySelect.class, picker -> {
                ((EditText) picker.findViewById(R.id.et_content)).setText(company);
            });
        }
        // The same choice index picks both industry and job, so choice 0 and choice 1 give two
        // distinct job titles.
        pick(screen, form.findViewById(R.id.ll_industry), IndustrySelect.class, picker -> click(picker, R.id.lv_industry, choice));
        pick(screen, form.findViewById(R.id.ll_Job), JobSingleSelect.class, picker -> click(picker, R.id.lv_job, choice));
        // Salary is always position 2; the list checks compare against the text that position
        // shows.
        pick(screen, form.findViewById(R.id.ll_salary), SalaryOrEducationSelect.class, picker -> click(picker, R.id.lv_salary, 2));
        ((EditText) form.findViewById(R.id.et_mail)).setText("hr@example.com");
        pick(screen, form.findViewById(R.id.ll_city), CitySelect.class, picker -> pickCity(picker, city));
        pick(screen, form.findViewById(R.id.ll_work_place), WorkPlaceSelect.class, picker -> {
            EditText place = picker.findViewById(R.id.et_content);
            // Clicking the field before typing makes the picker react to the typed text with
            // suggestions.
            place.performClick();
            place.setText(workPlace);
            // The first suggestion for the typed name becomes the work place.
            click(picker, R.id.lv_content, 0);
        });
        ((EditText) form.findViewById(R.id.et_job_describe)).setText("Build the app");
        form.findViewById(R.id.btn_publish).performClick();
        // The screen finishes only after the backend has accepted the job.
        AppTestSupport.waitFor("the publish", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Passing RESULT_OK to the tab's host mirrors a real return from publishing, so the tab
        // reloads its list.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** Picks the city of Guangdong province whose name starts with the given one. */
    static void pickCity(CitySelect picker, String city) {
        // Province position 3 is the province that the city names belong to.
        click(picker, R.id.lv_province, 3);
        ListView cities = picker.findViewById(R.id.lv_city);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            // Every city whose name starts with the given text is clicked, so the given text has
            // to be unique among that province's cities.
            if (text(cities.getAdapter().getView(i, null, cities), R.id.tv_name).startsWith(city)) {
                click(picker, R.id.lv_city, i);
            }
        }
    }

    static PublishJobFragment pageOf(PublishJob screen, int page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their position argument, because the fragment manager's list
            // does not follow tab order.
            if (fragment instanceof PublishJobFragment && fragment.getArguments().getInt("position") == page) {
                return (PublishJobFragment) fragment;
            }
        }
        // Asking for a page that does not exist fails the test instead of returning null.
        throw new AssertionError("no page " + page);
    }

    /** Taps the field, runs the picker it opens with the given choices, confirms and hands the result back. */
    static <T extends Activity> void pick(Activity host, View field, Class<T> picker, Consumer<T> choose) {
        // 600 ms of looper time pass before the tap so that it is not taken as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        field.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The field must open the expected picker class; a different screen fails here.
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(picker, intent).setup().get();
        choose.accept(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // List pickers finish on an item click, while text pickers need the title-bar confirm,
        // which is tapped only when the picker is still open.
        if (!screen.isFinishing()) {
            screen.findViewById(R.id.title_bar_operate).performClick();
        }
        // Passing the picker's code and data to the host fills in the field just as a real return
        // would.
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void click(Activity screen, int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = screen.findViewById(list);
        // populateItems lays out the list's rows so that getChildAt(position) returns a real row
        // view.
        shadowOf(view).populateItems();
        // The click uses the laid-out row and the adapter's own item id, which is what the
        // screen's click listener receives.
        view.performItemClick(view.getChildAt(position), position, view.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(ListView list, int position) {
        // A fresh row is built from the adapter each time, so it shows the adapter's current data
        // rather than an on-screen view.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
