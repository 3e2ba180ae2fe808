/*
 * Shows the ranking for the game named by the "gameId" extra, or loads that game's web page in a
 * WebView when no ranking can be shown. loadRanking asks "/game/gameRank.html" for the uid and
 * game id through RankingCallback. handleRankingResponse fills the list and calls showRanking only
 * for code "0000" with a non-empty list. It calls showWebFallback for an empty list or any other
 * code, and loadRanking does the same when the request throws. showRanking and showWebFallback
 * swap which of the WebView and the ranking panel is visible. saveScore sends a score to
 * "/game/saveScore.html", and the lifecycle methods pause, resume and destroy the WebView along
 * with the activity.
 */
package com.midalia.szd.me;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.midalia.szd.R;
import com.midalia.szd.adapter.GameRankingAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.model.GameRankingResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.service.XmppService;

import java.lang.reflect.InvocationTargetException;

public class GameRanking extends BaseActivity {
    private Gson gson;
    private WebViewClient webViewClient;
    WebChromeClient webChromeClient;
    WebView webView;
    private GameRankingAdapter rankingAdapter;

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    View titleBar;
    String lastScore;

    /**
     * The clients are built in the constructor so they already exist when initViews
     * attaches them in onCreate.
     */
    public GameRanking() {
        gson = new Gson();
        webViewClient = new GameWebViewClient(this);
        webChromeClient = new GameChromeClient(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_game_ranking);

        CommonUtils.showLoadingDialog(this);

        initViews();
        loadRanking();
    }

    /**
     * 配置SlidingPane
     */
    private void initViews() {

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new GameRankingRefreshListener(this));

        listView = (PullableListView) findViewById(R.id.listView);
        // The load-more footer is hidden because the whole ranking comes in one reply, and the
        // list is closed with finishAll after it.
        listView.setLoadmoreVisible(false);

        titleBar = findViewById(R.id.title_bar);
        findViewById(R.id.title_bar_back).setOnClickListener(new GameRankingBackListener(this));

        ((Button) findViewById(R.id.start)).setOnClickListener(new GameRankingActionListener(this));

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // configureWebSettings reads the settings from webView itself, so it has to run after
        // webView is looked up.
        configureWebSettings();
        applySettings(settings);

        // Color 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        webView.setBackgroundColor(0);
        // Starts the page at 50 percent zoom.
        webView.setInitialScale(50);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }


    final void loadRanking() {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", String.valueOf(XmppService.getMyUid()));
            requestParams.put("game", getIntent().getStringExtra("gameId"));
            ApiClient.get("/game/gameRank.html", null, requestParams,
                    new RankingCallback(this));
        } catch (Exception e) {
            showWebFallback();
            CommonUtils.hideLoadingDialog();
        }
    }

    final void showWebFallback() {
        String id = getIntent().getStringExtra("gameId");
        // The URL is the game server base, then "/source/", the game id and a fixed partner path.
        String gameUrl = AppConfig.GAME_SERVER_URL + "/source/" + id + "/YOUR_PARTNER_ID/partner";
        webView.loadUrl(gameUrl);
        // INVISIBLE rather than GONE keeps the hidden ranking panel's space in the layout.
        webView.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.gameRanking)).setVisibility(View.INVISIBLE);
    }

    private void showRanking() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        ((LinearLayout) findViewById(R.id.gameRanking)).setVisibility(View.VISIBLE);

        // The title is the "name" extra followed by the suffix "排行榜".
        CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back,
                getIntent().getStringExtra("name") + "排行榜", 0);
        CommonUtils.hideLoadingDialog();
        // The toast uses the application context and is shown after every successful load,
        // including pull-down refreshes.
        CommonUtils.showMessage(getApplication(), "亲，每周五零点排行榜清零哟");
    }


    void finishRefresh(int resultCode) {
        refreshLayout.refreshFinish(resultCode);
        CommonUtils.hideLoadingDialog();
    }

    final void handleRankingResponse(String response) {
        GameRankingResponse resp = gson.fromJson(response, GameRankingResponse.class);
        if (resp.code.equals("0000")) {
            if (resp.list == null || resp.list.size() == 0) {
                finishRefresh(PullToRefreshLayout.SUCCEED);
                showWebFallback();
                return;
            }

            // The adapter is built once with the "mapping" extra, and later replies only swap its
            // data. setAdapter is still called on each success.
            if (rankingAdapter == null) {
                rankingAdapter = new GameRankingAdapter(this, resp.list, getIntent().getStringExtra("mapping"));
            } else {
                rankingAdapter.updateData(resp.list);
            }
            ((TextView)findViewById(R.id.myOrder)).setText(resp.myOrder);
            listView.setAdapter(rankingAdapter);

            // Each success closes the list for loading more, in line with the hidden footer.
            listView.finishAll();
            finishRefresh(PullToRefreshLayout.SUCCEED);
            showRanking();
        } else {
            CommonUtils.showError(this, "加载排行版失败");
            finishRefresh(PullToRefreshLayout.FAIL);
            showWebFallback();
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Long.MAX_VALUE sets no size limit from the app's side.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates or opens an app-private directory. The app
        // cache, the databases and geolocation each get their own.
        webSettings.setAppCachePath(this.getDir("gamecache", 0).getPath());

        webSettings.setDatabasePath(this.getDir("gamedb", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSettings.setSaveFormData(true);

        // createInstance must come before getInstance, which throws IllegalStateException
        // otherwise.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Images load automatically only above API 19; on 19 and below, automatic loading is
        // turned off.
        if (Build.VERSION.SDK_INT > 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    private void applySettings(WebSettings settings) {
    }


    /**
     * Values are sent as strings. If building or sending the request throws, only the loading
     * dialog is hidden.
     */
    void saveScore(String gameId, int uid, long score) {
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("uid", String.valueOf(uid));
            requestParams.put("game", gameId);
            requestParams.put("score", String.valueOf(score));
            ApiClient.get("/game/saveScore.html", null, requestParams,
                    new EmptyCallback(this));
        } catch (Exception e) {
            CommonUtils.hideLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            try {
                // The call is found by reflection. If that fails, the exception is printed and
                // resumeTimers still runs.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // resumeTimers and pauseTimers act on all WebViews in the process, not just this one.
            this.webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        if (this.webView != null) {
            try {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // Called on every pause, whether or not a custom view is showing.
            webChromeClient.onHideCustomView();
            this.webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // Loading is stopped before destroy, and both happen before super.onDestroy.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
