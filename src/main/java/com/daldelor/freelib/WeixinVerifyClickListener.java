/*
 * Starts the binding task with the entered code only when the code has exactly 6 characters and no
 * submit is in flight. A wrong length shows a toast and refocuses the field.
 */
package com.daldelor.freelib;

import android.view.View;
import android.widget.Toast;

class WeixinVerifyClickListener implements View.OnClickListener {
    final FreeBindWeixin owner;

    WeixinVerifyClickListener(FreeBindWeixin act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        String _code = this.owner.codeEdit.getText().toString();
        if (_code.length() != 6) {
            Toast.makeText(this.owner, "验证码为6位数字", Toast.LENGTH_LONG).show();
            this.owner.codeEdit.requestFocus();
        } else if (!this.owner.submitting) {
            (this.owner.new BindWeixinTask()).execute(new String[]{_code});
        }

    }
}
