/*
 * Tests the More menu. Rows are tapped by their label, and background work such as the cache
 * cleaning and the update check is awaited with waitFor, which lets real and looper time pass in
 * 50 ms steps. clearCache seeds the cache folder with stale and current images and their
 * s-suffixed companions, runs the cleaning and returns what is left; the saved couponk.dat decides
 * which images count as current. The update tests rely on MainTab's start check and More's manual
 * check asking the same backend.
 */
package com.daldelor.couponk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	// taps the More menu's row with this label
	private static void tap(More more, String label) {
		ListView list = more.listView;
		// The position is the label's index in menuItems, which must match the adapter's order;
		// the row view is passed so that the listener receives a real view.
		int position = Arrays.asList(more.menuItems).indexOf(label);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	// lets time pass until done (at most 5 s): the background work meets other helpers' load
	private static void waitFor(BooleanSupplier done) {
		// At most 100 tries of 50 ms each, 5 s in all; it returns as soon as done holds, and it
		// does not fail on its own if done never holds.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Host.runFor(50);
	}

	// the cache folder after clearing, its files sorted; the saved data (if any) names one coupon image
	private static String clearCache(More more, CouponItem current) throws Exception {
		File dir = new File(more.cachePath);
		dir.mkdirs();
		// Five files: .nomedia, a stale image with its s companion, and the current item's image
		// with its s companion; the callers' expectations show which of them survive.
		for (String name : new String[] { ".nomedia", "stale.jpg", "stale.jpgs", current.getImageName(), current.getImageName() + "s" })
			new File(dir, name).createNewFile();
		tap(more, "清除过期图片");
		// The second tap comes while the first cleaning still runs, and the single toast counted
		// shows that it raises no further toast.
		tap(more, "清除过期图片");
		assertEquals(1, ShadowToast.shownToastCount());
		waitFor(() -> !more.cleaning);
		assertEquals("完成：清除过期缓存图片", ShadowToast.getTextOfLatestToast());
		String[] left = dir.list();
		// dir.list gives no set order, so the names are sorted before being joined with spaces.
		Arrays.sort(left);
		return String.join(" ", left);
	}

	// dialer, clearing unused images, market page, notice
	@Test
	public void moreItems() throws Exception {
		Host.prepare("860000000001111");
		More more = Robolectric.buildActivity(More.class).setup().get();
		tap(more, "外送电话：4008823823");
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008823823", dial.getDataString());

		CouponItem item = new CouponItem();
		item.url = "http://www.coupons.example/kfc/img/k1.jpg";
		CouponData data = new CouponData();
		data.items = new ArrayList(Arrays.asList(item));
		// Once saved as couponk.dat, the single item makes its image and its s companion current,
		// so only the stale pair is removed.
		AppUtils.saveObject(data, more, "couponk.dat");
		String name = item.getImageName();
		assertEquals(".nomedia " + name + " " + name + "s", clearCache(more, item));

		tap(more, "省钱了给个好评！");
		Intent market = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + more.getPackageName(), market.getDataString());

		tap(more, "版权说明");
		assertEquals("版权说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	// without saved coupon data clearing deletes nothing
	@Test
	public void clearingWithoutDataKeepsAll() throws Exception {
		Host.prepare("860000000001112");
		More more = Robolectric.buildActivity(More.class).setup().get();
		CouponItem item = new CouponItem();
		item.url = "http://www.coupons.example/kfc/img/k2.jpg";
		String name = item.getImageName();
		assertEquals(".nomedia " + name + " " + name + "s stale.jpg stale.jpgs", clearCache(more, item));
	}

	// MainTab checks at start; More → 检查更新 shows the version and the newer one; the button opens its url
	@Test
	public void updateCheck() {
		Host.prepare("860000000001113");
		Robolectric.buildActivity(MainTab.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("1.1：优惠券图片更清晰，附近餐厅更准确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clears the start check's dialog, so that the next waitFor waits for More's own dialog
		// instead of returning at once.
		ShadowAlertDialog.reset();
		More more = Robolectric.buildActivity(More.class).setup().get();
		tap(more, "检查更新");
		// The current-version toast shows at the tap, before the check's answer arrives.
		assertEquals("当前版本:1.0(Official)", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1.1：优惠券图片更清晰，附近餐厅更准确", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.runFor(50);
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://m.coupons.example/apk/couponk-1.1.apk", open.getDataString());
	}

	// with no newer version the start check stays quiet (no dialog, no toast), the manual one says so
	@Test
	public void noNewerVersion() {
		Application app = Host.prepare("860000000001114");
		// Raising versionCode to 2 is what makes the backend's offer count as not newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		Robolectric.buildActivity(MainTab.class).setup();
		More more = Robolectric.buildActivity(More.class).setup().get();
		tap(more, "检查更新");
		// The first toast is the current-version one from the tap and the second is the answer;
		// 200 ms more leaves room for any late toast from the start check, so a count of exactly 2
		// shows that it stayed quiet.
		waitFor(() -> ShadowToast.shownToastCount() > 1);
		Host.runFor(200);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
