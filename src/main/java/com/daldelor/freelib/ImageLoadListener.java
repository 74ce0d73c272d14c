package com.daldelor.freelib;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.c.a.b.f.a_2 {
    final FreeMain owner;
    ImageLoadListener(FreeMain context){
        owner=context;
    }
    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        owner.photoView.setImageBitmap(loadedImage);
    }

    @Override
    public void b(String imageUri, View view) {

    }
}
