/*
 * Dialog button handler that opens the phone dialer for a shop's number, or says that no number
 * was found when the number is empty.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialClickListener implements DialogInterface.OnClickListener {
    final ShopItemClickListener parent;
    final String phone;

    DialClickListener(ShopItemClickListener parent, String phone) {
        this.parent = parent;
        this.phone = phone;
    }

    public void onClick(DialogInterface dialog, int i) {
        if (phone.equals("")) {
            (new android.app.AlertDialog.Builder(parent.shop)).setMessage("抱歉，没有找到这个店的电话").create().show();
        } else {
            // ACTION_DIAL only fills the dialer with "tel:" plus the number, so the user still
            // places the call; NEW_TASK starts the dialer in its own task.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse((new StringBuilder("tel:")).append(phone).toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parent.shop.startActivity(intent);
        }
    }
}
