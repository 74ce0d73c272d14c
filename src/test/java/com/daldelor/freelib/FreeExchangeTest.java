/*
 * Robolectric tests of the exchange flow. Row 2 of the home item list leads to FreeExchange, and
 * each of its rows opens a FreeExchangeAction screen. On that screen an amount is picked from a
 * dialog and an account is typed before submitting. The dialogs that come back depend on the
 * seeded user's balance and bindings, so the expected texts are tied to the seed data. open() is
 * the shared path: it picks a row, selects the amount by its exact dialog text and fills the
 * account, leaving the submit to the caller.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeExchangeTest {
	/** WeChat cash-out without WeChat offers binding it; a phone top-up goes through and closes. */
	@Test
	public void cashOut() {
		FreeMain main = Free.home("860000000000003"); // seeded for cash-out: 12.50, no WeChat
		main.itemList.performItemClick(null, 2, 0);
		FreeExchange exchange = Free.next(main, FreeExchange.class);
		// Row 0 is the WeChat cash-out, where the account field takes the real name, as the label
		// checked below shows.
		FreeExchangeAction action = open(exchange, 0, "微信提现10元（支出10.0元）", "张三");
		assertEquals("微信提现", action.titleText.getText().toString());
		// The seed's balance is shown with two decimals and the 元 unit.
		assertEquals("12.50元", action.incomeText.getText().toString());
		assertEquals("真实姓名：", action.accountLabel.getText().toString());
		action.submitButton.performClick();
		// Gives the submit time to be answered before the dialog is read.
		Host.runFor(1500);
		assertTrue(Free.dialog(), Free.dialog().contains("请先绑定微信"));
		Free.tap("好的");
		// Tapping 好的 on the binding prompt starts FreeBindWeixin from the action screen itself.
		assertEquals(FreeBindWeixin.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());

		// A fresh action screen opens for row 1, the phone top-up, where the account is the phone
		// number.
		action = open(exchange, 1, "话费充值10元（支出10.0元）", "13800138000");
		assertEquals("话费充值10元（支出10.0元）", action.typeText.getText().toString());
		action.submitButton.performClick();
		Host.runFor(1500);
		assertTrue(Free.dialog(), Free.dialog().contains("兑换已提交，12小时内到账"));
		Free.tap("好的");
		// A submitted exchange closes the action screen once its dialog is dismissed.
		assertTrue(action.isFinishing());
	}

	/** Submit refuses an empty account and a missing amount; an amount above the balance is refused. */
	@Test
	public void refusals() {
		FreeMain main = Free.home("861400000000021");
		main.itemList.performItemClick(null, 2, 0);
		FreeExchange exchange = Free.next(main, FreeExchange.class);
		// Row 2 is the Alipay cash-out, whose amounts cost more than their face value: 10 yuan
		// spends 10.5.
		exchange.listView.performItemClick(null, 2, 0);
		FreeExchangeAction action = Free.next(exchange, FreeExchangeAction.class);
		// The account is checked first, so with both fields empty the empty account is reported,
		// not the missing amount.
		action.submitButton.performClick();
		assertTrue(Free.dialog(), Free.dialog().contains("账号不能为空"));
		action.accountInput.setText("pay@example.cn");
		action.submitButton.performClick();
		assertTrue(Free.dialog(), Free.dialog().contains("请选择提现金额"));
		action.typeText.performClick();
		Free.tap("支付宝提现10元（支出10.5元）");
		// An amount of 10 yuan spends 10.50, more than this user's balance, so a toast names 10.50
		// and the choice is reset to 请选择.
		assertEquals("您的账户余额不够10.50元", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择", action.typeText.getText().toString());
		action.submitButton.performClick();
		assertTrue(Free.dialog(), Free.dialog().contains("请选择提现金额"));
	}

	/**
	 * Opens the action screen for one list row, picks the amount by its dialog text and types the
	 * account, without submitting.
	 */
	private static FreeExchangeAction open(FreeExchange exchange, int row, String amount, String account) {
		exchange.listView.performItemClick(null, row, 0);
		FreeExchangeAction action = Free.next(exchange, FreeExchangeAction.class);
		action.typeText.performClick();
		Free.tap(amount);
		action.accountInput.setText(account);
		return action;
	}
}
