/*
 * On click, shows the loading bar in place of the loading image, asks the location client for a
 * new fix and sets the status text to "locating".
 */
package com.daldelor.CouponLib;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
    final NearShop shop;

    LocateClickListener(NearShop shop) {
        this.shop = shop;
    }

    public void onClick(View view) {
        shop.loadingBar.setVisibility(View.VISIBLE);
        shop.loadingImage.setVisibility(View.GONE);
        shop.locationClient.requestLocation();
        shop.locationText.setText("定位中...");
    }
}
