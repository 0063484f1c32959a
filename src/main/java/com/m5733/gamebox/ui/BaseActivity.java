/*
 * Base screen that stores itself in context, for toasts and dialogs, and offers initTitle to fill
 * in a title view and make a back view close the page.
 */
package com.m5733.gamebox.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class BaseActivity extends AppCompatActivity {
    protected Activity context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, so subclasses can use context from the start of
        // their own onCreate.
        context = this;
    }

    // 标题文字，返回键关闭页面
    protected void initTitle(int titleId, int backId, String title) {
        ((TextView) findViewById(titleId)).setText(title);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
