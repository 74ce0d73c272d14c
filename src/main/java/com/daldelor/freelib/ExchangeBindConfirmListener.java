/*
 * Confirm handler on the exchange task's alert. It dismisses the dialog with animation, then opens
 * FreeBindWeixin from the task's outer activity.
 */
package com.daldelor.freelib;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExchangeBindConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final FreeExchangeAction.ExchangeTask owner;

    ExchangeBindConfirmListener(FreeExchangeAction.ExchangeTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismissWithAnimation();
        Intent intent = new Intent(this.owner.outer, FreeBindWeixin.class);
        this.owner.outer.startActivity(intent);
    }
}
