/*
 * Image-load callback for FreeMain that acts only on success, placing the loaded bitmap into the
 * owner's photoView; start, failure and cancel leave the view unchanged.
 */
package com.daldelor.freelib;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
    final FreeMain owner;
    ImageLoadListener(FreeMain context){
        owner=context;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Uses owner.photoView rather than the view argument, so the bitmap always lands in that
        // one view.
        owner.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
