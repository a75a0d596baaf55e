/*
 * Loads the page from the intent's "url" extra, with the "name" extra as the title.
 */
package com.rentalia.duomiyunyyb.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentalia.duomiyunyyb.R;
import com.rentalia.duomiyunyyb.Utils.SecondTitle;

/**
 * Shows the page of the "url" extra under the title of the "name" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        new SecondTitle(this).setTitle(getIntent().getStringExtra("name"), null);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links that are followed load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
