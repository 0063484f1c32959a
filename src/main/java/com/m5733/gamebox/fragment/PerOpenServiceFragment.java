/*
 * Lists server openings in a RecyclerView, filtered by type and, when present, one game's gid.
 * getInstance sets only type, so the request falls back to an empty gid;
 * GameDetailsNewServerFragment adds one. Rows come from a single request made in onCreateView and
 * are appended to the list the ServerAdapter holds. ServerAdapter handles taps itself.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.ServerAdapter;
import com.m5733.gamebox.domain.ServerResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 某一天的开服：type 3 今日，2 昨日，1 往期，0 不限
 */
public class PerOpenServiceFragment extends BaseFragment {

    public static PerOpenServiceFragment getInstance(int type) {
        PerOpenServiceFragment fragment = new PerOpenServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) fragment_view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new list is made for each view, so a recreated view starts empty and fetches again.
        final List<ServerResult> datas = new ArrayList<>();
        final ServerAdapter adapter = new ServerAdapter(context, datas);
        recyclerView.setAdapter(adapter);
        // getString with a default returns "" when no gid was put, which is the case for instances
        // built by getInstance.
        NetWork.getInstance().requestServerUrl(getArguments().getInt("type"), getArguments().getString("gid", ""),
                new OkHttpClientManager.ResultCallback<List<ServerResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(List<ServerResult> response) {
                        // A null response is dropped; on error nothing is added, so the list stays
                        // empty.
                        if (response == null) return;
                        datas.addAll(response);
                        adapter.notifyDataSetChanged();
                    }
                });
        return fragment_view;
    }
}
