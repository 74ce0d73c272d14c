/*
 * Acts on the three share options on the FreeShoutu screen: position 0 opens the one-key share
 * sheet for the owner's invite link, while 1 and 2 open WebBrowser on a server page built from the
 * user's numeric ID.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

class ShareItemListener implements android.widget.AdapterView.OnItemClickListener{
    final FreeShoutu owner;
    ShareItemListener(FreeShoutu context){
        owner=context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0){
            // The share SDK is initialised on every tap, before the share sheet is built.
            ShareSDK.initSDK(owner);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle("赚钱宝-免费赚钱");
            // The same inviteUrl serves as the title link, the content link and the site link.
            oks.setTitleUrl(owner.inviteUrl);
            oks.setText("试玩app，轻松、免费赚钱，点击领取3元现金。");
            oks.setImageUrl("http://img.taskhub.example/images/share.png");
            oks.setUrl(owner.inviteUrl);
            oks.setSite(owner.getString(R.string.app_name));
            oks.setSiteUrl(owner.inviteUrl);
            oks.show(owner);
        }
        if (position == 1){
            Intent intent = new Intent(owner, WebBrowser.class);
            // WebBrowser reads the Title and Url extras; the Url ends in the user's ID, so each
            // user gets their own page.
            intent.putExtra("Title", "扫描收徒");
            intent.putExtra("Url", "http://m.taskhub.example/s/" + owner.user.optInt("ID"));
            owner.startActivity(intent);
        }
        if (position == 2){
            Intent intent = new Intent(owner, WebBrowser.class);
            intent.putExtra("Title", "链接收徒");
            intent.putExtra("Url", "http://m.taskhub.example/l/" + owner.user.optInt("ID"));
            owner.startActivity(intent);
        }
    }
}
