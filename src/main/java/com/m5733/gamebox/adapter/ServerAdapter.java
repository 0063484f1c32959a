/*
 * Lists server openings as item_open_service rows showing game name, server name and start time.
 * The constructor wires the item click itself, so callers need no click setup. A tap opens the
 * game detail screen for that row's gid, using the context passed in.
 */
package com.m5733.gamebox.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.ServerResult;
import com.m5733.gamebox.ui.GameDetailsLIActivity;

import java.util.List;

/**
 * 开服列表：游戏名、服名、开服时间，点击打开游戏详情
 */
public class ServerAdapter extends BaseQuickAdapter<ServerResult, BaseViewHolder> {

    public ServerAdapter(final Context context, List<ServerResult> datas) {
        super(R.layout.item_open_service, datas);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mData is the datas list from the constructor, so position maps to the tapped
                // server entry.
                GameDetailsLIActivity.startSelf(context, mData.get(position).getGid());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerResult item) {
        helper.setText(R.id.server_gamename, item.getGamename())
                .setText(R.id.server_name, item.getServername())
                .setText(R.id.server_time, item.getStart_time());
    }
}
