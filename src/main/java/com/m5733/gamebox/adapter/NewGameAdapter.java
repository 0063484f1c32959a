/*
 * Reuses GameAdapter's row binding with the game_item layout, but caps the visible row count at
 * max. It also turns BaseQuickAdapter's click callback into one that hands over the clicked game
 * bean. The Context argument is not stored.
 */
package com.m5733.gamebox.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.AllGameResult;

import java.util.List;

/**
 * 首页游戏列表：game_item 行，最多显示 max 行
 */
public class NewGameAdapter extends GameAdapter {
    private int max;

    public interface OnItemClickListener {
        void onItemClick(View v, int position, AllGameResult.ListsBean bean);
    }

    public NewGameAdapter(Context context, List<AllGameResult.ListsBean> data, int max) {
        super(R.layout.game_item, data);
        this.max = max;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mData, the list given to the constructor, so the bean matches
                // the tapped row.
                listener.onItemClick(view, position, mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: a base count of 20 with max 6 shows six rows, while a base count of 3 shows
        // three.
        return Math.min(super.getItemCount(), max);
    }
}
