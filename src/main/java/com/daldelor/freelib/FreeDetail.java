/*
 * Paged list of detail records, filtered by a type code chosen in a segment control. Each
 * LoadDataTask posts the type, page and page size with device and Wi-Fi details, then on the UI
 * thread either replaces the list for page 0 or appends to it, making the adapter on the first
 * success. The adapter's getView starts the next load when it draws the last row, guarded by the
 * loading and noMore flags, so reaching the end pulls one page at a time. Page 0 shows a
 * full-screen loading indicator while later pages show a footer row.
 */
package com.daldelor.freelib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldelor.Common.AppUtils;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.Loading.AVLoadingIndicatorView;
import com.daldelor.Common.RoundedImageView.RoundedImageView;
import com.daldelor.Common.SegmentControl.SegmentControl;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeDetail extends BackActivity {
    SegmentControl typeControl;

    /**
     * Null until the first successful load and only changed on the UI thread; the adapter reads it
     * directly, which is why the adapter is only made once items exists.
     */
    JSONArray items;

    DetailAdapter adapter;

    ListView listView;
    ImageView emptyView;
    AVLoadingIndicatorView loadingView;
    LinearLayout footerView;

    /**
     * Sent with every request as the "type" filter.
     */
    int type = 0;

    /**
     * Zero-based index of the page last requested; page 0 means the reply replaces items instead
     * of extending it.
     */
    int page = 0;
    int pageSize = 8;

    /**
     * Set once a page comes back shorter than pageSize, which stops getView from asking for more.
     */
    boolean noMore = false;

    /**
     * Set by getView before it starts a page and cleared in showData; the first load from onCreate
     * does not set it.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.freedetail);
        super.onCreate(savedInstanceState);

        // 赋值全局变量

        this.emptyView = (ImageView) this.findViewById(R.id.ivNoDetail);
        this.loadingView = (AVLoadingIndicatorView) this.findViewById(R.id.loading);
        this.typeControl = (SegmentControl) this.findViewById(R.id.scType);

        this.typeControl.setOnSegmentControlClickListener(new DetailSegmentListener(this));

        this.listView = (ListView) findViewById(R.id.listView);

        this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_more, null);
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView.
        this.listView.addFooterView(this.footerView);

        // First request, for page 0; the empty parameter array matches the Integer[] cast in
        // doInBackground.
        new LoadDataTask().execute(new Integer[0]);
    }

    class DetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public DetailAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts only data rows; ListView adds the footer itself.
            return items.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ItemHolder holder;

            // New rows get a holder stored as the view tag, so recycled rows skip the findViewById
            // lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.freedetail_item, null);
                holder = new ItemHolder();
                holder.remarkView = (TextView) view.findViewById(R.id.tvRemark);
                holder.timeView = (TextView) view.findViewById(R.id.tvTime);
                holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
                holder.photoView = (RoundedImageView) view.findViewById(R.id.ivPhoto);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            try {
                JSONObject data = items.getJSONObject(position);
                // The placeholder is set first so a recycled row does not keep the previous row's
                // photo while the new image loads; the listener gets the holder to place the
                // loaded image.
                holder.photoView.setImageResource(R.drawable.photo);
                ImageLoader.getInstance().loadImage(data.optString("Photo"), new DetailImageLoadListener(this, holder));
                holder.titleView.setText(data.optString("Title"));
                holder.timeView.setText(data.optString("Time"));
                // Remark holds HTML markup, rendered to styled text by Html.fromHtml.
                holder.remarkView.setText(Html.fromHtml(data.optString("Remark")));

                // reaching the last row loads the next page, unless a page is on its way
                if (position + 1 == items.length()) {
                    if (!noMore && !loading) {
                        loading = true;
                        page++;
                        new LoadDataTask().execute(new Integer[0]);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return view;
        }

        class ItemHolder {
            TextView titleView;
            TextView remarkView;
            TextView timeView;
            RoundedImageView photoView;
        }

    }

    class LoadDataTask extends AsyncTask {
        String errorMsg = "";
        JSONArray data;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showData((boolean) result);
        }

        protected Boolean loadData(Integer... param) {
            Boolean success = false;
            try {

                JSONObject postObject = new JSONObject();

                postObject.put("imei", AppUtils.getDeviceId2(FreeDetail.this));
                postObject.put("mac", AppUtils.getWifiMacAddress(FreeDetail.this));
                postObject.put("rname", AppUtils.getWifiSsid(FreeDetail.this));
                postObject.put("rmac", AppUtils.getWifiBssid(FreeDetail.this));
                postObject.put("device", Build.BRAND + ";" + Build.MODEL);
                postObject.put("type", type);
                postObject.put("page", page);
                postObject.put("pagesize", pageSize);

                HttpHelper helper = HttpHelper.getInstance();
                String postUrl = "https://m.appserver.example/AAPI/DetailData";

                String body = AppUtils.buildPostBody(postObject.toString());
                String result = helper.httpPost(postUrl, body);
                JSONObject resultObject = new JSONObject(result);

                success = resultObject.optBoolean("State");

                if (success) {
                    data = resultObject.optJSONArray("Data");
                    // Example: with pageSize 8, a reply of 5 rows sets noMore, so the last row of
                    // that page starts no further load.
                    if (data.length() < pageSize)
                        noMore = true;
                } else {
                    errorMsg = resultObject.optString("Msg");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Network or parse failures replace any server message with a fixed text; success
                // stays false.
                errorMsg = "加载数据失败，请稍后刷新重试";
            }

            return success;

        }

        protected void showData(Boolean result) {
            // Cleared first, so a failed page can be requested again by the next draw of the last
            // row.
            loading = false;

            // Hides whichever indicator onPreExecute showed for this page.
            if (page == 0) {
                loadingView.hide();
            } else {
                footerView.setVisibility(View.GONE);
            }

            if (result) {
                // the list the adapter reads changes here, on the UI thread
                if (page == 0) {
                    // Page 0 makes items the reply array itself, dropping any rows held before.
                    items = data;
                } else {
                    for (int i = 0; i < data.length(); i++) {
                        // Each row is appended singly, as JSONArray has no bulk append.
                        items.put(data.opt(i));
                    }
                }

                if (adapter == null) {
                    adapter = new DetailAdapter(FreeDetail.this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // An empty first page shows the empty image in place of the list.
                if (items.length() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                // the page that failed is asked again when the last row is reached again
                if (page > 0)
                    page--;
                // Example: if page 2 fails, page drops back to 1, and the next draw of the last
                // row raises it to 2 again and retries.
                Toast.makeText(FreeDetail.this, this.errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Page 0 hides list and empty image behind the full-screen indicator; later pages keep
            // the list visible and show the footer row.
            if (page == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
