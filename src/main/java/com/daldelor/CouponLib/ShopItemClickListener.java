package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final NearShop shop;

    ShopItemClickListener(NearShop nearshop) {
        shop = nearshop;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Positions are one ahead of shops, which assumes a single header row before the first
        // shop.
        JSONObject jsonobject = (JSONObject) shop.shops.get(i - 1);
        try {
            // Each key must be present in the shop record; a missing one ends in the catch and no
            // dialog appears.
            String name = jsonobject.getString("Name");
            String address = jsonobject.getString("Address");
            String tel = jsonobject.getString("Tel");
            double latitude = jsonobject.getDouble("MapLat");
            double longitude = jsonobject.getDouble("MapLng");
            AlertDialog alertdialog = (new android.app.AlertDialog.Builder(shop))
                    .setPositiveButton(
                            "查看地图",
                            new MapClickListener(this, latitude, longitude, name, address))
                    .setNegativeButton("拨打电话", new DialClickListener(this, tel))
                    .create();
            alertdialog.setTitle(name);
            alertdialog.setMessage(address + "\n" + tel);
            alertdialog.show();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
