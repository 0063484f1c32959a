/*
 * Loads the server's user agreement page into a WebView under a "用户协议" title, reusing the lottery
 * layout and leaving JavaScript off.
 */
package com.m5733.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m5733.gamebox.R;
import com.m5733.gamebox.network.HttpUrl;

/**
 * 用户协议
 */
public class UerAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initTitle(R.id.navigation_title, R.id.tv_back, "用户协议");
        WebView wv = (WebView) findViewById(R.id.wv_lottery);
        // Keeps links opened from the agreement inside this view.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(HttpUrl.URL_RELEASE + "User/agreement");
    }
}
