/*
 * Click handler on FreeBindPhone's voice button. It checks the typed number and then starts a
 * voice code request through SMSSDK.
 */
package com.daldelor.freelib;

import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

/**
 * Starts a code request by voice (getVoiceVerifyCode) for the entered phone number.
 */
class BindPhoneVoiceCodeClickListener implements View.OnClickListener {
    final FreeBindPhone owner;

    BindPhoneVoiceCodeClickListener(FreeBindPhone act) {
        this.owner = act;
    }

    @Override
    public void onClick(View v) {
        // While a request or its countdown is running, taps are ignored.
        if (!this.owner.sending) {
            // Clears any code typed for an earlier request before a new one is made.
            this.owner.codeEdit.setText("");
            String _phone = this.owner.phoneEdit.getText().toString();
            // The number must be exactly 11 characters. The "86" prefix is passed separately.
            if (_phone.length() != 11) {
                Toast.makeText(this.owner, "请输入正确的手机号码，11位数字", Toast.LENGTH_LONG).show();
                this.owner.phoneEdit.requestFocus();
                return;
            }

            // sending is set before the request so a quick second tap cannot send again.
            this.owner.sending = true;
            SMSSDK.getVoiceVerifyCode("86", _phone);
            // Both labels change because the single sending flag also blocks the SMS button;
            // nothing in this listener resets sending or the labels.
            this.owner.smsButton.setText("发送中...");
            this.owner.voiceButton.setText("发送中...");
        }
    }
}
