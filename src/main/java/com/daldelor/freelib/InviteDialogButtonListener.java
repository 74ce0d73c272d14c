/*
 * Handles the invite-ID dialog buttons: back reopens FreeMain's new-user dialog, and confirm
 * checks the typed ID and starts NewGiftTask with it.
 */
package com.daldelor.freelib;

import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

class InviteDialogButtonListener implements OnItemClickListener {
    final InviteDialogListener listener;
    InviteDialogButtonListener(InviteDialogListener listener){this.listener=listener;}

    @Override
    public void onItemClick(Object o, int position) {
        AlertView alert = (AlertView) o;
        // Position 0 is the confirm button and 1 the back button, following the order of the
        // button arrays passed in InviteDialogListener.
        if (position ==1){
            listener.task.owner.newUserDialog.show();
            alert.dismiss();
        }
        if (position == 0) {
            String uid = listener.task.owner.inputText.getText().toString();
            // Only an entry of exactly 8 characters is sent; any other length shows a toast, and
            // the dialog stays open for correction.
            if (uid.equals("")||uid.length()!=8){
                Toast.makeText(listener.task.owner,"邀请人ID是8位数字！",Toast.LENGTH_LONG).show();
            } else {
                listener.task.owner.new NewGiftTask().execute(Integer.parseInt(uid));
                alert.dismiss();
            }
        }
    }
}
