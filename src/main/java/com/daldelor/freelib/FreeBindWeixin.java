/*
 * Screen that binds an account through a code the user types in and sends to the "WeixinBind"
 * endpoint. One button and the submit button are wired to listeners; BindWeixinTask posts the code
 * with device and Wi-Fi details off the UI thread, saves the returned user when "State" is true,
 * and on the UI thread shows either the server message in an error dialog or a success dialog. The
 * submitting flag and the submit button text mark a request in flight.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;

import org.json.JSONObject;

public class FreeBindWeixin extends BackActivity {

    Button weixinButton;

    Button submitButton;

    EditText codeEdit;

    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BackActivity can find the title and back
        // views in it.
        setContentView(R.layout.freebindweixin);
        super.onCreate(savedInstanceState);

        weixinButton = (Button) findViewById(R.id.btWeixin);
        weixinButton.setOnClickListener(new WeixinCopyClickListener(this));

        codeEdit = (EditText) findViewById(R.id.etCode);

        submitButton = (Button) findViewById(R.id.btSubmit);
        submitButton.setOnClickListener(new WeixinVerifyClickListener(this));
    }

    /**
     * execute must be given a String[] whose first element is the code, because doInBackground
     * casts the argument array to String[].
     */
    class BindWeixinTask extends AsyncTask {
        final FreeBindWeixin outer = FreeBindWeixin.this;
        boolean success = false;
        String message = "";
        @Override
        protected Object doInBackground(Object[] params) {
            return bindWeixin((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((boolean) result);
        }

        protected Boolean bindWeixin(String... param) {
            String code = param[0];
            try {

                JSONObject postObject = new JSONObject();

                postObject.put("code", code);
                // The appkey field uses the same "SMS_Key" meta-data value that the phone binding
                // screen sends.
                postObject.put("appkey", AppUtils.getMetaData(FreeBindWeixin.this, "SMS_Key"));
                postObject.put("imei", AppUtils.getDeviceId2(FreeBindWeixin.this));
                postObject.put("mac", AppUtils.getWifiMacAddress(FreeBindWeixin.this));
                postObject.put("rname", AppUtils.getWifiSsid(FreeBindWeixin.this));
                postObject.put("rmac", AppUtils.getWifiBssid(FreeBindWeixin.this));
                postObject.put("device", Build.BRAND + ";" + Build.MODEL);

                HttpHelper helper = HttpHelper.getInstance();
                String postUrl = "https://m.appserver.example/AAPI/WeixinBind";

                String body = AppUtils.buildPostBody(postObject.toString());
                String result = helper.httpPost(postUrl, body);
                JSONObject resultObject = new JSONObject(result);

                success= resultObject.optBoolean("State");
                // Msg is read whatever the outcome but only shown on failure, where an absent
                // "Msg" gives an empty dialog message.
                message = resultObject.optString("Msg");
                if (success) {
                    JSONObject userObject = resultObject.optJSONObject("User");
                    AppUtils.saveUserInfo(FreeBindWeixin.this, userObject);
                }

            } catch (Exception ex) {
                // An exception before "State" is read leaves success false, and its text replaces
                // any server message.
                message = ex.getMessage();
            }

            return success;

        }

        @Override
        protected void onPreExecute() {
            submitting = true;
            submitButton.setText("提交中...");
            super.onPreExecute();
        }

        /**
         * Called from onPostExecute on the UI thread; the flag and button text are restored before
         * the dialog opens, so the button reads as ready even while the dialog is up.
         */
        protected void showResult(Boolean result) {
            submitting = false;
            submitButton.setText("提交");

            if (!success) {
                new AlertDialog.Builder(FreeBindWeixin.this).setTitle("错误提示").setMessage(this.message).setPositiveButton("知道了", null).show();
            } else {
                new AlertDialog.Builder(FreeBindWeixin.this).setMessage("绑定成功").setPositiveButton("知道了", new WeixinExitListener(this)).show();
            }

            super.onPostExecute(result);
        }
    }
}
