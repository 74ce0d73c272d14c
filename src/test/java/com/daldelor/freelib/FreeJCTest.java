/*
 * Tests the seven-question beginner quiz. Each click on one of two answers either moves to the
 * next question or, when wrong, shows a dialog and keeps the same question. After the seventh
 * right answer the result is saved to the backend. The reply, read from the latest alert dialog,
 * decides whether the reward is shown and the screen closes. The text and message helpers are also
 * called from FreeMoreTest and WebBrowserTest.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeJCTest {
	/** The right answer (1 or 2) of each of the seven questions. */
	static final int[] RIGHT = { 1, 2, 1, 1, 1, 1, 2 };

	static String text(TextView view) {
		return view.getText().toString();
	}

	/**
	 * Reads whichever alert dialog was shown last, so a dialog from an earlier step can still
	 * match.
	 */
	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Seven right answers save the quiz; it pays 0.2, shown in the details. */
	@Test
	public void rightAnswersSaveAndPay() {
		Free.home("860000000001501");
		FreeJC jc = Robolectric.buildActivity(FreeJC.class).setup().get();
		assertEquals("“赚钱宝-免费赚钱”是用来做什么的？", text(jc.questionText));
		for (int i = 0; i < 7; i++) {
			String question = text(jc.questionText);
			(RIGHT[i] == 1 ? jc.answer1Text : jc.answer2Text).performClick();
			// The seventh right answer starts the save rather than a new question, so only the
			// first six are checked for a change.
			if (i < 6)
				assertNotEquals(question, text(jc.questionText));
		}
		Host.runFor(1000);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message().contains("获得0.2元奖励"));
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runFor(100);
		assertTrue(jc.isFinishing());

		// The details screen lists the reward as its only row: 新手答题, with a remark ending in the
		// 0.2 shown with two decimals.
		FreeDetail detail = Robolectric.buildActivity(FreeDetail.class).setup().get();
		Host.runFor(1000);
		assertEquals(1, detail.items.length());
		assertEquals("新手答题", FreeDetailTest.row(detail, 0, R.id.tvTitle));
		assertTrue(FreeDetailTest.row(detail, 0, R.id.tvRemark).endsWith("+0.20元"));
	}

	/** A wrong answer says so and keeps its question; a save the backend refuses says why and stays. */
	@Test
	public void wrongAnswerStaysAndRefusedSaveSaysWhy() {
		Free.home("860000000000001");
		FreeJC jc = Robolectric.buildActivity(FreeJC.class).setup().get();
		for (int i = 0; i < 7; i++) {
			String question = text(jc.questionText);
			(RIGHT[i] == 1 ? jc.answer2Text : jc.answer1Text).performClick();
			assertEquals("回答错误，请重新选择", message());
			assertEquals(question, text(jc.questionText));
			(RIGHT[i] == 1 ? jc.answer1Text : jc.answer2Text).performClick();
		}
		Host.runFor(1000);
		// This seed user has already done the quiz, so the backend refuses the save and the screen
		// stays open.
		assertEquals("您已经完成过新手答题了", message());
		assertFalse(jc.isFinishing());
	}
}
