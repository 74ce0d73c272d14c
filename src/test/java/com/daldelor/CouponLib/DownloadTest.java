/*
 * Robolectric tests for downloading coupon images from the coupon list, plus helpers that
 * CouponViewTest reuses. start opens Coupon with an explicit Intent and waits for its data, answer
 * presses a dialog button and idles the looper, download opens the menu's choice dialog and picks
 * one, and awaitDownload polls the downloading flag. The tests check the progress views, the files
 * written, row thumbnails, skipping images already stored, loading data first when it is missing,
 * and cancelling with a long press.
 */
package com.daldelor.CouponLib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldelor.couponk.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Downloading the coupon images from the coupon list's menu. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Folder under external storage for the images; start passes it as DefaultPath.
	 */
	static final String DIR = "/coupondata/couponk/";

	/** Opens the coupon tab the way MainTab's Intent does and lets its data load. */
	static Coupon start(String deviceId) {
		Host.prepare(deviceId);
		Intent in = new Intent().putExtra("DefaultPath", Environment.getExternalStorageDirectory().getPath() + DIR)
				.putExtra("DataUrl", "http://www.coupons.example/kfc/Get").putExtra("DataFile", "couponk.dat")
				.putExtra("SelectedFile", "couponk_selected.dat");
		Coupon coupon = Robolectric.buildActivity(Coupon.class, in).setup().get();
		// 1.5 s covers the data load before the caller goes on.
		Host.runFor(1500);
		return coupon;
	}

	/** Answers the latest dialog with one of its buttons. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs the button's posted click.
		ShadowLooper.idleMainLooper();
	}

	/** Menu 下载, then the given choice. */
	static void download(Coupon coupon, int choice) {
		shadowOf(coupon).clickMenuItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	/** Lets a started download run to its end (at most 10 s). */
	static void awaitDownload(Coupon coupon) {
		// Polls in 100 ms steps and stops as soon as downloading is false; after 10 s it returns
		// anyway and leaves the caller's assertions to fail.
		for (int i = 0; i < 100 && coupon.downloading; i++)
			Host.runFor(100);
	}

	/** Whether the row shows the 217 px high thumbnail cut from the downloaded image (not the 48 px placeholder) instead of the foods. */
	static boolean thumbnail(Coupon coupon, int position) {
		View row = coupon.adapter.getView(position, null, coupon.listView);
		ImageView pic = (ImageView) row.findViewById(R.id.ivPic);
		boolean text = row.findViewById(R.id.tvPic).getVisibility() == View.VISIBLE;
		// All three checks must hold. The cast fails if the picture holds a drawable that is not a
		// BitmapDrawable.
		return ((BitmapDrawable) pic.getDrawable()).getBitmap().getHeight() == 217 && pic.getVisibility() == View.VISIBLE && !text;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void downloadsSelectedThenAllSkippingDownloadedAndUpdatesData() {
		Coupon coupon = start("860000000000131");
		// The negative answer dismisses the dialog shown after the load without downloading
		// anything.
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Row 0 is ticked so that choice 0 has exactly one coupon to fetch.
		coupon.adapter.getView(0, null, coupon.listView).findViewById(R.id.cbSelect).performClick();
		download(coupon, 0);
		View type = coupon.findViewById(R.id.tvCurrType);
		ProgressBar bar = (ProgressBar) coupon.findViewById(R.id.pbState);
		assertEquals("共需下载1张优惠券", text(coupon.findViewById(R.id.tvTotal)));
		awaitDownload(coupon);
		assertEquals("优惠券下载已完成", ShadowToast.getTextOfLatestToast());
		assertEquals("已完成下载：香辣鸡腿堡套餐", text(type));
		assertTrue(bar.getMax() > 0 && bar.getProgress() == bar.getMax());
		// pbState is looked up again and is gone once the download ends, while the earlier bar
		// reference still reads as full.
		assertNull(coupon.findViewById(R.id.pbState));
		String[] files = new File(coupon.storageDir).list();
		// One coupon leaves two files: the image and a second file whose name ends in s.
		assertEquals(2, files.length);
		// Strips one trailing s and adds one back, so the s-named file is found whichever of the
		// two list() returns first.
		assertTrue(new File(coupon.storageDir, files[0].replaceAll("s$", "") + "s").exists());
		assertTrue(thumbnail(coupon, 0));
		assertFalse(thumbnail(coupon, 1));

		download(coupon, 0);
		// Choice 0 again finds nothing left to fetch.
		assertEquals("您选择的优惠券都已经下载过了！", ShadowToast.getTextOfLatestToast());
		download(coupon, 1);
		// Choice 1 counts only the 7 coupons not yet stored, and afterwards 8 × 2 = 16 files
		// exist.
		assertEquals("共需下载7张优惠券", text(coupon.findViewById(R.id.tvTotal)));
		awaitDownload(coupon);
		assertEquals(16, new File(coupon.storageDir).list().length);
		assertTrue(thumbnail(coupon, 7));

		// With the data file gone, choice 2 is followed by the data being written again.
		coupon.deleteFile("couponk.dat");
		download(coupon, 2);
		Host.runFor(1000);
		assertTrue(coupon.getFileStreamPath("couponk.dat").exists());
	}

	@Test
	public void withoutDataLoadsItFirstTapOffersChoicesLongPressCancels() {
		Host.prepare("860000000000134");
		// Proxy port 1 makes the first data load fail, and finally restores the backend's port so
		// later requests reach it.
		System.setProperty("http.proxyPort", "1");
		Coupon coupon;
		try {
			coupon = start("860000000000134");
			assertEquals("从服务器获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(Host.backend.port()));
		}
		// Without data, the choice first loads the data, as the toast says.
		download(coupon, 1);
		assertEquals("先要更新有效期、价格等数据，更新中...", ShadowToast.getTextOfLatestToast());
		Host.runFor(1500);
		assertEquals(8, coupon.adapter.getCount());
		// The dialog shown after the load is dismissed with its negative button.
		answer(DialogInterface.BUTTON_NEGATIVE);

		// In a row with no image, tapping the food text opens the download choices just as the
		// picture does.
		coupon.adapter.getView(3, null, coupon.listView).findViewById(R.id.tvPic).performClick();
		assertEquals("下载选中的优惠券", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("共需下载8张优惠券", text(coupon.findViewById(R.id.tvTotal)));
		((View) coupon.findViewById(R.id.tvTotal).getParent()).performLongClick();
		awaitDownload(coupon);
		assertEquals("优惠券下载已被取消", ShadowToast.getTextOfLatestToast());
		assertNull(coupon.findViewById(R.id.pbState));
	}
}
