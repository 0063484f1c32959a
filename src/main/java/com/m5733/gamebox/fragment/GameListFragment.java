/*
 * Base for paged game lists; subclasses supply only request, which picks the server call for an
 * edition and page. onCreateView sets up a GameAdapter over datas, opens game details on tap, and
 * asks for the next page when the list scrolls to the end. page changes only when a response
 * arrives, so each load-more request follows the last page that actually loaded.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.GameAdapter;
import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.ui.GameDetailsLIActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 某个版本的游戏列表（全部、热门、最新共用），到底加载下一页，每页8个
 */
public abstract class GameListFragment extends BaseFragment {
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    private GameAdapter adapter;
    /**
     * Last page loaded: 0 until the first response, then set in onResponse.
     */
    private int page;

    /**
     * Generic, so each subclass's getInstance returns its own type while sharing this argument
     * setup.
     */
    protected static <T extends GameListFragment> T withEdition(T fragment, String edition) {
        Bundle bundle = new Bundle();
        bundle.putString("edition", edition);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 请求该版本的第 page 页
    protected abstract void request(String edition, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) fragment_view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas directly; no header views are added to this adapter.
                GameDetailsLIActivity.startSelf(context, datas.get(position).getId());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: once page 2 has loaded, page is 2 and this requests page 3.
                load(page + 1);
            }
        }, recyclerView);
        // 视图重建时从第1页重新加载
        datas.clear();
        load(1);
        return fragment_view;
    }

    private void load(final int p) {
        request(getArguments().getString("edition"), p, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AllGameResult response) {
                if (response == null) return;
                // Set only on success, so after a failure page + 1 still names the page that did
                // not load.
                page = p;
                datas.addAll(response.getLists());
                adapter.notifyDataSetChanged();
                // 不足一页即没有更多
                if (response.getLists().size() < 8) {
                    // Example: 5 items on page 3 ends paging. Exactly 8 keeps paging open, even if
                    // the next page turns out empty.
                    adapter.loadMoreEnd();
                } else {
                    // Re-arms the adapter so it calls onLoadMoreRequested again when the end is
                    // reached.
                    adapter.loadMoreComplete();
                }
            }
        });
    }
}
