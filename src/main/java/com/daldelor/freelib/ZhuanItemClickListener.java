/*
 * Routes taps on the earning list by the row's name. The bind entry opens FreeBindWeixin, and the
 * alliance-task entry opens an action sheet of enabledChannels that ZhuanChannelPicker handles.
 * Any other row does nothing.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bigkoo.alertview.AlertView;

import java.util.Map;

class ZhuanItemClickListener implements AdapterView.OnItemClickListener {
    final FreeZhuan owner;

    ZhuanItemClickListener(FreeZhuan work) {
        this.owner = work;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View itemView, int index, long itemId) {
        // Positions are offset by one, so position 1 reads items entry 0.
        Map _item = (Map) this.owner.items.get(index - 1);
        if (_item.get("name").equals("绑定微信")) {
            Intent _intent = new Intent(this.owner, FreeBindWeixin.class);
            this.owner.startActivity(_intent);
        } else if (_item.get("name").equals("联盟任务")) {
            AlertView _channelPicker = new AlertView("联盟任务", null, "取消", null, this.owner.enabledChannels, this.owner, AlertView.Style.ActionSheet, new ZhuanChannelPicker(this));
            _channelPicker.show();
        }

    }
}
