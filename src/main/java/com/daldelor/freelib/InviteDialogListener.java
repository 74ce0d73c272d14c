/*
 * When the user answers the sweet alert built for a HomeLoadTask, replaces it with an AlertView
 * holding an ID input field, whose buttons InviteDialogButtonListener handles.
 */
package com.daldelor.freelib;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.alertview.AlertView;

class InviteDialogListener implements SweetAlertDialog.OnSweetClickListener{
    final FreeMain.HomeLoadTask task;
    InviteDialogListener(FreeMain.HomeLoadTask task){
        this.task=task;
    }
    @Override
    public void onClick(SweetAlertDialog sweetAlert) {
        sweetAlert.dismiss();
        AlertView alertView = new AlertView(null, null, null,
                new String[]{"确定"},
                new String[]{"返回"},
                task.owner, AlertView.Style.Alert,new InviteDialogButtonListener(this));
        View view = LayoutInflater.from(task.owner).inflate(R.layout.hongbaoid, null);
        // Stored on FreeMain so InviteDialogButtonListener can read the typed ID; it is assigned
        // before show, so a button press never finds it unset.
        task.owner.inputText = (EditText)view.findViewById(R.id.etUser);
        alertView.addExtView(view);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertView.setCancelable(false);
        alertView.show();
        task.owner.inputText.requestFocus();
    }
}
