/*
 * Glide module that puts Glide's disk cache in the app's internal files directory, in a cache
 * named image_manager_disk_cache capped at 250 MB, and registers no extra components.
 */
package com.alex.app.misc;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class TyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCacheFactory(context));
    }

    private static class DiskCacheFactory extends DiskLruCacheFactory {

        DiskCacheFactory(Context context) {
            // 250 * 1024 * 1024 = 262,144,000 bytes, which still fits in an int.
            this(context.getFilesDir().getAbsolutePath(), "image_manager_disk_cache", 250 * 1024 * 1024);
        }

        DiskCacheFactory(String cacheDirectory, String cacheName, int diskCacheSize) {
            super(cacheDirectory, cacheName, diskCacheSize);
        }
    }
        @Override
        public void registerComponents(Context context, Glide glide) {

        }
    }
