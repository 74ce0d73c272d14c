/*
 * Drives the older image viewer through Robolectric on data that Main stored. A test opens Main
 * with OldMainTest's helpers, taps a row's picture or the view button, and builds ViewImages from
 * the Intent that Main started. The helpers here send a touch gesture, read the info line and find
 * which stored file the shown bitmap came from. Main's stored data and choice are shared state:
 * the viewer reads them on setup, and Main shows the viewer's changes after it resumes. So the
 * tests pause Main before building a viewer and destroy the viewer before resuming Main.
 */
package com.daldelor.couponk;

import static com.daldelor.couponk.OldMainTest.choose;
import static com.daldelor.couponk.OldMainTest.dialog;
import static com.daldelor.couponk.OldMainTest.press;
import static com.daldelor.couponk.OldMainTest.row;
import static com.daldelor.couponk.OldMainTest.start;
import static com.daldelor.couponk.OldMainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older image viewer (couponk.ViewImages, on what Main stored) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class OldViewImagesTest {
	/** A finger's fling across the image: dx, dy pixels in 40 ms. */
	static void fling(ViewImages v, float dx, float dy) {
		// All three events share downTime t, so they form one gesture. The move lands halfway and
		// the up comes at t+40 ms. For dx 300, x goes 200, 350, 500.
		View s = v.findViewById(R.id.switcher);
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300 + dy / 2, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 300 + dy, 0));
	}

	static String info(ViewImages v) {
		// tvInfo holds two lines: the position out of the total with the chosen count, then the
		// sum of the chosen coupons and the amount saved.
		return text(v.getWindow().getDecorView(), R.id.tvInfo);
	}

	/** The file the shown image was read from (turned by the viewer). */
	static String shown(ViewImages v) {
		// The switcher's current child is the ImageView on screen. Its bitmap was derived from
		// another bitmap, so the shadow is followed back to that bitmap and then to the path it
		// was decoded from.
		BitmapDrawable d = (BitmapDrawable) ((ImageView) ((ImageSwitcher) v.findViewById(R.id.switcher)).getCurrentView()).getDrawable();
		return shadowOf(shadowOf(d.getBitmap()).getCreatedFromBitmap()).getCreatedFromPath();
	}

	@Test
	public void browsesTicksCountsSumsSharesAndGoesBack() {
		// Tapping row 7's picture makes Main start ViewImages, and that exact Intent builds the
		// viewer, so it opens on the eighth of eight coupons.
		Main main = start("860000000000167", true).get();
		row(main, 7).findViewById(R.id.ivPic).performClick();
		ViewImages v = Robolectric.buildActivity(ViewImages.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("8/8，选中0张\n￥0.00 (省￥0.00)", info(v));
		assertEquals(AppUtils.storageDir + OldMainTest.image(main, 7), shown(v));
		// A rightward fling from the last image wraps to 1/8, and a leftward one wraps back to
		// 8/8.
		fling(v, 300, 0);
		assertEquals("1/8，选中0张\n￥0.00 (省￥0.00)", info(v));
		assertEquals(AppUtils.storageDir + OldMainTest.image(main, 0), shown(v));
		fling(v, -300, 0);
		assertEquals("8/8，选中0张\n￥0.00 (省￥0.00)", info(v));

		// Ticking cbOK chooses the shown coupon and 2份 doubles it: a total of 32.00 with 10.00
		// saved, so 16.00 each with 5.00 saved each.
		v.findViewById(R.id.cbOK).performClick();
		v.findViewById(R.id.btCount).performClick();
		choose("2份");
		assertEquals("8/8，选中1张\n￥32.00 (省￥10.00)", info(v));
		assertEquals("2份", text(v.getWindow().getDecorView(), R.id.btCount));
		v.findViewById(R.id.btDetail).performClick();
		assertEquals("总计：￥32.00", shadowOf(dialog()).getTitle().toString());
		assertEquals("圣代 X 2份\n", shadowOf(dialog()).getMessage().toString());
		// The neutral button closes the detail dialog and keeps the choice. The positive button,
		// pressed on a fresh dialog, clears the choice back to none.
		press(DialogInterface.BUTTON_NEUTRAL);
		v.findViewById(R.id.btDetail).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("8/8，选中0张\n￥0.00 (省￥0.00)", info(v));
		v.findViewById(R.id.cbOK).performClick();
		// With only-chosen ticked, just the one chosen coupon is browsed, so the position reads
		// 1/1.
		v.findViewById(R.id.cbOnly).performClick();
		assertEquals("1/1，选中1张\n￥32.00 (省￥10.00)", info(v));

		v.findViewById(R.id.btShare).performClick();
		// Share starts a chooser whose EXTRA_INTENT is the ACTION_SEND; its EXTRA_STREAM is row
		// 7's stored image.
		Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(AppUtils.storageDir + OldMainTest.image(main, 7)).getAbsolutePath(), image.getPath());
		v.findViewById(R.id.btBack).performClick();
		assertTrue(v.isFinishing());
	}

	@Test
	public void onlyChosenTheSharedChoiceAndMissingImages() {
		ActivityController<Main> c = start("860000000000168", false);
		Main main = c.get();
		// only what was chosen, in id order, with the counts chosen in the list; K02 was chosen after the download
		row(main, 4).findViewById(R.id.cbSelect).performClick();
		row(main, 4).findViewById(R.id.tvCount).performClick();
		choose("2份");
		// Only the chosen row 4 is downloaded, and then row 1 is also chosen. The negative button
		// of btView's dialog opens the viewer on the chosen coupons only.
		main.findViewById(R.id.btShop).performClick();
		choose("下载选中的优惠券");
		OldMainTest.loaded(main);
		row(main, 1).findViewById(R.id.cbSelect).performClick();
		main.findViewById(R.id.btView).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent only = shadowOf(main).getNextStartedActivity();
		c.pause();
		ActivityController<ViewImages> vc = Robolectric.buildActivity(ViewImages.class, only).setup();
		ViewImages v = vc.get();
		// In id order row 1 comes first, and it was chosen after the download, so it has no image
		// yet and sharing it only shows a toast.
		assertEquals("1/2，选中2张\n￥64.50 (省￥13.50)", info(v));
		v.findViewById(R.id.btShare).performClick();
		assertEquals("请先下载该优惠券！", ShadowToast.getTextOfLatestToast());
		// a fling needs 100 px; a vertical one moves on too
		fling(v, 0, 60);
		assertEquals("1/2，选中2张\n￥64.50 (省￥13.50)", info(v));
		// The 300 px vertical fling moves on to 2/2, which is row 4, and its count of 2份 from the
		// list shows on btCount.
		fling(v, 0, 300);
		assertEquals("2/2，选中2张\n￥64.50 (省￥13.50)", info(v));
		assertEquals("2份", text(v.getWindow().getDecorView(), R.id.btCount));

		// the choice made here is the list's when it comes back
		v.findViewById(R.id.btCount).performClick();
		choose("3份");
		// The viewer is destroyed before Main resumes, so Main reads the new 3份 for row 4 and its
		// total rises to 84.00.
		vc.pause().stop().destroy();
		c.resume();
		assertEquals("2/8，合计：￥84.00 (省￥17.00)", main.priceView.getText().toString());

		// 清空 leaves nothing chosen, and only-chosen is then refused
		v = Robolectric.buildActivity(ViewImages.class, only).setup().get();
		v.findViewById(R.id.btDetail).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(((CheckBox) v.findViewById(R.id.cbOnly)).isChecked());
		assertEquals("1/8，选中0张\n￥0.00 (省￥0.00)", info(v));
		v.findViewById(R.id.cbOnly).performClick();
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) v.findViewById(R.id.cbOnly)).isChecked());
		v.findViewById(R.id.btDetail).performClick();
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());

		// stored data without coupons cannot be browsed
		CouponData empty = new CouponData();
		// An empty item list is saved over data.dat. The next viewer shows a toast and finishes
		// instead of browsing.
		empty.items = new ArrayList();
		AppUtils.saveObject(empty, v, "data.dat");
		v = Robolectric.buildActivity(ViewImages.class, only).setup().get();
		assertEquals("需要下载有效期、价格等数据后才能打开", ShadowToast.getTextOfLatestToast());
		assertTrue(v.isFinishing());
	}

	/** Opened before Main stored any data it refuses as with no coupons; stored data without a choice shows none chosen. */
	@Test
	public void withoutStoredDataOrChoice() {
		Host.prepare("860000000000169");
		ShadowToast.reset();
		ViewImages v = Robolectric.buildActivity(ViewImages.class).setup().get();
		assertEquals("需要下载有效期、价格等数据后才能打开", ShadowToast.getTextOfLatestToast());
		assertTrue(v.isFinishing());

		// The viewer is given a single item at 25.5 and no selected.dat. It opens at 1/1 with
		// nothing chosen.
		CouponData data = new CouponData();
		data.items = new ArrayList();
		CouponItem item = new CouponItem();
		item.url = "http://api.coupons.example/kfc/img/K01.jpg";
		item.price = 25.5;
		data.items.add(item);
		AppUtils.saveObject(data, v, "data.dat");
		v.deleteFile("selected.dat");
		assertEquals("1/1，选中0张\n￥0.00 (省￥0.00)", info(Robolectric.buildActivity(ViewImages.class).setup().get()));
	}
}
