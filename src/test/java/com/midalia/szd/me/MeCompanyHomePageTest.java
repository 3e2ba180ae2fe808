/*
 * Follows a company home page shown in a BridgeWebView. After a user publishes a job under a
 * company, the test finds the company's id through the company picker and opens the page with that
 * id. It fetches the page's HTML from the backend to find the job id in a loadJobDetail bridge
 * call. pageCalls then calls the bridge's native entry as the page's script would. This lets the
 * test check that loadMap and loadJobDetail start the map and job-detail screens, that an OK
 * result sends applyJob back into the page, and that the title bar's button shows a ShareDialog.
 */
package com.midalia.szd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.midalia.szd.AppTestSupport;
import com.midalia.szd.R;
import com.midalia.szd.app.MainActivity;
import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.chance.ChanceTest;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.chance.PublishJobFragment;
import com.midalia.szd.common.model.CompanySearchResponse;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.widget.CompanySelect;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.job.InterviewPlaceMap;
import com.midalia.szd.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeCompanyHomePageTest {

    @Test
    public void thePagesBridgeCallsOpenTheJobAndTheMapAndAnApplicationIsReportedBack() throws Exception {
        Backend backend = ChanceTest.startWithReferenceLists();
        ChanceTest.signUp(backend, "13800000194", "secret1");
        int uid = XmppService.getMyUid();
        ChanceTest.publish(ChanceTest.jobsTab(Robolectric.buildActivity(MainActivity.class).setup().get()),
                PublishJobFragment.COMPANY, "深圳", "Acme Homes");
        // The company's id, as the company picker finds it.
        CompanySelect select = Robolectric.buildActivity(CompanySelect.class).setup().get();
        MeTest.type(select, R.id.et_content, "Acme Homes");
        ListView found = select.findViewById(R.id.lv_content);
        AppTestSupport.waitFor("the company", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // The picker's single match for the typed name carries the id that the home page expects
        // in its company extra.
        int company = ((CompanySearchResponse.Company) found.getAdapter().getItem(0)).getId();

        MeCompanyHomePage page = Robolectric.buildActivity(MeCompanyHomePage.class,
                new Intent(SzdApplication.getAppContext(), MeCompanyHomePage.class)
                        .putExtra("company", company).putExtra("companyName", "Acme Homes")).setup().get();
        BridgeWebView web = page.findViewById(R.id.content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL carries the company id, the user's uid as selfUID, type=1 and
        // plantform=1.
        assertEquals(backend.baseUrl() + "/app/companyHome.html?id=" + company + "&selfUID=" + uid + "&type=1&plantform=1", url);
        String html;
        // The HTML is read straight from the backend, because the shadow web view only records the
        // URLs it is given and does not run the page.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Java工程师 3千-5千") && !html.contains("暂无在招职位"));
        // The pattern captures the digits in callHandler('loadJobDetail', 'N'), which is the id
        // the page would hand the app for the job it lists.
        Matcher job = Pattern.compile("callHandler\\('loadJobDetail', '(\\d+)'\\)").matcher(html);
        assertTrue(html, job.find());

        // The map handler gets JSON with lat, lng, address and companyName. The intent it starts
        // carries lat as a double and the companyName value under "company".
        pageCalls(web, "loadMap", "{\"lat\":39.9,\"lng\":116.4,\"address\":\"X road\",\"companyName\":\"Acme\"}");
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(InterviewPlaceMap.class.getName(), map.getComponent().getClassName());
        assertEquals(39.9, map.getDoubleExtra("lat", 0), 0);
        assertEquals("Acme", map.getStringExtra("company"));

        pageCalls(web, "loadJobDetail", job.group(1));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(JobDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(Integer.parseInt(job.group(1)), ((JobInfo) detail.getParcelableExtra("jobInfo")).getJob());
        // Returning RESULT_OK from the detail screen makes the page load a script URL. Only the
        // applyJob handler name and the quoted job id are checked within it.
        shadowOf(page).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"applyJob\",\"" + job.group(1) + "\""));

        // The title bar's operate button must leave a ShareDialog as the latest dialog, and that
        // dialog must be showing.
        page.findViewById(R.id.title_bar_operate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the page's WebViewJavascriptBridge.callHandler(name, data) hands the app. */
    private static void pageCalls(BridgeWebView web, String handler, String data) throws Exception {
        // Looks up the object registered as BridgeNative and calls callNative(handler, data,
        // callback id) on it by reflection, with an empty callback id. setAccessible lets the call
        // through even when the object's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("BridgeNative");
        Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        callNative.invoke(bridge, handler, data, "");
        // Idling runs whatever the handler posted to the main thread, so the caller can read the
        // started activity right after.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
