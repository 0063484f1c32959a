/*
 * Shows one game's gift list in a RecyclerView. getInstance stores gid in the arguments.
 * onCreateView builds an empty list and a GiftAdapter, requests gifts for that gid, and appends
 * the response when it arrives. Errors are ignored, which leaves the list empty.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.GiftAdapter;
import com.m5733.gamebox.domain.GiftResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 游戏的礼包，gid 为空时为全部礼包
 */
public class GameDetialGiftFragment extends BaseFragment {

    public static GameDetialGiftFragment getInstance(String gid) {
        GameDetialGiftFragment fragment = new GameDetialGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) fragment_view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares this list, so appending to it and notifying is how rows appear. A new
        // list is made for each view, so a recreated view starts empty and fetches again.
        final List<GiftResult> datas = new ArrayList<>();
        final GiftAdapter adapter = new GiftAdapter(R.layout.item_gift, datas);
        recyclerView.setAdapter(adapter);
        // One request is made per view creation, and gid is read from the arguments set by
        // getInstance.
        NetWork.getInstance().requestGiftUrl(getArguments().getString("gid"),
                new OkHttpClientManager.ResultCallback<List<GiftResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(List<GiftResult> response) {
                        // A null response leaves the list and adapter untouched.
                        if (response == null) return;
                        datas.addAll(response);
                        adapter.notifyDataSetChanged();
                    }
                });
        return fragment_view;
    }
}
