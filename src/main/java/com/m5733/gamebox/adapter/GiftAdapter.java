/*
 * Fills gift rows through BaseQuickAdapter, writing each GiftResult's name, game name and content
 * into three text views of the caller's layout.
 */
package com.m5733.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.GiftResult;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftAdapter extends BaseQuickAdapter<GiftResult, BaseViewHolder> {

    public GiftAdapter(int layoutResId, List<GiftResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftResult item) {
        // gid is not shown; only these three text fields are bound.
        helper.setText(R.id.gift_name, item.getName())
                .setText(R.id.gift_gamename, item.getGamename())
                .setText(R.id.gift_content, item.getContent());
    }
}
