/*
 * Shows downloaded coupons one at a time as rotated images in an ImageSwitcher, lets the user page
 * through them by flinging and tracks which coupons are selected and in what quantity. The coupon
 * data and the saved selection map are loaded in onCreate. The selection is matched back onto the
 * coupon items by id and saved again in onPause. The chosen display list, the current index and
 * the shared selection list drive showCurrent, navigate and updateTotals. updateTotals recomputes
 * the price and saving totals shown under the image.
 */
package com.daldelor.CouponLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.refactor.library.SmoothCheckBox;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.BaseActivity;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CouponView extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnTouchListener, ViewSwitcher.ViewFactory
{

	ImageSwitcher switcher;
	RelativeLayout upLayout;
	RelativeLayout downLayout;
	GestureDetector gestureDetector;
	Button backButton, detailButton, shareButton, countButton;
	TextView infoText;
	SmoothCheckBox onlyCheckBox;
	SmoothCheckBox okCheckBox;
	CouponData data;
	CouponItem currentCoupon;

	/**
	 * Image files are read from this prefix joined directly to each item's getImageName(), with no
	 * separator added.
	 */
	String defaultPath = Environment.getExternalStorageDirectory().getPath()
			+ "/daldelor/couponk";
	String dataFile = "couponk.dat";

	String selectedFile = "selected_couponk.dat";
	boolean onlyMode = false;
	int currentIndex = 0;
	/**
	 * Holds the very same CouponItem instances as data.items, so contains() and count changes
	 * apply to the shared objects.
	 */
	ArrayList selectedCoupons = new ArrayList();
	/**
	 * Points at either data.items or the selectedCoupons list object itself, not a copy.
	 */
	ArrayList displayList = new ArrayList();
	String[] quantityOptions =
	{ "1份", "2份", "3份", "4份", "5份", };

	double totalPrice = 0;
	double totalSaved = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.couponview);

		defaultPath = this.getIntent().getStringExtra("DefaultPath");
		dataFile = this.getIntent().getStringExtra("DataFile");
		selectedFile = this.getIntent().getStringExtra("SelectedFile");
		onlyMode = this.getIntent().getBooleanExtra("isOnly", false);

		currentIndex = this.getIntent().getIntExtra("index", 0);

		infoText = (TextView) this.findViewById(R.id.tvInfo);
		downLayout = (RelativeLayout) this.findViewById(R.id.rlDown);
		upLayout = (RelativeLayout) this.findViewById(R.id.rlUp);

		data = (CouponData) AppUtils.loadObject(this, dataFile);
		// No data, or an empty coupon list, closes the screen before any view is looked up, because
		// there would be nothing to show.
		if (data == null || data.items.size() == 0)
		{
			Toast.makeText(this, "需要下载有效期、价格等数据后才能打开", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}

		loadSelections();
		// Only-selected mode with nothing selected falls back to the full list, so displayList is
		// never empty after the earlier size check.
		if (selectedCoupons.size() == 0 && onlyMode)
		{
			onlyMode = false;
		}

		if (onlyMode)
		{
			displayList = selectedCoupons;
		} else
		{
			displayList = data.items;
		}

		onlyCheckBox = (SmoothCheckBox) this.findViewById(R.id.cbOnly);
		onlyCheckBox.setChecked(onlyMode);
		onlyCheckBox.setOnCheckedChangeListener(new CheckFilterListener(this));

		// Must be looked up before showCurrent runs, because showCurrent sets its checked state.
		okCheckBox = (SmoothCheckBox) this.findViewById(R.id.cbOK);
		okCheckBox.setOnCheckedChangeListener(new CouponCheckListener(this));

		countButton = (Button) this.findViewById(R.id.btCount);
		countButton.setOnClickListener(new QuantityClickListener(this));

		detailButton = (Button) this.findViewById(R.id.btDetail);
		detailButton.setOnClickListener(new SummaryClickListener(this));

		backButton = (Button) this.findViewById(R.id.btBack);
		backButton.setOnClickListener(new BackClickListener(this));

		shareButton = (Button) this.findViewById(R.id.btShare);
		shareButton.setOnClickListener(new ShareClickListener(this));

		// Sets currentCoupon before setFactory, because the factory's makeView reads
		// currentCoupon's image.
		showCurrent();

		// 定义一个ImageSwitcher
		switcher = (ImageSwitcher) this.findViewById(R.id.switcher);
		// 为ImageSwitcher设置默认的ViewFactory
		switcher.setFactory(this);

		// 为ImageSwitcher指定手势范例
		gestureDetector = new GestureDetector(this);
		// 触摸事件交给手势识别处理
		switcher.setOnTouchListener(this);
		// Being long-clickable makes the switcher claim the touch stream even though onDown
		// returns false, so later move and up events still reach onTouch and flings can be
		// detected.
		switcher.setLongClickable(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Persisting here stores the selection whenever the screen leaves the foreground, not only
		// when it is destroyed.
		saveSelections();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Stores a map from coupon id to chosen count; an id appearing twice keeps the last count put.
	 */
	private void saveSelections()
	{
		HashMap selections = new HashMap();
		Iterator iterator = selectedCoupons.iterator();
		while (iterator.hasNext())
		{
			CouponItem item = (CouponItem) iterator.next();
			selections.put(item.id, item.count);
		}
		AppUtils.saveObject(selections, this, selectedFile);
	}

	@SuppressWarnings("unchecked")
	private void loadSelections()
	{
		HashMap selections = (HashMap) AppUtils.loadObject(this,
				selectedFile);
		// Matched items are the same instances as in data.items, with their saved count written
		// back into them.
		selectedCoupons.clear();
		// A missing selection file leaves the selection empty.
		if (selections == null || data == null || data.items == null)
		{
			return;
		}
		Iterator iterator = data.items.iterator();
		while (iterator.hasNext())
		{
			CouponItem item = (CouponItem) iterator.next();
			if (selections.containsKey(item.id))
			{
				// Overwrites the item's count with the saved one, so quantities survive a restart.
				item.count = (Integer) selections.get(item.id);
				selectedCoupons.add(item);
			}
		}
	}

	/**
	 * Wraps around at both ends, for example with 3 items, forward from index 2 gives 0 and
	 * backward from 0 gives 2.
	 */
	private void navigate(boolean forward)
	{
		int maxIndex = displayList.size() - 1;
		if (forward)
		{
			if (currentIndex >= maxIndex)
			{
				currentIndex = 0;
			} else
			{
				currentIndex = currentIndex + 1;
			}
		} else
		{
			if (currentIndex <= 0)
			{
				currentIndex = maxIndex;
			} else
			{
				currentIndex = currentIndex - 1;
			}
		}
		showCurrent();

		// A file that fails to decode yields null from rotateToDrawable, which clears the switcher
		// image.
		switcher.setImageDrawable(rotateToDrawable(BitmapFactory
				.decodeFile(defaultPath + currentCoupon.getImageName())));

		updateTotals();
	}

	/**
	 * Resets an out-of-range index to 0, which can happen after the display list changes size.
	 */
	final void showCurrent()
	{
		if (currentIndex < 0 || currentIndex >= displayList.size())
		{
			currentIndex = 0;
		}
		currentCoupon = (CouponItem) displayList.get(currentIndex);
		if (currentCoupon.count == 0)
		{
			// A zero count is raised to 1, so the quantity button never shows zero.
			currentCoupon.count = 1;
		}
		okCheckBox.setChecked(selectedCoupons.contains(currentCoupon));
	}

	/**
	 * Sums price times count and saving times count over the selection, for example items priced
	 * 12.5 with count 2 and saving 3 with count 2 give ￥25.00 (saved ￥6.00).
	 */
	final void updateTotals()
	{
		totalPrice = 0;
		totalSaved = 0;
		Iterator iterator = selectedCoupons.iterator();
		while (iterator.hasNext())
		{
			CouponItem item = (CouponItem) iterator.next();
			if (item.count == 0)
			{
				item.count = 1;
			}
			totalPrice = totalPrice + item.price * item.count;
			totalSaved = totalSaved + item.saving * item.count;
		}

		infoText.setText((currentIndex + 1) + "/" + displayList.size() + "，选中"
				+ selectedCoupons.size() + "张"

				+ "\n"
				+ new DecimalFormat("￥#0.00").format(totalPrice)
				+ " (省"
				+ new DecimalFormat("￥#0.00").format(totalSaved) + ")");
		countButton.setText(currentCoupon.count + "份");
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// The return value tells the view whether the detector consumed the event; the fling
		// handling happens inside onTouchEvent.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * ViewFactory中的方法，创建显示当前优惠券图片的视图
	 */
	@Override
	public View makeView()
	{
		// ImageSwitcher calls this from setFactory to build its child views, so each starts out
		// showing the current coupon.
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		imageView.setImageDrawable(rotateToDrawable(BitmapFactory
				.decodeFile(defaultPath + currentCoupon.getImageName())));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		// Running here fills the info text and quantity button for the first time, since onCreate
		// does not call updateTotals itself.
		updateTotals();
		return imageView;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Not consuming the down event leaves the switcher's own long-click handling to keep the
		// gesture alive.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY)
	{
		// 向左滑动，并且水平位置大于100时
		if (event1.getX() - event2.getX() > 100
				&& Math.abs(velocityX) > 200)
		{
			navigate(false);
		}
		// 向右滑动，并且水平位置大于100时
		else if (event2.getX() - event1.getX() > 100
				&& Math.abs(velocityX) > 200)
		{
			navigate(true);
		}
		// 向上滑动，并且垂直位置大于100时
		else if (event1.getY() - event2.getY() > 100
				&& Math.abs(velocityY) > 200)
		{
			navigate(false);
		}
		// 向下滑动，并且垂直位置大于100时
		else if (event2.getY() - event1.getY() > 100
				&& Math.abs(velocityY) > 200)
		{
			navigate(true);
		}

		return false;
	}

	/**
	 * Turns the decoded bitmap a quarter turn clockwise, so width and height swap, and returns
	 * null when decoding gave null.
	 */
	BitmapDrawable rotateToDrawable(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return new BitmapDrawable(rotated);
	}
}
