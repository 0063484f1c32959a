/*
 * Renders game rows through BaseQuickAdapter: convert writes the name and type text, then loads
 * the icon image with Glide. The caller chooses the row layout through layoutResId, and that
 * layout must contain all three view ids used here.
 */
package com.m5733.gamebox.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.AllGameResult;

import java.util.List;

/**
 * 游戏列表：图标、名称、类型
 */
public class GameAdapter extends BaseQuickAdapter<AllGameResult.ListsBean, BaseViewHolder> {

    public GameAdapter(int layoutResId, List<AllGameResult.ListsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllGameResult.ListsBean item) {
        helper.setText(R.id.game_item_name, item.getGamename())
                .setText(R.id.game_item_type, item.getTypeword());
        // mContext is BaseQuickAdapter's context field; Glide fetches pic1 asynchronously into the
        // icon view.
        Glide.with(mContext).load(item.getPic1()).into((ImageView) helper.getView(R.id.game_item_icon));
    }
}
