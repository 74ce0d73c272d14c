/*
 * Robolectric tests for the coupon tab's list, plus helpers the other coupon test classes import.
 * tab() takes the tab's Intent out of MainTab's TabHost, open() starts Coupon with it and runs
 * Host for a second, and rows() lays the window out and collects the coupon rows. The tests cover
 * the first load from the server, pull-to-refresh with and without network, a failing load, and
 * when the saved couponk.dat is reused.
 */
package com.daldelor.CouponLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;
import com.daldelor.couponk.Host;
import com.daldelor.couponk.MainTab;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The coupon list of MainTab's coupon tab, its load failure and the saved data's expiry. */
@RunWith(RobolectricTestRunner.class)
public class CouponListTest {
	@Before
	public void prepare() {
		Host.prepare("860000000001201");
	}

	/** The coupon tab's Intent, as MainTab gives it to its TabHost. */
	static Intent tab() {
		MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf((TabHost) main.findViewById(com.daldelor.couponk.R.id.mytabhost)), "tabSpecs");
		// The first spec is the coupon tab, and its content is the Intent that MainTab built.
		return shadowOf(specs.get(0)).getContentAsIntent();
	}

	static ActivityController<Coupon> open(Intent intent) {
		ActivityController<Coupon> c = Robolectric.buildActivity(Coupon.class, intent).setup();
		// runFor lets the load started by setup finish before callers read any rows.
		Host.runFor(1000);
		return c;
	}

	/** The list's coupon rows as laid out on a tall screen. */
	static List<View> rows(Coupon c) {
		View root = c.getWindow().getDecorView();
		// An exact 480 × 8000 px layout makes the ListView create every row, not just the rows
		// that fit a normal screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 8000);
		ListView list = (ListView) c.findViewById(R.id.lvList);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.tvTitle) != null)
				rows.add(list.getChildAt(i));
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String titles(Coupon c) {
		StringBuilder s = new StringBuilder();
		for (View row : rows(c))
			s.append(s.length() > 0 ? "," : "").append(text(row, R.id.tvTitle));
		return s.toString();
	}

	static String day(int days) {
		// Dates use the app's own dateFormat so they match the label text: day(0) is today and
		// day(-1) is yesterday.
		return AppUtils.dateFormat.format(AppUtils.addDays(new Date(), days));
	}

	@Test
	public void listLoadsFromServerShowsExpiryAndPullLoadsAgain() {
		Coupon c = open(tab()).get();
		List<View> rows = rows(c);
		assertEquals(8, rows.size());
		View first = rows.get(0);
		assertEquals("香辣鸡腿堡套餐", text(first, R.id.tvTitle));
		assertEquals("￥25.50", text(first, R.id.tvPrice));
		assertEquals("(省￥6.50)", text(first, R.id.tvSave));
		// no image downloaded yet: the foods stand in the picture's place
		assertEquals("香辣鸡腿堡\n薯条(中)\n百事可乐(中)", text(first, R.id.tvPic));
		assertTrue(first.findViewById(R.id.tvPic).isShown());
		// A fresh load shows an expiry 30 days after today.
		assertEquals("有效期至：" + day(30), ((TextView) c.findViewById(R.id.tvExpiryDate)).getText().toString());
		File saved = new File(c.getFilesDir(), "couponk.dat");
		// The file is deleted so the next check proves that the pull wrote it again.
		assertTrue(saved.delete());

		// pull the list down past its head and let go: the data comes from the server again
		ListView list = (ListView) c.findViewById(R.id.lvList);
		Host.pull(list);
		Host.runFor(1000);
		assertTrue(saved.exists());
		assertEquals(8, rows(c).size());
		// a pull that fails says so and lets go of the list
		Host.network(false);
		try {
			Host.pull(list);
			Host.runFor(1000);
		} finally {
			Host.network(true);
		}
		assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		// After the failed pull, the list head shows its idle tip again.
		assertEquals("下拉刷新", Host.pullTip(list));
	}

	@Test
	public void failedLoadSaysSoAndFilterAsksForData() {
		Intent intent = tab();
		// With this DataUrl the load fails, as the toast assertion shows.
		intent.putExtra("DataUrl", "http://www.coupons.example/kfc/None");
		Coupon c = open(intent).get();
		assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(c).size());
		// Filtering needs loaded data, so here it only shows a toast.
		c.findViewById(R.id.btFilter).performClick();
		assertEquals("先要更新有效期、价格等数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedDataIsReusedUntilItExpires() {
		Coupon c = open(tab()).get();
		CouponData data = (CouponData) AppUtils.loadObject(c, "couponk.dat");
		((CouponItem) data.items.get(0)).title = "旧券";
		// An expiry of today still counts as valid.
		data.expiryDate = day(0);
		AppUtils.saveObject(data, c, "couponk.dat");
		// still valid on its last day: the saved file is shown, the server is not asked
		Coupon reused = open(tab()).get();
		assertEquals("旧券", text(rows(reused).get(0), R.id.tvTitle));
		assertEquals("有效期至：" + day(0), ((TextView) reused.findViewById(R.id.tvExpiryDate)).getText().toString());

		// Yesterday's expiry makes the next open fetch from the server, which brings back the
		// server title and a 30-day expiry.
		data.expiryDate = day(-1);
		AppUtils.saveObject(data, c, "couponk.dat");
		Coupon reloaded = open(tab()).get();
		assertEquals("香辣鸡腿堡套餐", text(rows(reloaded).get(0), R.id.tvTitle));
		assertEquals("有效期至：" + day(30), ((TextView) reloaded.findViewById(R.id.tvExpiryDate)).getText().toString());
	}
}
