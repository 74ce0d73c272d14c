/*
 * Robolectric tests that drive the coupon tab's Coupon activity by taps: ticking rows, picking
 * counts in the count dialog, filtering by food and reading the summary dialog. prepare sets Host
 * up for a fixed device and opens the tab's Intent, so every test starts with loaded data. The
 * helpers take their rows from CouponListTest.rows, which lays the list out tall enough for all
 * eight coupons. The assertions compare exact label strings, so any change to a price format or
 * label text must be made here too.
 */
package com.daldelor.CouponLib;

import static com.daldelor.CouponLib.CouponListTest.open;
import static com.daldelor.CouponLib.CouponListTest.rows;
import static com.daldelor.CouponLib.CouponListTest.tab;
import static com.daldelor.CouponLib.CouponListTest.text;
import static com.daldelor.CouponLib.CouponListTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The coupon tab: choosing with counts and totals, the food filter, the summary. */
@RunWith(RobolectricTestRunner.class)
public class CouponChoiceTest {
	ActivityController<Coupon> controller;
	Coupon coupon;

	@Before
	public void prepare() {
		Host.prepare("860000000001202");
		// open runs the Host for a second after setup, so the list has loaded before any row is
		// read.
		controller = open(tab());
		coupon = controller.get();
	}

	void tick(int row) {
		// row is an index into rows(), which skips list children that have no title.
		rows(coupon).get(row).findViewById(R.id.cbSelect).performClick();
	}

	/** Picks n份 on a row's count. */
	void count(int row, int n) {
		rows(coupon).get(row).findViewById(R.id.tvCount).performClick();
		// clickOnItem is zero-based, so n份 is item n - 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n - 1);
	}

	String priceBar() {
		// tvPrice is looked up inside llView because each row also has a tvPrice.
		return ((TextView) coupon.findViewById(R.id.llView).findViewById(R.id.tvPrice)).getText().toString();
	}

	AlertDialog filter(String... foods) {
		coupon.findViewById(R.id.btFilter).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (String food : foods) {
			// Each food is found by its label among the dialog items; a missing food would give
			// index -1.
			int i = Arrays.asList(shadowOf(d).getItems()).indexOf(food);
			d.getListView().performItemClick(null, i, i);
		}
		return d;
	}

	/** A dialog button; its click reaches the listener through the main looper. */
	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Idling the main looper delivers the posted click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chooseWithCountsTotalsAndReadBack() {
		tick(0);
		count(0, 3);
		tick(2);
		tick(5);
		assertEquals("3份", text(rows(coupon).get(0), R.id.tvCount));
		// Row 0 is 3 × 25.50 = 76.50, and rows 2 and 5 at one each bring the total to 111.50. The
		// 3 counts chosen coupons, not portions.
		assertEquals("3/8，合计：￥111.50 (省￥27.50)", priceBar());
		tick(5);
		// Unticking row 5 removes 17.00. Row 1 is not ticked, so its count of 2 leaves the total
		// alone: 76.50 + 18.00 = 94.50 from rows 0 and 2.
		count(1, 2);
		assertEquals("2/8，合计：￥94.50 (省￥23.50)", priceBar());
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.llView).getVisibility());

		// leaving saves the choice; coming back reads it from the file
		controller.pause().resume();
		// Pausing saves the choice and resuming reads it back, so the bar, the tick and the count
		// all come back unchanged.
		assertEquals("2/8，合计：￥94.50 (省￥23.50)", priceBar());
		assertTrue(((CheckBox) rows(coupon).get(2).findViewById(R.id.cbSelect)).isChecked());
		assertEquals("3份", text(rows(coupon).get(0), R.id.tvCount));
	}

	@Test
	public void filterShowsChosenCouponsAndThoseWithChosenFoods() {
		// Row 7 is ticked so that the filter also keeps a chosen coupon, which is the last title
		// in the expected list.
		tick(7);
		press(filter("薯条(中)"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("香辣鸡腿堡套餐,劲脆鸡腿堡套餐,上校鸡块+薯条,圣代两份", titles(coupon));
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.bottomTools).getVisibility());
		// tvFilter is the bar's text. Tapping it brings back all eight rows and hides the bar.
		coupon.findViewById(R.id.tvFilter).performClick();
		assertEquals(8, rows(coupon).size());
		assertEquals(View.GONE, coupon.findViewById(R.id.bottomTools).getVisibility());

		// two foods, a coupon with both listed once, in the coupons' order; 取消筛选 shows all again
		press(filter("薯条(中)", "百事可乐(中)"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("香辣鸡腿堡套餐,劲脆鸡腿堡套餐,老北京鸡肉卷+百事可乐,上校鸡块+薯条,圣代两份", titles(coupon));
		// No food is clicked; only the dialog's negative button is pressed.
		press(filter(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(8, rows(coupon).size());
		assertEquals(View.GONE, coupon.findViewById(R.id.bottomTools).getVisibility());
	}

	@Test
	public void summaryListsFoodsClearsAndShowsChosenImages() {
		tick(0);
		count(0, 2);
		tick(1);
		coupon.findViewById(R.id.llView).findViewById(R.id.tvPrice).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The total is 2 × 25.50 + 25.50 = 76.50 and the saving is 2 × 6.50 + 6.50 = 19.50.
		assertEquals("总计：￥76.50\n省：￥19.50", shadowOf(d).getTitle().toString());
		// The foods come in string order with their counts summed over both coupons. The burger
		// appears only in row 0 at 2份, and 劲脆鸡腿堡 sums to 1, so it has no suffix.
		assertEquals("劲脆鸡腿堡\n百事可乐(中) X 3份\n薯条(中) X 3份\n香辣鸡腿堡 X 2份", shadowOf(d).getMessage().toString());

		// 显示图片: the viewer shows the chosen coupons only; a choice changed there comes back by id
		press(d, DialogInterface.BUTTON_NEGATIVE);
		// The image button starts the viewer, and that Intent is taken here to build it directly.
		Intent intent = shadowOf(coupon).getNextStartedActivity();
		controller.pause();
		ActivityController<CouponView> viewer = Robolectric.buildActivity(CouponView.class, intent).setup();
		// The viewer starts at the first of the two chosen coupons.
		assertTrue(((TextView) viewer.get().findViewById(R.id.tvInfo)).getText().toString().startsWith("1/2，选中2张"));
		// Unticking cbOK drops one of the two coupons, which leaves a single coupon at 25.50.
		viewer.get().findViewById(R.id.cbOK).performClick();
		viewer.pause();
		// The changed selection reaches the list only when the viewer pauses and the list resumes.
		controller.resume();
		assertEquals("1/8，合计：￥25.50 (省￥6.50)", priceBar());

		// 显示 from the menu, then 清空; with nothing chosen it says so
		shadowOf(coupon).clickMenuItem(3);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0/8，合计：￥0.00 (省￥0.00)", priceBar());
		assertFalse(((CheckBox) rows(coupon).get(1).findViewById(R.id.cbSelect)).isChecked());
		// With nothing chosen, the same menu item only shows a toast.
		shadowOf(coupon).clickMenuItem(3);
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());
	}
}
