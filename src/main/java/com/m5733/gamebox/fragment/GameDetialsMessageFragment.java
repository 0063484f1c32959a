/*
 * Shows a game's news list. onCreateView wires an EventAdapter over an empty list, fetches page 1
 * of news for the gid in the arguments, and appends the entries when they arrive. The fragment
 * itself is the adapter's click listener, so a tap opens the news detail screen for that entry's
 * id. Only the first page is ever requested, and a failure leaves the list empty.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.EventAdapter;
import com.m5733.gamebox.domain.MessageNewsResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.ui.MessageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 游戏的资讯
 */
public class GameDetialsMessageFragment extends BaseFragment implements EventAdapter.OnItemClickListener {

    public static GameDetialsMessageFragment getInstance(String gid) {
        GameDetialsMessageFragment fragment = new GameDetialsMessageFragment();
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
        final List<MessageNewsResult.ListsBean> datas = new ArrayList<>();
        // Passing this works because the fragment implements EventAdapter.OnItemClickListener;
        // taps arrive in onClick below.
        final EventAdapter adapter = new EventAdapter(datas, this);
        recyclerView.setAdapter(adapter);
        NetWork.getInstance().requestGameNewsUrl(getArguments().getString("gid"), 1,
                new OkHttpClientManager.ResultCallback<MessageNewsResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(MessageNewsResult response) {
                        // Both checks matter: a missing lists field would make addAll throw.
                        if (response == null || response.getLists() == null) return;
                        datas.addAll(response.getLists());
                        adapter.notifyDataSetChanged();
                    }
                });
        return fragment_view;
    }

    @Override
    public void onClick(String id, String name) {
        // name is ignored; only the entry id goes to the detail screen.
        MessageDetailsActivity.startSelf(context, id);
    }
}
