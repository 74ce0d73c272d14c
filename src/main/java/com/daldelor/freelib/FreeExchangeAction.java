/*
 * Shows an exchange form for one item type, taken from the "Type" extra, and submits the account
 * the user enters to the server in the background. onCreate fills exchangeItems and itemLabels
 * from the locally saved list, keeping only entries whose Type matches. It then reads the
 * remaining income from the saved user info and picks the account prompt for the type.
 * ExchangeTask runs the request off the UI thread and stores the server's State, Msg and
 * OpenWeixin in its own fields, and its onPostExecute turns them into a success or failure dialog.
 * The loading flag stays true from submission until the result is shown.
 */
package com.daldelor.freelib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeExchangeAction extends BackActivity {

	/**
	 * Item type to exchange. The values 0, 1 and 2 each select an account prompt, and the value
	 * defaults to 2 when the intent carries no "Type" extra.
	 */
	int type;
	TextView typeText, incomeText, titleText,accountLabel;
	EditText accountInput;
	Button submitButton;
	JSONObject userInfo = null;
	JSONArray exchangeItems = null;
	ArrayList itemLabels = null;
	double leftIncome = 0;
	int pid;
	String accountTypeLabel;
	SweetAlertDialog progressDialog;
	boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.freeexchangeaction);

		super.onCreate(savedInstanceState);
		// Must be read before loadExchangeList runs, because that method filters the saved items
		// against this value.
		type = getIntent().getIntExtra("Type", 2);

		loadExchangeList();

		userInfo = AppUtils.loadUserInfo(this);
		titleText = (TextView) findViewById(R.id.tvTitle);
		accountLabel = (TextView) findViewById(R.id.tvAccount);
		incomeText = (TextView) findViewById(R.id.tvLeftIncome);
		submitButton = (Button) findViewById(R.id.btSubmit);
		typeText = (TextView) findViewById(R.id.tvType);
		accountInput = (EditText) findViewById(R.id.etAccount);
		titleText.setText(getIntent().getStringExtra("Name"));

		leftIncome = userInfo.optDouble("LeftIncome");
		incomeText.setText(AppUtils.moneyFormat.format(leftIncome) + "元");

		// Any other type keeps the layout's own label text and leaves accountTypeLabel null.
		switch (type) {
		case 0:
			accountLabel.setText("账        号：");// 帐号
			accountTypeLabel = "账号";
			break;
		case 1:
			accountLabel.setText("手机号码：");// 手机号码
			accountTypeLabel = "手机号码";
			break;
		case 2:
			accountLabel.setText("真实姓名：");// 真实姓名
			accountTypeLabel = "真实姓名";
			break;
		}
		typeText.setOnClickListener(new ExchangeActionClickListener(this));
		submitButton.setOnClickListener(new ExchangeSubmitClickListener(this));
	}

	/**
	 * 读取兑换列表，只保留当前类型的兑换项
	 */
	private void loadExchangeList() {
		try {
			// Both collections are created before parsing. After a parse failure they are empty or
			// partly filled, but never null.
			exchangeItems = new JSONArray();
			itemLabels = new ArrayList();
			JSONArray items = new JSONArray((String) AppUtils.loadObject(this,	"exchangelist.dat"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				if (item.optInt("Type") == this.type) {
					exchangeItems.put(item);
					// For Name "A" and ExchangePrice 10 the label reads "A（支出10.0元）", because the
					// double is appended as it is.
					String itemLabel = item.optString("Name") + "（支出"
							+ item.optDouble("ExchangePrice") + "元）";
					itemLabels.add(itemLabel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void hideKeyboard(Activity act) {
		try {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus. The exception that follows is
			// caught and only logged.
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Log.d("", "关闭输入法异常");
		}
	}

	class ExchangeTask extends AsyncTask<String, Void, Boolean> {
		final FreeExchangeAction outer = FreeExchangeAction.this;

		/**
		 * These fields are written in doInBackground and read in onPostExecute. AsyncTask hands
		 * them to the UI thread between those two calls.
		 */
		boolean success = false;
		String message = "";
		boolean openWeixin = false;

		@Override
		protected Boolean doInBackground(String... params) {
			return submitAccount(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		protected Boolean submitAccount(String... params) {
			String account = params[0];

			try {
				JSONObject postdata = new JSONObject();
				postdata.put("imei", AppUtils.getDeviceId2(FreeExchangeAction.this));// IMEI
				postdata.put("mac", AppUtils.getWifiMacAddress(FreeExchangeAction.this));// MAC
				postdata.put("rname", AppUtils.getWifiSsid(FreeExchangeAction.this));
				postdata.put("rmac", AppUtils.getWifiBssid(FreeExchangeAction.this));
				postdata.put("device", android.os.Build.BRAND + ";" + android.os.Build.MODEL);
				postdata.put("account", account);
				// type and pid are sent along with the account so the request names the item being
				// exchanged.
				postdata.put("type", type);
				postdata.put("pid", pid);
				String result = HttpHelper.getInstance().httpPost("https://m.server.example/AAPI/ExchangeAction", AppUtils.buildPostBody(postdata.toString()));
				JSONObject response = new JSONObject(result);
				success = response.optBoolean("State");
				message = response.optString("Msg");
				openWeixin = response.optBoolean("OpenWeixin", false);
			}catch(SocketTimeoutException e){
				message = "访问服务器超时，请确保网络正常或稍后重试";
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
				if (message == null) {
					message = e.toString();
				}
			}
			return success;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			// The progress dialog is built once and reused on later submissions. It cannot be
			// cancelled while the request runs.
			if (progressDialog == null) {
				progressDialog = new SweetAlertDialog(FreeExchangeAction.this, SweetAlertDialog.PROGRESS_TYPE);
				progressDialog.setTitleText("兑换提交中");
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			super.onPreExecute();
		}

		protected void showResult(Boolean result) {
			loading = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Checks the field rather than result, but both hold the same value returned by
			// submitAccount.
			if (!success) {
				
				SweetAlertDialog alert = new SweetAlertDialog(FreeExchangeAction.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("兑换失败")
						.setContentText(message).setConfirmText("好的");
				
				// Only a failure whose response set OpenWeixin gets a confirm listener. Otherwise
				// the button just closes the dialog.
				if(openWeixin){
					alert.setConfirmClickListener(new ExchangeBindConfirmListener(this));
				}
				alert.show();
				
			} else {
				SweetAlertDialog dialog = new SweetAlertDialog(FreeExchangeAction.this, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("兑换成功")
						.setContentText(message)
						.setConfirmText("好的")
						.setConfirmClickListener(new ExchangeFinishConfirmListener(this));
				dialog.show();
			}
			super.onPostExecute(result);
		}
	}

}
