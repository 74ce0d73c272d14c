/*
 * Button handler for a sweet alert dialog. It closes the dialog and starts the owning FreeMain's
 * NewGiftTask with argument 0.
 */
package com.daldelor.freelib;

import cn.pedant.SweetAlert.SweetAlertDialog;

class NoInviterGiftListener implements SweetAlertDialog.OnSweetClickListener {
    final FreeMain.HomeLoadTask task;
    NoInviterGiftListener(FreeMain.HomeLoadTask task){
        this.task=task;
    }
    @Override
    public void onClick(SweetAlertDialog sweetAlert) {
        // The dialog is dismissed before the task starts, so the task's own results are not shown
        // over it.
        sweetAlert.dismiss();
        task.owner.new NewGiftTask().execute(0);
    }
}
