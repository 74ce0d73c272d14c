/*
 * Drives the nearby-restaurant screen through Host: each test prepares a device, starts NearShop
 * and lets a second of real and looper time pass so that locating, geocoding and the shop load
 * finish. rows and tap work in list positions that start at 1, because position 0 of the list's
 * own adapter is the pull head that Host.pullTip reads. The tests cover the sorted list with its
 * map and dial choices, reloading by pulling, a failed location with its retry, and the distance
 * format, which is fed straight to showShops.
 */
package com.daldelor.CouponLib;

import static com.daldelor.CouponLib.DownloadTest.answer;
import static com.daldelor.CouponLib.DownloadTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldelor.couponk.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Nearby restaurants (NearShop), opened as MainTab's shop tab (Type 2). */
@RunWith(RobolectricTestRunner.class)
public class NearShopTest {
	static NearShop start() {
		// setup runs the activity up to resumed, but locating and loading also need real time, so
		// the list and tvLocal are only read after runFor(1000).
		NearShop shop = Robolectric.buildActivity(NearShop.class, new Intent().putExtra("Type", 2)).setup().get();
		Host.runFor(1000);
		return shop;
	}

	/** Each listed shop as "name distance". */
	static List<String> rows(NearShop shop) {
		List<String> rows = new ArrayList<String>();
		// Runs from 1 to getCount inclusive, because shop.adapter counts only shops while the
		// list's own adapter puts the pull head at 0; 4 shops are therefore positions 1 to 4.
		for (int i = 1; i <= shop.adapter.getCount(); i++) {
			View row = shop.listView.getAdapter().getView(i, null, shop.listView);
			rows.add(text(row.findViewById(R.id.tvName)) + " " + text(row.findViewById(R.id.tvDistance)));
		}
		return rows;
	}

	/** Taps the shop at the given list position and answers its dialog with the given button. */
	static void tap(NearShop shop, int position, int button) {
		shop.listView.performItemClick(null, position, position);
		answer(button);
	}

	@Test
	public void listsCityShopsNearestFirstAndOffersMapAndDialer() {
		Host.prepare("860000000000133");
		NearShop shop = start();
		assertEquals("北京市东城区东长安街", text(shop.findViewById(R.id.tvLocal)));
		assertEquals("[肯德基(王府井店) 1.4km, 肯德基(西单店) 1.7km, 肯德基(东直门店) 5.1km, 肯德基(中关村店) 10.8km]", rows(shop).toString());

		shop.listView.performItemClick(null, 1, 1);
		assertEquals("肯德基(王府井店)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent map = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString().startsWith("http://api.map.baidu.com/marker?location=39.9152,116.4115"));
		tap(shop, 1, DialogInterface.BUTTON_NEGATIVE);
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65280001", dial.getDataString());

		long t = SystemClock.uptimeMillis();
		// Sent straight to onTouchEvent, a 600-pixel drag from the top reloads: 定位中... shows at
		// once, and a second later the address and the same four shops are back.
		shop.listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		shop.listView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		shop.listView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		assertEquals("定位中...", text(shop.findViewById(R.id.tvLocal)));
		Host.runFor(1000);
		assertEquals("北京市东城区东长安街", text(shop.findViewById(R.id.tvLocal)));
		assertEquals(4, shop.adapter.getCount());
		// a reload that fails lets go of the list
		Host.network(false);
		try {
			Host.pull(shop.listView);
			Host.runFor(1000);
		} finally {
			Host.network(true);
		}
		assertEquals("下拉刷新", Host.pullTip(shop.listView));
	}

	@Test
	public void noFixOffersRetryAndShopWithoutPhoneGetsNotice() {
		Application app = Host.prepare("860000000000136");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With no last location and both providers off, the load never starts and adapter stays
		// null.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		NearShop shop = start();
		assertEquals("定位失败，点击重试", text(shop.findViewById(R.id.tvLocal)));
		assertNull(shop.adapter);

		// prepare enables GPS again and restores the location, so the tap on llLocation retries
		// and now succeeds.
		Host.prepare("860000000000136");
		shop.findViewById(R.id.llLocation).performClick();
		Host.runFor(1000);
		assertEquals("肯德基(东直门店) 5.1km", rows(shop).get(2));
		// Position 3 is the third shop (rows index 2), which has no phone, so Negative starts no
		// dialer and a notice dialog says so.
		tap(shop, 3, DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(shop).getNextStartedActivity());
		assertEquals("抱歉，没有找到这个店的电话", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** A shop the given degrees of latitude north of the host's fix (39.9087, 116.3975). */
	static String north(String name, double degrees) {
		// Only the latitude varies, so each shop's distance depends on the degrees alone.
		return "{Name:'" + name + "',Address:'',Tel:'',MapLng:116.3975,MapLat:" + (39.9087 + degrees) + "}";
	}

	@Test
	public void sortsByDistanceShowingMetresUpTo1000() {
		Host.prepare("860000000000137");
		NearShop shop = start();
		// a server answer out of distance order, shops due north of the fix
		shop.new ShopLoadTask().showShops("{State:true,Data:{Shops:[" + north("A", 0.021) + "," + north("B", 0.00899663) + ","
				+ north("C", 0.00898316) + "," + north("D", 0.0040425) + "]}}");
		assertEquals("[D 450m, C 1000m, B 1.0km, A 2.3km]", rows(shop).toString());
	}
}
