/*
 * Asks for confirmation before switching accounts, warning that an account without a bound phone
 * will be cleared; only confirm continues, through SwitchAccountConfirmListener, while cancel just
 * closes the dialog.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.view.View;

class SwitchAccountListener implements View.OnClickListener{
    final FreeMore owner;
    SwitchAccountListener(FreeMore context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner).setTitle("提示")
                .setMessage("切换账号后，现有未绑定手机的账号将被清空，确认继续操作？")
                .setPositiveButton("确认", new SwitchAccountConfirmListener(this)).setNegativeButton("取消", null).show();

    }
}
