package com.daldelor.freelib;

import cn.pedant.SweetAlert.d;

class ConfirmDialogListener implements d.a_2 {
    final FreeMain.HomeLoadTask task;
    ConfirmDialogListener(FreeMain.HomeLoadTask task){
        this.task=task;
    }
    @Override
    public void a(d sweetAlert) {
        sweetAlert.dismiss();
        task.owner.new NewGiftTask().execute(0);
    }
}
