/*
 * Mirrors the Android Service lifecycle and dump methods, with the Service instance passed as the
 * first argument of each, so an implementation can act on the calling service for every event.
 */
package com.daldelor.d10210.api;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ServiceCallback {
    IBinder onBind(Service service, Intent intent);
    void onCreate(Service service);
    void onTrimMemory(Service service, int level);
    void onConfigurationChanged(Service service, Configuration newConfig);
    void dumpService(Service service, FileDescriptor fd, PrintWriter writer, String[] args);
    void onDestroy(Service service);
    /**
     * Returns void, unlike Service.onUnbind, so this callback gives no rebind result back.
     */
    void onUnbind(Service service, Intent intent);
    void onLowMemory(Service service);
    int onStartCommand(Service service, Intent intent, int flags, int startId);
}
