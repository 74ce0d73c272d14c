/*
 * Covers binding a phone or WeChat from the More screen against Host's fake backend. Each case
 * uses more, which loads FreeMain for a new device id and opens FreeMore from its more text. Phone
 * cases then go through submit, which asks for a code, waits until it is sent, reads the code the
 * backend recorded and submits it. Accounts and switch counts live in the backend, so later steps
 * see earlier bindings. A FreeMore built afterwards shows the account's stored phone or user id.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;

import com.daldelor.couponk.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeBindTest {
	/** A code by SMS binds a new phone; with Find (切换账号) a voice code switches to that phone's account. */
	@Test
	public void bindPhoneOrSwitchAccount() {
		FreeMore more = more("861400000000031");
		more.phoneLayout.performClick();
		FreeBindPhone bind = Free.next(more, FreeBindPhone.class);
		// The SMS code binds 13914000031, and a newly built FreeMore then shows that phone.
		verify(bind, "13914000031", bind.smsButton);
		assertEquals("13914000031", Robolectric.buildActivity(FreeMore.class).setup().get().phoneText.getText().toString());

		more = more("861400000000032");
		// Device 32 switches with a voice code for 13800138000, and afterwards its account is user
		// 20160001.
		bind = switchAccount(more);
		assertEquals("曾经绑定过的手机可以在此找回，7天内账号可以切换2次", bind.tipView.getText().toString());
		verify(bind, "13800138000", bind.voiceButton);
		assertEquals("20160001", Robolectric.buildActivity(FreeMore.class).setup().get().userIdText.getText().toString());
	}

	/** The server's switch rules: an account left without a phone is cleared, one with a phone kept; a third switch in 7 days is refused. */
	@Test
	public void switchLimitAndClearedAccount() {
		FreeMore more = more("861400000000035");
		// The account of device 35 keeps a phone. The account device 36 leaves by switching has
		// none. Both ids are held for the invite checks at the end.
		String kept = more.userIdText.getText().toString();
		more.phoneLayout.performClick();
		FreeBindPhone bind = Free.next(more, FreeBindPhone.class);
		verify(bind, "13914000035", bind.smsButton);

		more = more("861400000000036");
		String cleared = more.userIdText.getText().toString();
		bind = switchAccount(more);
		verify(bind, "13914000035", bind.smsButton);
		// Each switch starts from a new FreeMore because the previous bind screen finished. The
		// third switch is refused, and the account stays 20160001.
		bind = switchAccount(Robolectric.buildActivity(FreeMore.class).setup().get());
		verify(bind, "13800138000", bind.voiceButton);
		bind = switchAccount(Robolectric.buildActivity(FreeMore.class).setup().get());
		String refused = submit(bind, "13914000035", bind.smsButton);
		assertTrue(refused, refused.contains("错误提示|7天内账号只能切换2次"));
		assertEquals("20160001", Robolectric.buildActivity(FreeMore.class).setup().get().userIdText.getText().toString());

		FreeMain main = Free.home("861400000000037");
		// The cleared id no longer exists as an inviter, while the kept one still earns the bonus.
		// 好的 closes the first answer before the second invite.
		String answer = Free.invite(main, cleared);
		assertTrue(answer, answer.contains("邀请ID不存在"));
		Free.tap("好的");
		answer = Free.invite(main, kept);
		assertTrue(answer, answer.contains("恭喜获得3元新手红包"));
	}

	/** The phone needs 11 digits and the code 4; sending waits 60 s; a wrong code is refused. */
	@Test
	public void phoneAndCodeChecks() {
		FreeMore more = more("861400000000033");
		more.phoneLayout.performClick();
		FreeBindPhone bind = Free.next(more, FreeBindPhone.class);
		// Ten digits: both the voice button and submit stop at a toast, which makes two toasts,
		// and the backend records no code for this number.
		bind.phoneEdit.setText("1391400003");
		bind.voiceButton.performClick();
		assertEquals("请输入正确的手机号码，11位数字", ShadowToast.getTextOfLatestToast());
		bind.submitButton.performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		Host.runFor(500);
		assertNull(Host.backend.sentCode("1391400003"));

		bind.phoneEdit.setText("13914000033");
		bind.voiceButton.performClick();
		Host.runFor(1500);
		bind.codeEdit.setText("123");
		// During the countdown after the voice send, pressing SMS leaves the typed code as it was.
		// Three digits are then refused before anything is sent.
		bind.smsButton.performClick();
		assertEquals("123", bind.codeEdit.getText().toString());
		bind.submitButton.performClick();
		assertEquals("请输入验证码，4位数字", ShadowToast.getTextOfLatestToast());
		// After 60 s on the main looper, both buttons show their labels again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("短信验证码", bind.smsButton.getText().toString());
		assertEquals("语音验证码", bind.voiceButton.getText().toString());

		// Choosing whichever of the two values differs from the sent code makes the submitted code
		// surely wrong.
		bind.codeEdit.setText(Host.backend.sentCode("13914000033").equals("1234") ? "4321" : "1234");
		bind.submitButton.performClick();
		Host.runFor(1500);
		assertTrue(Free.dialog(), Free.dialog().contains("验证码错误"));
	}

	/** Copies the account name, says WeChat is missing or opens it; a 6-digit code binds and closes. */
	@Test
	public void bindWeixin() {
		FreeMore more = more("861400000000041");
		more.weixinLayout.performClick();
		FreeBindWeixin bind = Free.next(more, FreeBindWeixin.class);
		bind.weixinButton.performClick();
		// The button copies the account name and opens a dialog. With no such package installed,
		// the jump says it is missing.
		ClipboardManager clip = (ClipboardManager) bind.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("bonusdesk", clip.getPrimaryClip().getItemAt(0).getText().toString());
		Free.tap("跳转到微信");
		assertTrue(Free.dialog(), Free.dialog().contains("您似乎没有安装微信..."));

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		weixin.applicationInfo = new ApplicationInfo();
		weixin.applicationInfo.packageName = weixin.packageName;
		// Once the package is in the shadow PackageManager, the same jump starts its LauncherUI
		// activity.
		shadowOf(bind.getPackageManager()).installPackage(weixin);
		bind.weixinButton.performClick();
		Free.tap("跳转到微信");
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

		// A code the fake backend accepts binds, and 知道了 finishes the screen. A later tap on the
		// WeChat row says it is already bound.
		bind.codeEdit.setText("864209");
		bind.submitButton.performClick();
		Host.runFor(1500);
		assertTrue(Free.dialog(), Free.dialog().contains("绑定成功"));
		Free.tap("知道了");
		assertTrue(bind.isFinishing());
		Robolectric.buildActivity(FreeMore.class).setup().get().weixinLayout.performClick();
		assertTrue(Free.dialog(), Free.dialog().contains("已经绑定了微信！"));
	}

	/** The WeChat code needs 6 digits; one the account does not know is refused. */
	@Test
	public void weixinCodeChecks() {
		FreeMore more = more("861400000000042");
		more.weixinLayout.performClick();
		FreeBindWeixin bind = Free.next(more, FreeBindWeixin.class);
		bind.codeEdit.setText("86420");
		bind.submitButton.performClick();
		assertEquals("验证码为6位数字", ShadowToast.getTextOfLatestToast());
		// Six digits pass the local check, and the backend then refuses this one.
		bind.codeEdit.setText("000000");
		bind.submitButton.performClick();
		Host.runFor(1500);
		assertTrue(Free.dialog(), Free.dialog().contains("验证码无效"));
	}

	private static FreeMore more(String deviceId) {
		FreeMain main = Free.home(deviceId);
		main.moreText.performClick();
		return Free.next(main, FreeMore.class);
	}

	/** Asks for a code with the button, waits for it, submits it and closes the success. */
	private static void verify(FreeBindPhone bind, String phone, Button send) {
		String answer = submit(bind, phone, send);
		assertTrue(answer, answer.contains("绑定成功"));
		Free.tap("知道了");
		assertTrue(bind.isFinishing());
	}

	/** Asks for a code with the button, waits for it and submits it; the texts of the answer's dialog. */
	private static String submit(FreeBindPhone bind, String phone, Button send) {
		bind.phoneEdit.setText(phone);
		send.performClick();
		// Waits up to 50×100 ms while the button reads 发送中.... The 59-second countdown is then
		// asserted, so a failed send stops the test here and a null code is never submitted.
		for (int i = 0; i < 50 && bind.smsButton.getText().toString().equals("发送中..."); i++)
			Host.runFor(100);
		assertEquals("59秒后重发", bind.smsButton.getText().toString());
		// sentCode is the code the fake backend recorded for this phone.
		bind.codeEdit.setText(Host.backend.sentCode(phone));
		bind.submitButton.performClick();
		Host.runFor(1500);
		return Free.dialog();
	}

	/** 切换账号 on the account screen of the current device, confirmed. */
	private static FreeBindPhone switchAccount(FreeMore more) {
		// The confirm dialog must be accepted before FreeMore starts the bind screen.
		more.changeLayout.performClick();
		Free.tap("确认");
		return Free.next(more, FreeBindPhone.class);
	}
}
