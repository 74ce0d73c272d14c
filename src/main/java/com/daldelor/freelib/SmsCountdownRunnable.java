/*
 * Runs one tick of the resend countdown. It refocuses the code field and decrements countdown.
 * While the count stays above zero it labels both send buttons with the seconds left and reposts
 * itself one second later. At zero it restores both labels and clears sending, which ends the
 * chain.
 */
package com.daldelor.freelib;

class SmsCountdownRunnable implements Runnable {
    final SmsEventHandler owner;

    SmsCountdownRunnable(SmsEventHandler eh) {
        this.owner = eh;
    }

    @Override
    public void run() {
        if (!this.owner.owner.codeEdit.hasFocus()) {
            this.owner.owner.codeEdit.requestFocus();
        }

        --this.owner.owner.countdown;
        if (this.owner.owner.countdown > 0) {
            String _title = String.valueOf(this.owner.owner.countdown) + "秒后重发";
            this.owner.owner.smsButton.setText(_title);
            this.owner.owner.voiceButton.setText(_title);
            this.owner.owner.handler.postDelayed(this, 1000L);
        } else {
            this.owner.owner.smsButton.setText("短信验证码");
            this.owner.owner.voiceButton.setText("语音验证码");
            this.owner.owner.sending = false;
        }

    }
}
