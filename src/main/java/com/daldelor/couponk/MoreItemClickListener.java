package com.daldelor.couponk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.daldelor.Common.AppUtils;

class MoreItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	final More more;

	MoreItemClickListener(More more) {
		this.more = more;
	}

	public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		
		// The position indexes menuItems directly, which relies on the adapter listing that array
		// in order.
		String item = more.menuItems[position];
		if (item.equals("省钱了给个好评！"))
		{
			// If no activity can open the market link, the exception is swallowed and the tap does
			// nothing.
			try {
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id="+more.getPackageName()));
				more.startActivity(i);
			} catch (Exception e) {
			}
		}
		if (item.equals("掌上惠所有App"))
		{
		}
		if (item.equals("关于"))
		{
			
		}
		if (item.equals("清除过期图片"))
		{
			// The cleaning flag keeps repeated taps from starting a second task while one is still
			// running.
			if (!more.cleaning)
			{
				more.cleaning =true;
				more.new ClearCacheTask().execute();
			}
		}
		if (item.equals("外送电话：4008823823"))
		{
		   Uri uri = Uri.parse("tel:4008823823");
		   Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		   more.startActivity(intent);
		}
		if (item.equals("检查更新"))
		{
			Toast.makeText(more,"当前版本:"+AppUtils.getVersionName(more)+"("+AppUtils.getChannel(more)+")", Toast.LENGTH_SHORT).show();
			com.loveplusplus.update.UpdateChecker.checkForDialog(more,AppUtils.getUpdateUrl(more));
		}
		if (item.equals("版权说明"))
		{
			new AlertView("版权说明","app中所有麦当劳或肯德基优惠券图片及logo均收集于互联网上,如有疑问请联系QQ:10000001", "OK", null, null, more, AlertView.Style.Alert, null).show();
		}
		
		
	}
}
