/*
 * Opens a dialog for the tapped nearby shop, titled with its name and showing its address and
 * phone, whose buttons hand the shop's data to MapClickListener and DialClickListener.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final NearShop shop;

    ShopItemClickListener(NearShop nearShop) {
        shop = nearShop;
    }

    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // List positions are one ahead of shops indexes, so position 1 reads shops.get(0).
        JSONObject record = (JSONObject) shop.shops.get(i - 1);
        // A record missing any of Name, Address, Tel, MapLat or MapLng throws a JSONException,
        // which is printed, and no dialog is shown.
        try {
            String name = record.getString("Name");
            String address = record.getString("Address");
            String tel = record.getString("Tel");
            double latitude = record.getDouble("MapLat");
            double longitude = record.getDouble("MapLng");
            AlertDialog dialog = (new android.app.AlertDialog.Builder(shop))
                    .setPositiveButton(
                            "查看地图",
                            new MapClickListener(this, latitude, longitude, name, address))
                    .setNegativeButton("拨打电话", new DialClickListener(this, tel))
                    .create();
            dialog.setTitle(name);
            dialog.setMessage(address + "\n" + tel);
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
