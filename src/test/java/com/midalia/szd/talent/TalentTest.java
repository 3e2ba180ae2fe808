/*
 * Drives the talent tab end to end against the backend. Helpers register talents with a chosen
 * province and sex, open the filter from the main title bar and feed its result back, and read the
 * top card of the swipe stack. The card test covers a portrait tap, the first-run tip, a city and
 * sex filter, the need and no-need buttons, and a refetch that finds nothing. The map test
 * switches to the map, filters markers by sex and opens a profile from a marker. After each test
 * the current position is reset.
 */
package com.midalia.szd.talent;

import static com.midalia.szd.account.AccountTest.click;
import static com.midalia.szd.account.AccountTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.model.LatLng;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.account.RequiredInfo;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.ConfigHelper;
import com.midalia.szd.common.util.PreferenceUtils;
import com.midalia.szd.common.widget.CitySelect;
import com.midalia.szd.common.widget.IndustrySelect;
import com.midalia.szd.common.widget.JobSingleSelect;
import com.midalia.szd.common.widget.SexOrJobTypeSelect;
import com.midalia.szd.db.AppDatabase;
import com.midalia.szd.db.model.MsgHistory;
import com.midalia.szd.message.Chat;
import com.midalia.szd.other.OtherPersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.Consumer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TalentTest {

    /** The location stand-in's place is kept across tests: back to its default. */
    @After
    public void backToTheDefaultPlace() {
        AMapLocationClient.setCurrentPosition(22.5431, 114.0579, "广东省深圳市福田区");
    }

    @Test
    public void cardsFilteredBySexNeedOpensTheChatNoNeedPassesAndARefetchDealsNeitherAgain() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        registerTalent(backend, "13800000141", 6, 1);
        int c = registerTalent(backend, "13800000142", 6, 2);
        // Registered last, a stays logged in and is the viewer. c, with province row 6 and sex 2,
        // is the only woman among the talents.
        int a = registerTalent(backend, "13800000140", 6, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The talent container is the main fragment tagged "0", and the card stack is its child
        // tagged "card".
        TalentCardFragment cards = (TalentCardFragment) main.getSupportFragmentManager().findFragmentByTag("0")
                .getChildFragmentManager().findFragmentByTag("card");
        AppTestSupport.waitFor("the cards", () -> cards.adapter.getCount() >= 2);
        // The woman is on top, shown as her masked phone followed by the province and first city
        // of row 6.
        assertEquals("138****0142 四川省 成都", topCard(cards));
        swipeView(cards).getSelectedView().findViewById(R.id.portrait).performClick();
        // The portrait opens a screen for the talent's uid.
        assertEquals(c, shadowOf(main).getNextStartedActivity().getIntExtra("uid", 0));
        // The first-run tip (over the jobs tab's): three taps walk it, and it is not shown again.
        ViewGroup content = main.findViewById(android.R.id.content);
        // views counts the content children while the tip overlay is the last one. Three clicks on
        // it leave one child fewer.
        int views = content.getChildCount();
        for (int step = 0; step < 3; step++) {
            content.getChildAt(views - 1).performClick();
        }
        assertEquals(views - 1, content.getChildCount());
        assertTrue(PreferenceUtils.getBool(main, "noTalentTourGuide"));

        // The filter: Chengdu, women; then the sex deleted.
        filter(main, filter -> {
            // Province row 6 and city row 0 are the same place the talents were registered in.
            pick(filter, R.id.one, CitySelect.class, picker -> {
                click(picker, R.id.lv_province, 6);
                click(picker, R.id.lv_city, 0);
            });
            pick(filter, R.id.four, SexOrJobTypeSelect.class, picker -> click(picker, R.id.lv_industry, 2));
        });
        // Only c, the one woman, passes the Chengdu and women filter.
        AppTestSupport.waitFor("the women of Chengdu", () -> cards.adapter.getCount() == 1);
        assertEquals("138****0142 四川省 成都", topCard(cards));
        filter(main, filter -> {
            assertEquals("四川省 成都 女", ((TextView) filter.findViewById(R.id.area)).getText() + " "
                    + ((TextView) filter.findViewById(R.id.gender)).getText());
            // The history has one entry, from the first filter.
            assertEquals(1, ((ListView) filter.findViewById(R.id.lv_history)).getAdapter().getCount());
            filter.findViewById(R.id.iv_delete_sex).performClick();
        });
        // With the sex removed, both talents of Chengdu come back.
        AppTestSupport.waitFor("the talents of Chengdu", () -> cards.adapter.getCount() == 2);

        // Need: the default message opens the chat; no need passes the other.
        shadowOf(main).clearNextStartedActivities();
        cards.getView().findViewById(R.id.need).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        assertEquals(c, chat.getIntExtra("friendUid", 0));
        // The default message is stored locally under the id viewer uid, talent uid and a fixed
        // suffix, and its stored type is asserted as 6.
        MsgHistory row = AppDatabase.getInstance().getMsgHistoryDao().queryForEq("msgId", a + "-" + c + "-talent-default-msg").get(0);
        assertEquals(6, row.getMsgType());
        // The conversation with c now ends with the default talent message.
        assertEquals(main.getString(R.string.msg_talent_default_msg), AppDatabase.getInstance().getMsgList(c).getLastMsg());
        AppTestSupport.waitFor("the next card", () -> cards.adapter.getCount() == 1);
        assertEquals("138****0141 四川省 成都", topCard(cards));
        cards.getView().findViewById(R.id.no_need).performClick();
        AppTestSupport.waitFor("the empty stack", () -> cards.adapter.getCount() == 0);
        // Once the stack is empty, the button shows the REFRESH text.
        assertEquals(TalentCardFragment.REFRESH, cards.refreshButton.getText().toString());
        // The fragment logs under its tag for each card dealt. Waiting for two entries makes sure
        // both the contact and the pass are recorded before refetching.
        AppTestSupport.waitFor("the contact and the pass", () -> ShadowLog.getLogsForTag(cards.tag).size() == 2);
        cards.refreshButton.performClick();
        // Neither dealt talent comes back in the refetch, so the stack stays empty and the tip
        // reports that no talent matched.
        AppTestSupport.waitFor("the refetch", () -> "没有筛选到人才".equals(cards.tipView.getText().toString()));
        assertEquals(0, cards.adapter.getCount());
    }

    @Test
    public void theMapNearTheTalentsShowsTheirMarkersFilteredBySexAndAMarkerOpensItsProfile() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        registerTalent(backend, "13800000144", 4, 1);
        int c = registerTalent(backend, "13800000145", 4, 2);
        registerTalent(backend, "13800000143", 4, 1);
        // Moving the current position to Hangzhou matches province row 4, where these talents were
        // registered.
        AMapLocationClient.setCurrentPosition(30.2741, 120.1551, "浙江省杭州市");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TalentContainerFragment container = (TalentContainerFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The title's back icon switches the container from cards to map.
        main.findViewById(R.id.back).performClick();
        AppTestSupport.waitFor("the map", () -> container.getChildFragmentManager().findFragmentByTag("map") != null);
        TalentMapFragment map = (TalentMapFragment) container.getChildFragmentManager().findFragmentByTag("map");
        // Two markers appear: the talents other than the viewer around Hangzhou.
        AppTestSupport.waitFor("the markers of Hangzhou", () -> map.talents != null && map.talents.size() == 2);
        map.getView().findViewById(R.id.iv_location).performClick();
        // The location button centres the camera on the current latitude, to within 1e-6.
        assertEquals(30.2741, map.aMap.getCameraPosition().target.latitude, 1e-6);

        filter(main, filter -> pick(filter, R.id.four, SexOrJobTypeSelect.class, picker -> click(picker, R.id.lv_industry, 2)));
        AppTestSupport.waitFor("the woman's marker", () -> map.talents.size() == 1);
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        // The marker's coordinates are projected to screen pixels, so a down and up pair at that
        // point reaches the map as a tap on it.
        Point at = map.aMap.getProjection().toScreenLocation(new LatLng(map.talents.get(0).getLat(), map.talents.get(0).getLng()));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The count reads 1/1: the first of one talent in the pager.
        assertEquals("1/1", map.countText.getText().toString());
        View page = map.viewPager.getChildAt(0);
        assertEquals("138****0145", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        page.findViewById(R.id.tv_detail).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(c, profile.getIntExtra("uid", 0));
        // Position 2 opens the profile on the résumé tab, the page OtherPersonTest finds at that
        // index.
        assertEquals(2, profile.getIntExtra("position", 0));

        // The title icon flips back to the cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.back).performClick();
        // Hiding the map and showing the card fragment again completes the flip.
        AppTestSupport.waitFor("the cards", () -> map.isHidden() && !container.getChildFragmentManager().findFragmentByTag("card").isHidden());
    }

    /** Registers the phone and completes its profile in the given province (its first city) and sex row (1 man, 2 woman). */
    static int registerTalent(Backend backend, String phone, int province, int sex) throws Exception {
        // The reference lists are fetched only when no server config is loaded. Rows in the job
        // table mark them as ready, and a failing count counts as not yet.
        if (ConfigHelper.getServerConfig() == null) {
            ConfigHelper.updateConfigFromServer();
            AppTestSupport.waitFor("the reference lists", () -> {
                try {
                    return AppDatabase.getInstance().getJobDao().countOf() > 0;
                } catch (Exception e) {
                    return false;
                }
            });
        }
        RequiredInfo required = Robolectric.buildActivity(RequiredInfo.class, AccountTest.register(backend, phone, "secret1")).setup().get();
        pick(required, R.id.liveCity, CitySelect.class, picker -> {
            click(picker, R.id.lv_province, province);
            click(picker, R.id.lv_city, 0);
        });
        pick(required, R.id.industry, IndustrySelect.class, picker -> click(picker, R.id.lv_industry, 0));
        pick(required, R.id.job, JobSingleSelect.class, picker -> click(picker, R.id.lv_job, 0));
        // Picker rows start at 0, so sex 1 is row 0 and sex 2 is row 1.
        pick(required, R.id.sex, SexOrJobTypeSelect.class, picker -> click(picker, R.id.lv_industry, sex - 1));
        required.findViewById(R.id.complete).performClick();
        // Completing the profile starts the next screen. That start is taken as the sign the
        // profile was saved.
        AppTestSupport.waitFor("the profile", () -> shadowOf(required).getNextStartedActivity() != null);
        // The uid is read from the login preferences, so it belongs to the phone registered just
        // now.
        return Integer.parseInt(PreferenceUtils.getPrefStringByKey(SzdApplication.getAppContext(), "user_login_info", "user_uid"));
    }

    /** Opens the filter from the title bar, makes the choices, confirms and hands the result back. */
    static void filter(MainActivity main, Consumer<TalentFilterActivity> choose) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.done).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        TalentFilterActivity filter = Robolectric.buildActivity(TalentFilterActivity.class, opened.intent).setup().get();
        choose.accept(filter);
        filter.findViewById(R.id.ok).performClick();
        // The filter's code and intent are handed to the main activity as a returned result, which
        // is what triggers the new filter there.
        shadowOf(main).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    static SwipeFlingAdapterView swipeView(TalentCardFragment cards) {
        return cards.getView().findViewById(R.id.swipe_view);
    }

    /** The top card's name and place. */
    static String topCard(TalentCardFragment cards) {
        // Running 100 ms of looper time lets the swipe view lay out its cards before the selected
        // one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = swipeView(cards).getSelectedView();
        return ((TextView) card.findViewById(R.id.name)).getText() + " " + ((TextView) card.findViewById(R.id.city)).getText();
    }
}
