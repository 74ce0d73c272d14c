/*
 * Declares the contract for a remote backend: setup through init and setBaseUrl, login and account
 * clearing, requests chosen by an int code whose results come back through DataListener callbacks,
 * download event listeners, a token getter, and cancelAll and release for teardown.
 */
package com.daldelor.d10210.api;

import android.content.Context;

import com.daldelor.d10210.listener.DataListener;
import com.daldelor.d10210.listener.DownloadListener;

public interface RemoteApi {

    void init(Context context);

    void login(Context context, String username, String password);

    void clearAccount(Context context);

    void setBaseUrl(String baseUrl);

    void fetchData(Context context, int url, DataListener dataListener);


    void uploadData(Context context, int url, DataListener dataListener);


    void fetchDataPage(Context context, int url, DataListener dataListener);


    void loadData(Context context, DataListener dataListener);


    void sendRequest(Context context, int method, String url);


    /**
     * Unlike setDataListener, this takes an int id to associate the listener with.
     */
    void setDataListenerForId(int id, DataListener dataListener);

    void setDataListener(DataListener listener);


    void setDownloadListener(DownloadListener listener);


    String getToken();

    void cancelAll();

    void release();
}
