/*
 * Tests the settings screen's rows. Each row either starts a binding screen, asks for confirmation
 * first, or copies the service QQ number and shows it. Started intents are read one at a time with
 * getNextStartedActivity, which removes each one from the queue. That is why assertNull proves a
 * click started nothing.
 */
package com.daldelor.freelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.daldelor.couponk.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeMoreTest {
	/** ID and phone shown; bind phone, bind WeChat, switch account after its confirm, the QQ copied. */
	@Test
	public void accountShowsAndOpens() {
		Free.home("860000000000001");
		FreeMore more = Robolectric.buildActivity(FreeMore.class).setup().get();
		assertEquals("20160001", FreeJCTest.text(more.userIdText));
		assertEquals("13800138000", FreeJCTest.text(more.phoneText));

		more.phoneLayout.performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(FreeBindPhone.class.getName(), next.getComponent().getClassName());
		// Binding a phone passes Find as false, while switching account below opens the same
		// screen with Find true.
		assertFalse(next.getBooleanExtra("Find", false));
		more.weixinLayout.performClick();
		assertEquals(FreeBindWeixin.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

		more.changeLayout.performClick();
		// Switching account starts nothing until the positive button of its confirm dialog is
		// pressed.
		assertNull(shadowOf(more).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runFor(100);
		next = shadowOf(more).getNextStartedActivity();
		assertEquals(FreeBindPhone.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("Find", false));

		more.qqLayout.performClick();
		// The number goes to the clipboard as the first item of the primary clip and is repeated
		// in the dialog message.
		ClipboardManager clip = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("10000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(FreeJCTest.message().contains("10000001"));
	}

	/** A user whose WeChat is bound is told so instead of opening the binding. */
	@Test
	public void weixinAlreadyBound() {
		// This seed user already has WeChat bound, so the row opens no screen and only explains
		// how to unbind.
		Free.home("860000000000002");
		FreeMore more = Robolectric.buildActivity(FreeMore.class).setup().get();
		more.weixinLayout.performClick();
		assertNull(shadowOf(more).getNextStartedActivity());
		assertEquals("已经绑定了微信！取消关注公众号可“解绑”！", FreeJCTest.message());
	}
}
