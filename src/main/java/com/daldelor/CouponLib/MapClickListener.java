/*
 * Dialog button handler that shows a shop's position and name on a map: in the Baidu Map app when
 * its package is among the user-installed packages, otherwise on the Baidu map web page opened in
 * a browser.
 */
package com.daldelor.CouponLib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldelor.Common.AppUtils;

import java.net.URISyntaxException;

class MapClickListener implements DialogInterface.OnClickListener {
    final ShopItemClickListener parent;
    final double lat;
    final double lng;
    final String name;
    final String address;

    MapClickListener(ShopItemClickListener parent, double lat, double lng, String name, String address) {
        this.parent = parent;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (AppUtils.getUserInstalledPackages(parent.shop).contains("com.baidu.BaiduMap")) {
            try {
                // Both links send the coordinates as "lat,lng" with coord_type=gcj02 and
                // URL-encode the name and address, so spaces or Chinese text survive; for example,
                // lat 31.2 and lng 121.5 give location=31.2,121.5.
                Intent intent = Intent.getIntent((new StringBuilder("intent://map/marker?location=")).append(lat).append(",").append(lng).append("&title=").append(Uri.encode(name)).append("&content=").append(Uri.encode(address)).append("&src=exampleapp&coord_type=gcj02#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end").toString());
                parent.shop.startActivity(intent);
            } catch (URISyntaxException e) {
            }
        } else {
            String url = (new StringBuilder("http://api.map.baidu.com/marker?location=")).append(lat).append(",").append(lng).append("&coord_type=gcj02&title=").append(Uri.encode(name)).append("&content=").append(Uri.encode(address)).append("&output=html&src=exampleapp").toString();
            parent.shop.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
