/*
 * Receives image-loader callbacks for one detail row and, on success, puts the bitmap into that
 * row's photo view. Start, cancel and failure do nothing, so the view keeps whatever it showed
 * before.
 */
package com.daldelor.freelib;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DetailImageLoadListener implements ImageLoadingListener {
    final FreeDetail.DetailAdapter adapter;
    final FreeDetail.DetailAdapter.ItemHolder target;

    DetailImageLoadListener(FreeDetail.DetailAdapter adapter, FreeDetail.DetailAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.target = holder;
    }

    @Override
    public void onLoadingStarted(String imageUrl, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
        // Writes to the holder captured at construction, not to the view passed in.
        this.target.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUrl, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
    }
}
