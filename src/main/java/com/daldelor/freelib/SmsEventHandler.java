/*
 * Reacts to SMS SDK callbacks for the phone-binding screen. With result -1 and event 8 or 2, it
 * starts a 60-second countdown on the owner's handler. With result 0, it resets the send buttons
 * and tries to show the error detail.
 */
package com.daldelor.freelib;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class SmsEventHandler extends cn.smssdk.EventHandler {
    final FreeBindPhone owner;

    SmsEventHandler(FreeBindPhone act) {
        this.owner = act;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Log.e("SMSSDK", "Result:" + String.valueOf(result) + ", Event:" + String.valueOf(event));
        if (result == -1) {
            if (event == 8 || event == 2) {
                this.owner.countdown = 60;
                // The first tick runs one second later and decrements first, so the buttons first
                // read 59.
                this.owner.handler.postDelayed(new SmsCountdownRunnable(this), 1000L);
            }
        } else if (result == 0) {
            this.owner.handler.post(new SmsResetRunnable(this));
            try {
                Throwable thr = (Throwable) data;
                thr.printStackTrace();
                // The data must be a Throwable whose message parses as JSON. A toast appears only
                // when status is positive and detail is not empty. Any cast or parse failure is
                // caught and printed.
                JSONObject obj = new JSONObject(thr.getMessage());
                String _des = obj.optString("detail");
                int _status = obj.optInt("status");
                Log.e("SMSSDK", "status:" + String.valueOf(_status) + ", des:" + _des);
                if (_status > 0 && !TextUtils.isEmpty(_des)) {
                    Toast.makeText(this.owner, _des, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception _e) {
                _e.printStackTrace();
            }
        }

    }
}
