/*
 * Shows recommended games as item_recommend cards with a name and icon, bound from a list of
 * RecommendedGameBean.Bean. Click and long-click handlers are attached once per created holder and
 * forward the row position to the listener from setOnItemClickListener. That listener must be set
 * before the first tap, because the handlers call it directly. setData swaps the list reference
 * without notifying the RecyclerView, so the caller has to call a notify method afterwards.
 */
package com.m5733.gamebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.RecommendedGameBean;

import java.util.List;

/**
 * 首页我们的推荐：横向小卡片（图标 + 名称）
 */
public class ShouYeRecommendAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<RecommendedGameBean.Bean> datas;
    private Context context;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    public ShouYeRecommendAdapter(List<RecommendedGameBean.Bean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setData(List<RecommendedGameBean.Bean> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than captured at creation, because
                // one holder is reused for many rows.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RecommendedGameBean.Bean bean = datas.get(position);
        holder.setText(R.id.recommend_name, bean.getGamename());
        Glide.with(context).load(bean.getPic1()).into((ImageView) holder.getView(R.id.recommend_icon));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
