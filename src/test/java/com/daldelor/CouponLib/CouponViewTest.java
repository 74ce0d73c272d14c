/*
 * Robolectric tests for the CouponView image viewer, opened either by tapping a downloaded row's
 * picture or with a hand-built Intent. fling fakes a swipe with three touch events, and info reads
 * the info line: position over total, the number chosen, then the total and the saving. The tests
 * cover browsing by fling with wrap-around, ticking and counts, the detail dialog, the chosen-only
 * box, sharing and clearing, and the refusals when nothing is chosen or no data is stored.
 */
package com.daldelor.CouponLib;

import static com.daldelor.CouponLib.DownloadTest.answer;
import static com.daldelor.CouponLib.DownloadTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The image viewer CouponView. */
@RunWith(RobolectricTestRunner.class)
public class CouponViewTest {
	/** A fling across the switcher, 300 px in 40 ms. */
	static void fling(CouponView view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// The events go down, then one move at the midpoint, then up, 20 ms apart, which reads as
		// a fast swipe.
		view.switcher.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.switcher.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	static String info(CouponView view) {
		return text(view.findViewById(R.id.tvInfo));
	}

	@Test
	public void opensTappedCouponBrowsesTicksCountsSumsSharesAndReturns() {
		Coupon coupon = DownloadTest.start("860000000000132");
		// The dialog shown after the load is answered with its positive button, which starts the
		// download that awaitDownload waits for.
		answer(DialogInterface.BUTTON_POSITIVE);
		DownloadTest.awaitDownload(coupon);
		// Row 2's picture opens the viewer because its image is stored by now.
		coupon.adapter.getView(2, null, coupon.listView).findViewById(R.id.ivPic).performClick();
		CouponView view = Robolectric.buildActivity(CouponView.class, shadowOf(coupon).getNextStartedActivity()).setup().get();
		// Row 2 is shown one-based as 3/8.
		assertEquals("3/8，选中0张\n￥0.00 (省￥0.00)", info(view));
		assertNotNull(((ImageView) view.switcher.getCurrentView()).getDrawable());

		// Each leftward fling steps back, from 3/8 to 1/8; the rightward fling below then moves on
		// to 2/8.
		fling(view, 400, 300, 100, 300);
		fling(view, 400, 300, 100, 300);
		view.findViewById(R.id.cbOK).performClick();
		view.findViewById(R.id.btCount).performClick();
		// Item 2 is the third choice, which gives 3份.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("3份", text(view.findViewById(R.id.btCount)));
		fling(view, 100, 300, 400, 300);
		view.findViewById(R.id.cbOK).performClick();
		// Coupon 1 at 3 × 25.50 plus coupon 2 at 25.50 make 102.00; the saving is 3 × 6.50 + 6.50
		// = 26.00.
		assertEquals("2/8，选中2张\n￥102.00 (省￥26.00)", info(view));

		view.findViewById(R.id.btDetail).performClick();
		AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("总计：￥102.00", shadowOf(detail).getTitle());
		// The burger comes only from coupon 1 at 3, while the foods both coupons share sum to 3 +
		// 1 = 4.
		assertEquals("劲脆鸡腿堡\n百事可乐(中) X 4份\n薯条(中) X 4份\n香辣鸡腿堡 X 3份", shadowOf(detail).getMessage());
		// The neutral button closes the dialog and leaves the selection as it was.
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("2/8，选中2张\n￥102.00 (省￥26.00)", info(view));

		view.findViewById(R.id.cbOnly).performClick();
		// With only chosen coupons shown, the position restarts at 1 of 2.
		assertEquals("1/2，选中2张\n￥102.00 (省￥26.00)", info(view));
		view.findViewById(R.id.btShare).performClick();
		Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		// The shared stream must point at an image file that exists.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		// Unchecking goes back to all eight coupons with the position reset, which is why 1/8
		// appears below.
		view.findViewById(R.id.cbOnly).performClick();

		view.findViewById(R.id.btDetail).performClick();
		// The detail dialog's positive button clears the selection, so the tick box on the current
		// coupon goes off too.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1/8，选中0张\n￥0.00 (省￥0.00)", info(view));
		assertFalse(((CheckBox) view.findViewById(R.id.cbOK)).isChecked());
		view.findViewById(R.id.btBack).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void flingsWrapAndOnlyChosenOrSumRefusedWithNoneChosen() {
		Coupon coupon = DownloadTest.start("860000000000135");
		// The Intent is built by hand instead of through a picture tap; index 0 is the first
		// coupon.
		Intent in = new Intent().putExtra("index", 0).putExtra("DataFile", coupon.dataFileName)
				.putExtra("DefaultPath", coupon.storageDir).putExtra("SelectedFile", coupon.selectedFileName);
		CouponView view = Robolectric.buildActivity(CouponView.class, in).setup().get();
		// A leftward fling from 1/8 wraps to 8/8, and the rightward one wraps back to 1/8.
		fling(view, 400, 300, 100, 300);
		assertEquals("8/8，选中0张\n￥0.00 (省￥0.00)", info(view));
		fling(view, 100, 300, 400, 300);
		assertEquals("1/8，选中0张\n￥0.00 (省￥0.00)", info(view));
		// An upward fling also steps back, just like a leftward one.
		fling(view, 300, 500, 300, 200);
		assertEquals("8/8，选中0张\n￥0.00 (省￥0.00)", info(view));

		view.findViewById(R.id.cbOnly).performClick();
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) view.findViewById(R.id.cbOnly)).isChecked());
		// The toast shadow is reset so the next assertion can only see the detail button's toast.
		ShadowToast.reset();
		view.findViewById(R.id.btDetail).performClick();
		assertEquals("还没有选中呢？！", ShadowToast.getTextOfLatestToast());

		// before the coupon data is stored there is nothing to view
		coupon.deleteFile(coupon.dataFileName);
		view = Robolectric.buildActivity(CouponView.class, in).setup().get();
		assertEquals("需要下载有效期、价格等数据后才能打开", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
	}
}
