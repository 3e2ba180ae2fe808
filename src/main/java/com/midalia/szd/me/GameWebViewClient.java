/*
 * Web view client for the GameRanking page that intercepts every link. Game-over URLs carry a
 * score that is saved, share URLs open a ShareDialog built from the launching intent's extras, and
 * other URLs load in the same view. The score from game over is kept in ranking.lastScore and
 * later fills the share text. When a page finishes loading, images are enabled, the title bar
 * takes the page title and the loading dialog is hidden.
 */
package com.midalia.szd.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.common.widget.ShareDialog;
import com.midalia.szd.config.AppConfig;
import com.midalia.szd.service.XmppService;

import java.util.Locale;

class GameWebViewClient extends WebViewClient {
    final GameRanking ranking;

    GameWebViewClient(GameRanking gameRanking) {
        ranking = gameRanking;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);

        Intent intent = ranking.getIntent();
        String gameId = intent.getStringExtra("gameId");
        if (url.toLowerCase(Locale.getDefault()).startsWith("meiriq://gameover?score=")) {
            ranking.lastScore = url.replace("meiriq://gameover?score=", "");
            if (!TextUtils.isEmpty(ranking.lastScore)) {
                ranking.saveScore(gameId, XmppService.getMyUid(), Math.round(Double.valueOf(ranking.lastScore)));
            }
        } else if (url.toLowerCase(Locale.getDefault()).startsWith("meiriq://share")) {
            ShareDialog shareDialog = new ShareDialog(ranking);
            String sourceId = AppConfig.GAME_SERVER_URL + "/source/" + gameId + "/5e5b8674/share";
            String gameIcon = intent.getStringExtra("icon");
            String gameName = intent.getStringExtra("name");
            gameName = "【" + gameName + "】";
            //游戏分享的描述文案中有#score#占位符
            String shareText;
            String scoreMapping = intent.getStringExtra("mapping");
            // With a mapping extra, the raw score is first turned into display text by
            // CommonUtils.getGameMappingText before it fills #score#; without one, the raw
            // lastScore is used.
            if (!TextUtils.isEmpty(scoreMapping)) {
                String displayScore = CommonUtils.getGameMappingText(ranking.lastScore, scoreMapping);
                String share = intent.getStringExtra("share");
                //游戏分享的描述文案中有#score#占位符
                shareText = share.replace("#score#", displayScore);
            } else {
                shareText = intent.getStringExtra("share");
                shareText = shareText.replace("#score#", ranking.lastScore);
            }
            shareDialog.setParams(shareText, gameIcon, gameName, sourceId, false);
            shareDialog.show();
        } else {
            // URLs containing "tel:" anywhere are not loaded, yet returning true still marks them
            // as handled.
            if (url.indexOf("tel:") < 0) {
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        super.onPageFinished(view, url);
        CommonUtils.setTitleBar(ranking, ranking.titleBar, R.drawable.icon_back, view.getTitle(), 0);
        CommonUtils.hideLoadingDialog();
    }
}
