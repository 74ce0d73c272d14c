/*
 * Copies a fixed search term to the clipboard as plain text. It then shows a dialog whose button
 * passes control to WeixinLaunchListener, which tries to open the chat app.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class WeixinCopyClickListener implements View.OnClickListener {
    final FreeBindWeixin owner;

    WeixinCopyClickListener(FreeBindWeixin act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) this.owner.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", "bonusdesk"));
        new AlertDialog.Builder(this.owner).setTitle("提示").setMessage("已为您复制“bonusdesk”，跳转到微信搜索框中粘贴即可").setPositiveButton("跳转到微信", new WeixinLaunchListener(this)).show();
    }
}
