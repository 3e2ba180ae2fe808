package com.midalia.szd.common.util;

import android.widget.ImageView;

import java.io.File;

/**
 * Wraps the image loader so that every display call first sets the disc cache path.
 */
public class ImageLoaderHelper {

    public static final String IMAGE_CACHE_DIR = "image cache";
    private static final com.f.a.b.c_2.a_2 displayOptions = new com.f.a.b.c_2.a_2().cacheInMemory().cacheOnDisc();
    public static void setImage(ImageView imageView, String url) {
        com.f.a.b.f imageLoader = com.f.a.b.f.getInstance();
        imageLoader.setDiscCachePath(IMAGE_CACHE_DIR);
        imageLoader.displayImage(url, imageView);
    }

    public static void setImage(ImageView imageView, String url, int defaultRes) {
        com.f.a.b.f imageLoader = com.f.a.b.f.getInstance();
        imageLoader.setDiscCachePath(IMAGE_CACHE_DIR);
        imageLoader.displayImage(url, imageView, displayOptions.showImageForEmptyUri(defaultRes).showStubImage(defaultRes).build());
    }

    public static void setImage(ImageView imageView, String url, String localPath) {
        // Passes default resource 0 and no listener, and uses localPath as the disc cache path.
        setImage(imageView, url, 0, localPath, null);
    }

    public static void setImage(ImageView imageView, String url, com.f.a.b.a.c_2 imageLoadingListener) {
        // With a listener, the cache path is always IMAGE_CACHE_DIR.
        setImage(imageView, url, 0, IMAGE_CACHE_DIR, imageLoadingListener);
    }

    public static void setImage(ImageView imageView, String url, int defaultRes, String localPath, com.f.a.b.a.c_2 imageLoadingListener) {
        com.f.a.b.f imageLoader = com.f.a.b.f.getInstance();
        imageLoader.setDiscCachePath(localPath);
        imageLoader.displayImage(url, imageView, displayOptions.showImageForEmptyUri(defaultRes).showStubImage(defaultRes).build(), imageLoadingListener);
    }

    /**
     * Returns "" rather than null when the url has no cached file on disk.
     */
    public static String getImageLocalPath(String url){
        File iconFile = com.f.a.b.f.getInstance().getDiscCache().get(url);
        if(iconFile != null && iconFile.exists()){
            return iconFile.getAbsolutePath();
        }else {
            return "";
        }
    }
}
