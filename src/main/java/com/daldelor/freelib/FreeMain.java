/*
 * Runs the home screen. On creation it builds a fixed three-row feature list, binds the header
 * views and click listeners, and starts HomeLoadTask, which posts device and network identifiers
 * to the server and stores the returned user, exchange list and level data. The user object lives
 * in the user field and in saved user info. refreshIncome reads it to fill income, apprentice
 * count and photo, and counts the balance up when it grew since the last saved value. NewGiftTask
 * posts a gift request with a shifu value and refreshes the same display. Both tasks assign user
 * on a worker thread and read it back in their post-execute step.
 */
package com.daldelor.freelib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.act.aa.os.OffersManager;
import com.daldelor.Common.AppUtils;
import com.daldelor.Common.BaseActivity;
import com.daldelor.Common.HttpHelper;
import com.daldelor.Common.RoundedImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FreeMain extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.freemain);
        super.onCreate(savedInstanceState);
        // items must be filled before the adapter is attached, because FeatureAdapter.getCount
        // reads items.size() and would fail on null.
        this.initItems();

        this.todayIncomeText=(TextView)this.findViewById(R.id.tvTodayIncome);
        this.todayTudiText=(TextView)this.findViewById(R.id.tvTodayTudi);
        this.leftIncomeText=(TextView)this.findViewById(R.id.tvLeftIncome);

        this.photoView=(RoundedImageView)this.findViewById(R.id.ivPhoto);
        this.photoView.setOnClickListener(new MainMoreClickListener(this));
        this.levelText=(TextView)this.findViewById(R.id.tvLevel);
        this.levelText.setOnClickListener(new MainLevelClickListener(this));
        this.detailText=(TextView)this.findViewById(R.id.tvDetail);
        this.detailText.setOnClickListener(new OpenDetailListener(this));
        this.moreText=(TextView)this.findViewById(R.id.tvMore);
        this.moreText.setOnClickListener(new OpenMoreListener(this));
        this.refreshIcon=(ImageView)this.findViewById(R.id.ivRefresh);
        this.refreshAnimation= AnimationUtils.loadAnimation(this, R.anim.anim_rotate_refreshing);
        this.refreshIcon.setOnClickListener(new RetryListener(this));

        this.itemList=(ListView)this.findViewById(R.id.listView);
        this.itemList.setOnItemClickListener(new MainItemClickListener(this));
        // execute runs onPreExecute here on the UI thread, which starts the refresh spin, so
        // refreshIcon and refreshAnimation must already be assigned above.
        new HomeLoadTask().execute();//从服务器读取用户信息
        this.adapter = new FeatureAdapter(this);
        this.itemList.setAdapter(this.adapter);
    }

    /**
     * Returns the balance saved by the previous refreshIncome, or 0 when nothing is stored or the
     * text doesn't parse, so a first run counts up from 0.
     */
    double getSavedPrice()
    {
        try
        {
            String strPrice= AppUtils.getPreference(this,"savePrice");
            if(strPrice!=null)
                return Double.parseDouble(strPrice);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    void savePrice(double price)
    {
        AppUtils.savePreference(this,"savePrice",String.valueOf(price));
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume, so a user object saved by a task or another screen shows when
        // returning here.
        user= AppUtils.loadUserInfo(this);
        this.refreshIncome();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Tells the offers manager the app is exiting when this screen is destroyed.
        OffersManager.getInstance(this).onAppExit();
        super.onDestroy();
    }

    // 刷新收益和头像
    void refreshIncome()
    {
        if(user!=null) {
            // Read before savePrice overwrites it, so the difference below is against the
            // previously shown balance.
            double oldLeft=this.getSavedPrice();
            this.leftIncome=user.optDouble("LeftIncome");
            // Saving first means the next refresh compares against this value, so the count-up
            // plays only once per increase.
            this.savePrice(this.leftIncome);

            // If LeftIncome is missing, optDouble gives NaN, the comparison is false, and the
            // value is set directly.
            if(this.leftIncome-oldLeft>0) {//如果新的收益大于原收益，需要滚动数字
                this.animStart=oldLeft;
                // For an old value of 1.00 and a new one of 3.00, animStart is 1.00 and animStep
                // is 0.02. The first tick runs 15 ms later through handler.
                this.animStep=(this.leftIncome-oldLeft)/100;//滚动100次
                handler.postDelayed(new CountUpRunnable(this), 15);
            }
            else
            {
                leftIncomeText.setText(AppUtils.moneyFormat.format(this.leftIncome));
            }
            todayIncomeText.setText("今日收入"+AppUtils.moneyFormat.format(user.optDouble("TodayIncome"))+"元");
            todayTudiText.setText("今日收徒"+user.optString("TodayTudi")+"个");

            // Loading is asynchronous, and the result goes to ImageLoadListener rather than
            // straight into photoView.
            ImageLoader.getInstance().loadImage(user.optString("PhotoUrl"), new ImageLoadListener(this));
        }
    }

    void initItems()
    {
        // Each row is a map with a drawable id under logo plus name and tip, the keys
        // FeatureAdapter.getView reads. Insertion order fixes list positions 0 to 2.
        items=new ArrayList<Map<String,Object>>();
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("logo",R.drawable.money);
        map.put("name","赚钱");
        map.put("tip","累计567万人参与");
        items.add(map);
        Map<String,Object> map2=new HashMap<String,Object>();
        map2.put("logo",R.drawable.follow);
        map2.put("name","收徒");
        map2.put("tip","累计115万人拜师");
        items.add(map2);
        Map<String,Object> map3=new HashMap<String,Object>();
        map3.put("logo",R.drawable.exchange);
        map3.put("name","提现");
        map3.put("tip","累计提现5690万元");
        items.add(map3);
    }


    /**
     * Raw list holding the row maps built by initItems.
     */
    List items=null;
    ListView itemList;
    TextView todayTudiText;
    TextView todayIncomeText;
    TextView leftIncomeText;
    TextView levelText;
    TextView detailText;
    TextView moreText;
    ImageView refreshIcon;
    RoundedImageView photoView;
    Animation refreshAnimation;
    /**
     * True from HomeLoadTask.onPreExecute until onLoaded runs.
     */
    boolean loading=false;
    FeatureAdapter adapter=null;

    /**
     * Latest user record, replaced from saved info on resume and from the server responses in both
     * tasks. It may be null.
     */
    JSONObject user=null;
    /**
     * Set from the Home response's New flag. onLoaded shows the new-user dialog only when it is
     * true.
     */
    boolean isNew=false;
    EditText inputText=null;

    SweetAlertDialog newUserDialog=null;
    /**
     * Progress dialog owned by NewGiftTask: created in onPreExecute, dismissed and cleared in
     * onResult.
     */
    SweetAlertDialog loadingDialog=null;

    /**
     * Created with the activity on the UI thread, so posted runnables run there and may touch
     * views.
     */
    Handler handler=new Handler();
    /**
     * Start value and per-tick increment of the balance count-up, set by refreshIncome.
     */
    double animStart=0;
    double animStep=0;
    double leftIncome=0;

    class FeatureAdapter extends BaseAdapter {
        //得到Item的总数
        public int getCount() {
            return items.size();
        }
        //得到Item代表的对象
        public Object getItem(int position) {
            // No item object or id is provided, so a click can only be resolved by its position.
            return null;
        }
        //得到Item的id
        public long getItemId(int position) {
            return 0;
        }
        //得到Item的View视图
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates freemain_item once per new view and caches its three children in a
            // ViewHolder tag. Recycled views reuse the cached children.
            if (convertView== null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.freemain_item,null);
                holder.nameText = (TextView)convertView.findViewById(R.id.tvName);
                holder.tipText = (TextView)convertView.findViewById(R.id.tvTip);
                holder.logoView = (ImageView)convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);//绑定ViewHolder对象
            }
            else{
                holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
            }
            // A missing or wrongly typed map value throws on the cast. The exception is printed,
            // and the row keeps whatever the recycled view showed.
            try
            {
                Map<String, Object> map = (Map<String, Object>) items.get(position);
                holder.logoView.setImageResource((int) map.get("logo"));
                holder.nameText.setText((String) map.get("name"));//设置TextView显示的数据
                holder.tipText.setText((String) map.get("tip"));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return convertView;
        }

        public FeatureAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        private LayoutInflater mInflater;

        class ViewHolder {
            TextView nameText;
            TextView tipText;
            ImageView logoView;
        }
    }

    /**
     * Sends the device identifiers with the shifu value. On success it stores and shows the
     * returned user, and in every case it shows the message in a result dialog.
     */
    class NewGiftTask extends AsyncTask<Integer,Void,Boolean>
    {
        final FreeMain owner=FreeMain.this;
        String message="";
        /**
         * Server's Close flag, false when absent or when the request failed.
         */
        boolean close=false;

        @Override
        protected Boolean doInBackground(Integer... params) {
            return this.requestGift(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            this.onResult(success);
        }

        protected Boolean requestGift(Integer... params)
        {
            Boolean success=false;
            // The caller must pass at least one Integer to execute. It is read here, outside the
            // try block.
            int shifu=params[0];
            try
            {
                JSONObject postObj=new JSONObject();
                postObj.put("imei", AppUtils.getDeviceId2(FreeMain.this));
                postObj.put("mac",AppUtils.getWifiMacAddress(FreeMain.this));
                postObj.put("rname",AppUtils.getWifiSsid(FreeMain.this));
                postObj.put("rmac",AppUtils.getWifiBssid(FreeMain.this));
                postObj.put("device",android.os.Build.BRAND+";"+android.os.Build.MODEL);
                postObj.put("shifu",shifu);

                String response= HttpHelper.getInstance().httpPost("https://m.rewards.example/AAPI/UserNewGift", AppUtils.buildPostBody(postObj.toString()));
                JSONObject retObj=new JSONObject(response);
                // On any exception success stays false and message becomes the retry text.
                success=retObj.optBoolean("State");
                close=retObj.optBoolean("Close",false);
                if(success)
                {
                    user=retObj.optJSONObject("User");
                    AppUtils.saveUserInfo(FreeMain.this,user);
                }
                // optString yields an empty string when Msg is absent.
                message=retObj.optString("Msg");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                message="加载数据失败，请稍后刷新重试";
            }
            return success;
        }

        protected void onResult(Boolean success)
        {
            // Closes the dialog opened in onPreExecute, and nulls the field so it holds no stale
            // dialog.
            loadingDialog.dismissWithAnimation();
            loadingDialog=null;

            if(success)
            {
                // user was replaced in requestGift, so this shows the new balance and may count up
                // from the saved one.
                FreeMain.this.refreshIncome();
            }

            SweetAlertDialog dlg=new SweetAlertDialog(FreeMain.this,success ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
            dlg.setTitle(null);
            dlg.setContentText(message);
            dlg.setConfirmText("好的");
            // The task and its outcome are handed on to the confirm handler.
            dlg.setConfirmClickListener(new ResultDialogListener(this,success));
            dlg.show();
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss it while the request runs. onResult is
            // the only place it closes.
            loadingDialog=new SweetAlertDialog(FreeMain.this,SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.setTitleText("加载中...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Fetches the user's home data, saving the user, exchange list and level data, and registers
     * the user ID as the push alias.
     */
    class HomeLoadTask extends AsyncTask<Integer,Void,Boolean>
    {
        final FreeMain owner=FreeMain.this;
        String message="";

        @Override
        protected Boolean doInBackground(Integer... params) {
            return this.loadHome(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            this.onLoaded(success);
        }

        protected Boolean loadHome(Integer... params)
        {
            Boolean success=false;
            try {
                JSONObject postObj = new JSONObject();
                postObj.put("imei", AppUtils.getDeviceId2(FreeMain.this));
                postObj.put("mac",AppUtils.getWifiMacAddress(FreeMain.this));
                postObj.put("rname",AppUtils.getWifiSsid(FreeMain.this));
                postObj.put("rmac",AppUtils.getWifiBssid(FreeMain.this));
                postObj.put("device",android.os.Build.BRAND+";"+android.os.Build.MODEL);
                // Unlike NewGiftTask, this request also sends the value from AppUtils.getAppInt.
                postObj.put("app",AppUtils.getAppInt(FreeMain.this));

                String response= HttpHelper.getInstance().httpPost("https://m.rewards.example/AAPI/Home", AppUtils.buildPostBody(postObj.toString()));
                JSONObject retObj=new JSONObject(response);

                success=retObj.optBoolean("State");
                if(success) {
                    // isNew defaults to false when the response omits New.
                    isNew = retObj.optBoolean("New", false);
                    user = retObj.optJSONObject("User");
                    AppUtils.saveUserInfo(FreeMain.this, user);
                    AppUtils.saveObject(retObj.optJSONArray("ExchangeList").toString(),FreeMain.this,"exchangelist.dat");
                    // FreeShoutu.findLevel reads this leveldata.dat to look up the user's level
                    // entry.
                    AppUtils.saveObject(retObj.optJSONArray("LevelData").toString(),FreeMain.this,"leveldata.dat");
                    // 将用户ID注册到推送客户端
                    com.xiaomi.mipush.sdk.MiPushClient.setAlias(FreeMain.this,user.optString("ID"),null);
                }
                else
                {
                    // On failure only the server message is kept, for the toast in onLoaded.
                    message=retObj.optString("Msg");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                message="加载数据失败，请稍后刷新重试";
            }
            return success;
        }

        protected void onLoaded(Boolean success)
        {
            // Whatever the result, this clears the loading flag and stops the spin started in
            // onPreExecute.
            loading=false;
            refreshIcon.clearAnimation();
            if(success) {
                if(isNew)
                {
                    // The confirm button claims 3 yuan with an inviter ID and the cancel button
                    // claims 2 yuan. Each choice goes to its own listener.
                    newUserDialog=new SweetAlertDialog(FreeMain.this,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    newUserDialog.setCustomImage(R.drawable.money);
                    newUserDialog.setConfirmText("有邀请ID领3元");
                    newUserDialog.setCancelText("领2元");
                    newUserDialog.setTitleText("新来的，送你一个红包");
                    newUserDialog.setContentText("满10元即可提现到微信、手机充值或支付宝");
                    newUserDialog.setCancelClickListener(new NoInviterGiftListener(this));
                    newUserDialog.setConfirmClickListener(new InviteDialogListener(this));
                    newUserDialog.show();
                }
                // Runs even while the dialog is up, so the header already reflects the loaded
                // user.
                refreshIncome();//刷新显示数据
            }
            else
            {
                Toast.makeText(FreeMain.this,message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            loading=true;
            refreshIcon.startAnimation(refreshAnimation);
        }
    }

}
