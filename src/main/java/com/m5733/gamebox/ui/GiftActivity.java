/*
 * Shows every gift by hosting the gift fragment with an empty game id, which the gift request
 * sends as no game filter, under a "礼包" title.
 */
package com.m5733.gamebox.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.m5733.gamebox.R;
import com.m5733.gamebox.fragment.GameDetialGiftFragment;

/**
 * 全部礼包
 */
public class GiftActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initTitle(R.id.navigation_title, R.id.tv_back, "礼包");
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, so no duplicate appears.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gift_container, GameDetialGiftFragment.getInstance("")).commit();
        }
    }
}
