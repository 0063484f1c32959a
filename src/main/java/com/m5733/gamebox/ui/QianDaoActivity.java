/*
 * Opens the sign-in page in a WebView. initView builds the page address from the shared login
 * fields, a timestamp and an MD5 signature over them; onCreate then loads it, enables JavaScript,
 * and keeps every link the page follows inside the same WebView. The address is rebuilt each time
 * the screen is created, so each visit carries a fresh timestamp.
 */
package com.m5733.gamebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m5733.gamebox.R;
import com.m5733.gamebox.network.HttpUrl;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.Md5Util;
import com.m5733.gamebox.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到
 */
public class QianDaoActivity extends BaseActivity {
    private WebView wv;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        APPUtil.settoolbar(getWindow(), this);
        initTitle(R.id.navigation_title, R.id.tv_back, "签到");
        wv = (WebView) findViewById(R.id.wv_lottery);
        initView();
        wv.loadUrl(url);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initView() {
        String baseurl = HttpUrl.URL_RELEASE + "Qiandao/index?";//签到链接地址
        // A 14-digit local timestamp; the same value goes into both the signed string and the
        // query, so the two must match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String logintime = sdf.format(new Date()).trim();
        //签名
        String key = Md5Util.md5("username=" + MyApplication.username + "&key=" + MyApplication.appkey + "&logintime=" + logintime + "&SIGN_SALT_PLACEHOLDER");
        // The query carries username, logintime, sign and appid; appkey appears only inside the
        // signed string, not in the address.
        url = baseurl + "username=" + MyApplication.username + "&logintime=" + logintime + "&sign=" + key + "&appid=" + MyApplication.appId;
    }
    /**
     * Starts without extras; everything the page needs comes from the shared login fields on
     * MyApplication.
     */
    public static void startSelf(Context context) {
        Intent intent = new Intent(context, QianDaoActivity.class);
        context.startActivity(intent);
    }
}
