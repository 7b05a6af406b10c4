/*
 * Keeps image-cache state in static fields shared by the whole process. It holds display options
 * for the Universal Image Loader, a Picasso memory cache supplied through setCache, and an OkHttp
 * disk cache created on first request in the app's cache directory. clearImageCache empties
 * whichever of the two caches exists.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Cache;

import java.io.IOException;

public class StandardImageCache {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the size limit given to the OkHttp disk cache.
     */
    private static final int IMAGE_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Options for images shown through the image loader: kept in memory and on disk.
     */
    public static final DisplayImageOptions DEFAULT_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static Cache cache = null;
    private static okhttp3.Cache diskCache = null;

    public static void setCache(Cache c) {
        cache = c;
    }

    /**
     * The first call creates the cache from this context's cache directory. Later calls return
     * that same instance and ignore the context passed.
     */
    public static okhttp3.Cache getDiskCache(Context context) {
        if (diskCache == null) {
            diskCache = new okhttp3.Cache(context.getCacheDir(), IMAGE_DISK_CACHE_SIZE);
        }
        return diskCache;
    }

    public static Cache getCache() {
        return cache;
    }

    /**
     * A cache that was never set is skipped. An IOException from disk eviction is ignored, so the
     * memory cache is still cleared.
     */
    public static void clearImageCache() {
        if (cache != null) cache.clear();
        if (diskCache != null) {
            try {
                diskCache.evictAll();
            } catch (IOException ioe) {
            }
        }
    }

}
