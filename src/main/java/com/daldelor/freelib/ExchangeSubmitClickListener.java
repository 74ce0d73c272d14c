/*
 * Checks the exchange form in order: an empty account first, then no amount chosen, and only then
 * starts the exchange task with the account text.
 */
package com.daldelor.freelib;

import android.view.View;

import com.bigkoo.alertview.AlertView;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ExchangeSubmitClickListener implements View.OnClickListener {
    final FreeExchangeAction owner;

    ExchangeSubmitClickListener(FreeExchangeAction act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        String account = this.owner.accountInput.getText().toString();
        // Only an exactly empty string fails here, so whitespace passes. The error title puts
        // accountTypeLabel before the empty-field text.
        if (account.equals("")) {
            (new SweetAlertDialog(this.owner, SweetAlertDialog.ERROR_TYPE)).setTitleText(this.owner.accountTypeLabel + "不能为空").setConfirmText("好的").show();
        } else if (this.owner.pid == 0) {
            // pid stays 0 until ExchangeAmountPicker accepts an amount.
            AlertView alertView = new AlertView("提示", "请选择提现金额", "好的", null, null, this.owner, AlertView.Style.Alert, null);
            alertView.show();
        } else {
            (this.owner.new ExchangeTask()).execute(account);
        }

    }
}
