package com.daldelor.couponk;

import android.app.Application;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;

public class AppAplication extends Application{

	 @Override
	    public void onCreate() {
	        // Runs once per process before any activity. The options are built first because the
	        // config builder takes them.
	        super.onCreate();
	        c_2 options = new c_2.a_2()
	        .a(true)
	        .b(true)
	                .a();
	        e_2 config = new e_2.a_2(getApplicationContext())
	                .a(options)
	                .a()
	        .a(480, 480) 
	        .a(480, 480, null) 
	        .b();
	        d_2.a().a(config);
	    }
}
