/*
 * Screen that binds a phone number to the account, or, when started with the "Find" extra,
 * recovers a number bound before. onCreate reads the mode, wires the voice-code, SMS-code and
 * submit buttons to their listeners, and starts SMSSDK with the key and secret from the app's
 * meta-data, registering an event handler that onDestroy removes again. BindPhoneTask takes the
 * phone number and code, posts them with device and Wi-Fi details on a background thread, stores
 * the returned user when the reply's "State" is true, and reports the outcome in a dialog on the
 * UI thread.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;

import org.json.JSONObject;

public class FreeBindPhone extends BackActivity {
    TextView tipView;
    EditText phoneEdit;

    EditText codeEdit;

    Button voiceButton;
    Button smsButton;
    Button submitButton;

    int countdown = 60;

    Handler handler = new Handler();

    boolean sending = false;

    boolean submitting = false;

    /**
     * Set once from the intent; it decides whether the recovery tip is shown and is sent as the
     * "find" field of the verification request.
     */
    boolean findMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freebindphone);

        Intent intent = getIntent();
        findMode = intent.getBooleanExtra("Find", false);
        if (findMode) {
            tipView = (TextView) findViewById(R.id.tvTip);
            tipView.setText("曾经绑定过的手机可以在此找回，7天内账号可以切换2次");
        }

        phoneEdit = (EditText) findViewById(R.id.etPhone);

        codeEdit = (EditText) findViewById(R.id.etCode);

        voiceButton = (Button) findViewById(R.id.btVoice);
        smsButton = (Button) findViewById(R.id.btSMS);
        submitButton = (Button) findViewById(R.id.btSubmit);

        voiceButton.setOnClickListener(new BindPhoneVoiceCodeClickListener(this));
        smsButton.setOnClickListener(new BindPhoneSmsCodeClickListener(this));
        submitButton.setOnClickListener(new BindPhoneSubmitClickListener(this));

        SMSSDK.initSDK(this, AppUtils.getMetaData(this, "SMS_Key"), AppUtils.getMetaData(this, "SMS_Secret"));
        SMSSDK.registerEventHandler(new SmsEventHandler(this));
    }

    @Override
    protected void onDestroy() {
        // Handlers are removed before super.onDestroy, so SMSSDK keeps no handler that refers to
        // this destroyed activity.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    /**
     * execute must be given a String[] with the phone number at index 0 and the code at index 1,
     * because doInBackground casts the whole argument array to String[].
     */
    class BindPhoneTask extends AsyncTask {
        final FreeBindPhone outer = FreeBindPhone.this;
        boolean success = false;
        String message = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return verifyCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((boolean) result);
        }

        /**
         * Returns the success field; any exception here, from the network, the JSON parse or a
         * short parameter array, leaves success false and puts the exception text into message for
         * the error dialog.
         */
        protected Boolean verifyCode(String... param) {
            String mobile = param[0];
            String code = param[1];
            try {

                JSONObject postObject = new JSONObject();

                postObject.put("mobile", mobile);
                postObject.put("code", code);
                postObject.put("find", findMode);
                postObject.put("appkey", AppUtils.getMetaData(FreeBindPhone.this, "SMS_Key"));
                postObject.put("imei", AppUtils.getDeviceId2(FreeBindPhone.this));
                postObject.put("mac", AppUtils.getWifiMacAddress(FreeBindPhone.this));
                postObject.put("rname", AppUtils.getWifiSsid(FreeBindPhone.this));
                postObject.put("rmac", AppUtils.getWifiBssid(FreeBindPhone.this));
                postObject.put("device", Build.BRAND + ";" + Build.MODEL);

                HttpHelper helper = HttpHelper.getInstance();
                String postUrl = "https://m.appserver.example/AAPI/SMSYanzheng";

                String body = AppUtils.buildPostBody(postObject.toString());
                String result = helper.httpPost(postUrl, body);
                JSONObject resultObject = new JSONObject(result);
                // optBoolean yields false when "State" is missing, so a reply without it counts as
                // a failure and shows "Msg", which is empty if that is missing too.
                success = resultObject.optBoolean("State");
                if (!success) {
                    message = resultObject.optString("Msg");
                } else {
                    JSONObject userObject = resultObject.optJSONObject("User");
                    AppUtils.saveUserInfo(FreeBindPhone.this, userObject);
                }

            } catch (Exception ex) {
                message = ex.getMessage();
            }

            return success;

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the flag and the button text change
            // before the request leaves.
            submitting = true;
            submitButton.setText("提交中...请稍后");
            super.onPreExecute();
        }

        /**
         * The dialog is chosen by the success field that verifyCode set and returned; the success
         * dialog's button gets this task through BindPhoneExitListener.
         */
        protected void showResult(Boolean result) {
            submitting = false;
            submitButton.setText("提 交");

            if (!success) {
                new AlertDialog.Builder(FreeBindPhone.this).setTitle("错误提示").setMessage(this.message).setPositiveButton("知道了", null).show();
            } else {
                new AlertDialog.Builder(FreeBindPhone.this).setMessage("绑定成功").setPositiveButton("知道了", new BindPhoneExitListener(this)).show();
            }

            super.onPostExecute(result);
        }
    }
}
