/*
 * Shows an HTML string passed in the intent under BUNDLE in a WebView with JavaScript enabled.
 * initView reads the string, and initData, which the base class calls afterwards, loads it.
 */
package com.telnenix.ggjz;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

public class ErrorMsgActivity extends BaseActivity {
    @Bind(R.id.webview)
    WebView webview;
    private String content;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_error_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        content = getIntent().getStringExtra(BUNDLE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webview.getSettings().setJavaScriptEnabled(true);

        // Loads the string as HTML data with no base URL, so relative links in it have no page
        // address to resolve against.
        webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
