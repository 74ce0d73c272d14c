/*
 * Click handler on the FreeMore screen that starts FreeBindWeixin when the user has no OpenID, and
 * otherwise shows a dialog saying Weixin is already bound.
 */
package com.daldelor.freelib;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class BindWeixinListener implements View.OnClickListener {
    final FreeMore owner;
    BindWeixinListener(FreeMore context){
        owner=context;
    }
    @Override
    public void onClick(View v) {
        // An empty OpenID and the text "null", which optString returns for a JSON null, both count
        // as unbound.
        if (owner.user.optString("OpenID").equals("")||owner.user.optString("OpenID").equals("null")){
            Intent intent = new Intent(owner, FreeBindWeixin.class);
            owner.startActivity(intent);
        } else {
            new AlertDialog.Builder(owner)
                    .setMessage("已经绑定了微信！取消关注公众号可“解绑”！")
                    .setPositiveButton("知道了", null)
                    .show();
        }
    }
}
