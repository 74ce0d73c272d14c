package com.daldelor.freelib;

import cn.pedant.SweetAlert.d;

class ResultDialogListener implements d.a_2 {
    final FreeMain.NewGiftTask task;
    final Boolean succeeded;
    ResultDialogListener(FreeMain.NewGiftTask task,Boolean succeeded){
        this.task=task;
        this.succeeded=succeeded;
    }
    @Override
    public void a(d sweetAlert) {
        sweetAlert.dismiss();
        if (!succeeded&&!task.close){
            task.owner.newUserDialog.show();
        }
    }
}
