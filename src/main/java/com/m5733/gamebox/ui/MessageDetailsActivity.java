/*
 * Shows one news item's web page: startSelf puts the item id into the intent, and onCreate reads
 * it back to build the page address.
 */
package com.m5733.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m5733.gamebox.R;
import com.m5733.gamebox.network.HttpUrl;

/**
 * 资讯详情
 */
public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initTitle(R.id.navigation_title, R.id.tv_back, "资讯详情");
        WebView wv = (WebView) findViewById(R.id.wv_lottery);
        wv.setWebViewClient(new WebViewClient());
        // For id "7" this loads URL_RELEASE + "Message/details?id=7"; if there is no extra, string
        // concatenation writes "id=null".
        wv.loadUrl(HttpUrl.URL_RELEASE + "Message/details?id=" + getIntent().getStringExtra("id"));
    }

    /**
     * The "id" key here must match the one onCreate reads.
     */
    public static void startSelf(Context context, String id) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
