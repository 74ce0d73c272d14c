/*
 * Home screen tests with two users on one backend. A new user takes 2 yuan from the red packet
 * dialog, and a second user takes 3 yuan by entering the first user's ID. After a refresh, the
 * first user sees the disciple and the share it brings. The second test covers the inviter ID
 * dialog: its length check, its 返回 button and an ID that does not exist.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeMainTest {
	/** A new user takes the 2-yuan red packet, a disciple takes 3 with the user's ID, refresh shows both. */
	@Test
	public void homeShowsUserAndRedPacket() {
		FreeMain master = Free.home("861400000000001");
		assertTrue(Free.dialog(), Free.dialog().contains("新来的，送你一个红包"));
		Free.tap("领2元");
		Host.runFor(1000);
		assertTrue(Free.dialog(), Free.dialog().contains("恭喜获得2元新手红包"));
		Free.tap("好的");
		Host.runFor(1600); // the balance counts up
		assertEquals("2.00", master.leftIncomeText.getText().toString());
		assertEquals("今日收入2.00元", master.todayIncomeText.getText().toString());
		assertEquals("今日收徒0个", master.todayTudiText.getText().toString());

		FreeMain disciple = Free.home("861400000000002");
		String answer = Free.invite(disciple, master.user.optString("ID"));
		assertTrue(answer, answer.contains("恭喜获得3元新手红包"));

		// Prepares the master's ID again, so the refresh runs as the master and not as the
		// disciple opened last.
		Host.prepare("861400000000001");
		master.refreshIcon.performClick();
		Host.runFor(1500);
		// The 2.00 from the red packet plus 0.30 credited for the new disciple gives 2.30.
		assertEquals("2.30", master.leftIncomeText.getText().toString());
		assertEquals("今日收徒1个", master.todayTudiText.getText().toString());
	}

	/** The inviter ID: other than 8 digits is refused, 返回 and an unknown ID lead back to the red packet. */
	@Test
	public void inviterIdMustBeEightDigitsOfAUser() {
		FreeMain main = Free.home("861400000000003");
		Free.tap("有邀请ID领3元");
		// Seven digits, one short of eight, so the toast refuses the ID before anything is sent.
		main.inputText.setText("2016000");
		Free.tap("确定");
		assertEquals("邀请人ID是8位数字！", ShadowToast.getTextOfLatestToast());
		Free.tap("返回");
		assertTrue(main.newUserDialog.isShowing());

		// Eight digits but no such user, so the backend refuses it, the balance stays 0.00 and the
		// red packet dialog shows again.
		String answer = Free.invite(main, "99999999");
		assertTrue(answer, answer.contains("邀请ID不存在"));
		Free.tap("好的");
		assertTrue(main.newUserDialog.isShowing());
		assertEquals("0.00", main.leftIncomeText.getText().toString());
	}
}
