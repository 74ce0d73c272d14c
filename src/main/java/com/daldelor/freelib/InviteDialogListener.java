package com.daldelor.freelib;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.d;

class InviteDialogListener implements d.a_2{
    final FreeMain.HomeLoadTask task;
    InviteDialogListener(FreeMain.HomeLoadTask task){
        this.task=task;
    }
    @Override
    public void a(d sweetAlert) {
        sweetAlert.dismiss();
        com.bigkoo.alertview.b_2 alertView = new com.bigkoo.alertview.b_2(null, null, null,
                new String[]{"确定"},
                new String[]{"返回"},
                task.owner, com.bigkoo.alertview.b_2.b_3.Alert,new InviteDialogButtonListener(this));
        View view = LayoutInflater.from(task.owner).inflate(R.layout.hongbaoid, null);
        task.owner.inputText = (EditText)view.findViewById(R.id.etUser);
        alertView.a(view);
        alertView.a(false);
        alertView.e();
        task.owner.inputText.requestFocus();
    }
}
