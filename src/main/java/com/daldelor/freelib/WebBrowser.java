/*
 * Shows a page in a WebView with JavaScript enabled, taking the page address and an optional title
 * from the Url and Title intent extras.
 */
package com.daldelor.freelib;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebBrowser extends BackActivity {
    WebView webView;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webbrowser);
        super.onCreate(savedInstanceState);
        // The title is applied only when the layout provides titleView and a non-empty Title was
        // passed; otherwise the existing title stays.
        if (titleView!=null){
            String title = getIntent().getStringExtra("Title");
            if (!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
        }
        url = getIntent().getStringExtra("Url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // Without a Url extra the WebView stays empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
