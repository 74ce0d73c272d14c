/*
 * Closes the gift-result dialog and, when the gift failed and the task's close flag is false,
 * shows FreeMain's new-user dialog again for another try.
 */
package com.daldelor.freelib;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ResultDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final FreeMain.NewGiftTask task;
    final Boolean succeeded;
    ResultDialogListener(FreeMain.NewGiftTask task,Boolean succeeded){
        this.task=task;
        this.succeeded=succeeded;
    }
    @Override
    public void onClick(SweetAlertDialog sweetAlert) {
        sweetAlert.dismiss();
        if (!succeeded&&!task.close){
            task.owner.newUserDialog.show();
        }
    }
}
