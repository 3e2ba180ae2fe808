package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.account.AccountTest;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.job.InterviewPlaceMap;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeCompanyHomePageTest {

    @Test
    public void thePagesBridgeCallsOpenTheJobAndTheMapAndAnApplicationIsReportedBack() throws Exception {
        Backend backend = AppTestSupport.startBackendAndResetApp();
        AppTestSupport.downloadConfig();
        AccountTest.register(backend, "13800000194", "secret1");
        int uid = XmppService.getMyUid();
        UserInfoHelper.getUserAllInfo(uid);
        AppTestSupport.waitFor("the user's details", () -> UserInfoHelper.getMyUserInfo() != null);

        MeCompanyHomePage page = Robolectric.buildActivity(MeCompanyHomePage.class,
                new Intent(SzdApplication.getAppContext(), MeCompanyHomePage.class)
                        .putExtra("company", 7).putExtra("companyName", "Acme")).setup().get();
        BridgeWebView web = page.findViewById(R.id.content);
        assertEquals(backend.baseUrl() + "/app/companyHome.html?id=7&selfUID=" + uid + "&type=1&plantform=1",
                shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "loadMap", "{\"lat\":39.9,\"lng\":116.4,\"address\":\"X road\",\"companyName\":\"Acme\"}");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(InterviewPlaceMap.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9, map.getDoubleExtra("lat", 0), 0);
        assertEquals("Acme", map.getStringExtra("company"));

        pageCalls(web, "loadJobDetail", "12");
        Intent job = shadowOf(page).getNextStartedActivity();
        assertEquals(JobDetail.class.getName(), job.getComponent().getClassName());
        assertEquals(12, ((JobInfo) job.getParcelableExtra("jobInfo")).getJob());
        shadowOf(page).receiveResult(job, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"applyJob\",\"12\""));

        page.findViewById(R.id.title_bar_operate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the page's WebViewJavascriptBridge.callHandler(name, data) hands the app. */
    private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("BridgeNative");
        Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        callNative.invoke(bridge, handler, data, "");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
