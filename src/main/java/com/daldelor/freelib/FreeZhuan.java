/*
 * Task screen with two pull-to-refresh lists: a short menu of earning tasks, and a feed of trade
 * or exchange records chosen by a segment control. onCreate wires the listeners, shows the spinner
 * and starts LoadTask, which posts device and user details to the server and, on success, stores
 * the bind state, both record arrays and the enabled-channel list. onPostExecute then rebuilds the
 * menu items and points currentData at the array for the current tab before creating or refreshing
 * the adapters. The loading flag spans each load so refreshes cannot overlap, and openOffers
 * relies on both initAdSdks and a successful load having run.
 */
package com.daldelor.freelib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.act.aa.AdManager;
import com.act.aa.os.OffersBrowserConfig;
import com.act.aa.os.OffersManager;
import com.daldelor.Common.Loading.AVLoadingIndicatorView;
import com.daldelor.Common.RefreshListView;
import com.daldelor.Common.RoundedImageView.RoundedImageView;
import com.daldelor.Common.SegmentControl.SegmentControl;
import com.daldelor.adsdk.DOW;
import com.daldelor.w10020.AppConnect;
import com.moneygold.DevInit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeZhuan extends BackActivity {
    /**
     * Reloaded in onCreate and onResume; its ID field supplies userId for the SDKs and the id sent
     * with each load.
     */
    JSONObject userInfo;
    RefreshListView mainList,detailList;
    /**
     * tradeInfo and exchangeInfo are replaced on every successful load; currentData is whichever
     * one DetailAdapter should show for tabIndex.
     */
    JSONArray tradeInfo, exchangeInfo, currentData;
    MainAdapter mainAdapter;
    DetailAdapter detailAdapter;
    /**
     * Rows for MainAdapter, each a map with logo (a drawable id), name and tip keys; rebuilt by
     * buildMainItems.
     */
    List items = null;
    /**
     * Month-day and hour-minute pattern in the default locale, used for each detail row's time.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm",Locale.getDefault());
    SegmentControl segmentControl;
    /**
     * Set from the server's Weixin flag; when true, buildMainItems leaves out the bind row.
     */
    boolean weixinBound;
    LinearLayout contentLayout;
    AVLoadingIndicatorView loadingView;
    String userId;
    /**
     * 0 selects tradeInfo for the detail list; any other value selects exchangeInfo.
     */
    int tabIndex = 0;
    /**
     * Maps each channel title to the numeric id that openOffers switches on; filled by
     * parseChannels.
     */
    HashMap channelMap;
    /**
     * Channel titles the server reports as usable, compared case-insensitively with the channelMap
     * titles.
     */
    String[] enabledChannels;
    /**
     * True from the start of a load until onPostExecute; RefreshListener starts no new LoadTask
     * while it is set.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.freezhuan);
        super.onCreate(savedInstanceState);
        contentLayout = (LinearLayout)findViewById(R.id.llContent);
        loadingView = (AVLoadingIndicatorView)findViewById(R.id.loading);
        mainList =(RefreshListView)findViewById(R.id.listView);
        mainList.setOnRefreshListener(new RefreshListener( this));
        mainList.setOnItemClickListener(new ZhuanItemClickListener(this));
        detailList =(RefreshListView)findViewById(R.id.lvDetail);
        detailList.setOnItemClickListener(new ZhuanChannelClickListener(this));
        detailList.setOnRefreshListener(new ZhuanRefreshListener( this));
        segmentControl = (SegmentControl)findViewById(R.id.scType);
        segmentControl.setOnSegmentControlClickListener(new ZhuanSegmentListener( this));
        // Set before the task starts so a pull-to-refresh during the first load does not launch a
        // second one.
        loading = true;
        loadingView.show();
        userInfo = com.daldelor.Common.AppUtils.loadUserInfo(this);
        new LoadTask().execute();
        // Runs on the main thread right after execute, so it finishes before onPostExecute and
        // uses the userInfo read just above.
        initAdSdks();
    }

    @Override
    protected void onResume() {
         userInfo = com.daldelor.Common.AppUtils.loadUserInfo(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the AppConnect instance set up in initAdSdks.
        AppConnect.getInstance(this).close();
        super.onDestroy();
    }

    /**
     * Configures each offer SDK with the user's numeric ID as text, which also becomes userId for
     * openOffers; the SDK keys come from meta-data entries.
     */
    private void initAdSdks(){
        userId = String.valueOf(userInfo.optInt("ID"));
        DOW.getInstance(this).init(userId);
        AppConnect.getInstance(com.daldelor.Common.AppUtils.getMetaData(this, "10020"), this);
        String youmiKeys = com.daldelor.Common.AppUtils.getMetaData(this, "10050");
        // The meta-data value must hold at least two comma-separated parts; the first and second
        // go to init, and with fewer parts split throws ArrayIndexOutOfBoundsException.
        AdManager.getInstance(this).init(youmiKeys.split(",")[0],youmiKeys.split(",")[1],false);
        OffersManager.getInstance(this).setCustomUserId(userId);
        OffersManager.getInstance(this).onAppLaunch();
        OffersBrowserConfig.setPointsLayoutVisibility(false);
        DevInit.initGoogleContext(FreeZhuan.this, com.daldelor.Common.AppUtils.getMetaData(this, "10110"));
        DevInit.setCurrentUserID(FreeZhuan.this, userId);
    }

    /**
     * Opens the offer wall for one channel id, but only after two gates: a ready SIM card, and the
     * channel's title appearing in the server's enabled list.
     */
    void openOffers(int channelId){
        TelephonyManager manager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Without a ready SIM the user sees an error dialog and no offer wall opens.
        if (manager.getSimState()!=TelephonyManager.SIM_STATE_READY){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(null)
                    .setContentText("请安装好手机卡,再做任务!")
                    .show();
            return;
        }
        // Reverse lookup from id to title; if no entry matches, the title stays empty and the
        // channel counts as disabled unless the server sent an empty entry.
        String channelTitle="";
        for (Object entry : channelMap.entrySet())
        {
            if (((Integer)((java.util.Map.Entry)entry).getValue())==channelId)
                channelTitle=(String)((java.util.Map.Entry)entry).getKey();
        }
        // Example: if ChannelData listed only the title mapped to 10110, then opening 10050 finds
        // its title but no match here, so a maintenance toast appears instead.
        boolean enabled=false;
        for(String channel:enabledChannels){
            if (channel.equalsIgnoreCase(channelTitle))
                enabled=true;
        }
        if (!enabled) {
            Toast.makeText(this, channelTitle+"可能在维护中,请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        switch(channelId){
            case 10210:
                DOW.getInstance(this).show(this);
                break;
            case 10020:
                AppConnect.getInstance(this).showOffers(this,userId);
                break;
            case 10050:
                OffersManager.getInstance(this).showOffersWall();
                break;
            case 10110:
                DevInit.showOffers(this);
                break;
        }
    }

    /**
     * Fixes the title-to-id table and copies the server's comma-separated title list into
     * enabledChannels as it is, without trimming, so "a, b" yields "a" and " b"; an empty string
     * yields one empty entry.
     */
    void parseChannels(String channelData){
        channelMap=new HashMap();
        channelMap.put("点乐",10110);
        channelMap.put("多盟",10210);
        channelMap.put("有米",10050);
        channelMap.put("万普",10020);
        String[] channels=channelData.split(",");
        enabledChannels=new String[channels.length];
        for(int i=0;i<channels.length;i++){
            enabledChannels[i]=channels[i];
        }
    }

    /**
     * Always starts with the alliance-task row; the bind-Weixin row is added only while
     * weixinBound is false, so the menu has one or two rows.
     */
    void buildMainItems(){
        items = new ArrayList();
        Map map = new HashMap();
        map.put("logo", R.drawable.rw_lm);
        map.put("name", "联盟任务");
        map.put("tip","每天都有更新");
        items.add(map);
        if (!weixinBound){
            map = new HashMap();
            map.put("logo", R.drawable.weixin);
            map.put("name", "绑定微信");
            map.put("tip","完成就赚0.3元");
            items.add(map);
        }
    }
    class MainAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public MainAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row view and its holder when convertView is given, and inflates and tags a
         * new one only otherwise.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.freemain_item, null);
                holder = new MainHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.tipView = (TextView) convertView.findViewById(R.id.tvTip);
                holder.logoView = (ImageView) convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);

            } else {
                holder = (MainHolder) convertView.getTag();
            }
            // The tip is parsed as HTML, so it may carry markup; a binding error is printed and
            // the row is returned with whatever it held before.
            try {
                Map map = (Map)items.get(position);
                holder.logoView.setImageResource((Integer)map.get("logo"));
                holder.nameView.setText(((String) map.get("name")));
                holder.tipView.setText(Html.fromHtml((String) map.get("tip")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class MainHolder {
            TextView nameView;
            TextView tipView;
            ImageView logoView;
        }
    }

    /**
     * Reads currentData at call time, so pointing currentData at the other array and calling
     * notifyDataSetChanged switches the feed.
     */
    class DetailAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public DetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return currentData.length();
        }

        @Override
        public Object getItem(int position) {
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.freedetail_item, null);
                holder = new DetailHolder();
                holder.remarkView = (TextView) convertView.findViewById(R.id.tvRemark);
                holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.photoView = (RoundedImageView) convertView.findViewById(R.id.ivPhoto);
                convertView.setTag(holder);

            } else {
                holder = (DetailHolder) convertView.getTag();
            }
            try {
                // Expects each element to be an object with Photo, Name, Time and Remark; Time
                // goes through parseJsonDate before dateFormat.
                JSONObject jo = currentData.optJSONObject(position);
                // The placeholder is set first so a reused row does not keep the previous record's
                // photo while the new one loads.
                holder.photoView.setImageResource(R.drawable.photo);
                ImageLoader.getInstance().loadImage(jo.optString("Photo"),new ZhuanImageLoadListener(this, holder));
                holder.titleView.setText(jo.optString("Name"));
                holder.timeView.setText(dateFormat.format(com.daldelor.Common.AppUtils.parseJsonDate(jo.optString("Time"))));
                holder.remarkView.setText(Html.fromHtml(jo.optString("Remark")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class DetailHolder {
            RoundedImageView photoView;
            TextView titleView;
            TextView timeView;
            TextView remarkView;
        }
    }
    /**
     * Fetches the task data off the main thread; doInBackground fills the fields and errorMsg, and
     * onPostExecute applies them to the views.
     */
    class LoadTask extends AsyncTask<Integer, Void, Boolean> {
        final FreeZhuan outer = FreeZhuan.this;
        String errorMsg = "";
        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                // The request carries device identifiers, network name and router address, brand
                // and model, and the user's ID, wrapped by buildPostBody before posting.
                JSONObject jsb = new JSONObject();
                jsb.put("imei", com.daldelor.Common.AppUtils.getDeviceId2(FreeZhuan.this));
                jsb.put("mac", com.daldelor.Common.AppUtils.getWifiMacAddress(FreeZhuan.this));
                jsb.put("rname", com.daldelor.Common.AppUtils.getWifiSsid(FreeZhuan.this));
                jsb.put("rmac", com.daldelor.Common.AppUtils.getWifiBssid(FreeZhuan.this));
                jsb.put("device", Build.BRAND + ";" + Build.MODEL);
                jsb.put("id", userInfo.optInt("ID"));
                String json = com.daldelor.Common.HttpHelper.getInstance().httpPost("https://m.taskhub.example/AAPI/Tasklist", com.daldelor.Common.AppUtils.buildPostBody(jsb.toString()));
                JSONObject jo = new JSONObject(json);
                boolean state = jo.optBoolean("State");
                // Only a true State updates the fields; otherwise the server's Msg becomes the
                // toast text and the previous data stays.
                if (state){
                    weixinBound = jo.optBoolean("Weixin");
                    tradeInfo = jo.optJSONArray("TradeInfo");
                    exchangeInfo = jo.optJSONArray("ExchangeInfo");
                    parseChannels(jo.optString("ChannelData"));
                } else {
                    errorMsg =  jo.optString("Msg");
                }
                return  state;
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = "加载数据失败，请稍后刷新重试";
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on success and failure alike, so the loading flag is always cleared and
            // refreshes work again.
            loading = false;
            loadingView.hide();
            contentLayout.setVisibility(View.VISIBLE);
            if (result) {
                buildMainItems();
                // The first success attaches the adapters with an update time; later ones notify
                // the existing adapter and end the list's refreshing state.
                if (mainAdapter == null) {
                    mainAdapter = new MainAdapter(FreeZhuan.this);
                    mainList.setAdapterWithUpdateTime(mainAdapter, new Date());
                } else {
                    mainAdapter.notifyDataSetChanged();
                    mainList.onRefreshComplete();
                }
                // tabIndex is read here, so the feed follows whichever segment is selected when
                // the load finishes.
                if (tabIndex == 0){
                    currentData = tradeInfo;
                } else {
                    currentData = exchangeInfo;
                }
                if (detailAdapter == null) {
                    detailAdapter = new DetailAdapter(FreeZhuan.this);
                    detailList.setAdapterWithUpdateTime(detailAdapter, new Date());
                } else {
                    detailAdapter.notifyDataSetChanged();
                    detailList.onRefreshComplete();
                    // Posts ZhuanScrollTopRunnable 500 ms later, and only on refreshes after the
                    // first.
                    detailList.postDelayed(new ZhuanScrollTopRunnable(this),500);
                }
            } else {
                // On failure the menu and feed keep their previous data, and both lists leave the
                // refreshing state.
                Toast.makeText(FreeZhuan.this, errorMsg, Toast.LENGTH_LONG).show();
                mainList.onRefreshComplete();
                detailList.onRefreshComplete();
            }
        }
    }
}
