/*
 * Shows the saved user's ID and phone, and wires the phone, weixin, account-switch and QQ rows to
 * their click listeners. User info is reloaded on every resume, so changes saved elsewhere appear
 * on return.
 */
package com.daldelor.freelib;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldelor.Common.AppUtils;

import org.json.JSONObject;

public class FreeMore extends BackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.freemore);
        super.onCreate(savedInstanceState);
        userIdText=(TextView)this.findViewById(R.id.tvUserID);
        phoneText=(TextView)this.findViewById(R.id.tvUserPhone);
        phoneLayout=(LinearLayout)this.findViewById(R.id.llPhone);
        phoneLayout.setOnClickListener(new BindPhoneListener(this));
        weixinLayout=(LinearLayout)this.findViewById(R.id.llWeixin);
        weixinLayout.setOnClickListener(new BindWeixinListener(this));
        changeLayout=(LinearLayout)this.findViewById(R.id.llChange);
        changeLayout.setOnClickListener(new SwitchAccountListener(this));
        qqLayout=(LinearLayout)this.findViewById(R.id.llQQ);
        qqLayout.setOnClickListener(new QqClickListener(this));
    }

    @Override
    protected void onResume() {
        // Read again each time the screen returns to the foreground.
        user= AppUtils.loadUserInfo(this);
        this.showUserInfo();
        super.onResume();
    }

    void showUserInfo()
    {
        // With no saved user, the two text views keep their layout text.
        if(user!=null)
        {
            userIdText.setText(user.optString("ID"));
            phoneText.setText(user.optString("Phone"));
        }
    }

    TextView userIdText;
    TextView phoneText;
    LinearLayout phoneLayout;
    LinearLayout weixinLayout;
    LinearLayout changeLayout;
    LinearLayout qqLayout;
    JSONObject user;
}
