/*
 * A generic RecyclerView adapter that keeps its own list of items, inflates one fixed layout for
 * every row, and leaves filling each row to a subclass's bindData. Each holder caches its child
 * views by id, so repeated lookups on a holder search the row only once. Row taps go to
 * onItemViewClick, which does nothing unless overridden. The data methods change the list without
 * notifying the adapter, so callers must call a notify method afterwards for the RecyclerView to
 * redraw.
 */
package com.m5733.gamebox.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.CommonHolder> {


    protected List<T> mData = new LinkedList<>();
    private int mItemLayoutRes;
    protected Context mContext;
    protected OnItemClickListener mListener;

    public CommonRecyclerAdapter(Collection<T> data, int itemLayoutRes) {
        mItemLayoutRes = itemLayoutRes;
        // The items are copied into the adapter's own list, so later changes to the passed
        // collection are not seen.
        mData.addAll(data);
    }

    public void setData(Collection<T> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void addData(Collection<T> data) {
        mData.addAll(data);
    }

    public void delete(T t) {
        // Removes only the first element equal to t; an absent item leaves the list unchanged.
        mData.remove(t);
    }

    public void clear() {
        mData.clear();
        mData = new LinkedList<>();
    }

    public int getSize() {
        return mData.size();
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            // The first parent's context is kept and reused for every later row and for Glide
            // loads.
            mContext = parent.getContext();
        }
        View itemView = LayoutInflater.from(mContext).inflate(mItemLayoutRes, parent, false);
        return new CommonHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final T t = mData.get(position);
        // A null item is not bound, but its row still gets a listener and passes null to
        // onItemViewClick.
        if (t != null) {
            bindData(holder, t);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(v, t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void bindData(CommonHolder holder, T t);


    //item注册点击监听
    public interface OnItemClickListener{
        void onClick(String id);
    }

    public void setItemClickListener(OnItemClickListener listener){
        mListener=listener;
    }



    protected void onItemViewClick(View view, T t) {
    }

    /**
     * Holds one inflated row and a per-holder cache of its views keyed by view id.
     */
    public class CommonHolder<V extends View> extends RecyclerView.ViewHolder {

        private View view;
        private SparseArray<V> sparseArray = new SparseArray<>();
        private Context mContext;

        CommonHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            view = itemView;
        }

        private void addView(int id) {
            sparseArray.put(id, findViewById(id));
        }

        /**
         * V is not checked, so a wrong type fails where the caller uses the result.
         */
        public V getView(int id) {
            // A SparseArray returns null both for a missing id and for a stored null, so an id
            // absent from the layout is searched again on every call.
            V v = sparseArray.get(id);
            if (v != null) {
                return v;
            } else {
                addView(id);
                return sparseArray.get(id);
            }
        }

        /**
         * Returns this so calls can chain, as in holder.setText(a, s).setImage(b, url).
         */
        public CommonHolder setText(int id, String text) {
            TextView tv = (TextView) getView(id);
            tv.setText(text);
            return this;
        }

        public CommonHolder setImage(int id, int res) {
            ImageView iv = (ImageView) getView(id);
            iv.setImageResource(res);
            return this;
        }

        public CommonHolder setImage(int id, String url) {
            ImageView iv = (ImageView) getView(id);
            // centerCrop scales the image to fill the view and crops whatever overflows.
            Glide.with(mContext)
                    .load(url)
                    .centerCrop()
                    .into(iv);

            return this;
        }


        protected V findViewById(int resId) {
            return view.findViewById(resId);
        }
    }


}
