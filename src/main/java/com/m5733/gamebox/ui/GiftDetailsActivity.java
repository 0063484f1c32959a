/*
 * Shows the gift-detail layout and nothing more; no views are bound and no data is loaded.
 */
package com.m5733.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.m5733.gamebox.R;

public class GiftDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftdetail);
    }
}
