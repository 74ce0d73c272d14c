/*
 * Pull-to-refresh on the nearby-shop list repeats the steps of the locate click: it shows the
 * spinner, hides the image, requests a new location and sets the status text to "locating".
 */
package com.daldelor.CouponLib;

import android.view.View;

import com.daldelor.Common.RefreshListView;

class NearShopRefreshListener implements RefreshListView.OnRefreshListener {
    final NearShop shop;

    NearShopRefreshListener(NearShop shop) {
        this.shop = shop;
    }

    @Override
    public void onRefresh() {
        shop.loadingBar.setVisibility(View.VISIBLE);
        shop.loadingImage.setVisibility(View.GONE);
        shop.locationClient.requestLocation();
        shop.locationText.setText("定位中...");
    }
}
