/*
 * Tests the start flow from Splash into MainTab, and MainTab's exit prompt. tabsAfterSplash lets
 * Splash run, checks that it started MainTab and is finishing, then builds MainTab from that very
 * intent. It reads the tab labels through the shadow TabHost. setChannel edits the app's package
 * metadata so that the next Splash sees a different channel.
 */
package com.daldelor.couponk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldelor.freelib.ChannelUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	// Splash runs for the given wait; returns the labels of the tabs of the MainTab it started
	private static String tabsAfterSplash(long wait) {
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		Host.runFor(wait);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainTab.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity main = Robolectric.buildActivity(MainTab.class, next).setup().get();
		// The specs are kept in the shadow TabHost's tabSpecs field, which is read by reflection;
		// each label comes from the indicator view's tab_tv_text.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf((TabHost) main.findViewById(R.id.mytabhost)), "tabSpecs");
		StringBuilder labels = new StringBuilder();
		for (TabHost.TabSpec spec : specs)
			labels.append(((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_tv_text)).getText()).append(' ');
		return labels.toString().trim();
	}

	private static void setChannel(Application app, String channel) {
		// Changes the package info held by the shadow package manager, so the change applies to
		// every later read in the same test, including the second Splash in
		// freeTabOnlyForWapOrOpened.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", channel);
	}

	// Splash, its refresh button's loading state, the reported start opening the free tab, MainTab's tabs
	@Test
	public void splashOpensTheTabs() {
		Host.prepare("860000000001101");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Right after the click, before any time passes, the button hides and the progress bar and
		// loading text show.
		splash.refreshButton.performClick();
		assertEquals(View.GONE, splash.refreshButton.getVisibility());
		assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
		assertEquals("数据加载中...", splash.messageView.getText().toString());
		assertEquals("优惠券 附近餐厅 免费赚钱 更多", tabsAfterSplash(2500));
	}

	// the free tab: not for a channel the server keeps closed; always for Wap, whose splash is short
	@Test
	public void freeTabOnlyForWapOrOpened() {
		Application app = Host.prepare("860000000001102");
		setChannel(app, "Review");
		assertEquals("优惠券 附近餐厅 更多", tabsAfterSplash(2500));
		assertFalse(ChannelUtils.isOpenChannel(app));
		setChannel(app, "wap");
		assertTrue(ChannelUtils.isOpenChannel(app));
		// 100 ms is already enough for the wap splash to start MainTab, where the other cases wait
		// 2500 ms.
		assertEquals("优惠券 附近餐厅 免费赚钱 更多", tabsAfterSplash(100));
	}

	// Back asks; 取消 keeps MainTab, 确定 ends it
	@Test
	public void backAsksBeforeLeaving() {
		Host.prepare("860000000001103");
		Activity main = Robolectric.buildActivity(MainTab.class).setup().get();
		// Negative goes first because positive finishes the activity; each round raises the prompt
		// afresh with a new Back key.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您确定退出吗？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			// The click reaches the dialog's listener through the main looper, so the looper is
			// idled before checking.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, main.isFinishing());
		}
	}
}
