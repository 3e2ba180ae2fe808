package com.midalia.szd.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.midalia.szd.R;
import com.midalia.szd.common.util.ImageLoaderHelper;
import com.midalia.szd.config.AppConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * Keeps the application context for the static helpers and sets up the image loaders
 * (Universal Image Loader, and Fresco for the SimpleDraweeViews).
 */
public class SzdApplication extends Application {

    /**
     * Set on login; while true the XMPP service restarts and reconnects itself.
     */
    public static boolean auto_start_service = false;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppConfig.CONFIG_URL = getString(R.string.config_url);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(this, ImageLoaderHelper.IMAGE_CACHE_DIR)))
                .build());
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugable() {
        return appContext != null && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
