/*
 * Shows a company's home page as a web page in a bridge-enabled WebView and links the page's
 * script calls to native screens. The launching intent's "type" picks the mode. TYPE_ME loads the
 * user's own company and shows the edit button; any other value reads the company id, name and
 * icon from extras and offers sharing instead. The page's "loadJobDetail" and "loadMap" calls open
 * native job detail and map screens. When job detail returns successfully, the page is told
 * through "applyJob", using the jobId remembered from the last detail call.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.chance.JobDetail;
import com.midalia.szd.common.util.AppSettings;
import com.midalia.szd.common.util.BehaviorLogger;
import com.midalia.szd.common.util.ImageUrlHelper;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.common.util.NumberUtils;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.util.UserInfoHelper;
import com.midalia.szd.common.model.JobInfo;
import com.midalia.szd.common.widget.ScanQrCodeActivity;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.job.InterviewPlaceMap;
import com.midalia.szd.service.XmppService;

import java.io.File;

/**
 * The mode-dependent company data lives in fields, so the click handler and the result callback
 * can reuse what initViews set up.
 */
public class MeCompanyHomePage extends BaseActivity {

    /**
     * 查看详情来源
     */
    public final static int TYPE_JOB_DETAIL = 1;

    /**
     * Mode for viewing one's own company: the id comes from the logged-in user's info rather than
     * the intent, and the edit button replaces sharing.
     */
    public final static int TYPE_ME = 2;

    private BridgeWebView webView;

    private Button editButton;

    /**
     * Request code that onActivityResult matches to recognise the return from JobDetail.
     */
    private final int jobDetailRequest = 100;

    /**
     * Id of the job last requested by the page, kept so the result handler can name it when
     * calling the page back.
     */
    private int jobId = 0;

    /**
     * In the non-own mode this stays 0 when the intent has no "company" extra. That 0 then goes
     * into both the page URL and the share URL.
     */
    private int companyId = 0;

    private String companyName;

    private String companyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_company_home_page);

        initViews();
    }

    private void initViews() {
        editButton = (Button) findViewById(R.id.btn_edit_on_pc);
        webView = (BridgeWebView) findViewById(R.id.content);
        configureWebSettings(webView.getSettings());
        View titleBar = findViewById(R.id.title_bar);
        // A missing extra falls back to TYPE_JOB_DETAIL, so only an explicit TYPE_ME turns on the
        // own-company mode.
        int type = getIntent().getIntExtra("type", TYPE_JOB_DETAIL);
        if (type == TYPE_ME) {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "公司主页", 0);
            companyId = UserInfoHelper.getMyUserInfo().getCompany();
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(this);
        }
        else {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "公司主页", 0, "", "分享");
            View operateButton = titleBar.findViewById(R.id.title_bar_operate);
            operateButton.setOnClickListener(this);
            companyId = getIntent().getIntExtra("company", 0);
            companyName = getIntent().getStringExtra("companyName");
            companyIcon = getIntent().getStringExtra("companyIcon");
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new HomePageWebViewClient(this, webView));

        // Builds the query by hand. For example, company 12 in TYPE_ME mode gives
        // companyHome.html?id=12&selfUID=<user uid>&type=2&plantform=1.
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.getFullUrl("/app/companyHome.html"));
        sb.append("?");
        sb.append("id").append("=").append(companyId).append("&");
        sb.append("selfUID").append("=").append(UserInfoHelper.getMyUserInfo().getUid()).append("&");
        sb.append("type").append("=").append(type).append("&");
        sb.append("plantform").append("=").append("1");
        webView.loadUrl(sb.toString());

        // The page reaches these handlers by name, and each one receives the string the page
        // sends.
        webView.registerHandler("loadJobDetail", this::openJobDetail);
        webView.registerHandler("loadMap", this::openMap);
    }

    /**
     * Handler for the page's "loadJobDetail" call, whose data is a job id as text. JobDetail opens
     * only when the parsed id is positive; the id is wrapped in a JobInfo parcel. jobId is
     * overwritten on every call, including calls that open nothing.
     */
    final void openJobDetail(final String job, final CallBackFunction callback) {
        jobId = NumberUtils.parseInt(job);
        if (jobId > 0) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, JobDetail.class);
            JobInfo info = new JobInfo();
            info.setJob(Integer.valueOf(job));
            bundle.putParcelable("jobInfo", info);
            intent.putExtras(bundle);
            // Started for a result, so onActivityResult can tell the page when the user comes back
            // with RESULT_OK.
            startActivityForResult(intent, jobDetailRequest);
        }
    }

    /**
     * Handler for "loadMap". Gson turns the page's JSON into a CompanyLocation, whose values
     * become the extras for InterviewPlaceMap along with a fixed title. Any exception on the way
     * is caught, and then no map is opened.
     */
    private void openMap(final String data, final CallBackFunction callback) {
        try {
            Gson gson = new Gson();
            CompanyLocation location = gson.fromJson(data, CompanyLocation.class);
            Intent intent = new Intent();
            intent.setClass(this, InterviewPlaceMap.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", location.lat);
            bundle.putDouble("lng", location.lng);
            bundle.putString("address", location.address);
            bundle.putString("title", "公司地址");
            bundle.putString("company", location.companyName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Gson fills these fields by name, so the JSON keys the page sends must be lat, lng, address
     * and companyName.
     */
    public class CompanyLocation {

        public double lat;

        public double lng;

        public String address;

        public String companyName;
    }

    @Override
    public void onValidClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_on_pc:
                Intent intent;
                // Only verity state 4 leads to the QR code scanner, tagged with sourceType 4;
                // every other state opens CompanyNotVerityTip.
                int state = AppSettings.getVerityState();
                switch (state) {
                    case 4:
                        intent = new Intent(this, ScanQrCodeActivity.class);
                        intent.putExtra("sourceType", 4);
                        break;

                    default:
                        intent = new Intent(this, CompanyNotVerityTip.class);
                        break;
                }
                startActivity(intent);
                break;

            case R.id.title_bar_operate:
                ShareDialog shareDialog = new ShareDialog(v.getContext(), 7);

                // With no company icon the URI stays empty and is still passed to
                // getImageLocalPath.
                String uri = "";
                if (!TextUtils.isEmpty(companyIcon)) {
                    uri = ImageUrlHelper.getIconUri(companyIcon);
                }

                // The share link is the server's configured share base plus this page, keyed by
                // companyId and the uid XmppService reports, e.g.
                // <base>/share/companyShare.html?companyID=12&selfUID=<uid>.
                String sharePage = "/share/companyShare.html?companyID=" + companyId + "&selfUID=" +
                                           XmppService.getMyUid();
                String shareURL = BehaviorLogger.getServerConfig().getShareURL() + sharePage;
                // The title starts with companyName from the intent; if that extra was absent,
                // string concatenation writes it as "null".
                shareDialog.setParams(companyName + "正在云梯上招人才！", ImageLoaderHelper.getImageLocalPath(uri), "我们公司正在云梯上招人才，感兴趣就快来看看吧！", shareURL);

                shareDialog.show();

                break;


            default:
                break;
        }
    }

    /**
     * 根据OS版本配置设置WebView
     */
    private void configureWebSettings(final WebSettings webSettings) {
        // JavaScript must be on for the bridge handlers and callHandler to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(false);

        // Images load automatically only from KitKat up; on older versions automatic image loading
        // is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        }
        else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setSavePassword(false);
        webSettings.setLightTouchEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // The application cache is switched off. The path under the external cache directory and
        // the 10 MB limit (10 * 1024 * 1024 = 10,485,760 bytes) take effect only if it is enabled.
        webSettings.setAppCacheEnabled(false);
        File externalCacheDir = getExternalCacheDir();
        File appCacheDir = new File(externalCacheDir, "html");
        webSettings.setAppCachePath(appCacheDir.getPath());

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled JobDetail, or any other request, leaves the page
        // untouched. For job 25, the page's "applyJob" handler receives "25".
        if (resultCode == RESULT_OK && requestCode == jobDetailRequest) {
            webView.callHandler("applyJob", String.valueOf(jobId), MeCompanyHomePage::doNothing);
        }
    }

    /**
     * Reply callback for callHandler; whatever the page answers is ignored.
     */
    static void doNothing(String value) {
        // 忽略
    }
}
