/*
 * Hides the keyboard and opens an action sheet of the owner's amount labels. An
 * ExchangeAmountPicker bound to this listener handles the chosen row.
 */
package com.daldelor.freelib;

import android.view.View;

import com.bigkoo.alertview.AlertView;

class ExchangeActionClickListener implements View.OnClickListener {
    final FreeExchangeAction owner;

    ExchangeActionClickListener(FreeExchangeAction act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        this.owner.hideKeyboard(this.owner);
        AlertView alertView = new AlertView("选择提现金额", null, "取消", null, (String[]) this.owner.itemLabels.toArray(new String[this.owner.itemLabels.size()]), this.owner, AlertView.Style.ActionSheet, new ExchangeAmountPicker(this));
        alertView.show();
    }
}
