/*
 * Confirm handler that closes the exchange action activity through the task's outer reference. It
 * does not dismiss the dialog first.
 */
package com.daldelor.freelib;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExchangeFinishConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final FreeExchangeAction.ExchangeTask owner;

    ExchangeFinishConfirmListener(FreeExchangeAction.ExchangeTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        this.owner.outer.finish();
    }
}
