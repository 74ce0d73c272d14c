/*
 * Routes taps on FreeMain's menu list by position: 0 opens FreeZhuan, 1 opens FreeShoutu and 2
 * opens FreeExchange, while other positions do nothing.
 */
package com.daldelor.freelib;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FreeMain owner;
    MainItemClickListener(FreeMain context){
        owner=context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checks are separate ifs, but a position matches at most one of them, so a tap starts
        // at most one screen.
        if (position==0) {
            Intent intent = new Intent(owner, FreeZhuan.class);
            owner.startActivity(intent);
        }
        if (position==1) {
            Intent intent = new Intent(owner, FreeShoutu.class);
            owner.startActivity(intent);
        }
        if (position==2) {
            Intent intent = new Intent(owner, FreeExchange.class);
            owner.startActivity(intent);
        }
    }
}
