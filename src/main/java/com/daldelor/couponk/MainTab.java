/*
 * Hosts the app's screens as embedded tab activities: coupons, nearby shops, an optional
 * free-earning tab and a More menu. onCreate builds one Intent per tab, giving the coupon screen
 * its storage folder, feed address and data file names. setupTabs then adds the tabs in display
 * order. The back key is replaced by a confirm-to-exit dialog, whose buttons are handled by
 * CancelClickListener and ExitClickListener.
 */
package com.daldelor.couponk;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;
import com.daldelor.CouponLib.Coupon;
import com.daldelor.CouponLib.NearShop;
import com.daldelor.freelib.ChannelUtils;
import com.daldelor.freelib.FreeMain;

public class MainTab extends ActivityGroup {
	private TabHost tabHost;
	private Intent  couponIntent,moreIntent,shopIntent, freeIntent;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.tabhost);  
	    tabHost = (TabHost) findViewById(R.id.mytabhost);  
	    // Setup with the local activity manager must come before adding tabs whose content is an
	    // Intent; without it addTab throws.
	    tabHost.setup(this.getLocalActivityManager());  

	    couponIntent = new Intent(this, Coupon.class);
	    // More's cache cleaner loads couponk.dat and scans this same coupondata/couponk folder, so
	    // these names must stay in step with it.
	    couponIntent.putExtra("DefaultPath", Environment.getExternalStorageDirectory().getPath()+ "/coupondata/couponk/");
	    couponIntent.putExtra("DataUrl","http://www.coupons.example/kfc/Get");
	    couponIntent.putExtra("DataFile","couponk.dat");
	    couponIntent.putExtra("SelectedFile","couponk_selected.dat");
	    
        shopIntent = new Intent(this, NearShop.class);
        shopIntent.putExtra("Type",2);
       
	    moreIntent = new Intent(this, More.class);
	    freeIntent = new Intent(this, FreeMain.class);
	    setupTabs();   

	    com.loveplusplus.update.UpdateChecker.checkForDialog(this,AppUtils.getUpdateUrl(this),false);
	} 
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	}
	
    private void setupTabs() {
    	
    	// Tabs appear in the order they are added. When the free tab is shown, it sits between the
    	// shop tab and More.
    	tabHost.addTab(buildTab("优惠券", R.drawable.tab_coupon, this.couponIntent));  
	    tabHost.addTab(buildTab("附近餐厅", R.drawable.tab_shop, this.shopIntent));  
	    // the free tab is shown for the Wap channel or once the channel has been opened
	    boolean showFree = AppUtils.getMetaData(this, "UMENG_CHANNEL").equalsIgnoreCase("Wap")
	            || !TextUtils.isEmpty(AppUtils.getPreference(this, ChannelUtils.channelKey));
	    if (showFree) {
	        tabHost.addTab(buildTab("免费赚钱", R.drawable.tab_free, this.freeIntent));
	    }
	    tabHost.addTab(buildTab("更多", R.drawable.tab_more, this.moreIntent));
	}
    private TabHost.TabSpec buildTab(String tag, int drawable, Intent intent) {  
	    View tabIndicator = View.inflate(this, R.layout.tab, null);
	    ImageView iv = (ImageView) tabIndicator.findViewById(R.id.tab_iv_icon);  
	    iv.setImageResource(drawable);  
	    TextView tv = (TextView) tabIndicator.findViewById(R.id.tab_tv_text);  
	    tv.setText(tag);  

	    // The label doubles as the tab tag, so labels must stay distinct for tabs to be told apart
	    // by tag.
	    return tabHost.newTabSpec(tag).setIndicator(tabIndicator)
	            .setContent(intent);  
	} 
	   
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down press of back is caught here. It never reaches super, so the default back
        // handling doesn't run and the app closes only through the dialog's confirm button.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 捕获返回键
            // 弹出一个AlertDialog
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("您确定退出吗？").setTitle("友情提示")// AlertDialog显示提示内容
                    // 取消
                    .setNegativeButton("取消", new CancelClickListener(this))
                    // 确定
                    .setPositiveButton("确定", new ExitClickListener(this));
            // 创建Dialog对象
            Dialog alertDialog = dialog.create();
            alertDialog.show();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
