/*
 * Restores both send buttons to their default labels and clears sending, so that another code can
 * be requested.
 */
package com.daldelor.freelib;

class SmsResetRunnable implements Runnable {
    final SmsEventHandler owner;

    SmsResetRunnable(SmsEventHandler eh) {
        this.owner = eh;
    }

    @Override
    public void run() {
        this.owner.owner.smsButton.setText("短信验证码");
        this.owner.owner.voiceButton.setText("语音验证码");
        this.owner.owner.sending = false;
    }
}
