/*
 * Runs a short two-choice quiz about the app and reports completion to the server. onCreate tags
 * the two answer views with 1 and 2, the same numbers stored under "right" in each question map,
 * and attaches one shared listener to both. loadQuestions builds the fixed list in order, and
 * currentIndex and busy are the state that listener and SaveJcTask share. SaveJcTask posts the
 * device details and the saved user ID in the background. It then clears busy, hides the loading
 * indicator, and shows either the server's error or a reward message whose button uses
 * QuizExitListener.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.Loading.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeJC extends BackActivity {

	TextView questionText, answer1Text, answer2Text;
	AVLoadingIndicatorView loadingView;
	/**
	 * Each entry is a map with the keys question, answer1, answer2 and right.
	 */
	List questions = null;
	int currentIndex = 0;
	View.OnClickListener answerClickListener = null;
	boolean busy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.freejc);

		super.onCreate(savedInstanceState);

		loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
		questionText = (TextView) findViewById(R.id.tvQuestion);
		answer1Text = (TextView) findViewById(R.id.tvAnswer1);
		// The tag doubles as the answer number, so a clicked view can be compared with the current
		// question's right value.
		answer1Text.setTag(1);
		answer2Text = (TextView) findViewById(R.id.tvAnswer2);
		answer2Text.setTag(2);

		this.answerClickListener = new QuizAnswerClickListener(this);
		answer1Text.setOnClickListener(this.answerClickListener);
		answer2Text.setOnClickListener(this.answerClickListener);

		loadQuestions();
	}

	/**
	 * 初始化问答题目，right 为正确答案的序号
	 */
	private void loadQuestions() {
		// Seven questions are added in a fixed order. Each right value is 1 or 2, naming which
		// answer text is correct.
		questions = new ArrayList();
		Map map = new HashMap();
		map.put("question", "“赚钱宝-免费赚钱”是用来做什么的？");
		map.put("answer1", "帮助每个人利用空余时间赚钱，发挥自身的广告价值，使用越久收益越高。");
		map.put("answer2", "一款游戏，让我打发空余时间。");
		map.put("right", 1);
		questions.add(map);
		map = new HashMap();
		map.put("question", "我能在“赚钱宝-免费赚钱”里做什么事情？");
		map.put("answer1", "看看新闻，玩玩游戏，聊聊天。");
		map.put("answer2", "每天来完成新任务赚钱、兑换超值商品、话费充值和支付宝提现等。");
		map.put("right", 2);
		questions.add(map);
		map = new HashMap();
		map.put("question", "“赚钱宝-免费赚钱”能让我赚多少钱？");
		map.put("answer1", "赚钱宝是一款用的时间越久，收益增长越快的应用。如果坚持每天做任务，每天收徒弟，最初可以月入几百，坚持几个月下来，月入数千很轻松。");
		map.put("answer2", "只能赚赚很少的零花钱。");
		map.put("right", 1);
		questions.add(map);
		map = new HashMap();
		map.put("question", "怎么多收徒弟？");
		map.put("answer1", "告诉身边的朋友、通过微信、微博等社交网络，分享给朋友中，朋友输入我的ID可以领取3元现金红包。");
		map.put("answer2", "每天盯着任务，做任务。");
		map.put("right", 1);
		questions.add(map);
		map = new HashMap();
		map.put("question", "“赚钱宝-免费赚钱”会不会是骗子？为什么能赚钱？");
		map.put("answer1", "赚钱宝是中国第一的赚钱平台，用户发挥自身的广告价值，完成品牌主的任务获得收益，劳有所得。");
		map.put("answer2", "通过特殊手段获取奖金。");
		map.put("right", 1);
		questions.add(map);
		map = new HashMap();
		map.put("question", "为什么有时候做完联盟任务拿不到钱？");
		map.put("answer1", "联盟任务是由广告联盟商负责结算，有时会漏算和少算，不是赚钱宝所能控制，但是赚钱宝一直在努力帮大家拿到该拿的奖金。");
		map.put("answer2", "因为人品不好。");
		map.put("right", 1);
		questions.add(map);
		map = new HashMap();
		map.put("question", "兑换需要多久能完成？");
		map.put("answer1", "5天内。");
		map.put("answer2", "12小时内，最长不超过48小时。");
		map.put("right", 2);
		questions.add(map);
	}

	class SaveJcTask extends AsyncTask<Integer, Integer, Boolean> {
		final FreeJC outer = FreeJC.this;

		/**
		 * Set from the server's Msg when State is false, or to a fixed retry hint when the request
		 * or parsing throws.
		 */
		String errorMsg = "";

		@Override
		protected Boolean doInBackground(Integer[] params) {
			return submitTask(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		protected Boolean submitTask(Integer[] params) {
			// Stays false on any exception, so a failed request always leads to the error dialog.
			boolean success = false;
			try {
				JSONObject user = AppUtils.loadUserInfo(FreeJC.this);
				JSONObject postdata = new JSONObject();
				postdata.put("imei", AppUtils.getDeviceId2(FreeJC.this));// IMEI
				postdata.put("mac", AppUtils.getWifiMacAddress(FreeJC.this));// MAC
				postdata.put("rname", AppUtils.getWifiSsid(FreeJC.this));
				postdata.put("rmac", AppUtils.getWifiBssid(FreeJC.this));
				postdata.put("device", android.os.Build.BRAND + ";" + android.os.Build.MODEL);
				// optInt yields 0 when the saved user info has no ID.
				postdata.put("id", user.optInt("ID"));
				String result = HttpHelper.getInstance().httpPost("https://m.server.example/AAPI/TaskJCSave", AppUtils.buildPostBody(postdata.toString()));
				Log.e("TaskJCSave", result);
				JSONObject response = new JSONObject(result);
				success = response.optBoolean("State");
				if (!success) {
					errorMsg = response.optString("Msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = "加载数据失败，请稍后刷新重试";
			}
			return success;
		}

		protected void showResult(Boolean result) {
			// busy is cleared before either dialog appears, so the shared state is free again once
			// the result is known.
			busy = false;
			loadingView.hide();
			if (!result) {
				new AlertDialog.Builder(FreeJC.this).setTitle("错误提示").setMessage(errorMsg).setPositiveButton("知道了", null).show();
			} else {
				new AlertDialog.Builder(FreeJC.this).setMessage("恭喜您完成新手任务，获得0.2元奖励，“首页”的“明细”中可以查看完成的任务记录")
						.setPositiveButton("知道了", new QuizExitListener(this)).show();
			}
		}
	}
}
