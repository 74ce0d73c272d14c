/*
 * Shows a list of coupons that comes from a locally saved object or, when that is missing, expired
 * or a pull-to-refresh asks for it, from JSON fetched from a URL given in the Intent. The user
 * ticks coupons and sets quantities. The ticked items' counts are saved by id on pause and applied
 * again to the loaded items on resume, and updateTotals shows the running sums. DownloadTask
 * fetches coupon images and writes a full JPEG and a top-cropped thumbnail per coupon. imageCache
 * records which thumbnails exist, and the adapter decodes them lazily. LoadDataTask and
 * DownloadTask fill couponData, coupons and imageCache off the UI thread, and the UI-thread
 * adapter reads these fields.
 */
package com.daldelor.CouponLib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.refactor.library.SmoothCheckBox;

import com.daldelor.Common.AppUtils;
import com.daldelor.Common.BaseActivity;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.RefreshListView;
import com.daldelor.Common.RoundedImageView.RoundedImageView;
import com.daldelor.CouponLib.model.CouponData;
import com.daldelor.CouponLib.model.CouponItem;
import com.daldelor.CouponLib.model.LoadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a ViewSwitcher factory: makeView supplies the TextViews a switcher would show.
 */
public class Coupon extends BaseActivity implements ViewSwitcher.ViewFactory {

	RefreshListView listView;
	LinearLayout mainLayout, viewLayout, downloadLayout;
	RelativeLayout filterBar;
	ProgressBar progressBar;
	TextView sizeText, typeText, totalText, priceText, filterText, expiryText;
	Button shopButton, viewButton, filterButton;
	AlertDialog dialog;
	ProgressDialog progressDialog;
	ItemAdapter adapter;
	DownloadTask downloadTask;

	/**
	 * These defaults are replaced in onCreate by Intent extras. Image paths are built by appending
	 * the image name straight to storageDir, with no separator added.
	 */
	String storageDir = Environment.getExternalStorageDirectory().getPath() + "/couponhub/couponk", dataFileName = "couponk.dat", dataUrl = "http://a.couponhub.example/kfc/Get", selectedFileName = "couponk_selected.dat";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
	/**
	 * reloading is true for a pull-to-refresh: LoadDataTask then skips the local cache and the
	 * progress dialog.
	 */
	boolean reloading = false, storageReady = false, downloading = false, dataLoaded = false, filtering = false, skipDownloaded = true;
	/**
	 * coupons is what the adapter shows, and it is assigned the same list object as
	 * couponData.items. downloadList is the queue DownloadTask walks by index.
	 */
	ArrayList coupons = new ArrayList(), downloadList = new ArrayList(), filtered = new ArrayList();
	/**
	 * Keyed by image name. A present key whose SoftReference is empty means the thumbnail file
	 * exists but is not decoded yet. The map is synchronized because the background tasks and
	 * getView both use it.
	 */
	Map imageCache = Collections.synchronizedMap(new HashMap());
	/**
	 * Holds the same CouponItem objects as couponData.items, so getView's contains check matches
	 * the very items being shown.
	 */
	ArrayList selectedCoupons = new ArrayList();
	/**
	 * Maps each category string to the items in it. foodNames keeps each category once, in the
	 * order first seen.
	 */
	HashMap couponsByCategory = new HashMap();
	ArrayList foodNames = new ArrayList(), selectedFilters = new ArrayList();
	CouponData couponData;
	double selectedTotal = 0, savedTotal = 0;
	String[] quantityOptions = new String[] { "1份", "2份", "3份", "4份", "5份" };
	boolean showImagePrompt = true, editable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);

		// 从Intent读取所需数据
		storageDir = getIntent().getStringExtra("DefaultPath");
		dataFileName = getIntent().getStringExtra("DataFile");
		dataUrl = getIntent().getStringExtra("DataUrl");
		selectedFileName = getIntent().getStringExtra("SelectedFile");
		// When ViewImage is false, the prompt offering to download every coupon image is not
		// shown.
		showImagePrompt = getIntent().getBooleanExtra("ViewImage", true);

		// 绑定所有View
		bindViews();
		// 清除上次的选择
		clearSelection();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, since storage may have been removed while the activity was in
		// the background.
		storageReady = AppUtils.isExternalStorageMounted();

		if (!storageReady) {
			// Without storage the rest of resume is skipped, so no data is loaded and no selection
			// is restored.
			new AlertDialog.Builder(Coupon.this).setTitle("您忘了接存储卡吧！请接上存储卡再用吧！").setPositiveButton("知道了...", new CouponFinishListener(this)).create().show();
		} else {
			// 创建应用程序需要的文件夹
			AppUtils.ensureDirectory(storageDir);

			// On the first resume couponData is still null, so selectedCoupons stays empty. Later
			// resumes apply the saved counts to the loaded items.
			loadSelection();

			if (couponData != null && selectedCoupons.size() > 0) {
				updateTotals();
			}

			// adapter is created only after a successful load, so a null adapter means the data
			// has never been loaded.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			else
				new LoadDataTask().execute("");

			updateTotals();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on pause so selections survive while the activity is hidden. onCreate and
		// onDestroy clear the file, so it only lasts for this activity instance.
		saveSelection();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) sets the cancelled flag that downloadImages checks between items and
		// between read chunks.
		if (downloadTask != null && !downloadTask.isCancelled())
			downloadTask.cancel(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (priceText != null)
			priceText.setText("");
		clearSelection();
	}

	private void saveSelection() {
		// Only id to count is stored, because the items themselves come back from couponData. For
		// example, two of coupon "a" are saved as {"a"=2}.
		HashMap selections = new HashMap();
		for (CouponItem m : (ArrayList<CouponItem>) selectedCoupons) {
			selections.put(m.id, m.count);
		}
		AppUtils.saveObject(selections, this, selectedFileName);
	}

	private void loadSelection() {
		// A null map, or data not loaded yet, is handled by the check below and leaves the
		// selection empty.
		HashMap selections = (HashMap) AppUtils.loadObject(this, selectedFileName);
		selectedCoupons.clear();
		if (couponData != null && couponData.items != null && selections != null && selections.size() > 0) {
			// Saved ids that no longer match any item are dropped. The counts are written onto the
			// items themselves, which getView and updateTotals then read.
			for (CouponItem m : (ArrayList<CouponItem>) couponData.items) {
				if (selections.containsKey(m.id)) {
					m.count = (Integer) selections.get(m.id);
					selectedCoupons.add(m);
				}
			}
		}
	}

	private void clearSelection() {
		// Writes an empty map instead of deleting the file, so the next loadSelection finds no
		// entries.
		AppUtils.saveObject(new HashMap(), this, selectedFileName);
	}

	private void bindViews() {
		mainLayout = (LinearLayout) findViewById(R.id.uiMain);
		filterBar = (RelativeLayout) findViewById(R.id.bottomTools);
		viewLayout = (LinearLayout) findViewById(R.id.llView);

		listView = (RefreshListView) findViewById(R.id.lvList);
		LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		footerLayout.setBackgroundResource(R.drawable.line_top);
		// The footer is added as not selectable, so taps on it are not treated as item clicks.
		listView.addFooterView(footerLayout, null, false);

		// 列表下拉刷新
		listView.setOnRefreshListener(new CouponRefreshListener(this));

		// 下载选项对话框
		dialog = new AlertDialog.Builder(this).setItems(new CharSequence[] { "下载选中的优惠券", "下载所有优惠券", "更新有效期、价格等数据" }, new DownloadChoiceListener(this)).create();

		shopButton = (Button) findViewById(R.id.btShop);
		shopButton.setOnClickListener(new DownloadClickListener(this));

		viewButton = (Button) findViewById(R.id.btView);
		viewButton.setOnClickListener(new SelectedSummaryClickListener(this));

		// 筛选
		filterButton = (Button) findViewById(R.id.btFilter);
		filterButton.setOnClickListener(new FilterClickListener(this));

		// 价格状态
		priceText = (TextView) findViewById(R.id.tvPrice);
		priceText.setOnClickListener(new TriggerClickListener(this));

		filterText = (TextView) findViewById(R.id.tvFilter);
		filterText.setOnClickListener(new ResetClickListener(this));

		expiryText = (TextView) findViewById(R.id.tvExpiryDate);
	}

	final void updateTotals() {
		// Both sums are reset before they are summed again. For example, one item with price 12.5,
		// saving 3 and count 2 gives selectedTotal 25 and savedTotal 6.
		this.selectedTotal = 0;
		this.savedTotal = 0;
		for (CouponItem m : (ArrayList<CouponItem>) selectedCoupons) {
			this.selectedTotal += m.price * m.count;
			this.savedTotal += m.saving * m.count;
		}
		// The view bar is hidden while the selected price total is zero, which includes selections
		// made only of zero-priced items.
		viewLayout.setVisibility(this.selectedTotal == 0 ? View.GONE : View.VISIBLE);
		// With 2 of 40 ticked and the sums above, the text reads "2/40，合计：￥25.00 (省￥6.00)".
		priceText.setText(selectedCoupons.size() + "/" + coupons.size() + new DecimalFormat("，合计：￥#0.00").format(this.selectedTotal) + new DecimalFormat(" (省￥#0.00)").format(this.savedTotal));
	}

	// 加载缓存图片
	private void cacheThumbnails() {
		// Runs on LoadDataTask's background thread. For each item whose full image file exists, it
		// makes sure a thumbnail file (the name plus "s") exists and registers the name in
		// imageCache with an empty reference, so getView decodes it later.
		String filePath = "";
		File file, bitmapFile;
		Bitmap bitmap, thumbnail;
		int h;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A fixed 16 KB scratch buffer is reused for every decode in the loop.
		options.inTempStorage = new byte[16 * 1024];

		for (CouponItem m : (ArrayList<CouponItem>) couponData.items) {

			filePath = storageDir + m.getImageName();
			file = new File(filePath);
			// Items without a full image file are not registered, so their rows never try to load
			// a thumbnail.
			if (!file.exists())
				continue;

			// 生成缩略图
			try {
				bitmapFile = new File(filePath + "s");
				if (!bitmapFile.exists()) {
					bitmap = BitmapFactory.decodeFile(filePath, options);

					// The thumbnail is the top 217 pixels at full width. A 300 px tall image is
					// cut to 217, and a 150 px one is kept whole.
					h = 217;
					if (bitmap.getHeight() < h)
						h = bitmap.getHeight();

					thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), h);
					FileOutputStream fos = new FileOutputStream(bitmapFile);
					thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, fos);
					fos.close();

					bitmap.recycle();
					// Only the files are kept, so both bitmaps are recycled at once to free their
					// pixel memory.
					thumbnail.recycle();
				}

				// 添加到图片缓存Map
				imageCache.put(m.getImageName(), new SoftReference<Bitmap>(null));
			} catch (Exception ex) {
				// 缩略图生成发生异常时删除图片数据
				file.delete();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 are the ones matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, "下载");
		menu.add(Menu.NONE, 2, 2, "筛选");
		menu.add(Menu.NONE, 3, 3, "显示");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			dialog.show();
			break;
		case 2:
			// performClick reuses the button listeners, so the menu and the buttons behave the
			// same.
			filterButton.performClick();
			break;
		case 3:
			viewButton.performClick();
			break;
		}
		// Returns false for every item.
		return false;
	}

	@Override
	public View makeView() {
		// Builds a centered white TextView, 14 sp text and 32 dp high.
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setHeight(AppUtils.dpToPx(this, 32.0F));
		view.setTextSize(14.0F);
		view.setTextColor(Color.WHITE);
		return view;
	}

	/**
	 * The execute argument is ignored. The task reads and writes the outer fields directly.
	 */
	class LoadDataTask extends AsyncTask<String, Integer, LoadResult> {
		final Coupon coupon = Coupon.this;
		@Override
		protected LoadResult doInBackground(String... params) {
			return loadInBackground(params);
		}

		protected LoadResult loadInBackground(String... params) {
			LoadResult result = new LoadResult();

			// 先读取本地缓存数据
			if (!reloading) {
				// Cache path: the saved object is loaded and its thumbnails prepared. If it is
				// still valid, a default result with no error is returned, and showResult uses it
				// with no network call.
				try {
					couponData = (CouponData) AppUtils.loadObject(Coupon.this, dataFileName);
					if (couponData != null) {
						// A saved object without namedPrices gets an empty map, so later lookups
						// do not hit null.
						if (couponData.namedPrices == null)
							couponData.namedPrices = new HashMap();
						coupons = couponData.items;
						cacheThumbnails();

						// 检查数据是否有效
						if (AppUtils.addDays(dateFormat.parse(couponData.expiryDate), 1).after(new Date())) {
							// One day is added to the parsed expiry date, so the cached data stays
							// in use through the whole expiry day and is fetched again from the
							// next day on. A date that fails to parse lands in the catch and falls
							// through to the network.
							return result;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Reached on a refresh, on a missing cache, on an expired cache or after a cache
			// error.
			try {
				result.message = HttpHelper.getInstance().httpGetText(dataUrl, "utf-8");

				// 解析Json数据
				parseJson(result.message);
				cacheThumbnails();
			} catch (Exception ex) {
				result.error = true;
				// Any failure, including the IllegalStateException from parseJson, becomes an
				// error result that showResult reports in a toast.
				result.message = "从服务器获取数据失败，请重试！";
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			// A pull-to-refresh shows its own indicator, so the dialog is only for the initial
			// load. The dialog can be cancelled by the user.
			if (!reloading) {
				if (progressDialog == null)
					progressDialog = ProgressDialog.show(Coupon.this, "", "加载数据，请稍候...", true, true);
				else
					progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(LoadResult result) {
			showResult(result);
		}

		protected void showResult(LoadResult result) {
			// Cleared first, so the next load goes back through the local cache unless another
			// refresh sets it again.
			reloading = false;

			try {
				if (progressDialog != null) {
					// Errors while dismissing the dialog are only logged, so they do not stop the
					// list update.
					progressDialog.dismiss();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (result.error) {
				Toast.makeText(Coupon.this, result.message, Toast.LENGTH_LONG).show();
				listView.onRefreshComplete();
			} else {
				// The selection is cleared on every successful load. The saved counts are applied
				// again by loadSelection on the next resume.
				selectedCoupons.clear();
				couponsByCategory.clear();
				foodNames.clear();

				// An item is added under each of its categories. For example, A[x,y] and B[y] give
				// x:[A], y:[A,B] and foodNames [x,y].
				for (CouponItem m : (ArrayList<CouponItem>) couponData.items) {
					for (String s : (ArrayList<String>) m.categories) {
						if (couponsByCategory.containsKey(s)) {
							((ArrayList<CouponItem>) couponsByCategory.get(s)).add(m);
						} else {
							couponsByCategory.put(s, new ArrayList());
							((ArrayList<CouponItem>) couponsByCategory.get(s)).add(m);
							foodNames.add(s);
						}
					}
				}

				// Points coupons at the newly loaded list, which the adapter reads through
				// getCount and getItem.
				coupons = couponData.items;
				dataLoaded = true;

				// 刷新列表
				if (adapter == null) {
					// The first successful load creates the adapter and passes the data's update
					// time to the list.
					adapter = new ItemAdapter(Coupon.this);
					listView.setAdapterWithUpdateTime(adapter, couponData.updateTime);
				} else {
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}

				// 显示到期日期
				if (couponData != null) {
					expiryText.setText("有效期至：" + couponData.expiryDate);
				}

				try {
					// An empty imageCache means no item had a full image file on disk.
					if (imageCache.size() == 0 && showImagePrompt) {
						new AlertDialog.Builder(Coupon.this).setTitle("您还没有下载优惠券或者优惠券已过期！").setMessage("**使用提示：优惠券图片展示给收银员即可享受优惠**\n是否马上下载所有优惠券？").setPositiveButton("下载", new DownloadAllListener(this)).setNegativeButton("取消", new DismissListener(this)).create().show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Fills a new CouponData from one-letter keys. getJSONArray throws when an item has no "c"
		 * array, and that becomes an IllegalStateException that fails the load.
		 */
		private void parseJson(String jsonString) {
			String s = "";
			double price;
			CouponItem m;
			JSONArray items, categories, prices;
			JSONObject root, item;
			try {
				root = new JSONObject(jsonString);
				couponData = new CouponData();
				couponData.startDate = root.optString("s");
				couponData.expiryDate = root.optString("e");
				couponData.flag = root.optBoolean("j", false);
				couponData.items = new ArrayList();
				couponData.namedPrices = new HashMap();

				// 解析店铺及优惠券数据
				items = root.optJSONArray("m");
				for (int i = 0; i < items.length(); i++) {
					m = new CouponItem();
					item = items.getJSONObject(i);
					m.id = item.optString("i");
					m.url = item.optString("l");
					m.title = item.optString("t");
					m.price = item.optDouble("p", 0d);
					m.saving = item.optDouble("s", 0d);
					m.thumbHeight = item.optInt("h", 0);

					categories = item.getJSONArray("c");
					m.categories = new ArrayList();
					for (int n = 0; n < categories.length(); n++) {
						m.categories.add(categories.optString(n));
					}
					couponData.items.add(m);
				}

				prices = root.optJSONArray("fp");
				for (int i = 0; i < prices.length(); i++) {
					item = prices.getJSONObject(i);
					s = item.optString("n", "");
					price = item.optDouble("p", 0d);
					// The first price for a name wins. For example, [{n:"a",p:5},{n:"a",p:6}]
					// keeps a=5.
					if (couponData.namedPrices.containsKey(s) == false) {
						couponData.namedPrices.put(s, price);
					}
				}

				// Stamped with the parse time, which the list shows through
				// setAdapterWithUpdateTime.
				couponData.updateTime = new Date();
				// Saving it lets the next start take the cache path until the expiry check fails.
				AppUtils.saveObject(couponData, Coupon.this, dataFileName);
			} catch (JSONException ex) {
				// a reply that is not the coupon data fails the load
				throw new IllegalStateException(ex);
			}
		}
	}

	/**
	 * Reads the outer coupons field on each call, so reassigning it and calling
	 * notifyDataSetChanged shows the new list.
	 */
	class ItemAdapter extends BaseAdapter {
		final Coupon coupon = Coupon.this;
		private LayoutInflater inflater;

		public ItemAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.coupon_item, parent, false);

				viewHolder = new ViewHolder();

				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
				viewHolder.saveText = (TextView) convertView.findViewById(R.id.tvSave);
				viewHolder.countText = (TextView) convertView.findViewById(R.id.tvCount);
				viewHolder.picImage = (RoundedImageView) convertView.findViewById(R.id.ivPic);
				viewHolder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.cbSelect);
				viewHolder.picText = (TextView) convertView.findViewById(R.id.tvPic);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Listeners are replaced on every bind with the current position, because a recycled
			// row may have shown another position before.
			viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

			viewHolder.picImage.setOnClickListener(new OpenDetailClickListener(this, position));

			viewHolder.picText.setOnClickListener(new MissingImageClickListener(this, position));

			viewHolder.countText.setOnClickListener(new ItemQuantityClickListener(this, position));

			// 加载优惠券条目数据
			CouponItem m = (CouponItem) coupons.get(position);
			viewHolder.saveText.setText("(省￥" + new DecimalFormat("#0.00").format(m.saving) + ")");
			viewHolder.titleText.setText(m.title);
			viewHolder.priceText.setText(new DecimalFormat("￥#0.00").format(m.price));
			// The placeholder is set first, so a recycled row never keeps the previous item's
			// image.
			viewHolder.picImage.setImageResource(R.drawable.corner_dotted_gray);
			viewHolder.checkBox.setChecked(selectedCoupons.contains(m));
			// An unset count of 0 is turned into 1 on the item itself, so totals and the saved
			// selection use at least 1.
			if (m.count == 0) {
				m.count = 1;
			}
			viewHolder.countText.setText(m.count + "份");

			String key = m.getImageName();
			if (imageCache.containsKey(m.getImageName())) {
				SoftReference<Bitmap> ref;
				Bitmap bm, bitmap;
				// Decodes the thumbnail file when the key is present but its reference is empty or
				// was cleared by garbage collection. A failed decode stores a reference to null,
				// and the row then shows the category text.
				if (imageCache.get(key) == null || ((SoftReference<Bitmap>) imageCache.get(key)).get() == null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[16 * 1024];

					bitmap = BitmapFactory.decodeFile(storageDir + key + "s", options);
					imageCache.put(key, new SoftReference<Bitmap>(bitmap));
				}

				ref = (SoftReference<Bitmap>) imageCache.get(key);
				if (ref == null || ref.get() == null) {
					viewHolder.picImage.setImageResource(R.drawable.corner_dotted_gray);
					viewHolder.picImage.setVisibility(View.GONE);
					viewHolder.picText.setVisibility(View.VISIBLE);
				} else {
					bm = ((SoftReference<Bitmap>) imageCache.get(key)).get();
					viewHolder.picImage.setImageBitmap(bm);
					viewHolder.picImage.setVisibility(View.VISIBLE);
					viewHolder.picText.setVisibility(View.GONE);
				}
			}
			// Set on every bind. For example, categories ["x","y"] become "x\ny".
			viewHolder.picText.setText(AppUtils.join(m.categories.toArray(), "\n"));

			return convertView;
		}

		class ViewHolder {
			TextView titleText;
			TextView priceText;
			TextView saveText;
			TextView countText;
			RoundedImageView picImage;
			SmoothCheckBox checkBox;
			TextView picText;
		}
	}

	/**
	 * Walks downloadList and reports progress as (index, bytes read, total bytes). A value of -1
	 * in either byte field marks a failure.
	 */
	class DownloadTask extends AsyncTask<Integer, Integer, String> {
		final Coupon coupon = Coupon.this;
		@Override
		protected String doInBackground(Integer... params) {
			return downloadImages(params);
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			updateProgress(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}

		protected String downloadImages(Integer... params) {
			int total = 0, downloaded = 0;
			HttpURLConnection con = null;
			Bitmap bitmap, thumbnail;
			CouponItem m;
			byte[] imageBytes, buffer;
			InputStream is;
			FileOutputStream fos;
			File bitmapFile;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];

			for (int i = 0; i < downloadList.size(); i++) {
				if (isCancelled())
					break;

				// (i,0,0) makes updateProgress show the connecting message.
				publishProgress(i, 0, 0);

				m = (CouponItem) downloadList.get(i);

				try {
					con = (HttpURLConnection) new URL(m.url).openConnection();
					// Asks for an unencoded body, so the reported content length matches the bytes
					// read.
					con.setRequestProperty("Accept-Encoding", "identity");
					con.setRequestProperty("Accept", "*/*");
					con.setRequestMethod("GET");
					con.setConnectTimeout(10000);
					con.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
					con.connect();

					// getContentLength returns -1 when no length is known. That item is then
					// skipped and the error stream is logged.
					total = con.getContentLength();
					is = con.getInputStream();
					publishProgress(i, 0, total);
					if (total != -1) {
						imageBytes = new byte[total];
						buffer = new byte[512];
						int position = 0;

						// Each read asks for at most the bytes still missing and stops at the end
						// of the stream. A total of 1300 is read as 512, 512 and 276.
						while (position < imageBytes.length) {
							int n = is.read(buffer, 0, Math.min(buffer.length, imageBytes.length - position));

							if (n > 0) {
								System.arraycopy(buffer, 0, imageBytes, position, n);
								position += n;
								downloaded = position;
								publishProgress(i, downloaded, total);
								if (isCancelled()) {
									// Cancelling in the middle of an image returns before any file
									// is written for it.
									return "";
								}
							} else {
								break;
							}
						}

						bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

						// 生成原始图片
						bitmapFile = new File(storageDir + m.getImageName());
						fos = new FileOutputStream(bitmapFile);
						// The full image is re-encoded as a quality-100 JPEG under the image name.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();

						// The height is the item's thumbHeight when positive, otherwise 217, and
						// never more than the image height. A thumbHeight of 0 on a 180 px image
						// gives 180.
						int h = 217;
						if (m.thumbHeight > 0)
							h = m.thumbHeight;
						if (bitmap.getHeight() < h)
							h = bitmap.getHeight();

						// 生成缩略图
						thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), h);
						bitmapFile = new File(storageDir + m.getImageName() + "s");
						fos = new FileOutputStream(bitmapFile);
						thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						thumbnail.recycle();
						bitmap.recycle();

						// Registers the thumbnail so getView decodes it on the next bind.
						imageCache.put(m.getImageName(), new SoftReference<Bitmap>(null));
						// (i,total,total) triggers the completed branch in updateProgress.
						publishProgress(i, total, total);
					} else {
						Log.e("下载图片", AppUtils.readText(con.getErrorStream(), "utf8"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// -1 makes updateProgress show a failure toast for this item.
					publishProgress(i, -1, 0);
				} finally {
					// closes the image's stream and connection, also after a cancel or a failure
					if (con != null)
						con.disconnect();
				}
			}

			return "";
		}

		protected void updateProgress(Integer... params) {
			int i = params[0];

			// Ignores indexes outside the current downloadList.
			if (downloadList.size() == 0 || i >= downloadList.size() || i < 0)
				return;

			CouponItem m = (CouponItem) downloadList.get(i);
			int downloaded = params[1];
			int total = params[2];

			if (downloaded == -1 || total == -1) {
				Toast.makeText(Coupon.this, m.title + "：下载失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// The bar's maximum is the byte total, so progress is measured in bytes.
			progressBar.setMax(total);
			progressBar.setProgress(downloaded);
			typeText.setText("当前下载：" + m.title);
			// With 5 queued and index 1, it shows "剩3张".
			totalText.setText("剩" + (downloadList.size() - i - 1) + "张");

			if (total != 0) {
				DecimalFormat format = new DecimalFormat("###,###,###");
				sizeText.setText("已下" + format.format(downloaded) + "/共" + format.format(total) + "字节");
			} else {
				sizeText.setText("连接服务器中...");
			}

			// When an image is complete, the list is refreshed so its new thumbnail appears.
			if (downloaded == total && total != 0) {
				typeText.setText("已完成下载：" + m.title);
				sizeText.setText("");
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}

		protected void onDownloadFinished(String result) {
			downloading = false;
			// Only the layout is removed. onPreExecute adds it back for the next download.
			mainLayout.removeView(downloadLayout);
			Toast.makeText(Coupon.this, "优惠券下载已完成", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onCancelled() {
			// Runs in place of onPostExecute when the task was cancelled.
			downloading = false;
			mainLayout.removeView(downloadLayout);
			Toast.makeText(Coupon.this, "优惠券下载已被取消", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			downloading = true;
			// The layout is inflated once and reused. Its views are found with the activity's
			// findViewById, which only works after addView has placed the layout in mainLayout.
			if (downloadLayout == null) {
				downloadLayout = (LinearLayout) LayoutInflater.from(Coupon.this).inflate(R.layout.download_image, null);
				mainLayout.addView(downloadLayout, 2);

				downloadLayout.setOnLongClickListener(new CancelTaskLongClickListener(this));

				sizeText = (TextView) findViewById(R.id.tvCurrSize);
				typeText = (TextView) findViewById(R.id.tvCurrType);
				totalText = (TextView) findViewById(R.id.tvTotal);
				progressBar = (ProgressBar) findViewById(R.id.pbState);
			} else {
				try {
					// addView throws if the layout still has a parent, so that error is only
					// logged.
					mainLayout.addView(downloadLayout, 2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			typeText.setText("启动下载中");
			totalText.setText("共需下载" + downloadList.size() + "张优惠券");
			progressBar.setMax(100);
			progressBar.setProgress(0);
		}
	}
}
