/*
 * Binds rank sidebar labels by writing each GamethemeBean's name into text_Laber of the
 * caller-supplied layout, through BaseQuickAdapter's convert.
 */
package com.m5733.gamebox.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.RankThemeType;

import java.util.List;

/**
 * 排行榜侧栏的主题、类型标签
 */
public class SidebarLaberAdapter extends BaseQuickAdapter<RankThemeType.GamethemeBean, BaseViewHolder> {

    public SidebarLaberAdapter(int layoutResId, List<RankThemeType.GamethemeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankThemeType.GamethemeBean item) {
        // Only the name is shown; the id is left unbound.
        helper.setText(R.id.text_Laber, item.getName());
    }
}
