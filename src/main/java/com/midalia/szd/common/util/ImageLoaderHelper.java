/*
 * Sends display requests to the Universal Image Loader singleton, using either its default options
 * or options built from one shared builder that turns on memory and disk caching and sets a
 * placeholder resource; it also finds a URL's file in the loader's disk cache.
 */
package com.midalia.szd.common.util;

import android.widget.ImageView;

import java.io.File;

/**
 * Wraps the image loader.
 */
public class ImageLoaderHelper {

    public static final String IMAGE_CACHE_DIR = "image cache";
    /**
     * Each build first sets the empty-URI and stub resource on this shared builder, so every call
     * replaces the previous placeholder; the shorter overloads pass 0.
     */
    private static final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc();
    /**
     * Uses the loader's default options rather than displayOptions, so no placeholder is set.
     */
    public static void setImage(ImageView imageView, String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void setImage(ImageView imageView, String url, int defaultRes) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, displayOptions.showImageForEmptyUri(defaultRes).showStubImage(defaultRes).build());
    }

    public static void setImage(ImageView imageView, String url, String localPath) {
        // Passes default resource 0 and no listener.
        setImage(imageView, url, 0, localPath, null);
    }

    public static void setImage(ImageView imageView, String url, com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadingListener) {
        setImage(imageView, url, 0, IMAGE_CACHE_DIR, imageLoadingListener);
    }

    public static void setImage(ImageView imageView, String url, int defaultRes, String localPath, com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoadingListener) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, displayOptions.showImageForEmptyUri(defaultRes).showStubImage(defaultRes).build(), imageLoadingListener);
    }

    public static String getImageLocalPath(String url){
        // Returns an empty string when the url was never cached to disk or its cached file has
        // since been removed.
        File iconFile = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(url);
        if(iconFile != null && iconFile.exists()){
            return iconFile.getAbsolutePath();
        }else {
            return "";
        }
    }
}
