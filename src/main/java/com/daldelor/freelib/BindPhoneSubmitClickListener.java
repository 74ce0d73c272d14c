/*
 * Checks the phone and code fields in order before it starts the binding task, and stops at the
 * first field that fails.
 */
package com.daldelor.freelib;

import android.view.View;
import android.widget.Toast;

class BindPhoneSubmitClickListener implements View.OnClickListener {
    final FreeBindPhone owner;

    BindPhoneSubmitClickListener(FreeBindPhone act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        String _phone = this.owner.phoneEdit.getText().toString();
        String _code = this.owner.codeEdit.getText().toString();
        // Only the length is checked, not whether the characters are digits. Any length other than
        // 11 shows a toast and moves focus back to the phone field.
        if (_phone.length() != 11) {
            Toast.makeText(this.owner, "请输入正确的手机号码，11位数字", Toast.LENGTH_LONG).show();
            this.owner.phoneEdit.requestFocus();
        } else if (_code.length() != 4) {
            // The code must have exactly 4 characters. The task starts only while the owner's
            // submitting flag is false.
            Toast.makeText(this.owner, "请输入验证码，4位数字", Toast.LENGTH_LONG).show();
            this.owner.codeEdit.requestFocus();
        } else if (!this.owner.submitting) {
            (this.owner.new BindPhoneTask()).execute(new String[]{_phone, _code});
        }

    }
}
