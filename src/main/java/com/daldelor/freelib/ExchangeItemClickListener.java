/*
 * Opens FreeExchangeAction for the tapped exchange row, passing the row's type and name as the
 * "Type" and "Name" extras.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
    final FreeExchange owner;

    ExchangeItemClickListener(FreeExchange exchange) {
        this.owner = exchange;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View itemView, int index, long itemId) {
        // The tap index maps directly into items. Each map must hold an Integer under "type" for
        // the unboxing to succeed.
        Map item = (Map) this.owner.items.get(index);
        int _type = ((Integer) item.get("type")).intValue();
        Intent intent = new Intent(this.owner, FreeExchangeAction.class);
        intent.putExtra("Type", _type);
        intent.putExtra("Name", (String) item.get("name"));
        this.owner.startActivity(intent);
    }
}
