/*
 * Sets up the shared image loader once when the process starts, before any activity can ask it for
 * an image.
 */
package com.daldelor.couponk;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppAplication extends Application{

	 @Override
	    public void onCreate() {
	        super.onCreate();
	        DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	                .build();
	        // Images are cached both in memory and on disk. Only one decoded size per image is
	        // kept in memory, and both caches scale bitmaps to at most 480 by 480.
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
	                .defaultDisplayImageOptions(options)
	                .denyCacheImageMultipleSizesInMemory()
	        .memoryCacheExtraOptions(480, 480) 
	        .diskCacheExtraOptions(480, 480, null) 
	        .build();
	        ImageLoader.getInstance().init(config);
	    }
}
