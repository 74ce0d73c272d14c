/*
 * Opens the chat app whose package is checked here, or shows a not-installed dialog when AppUtils
 * reports that the app is missing.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldelor.Common.AppUtils;

class WeixinLaunchListener implements DialogInterface.OnClickListener {
    final WeixinCopyClickListener owner;

    WeixinLaunchListener(WeixinCopyClickListener copy) {
        this.owner = copy;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (!AppUtils.isUserAppInstalled(this.owner.owner, "com.tencent.mm")) {
            new AlertDialog.Builder(this.owner.owner).setMessage("您似乎没有安装微信...").setPositiveButton("噢！", null).show();
        } else {
            // An explicit MAIN/LAUNCHER intent aimed at the app's launcher component opens it the
            // way its icon would. FLAG_ACTIVITY_NEW_TASK starts it in its own task, and request
            // code 0 is passed.
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            this.owner.owner.startActivityForResult(intent, 0);
        }
    }
}
