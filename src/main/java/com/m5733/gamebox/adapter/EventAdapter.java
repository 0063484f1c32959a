/*
 * Binds a list of news or event entries to item_event rows in a RecyclerView, showing each entry's
 * title and time. The caller passes in the backing list and a click callback at construction. The
 * list is kept by reference, so the caller adds to it and notifies the adapter to make new rows
 * appear. Tapping a row passes that entry's id and title back to the callback.
 */
package com.m5733.gamebox.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.MessageNewsResult;

import java.util.List;

/**
 * 资讯、活动列表
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    /**
     * Shared with the caller by reference; its size is the row count.
     */
    private List<MessageNewsResult.ListsBean> datas;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(String id, String name);
    }

    public EventAdapter(List<MessageNewsResult.ListsBean> datas, OnItemClickListener listener) {
        this.datas = datas;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click handler set below reports the entry bound on this pass;
        // each bind replaces the previous handler on the reused row view.
        final MessageNewsResult.ListsBean bean = datas.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener from the constructor is called directly, so it must be non-null
                // before any row is tapped.
                listener.onClick(bean.getId(), bean.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the two TextViews so findViewById runs once per created row, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
