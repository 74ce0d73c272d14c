/*
 * Click handler in FreeMore. The copy is made before the dialog is built, so the number is already
 * on the clipboard when the message appears.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * Copies the service QQ number to the clipboard and says so in a dialog.
 */
class QqClickListener implements View.OnClickListener {
    final FreeMore owner;

    QqClickListener(FreeMore act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        // ClipboardManager and ClipData here come from android.content, which needs API level 11
        // or later.
        ClipboardManager cmb = (ClipboardManager) this.owner.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text must match the number quoted in the dialog message.
        cmb.setPrimaryClip(ClipData.newPlainText("text", "10000001"));
        // A positive button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(this.owner).setTitle("提示").setMessage("已为您复制客服QQ“10000001”，在QQ中添加好友即可联系客服").setPositiveButton("知道了", null).show();
    }
}
