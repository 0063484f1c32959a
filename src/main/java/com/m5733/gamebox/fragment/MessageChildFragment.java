/*
 * Shows one category of messages, chosen by the "index" argument, as a paged list with
 * pull-to-refresh and loading more at the end. initView builds the adapter over datas, wires the
 * refresh and scroll listeners and asks for page 1. getAllMessageData then appends each accepted
 * page to datas and notifies the adapter. pagecode holds the page most recently asked for, and
 * responses for other pages are ignored. isDataOver stops further loading once the current page
 * equals the total.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.EventAdapter;
import com.m5733.gamebox.domain.EventBean;
import com.m5733.gamebox.domain.MessageNewsResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.ui.MessageDetailsActivity;
import com.m5733.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MessageChildFragment extends BaseFragment implements EventAdapter.OnItemClickListener {

    private RecyclerView recyclerView;//控件
    private List<EventBean.ListsBean> mBeans;
    private LinearLayoutManager mLayoutManager;//布局管理器
    private EventAdapter eventAdapter;//适配器
    private int index;

    /**
     * The index is stored under "index" and read back in onCreate. If there are no arguments,
     * index keeps its default of 0.
     */
    public static Fragment getInstance(int index) {
        MessageChildFragment fragment = new MessageChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            index = args.getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_message_child, container, false);
        initView();

        return fragment_view;
    }

    private SwipeRefreshLayout refreshLayout;//刷新控件
    private int lastVisibleItem = 0;//最后一个可见项的位置
    private int pagecode = 1;//页码
    private boolean isDataOver = false;//返回信息是否结束

    private void initView() {
        mBeans = new ArrayList<>();
        // datas is initialised at its declaration, so it exists here. Because the adapter is built
        // over it, appends followed by notifyDataSetChanged are enough to update the screen.
        eventAdapter = new EventAdapter(datas, this);
        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.message_rv);
        refreshLayout = (SwipeRefreshLayout) fragment_view.findViewById(R.id.message_srl);

        // 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // A refresh re-enables loading more, asks for page 1 (which empties datas), and sets
        // pagecode back to 1. That makes the page-1 answer accepted and the next scroll to the end
        // ask for page 2.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("swipeRefreshLayout刷新");
                isDataOver = false;
                getAllMessageData(1);
                pagecode = 1;
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last row visible. With 20 rows, a
                // last visible position of 19 gives 19 + 1 == 20, so page pagecode + 1 is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == eventAdapter.getItemCount()) {

                    if (!isDataOver) {
                        pagecode++;
                        // Hides any pull-down spinner, since loading more does not use it.
                        refreshLayout.setRefreshing(false);
                        LogUtils.e("onScrollStateChanged刷新");
                        getAllMessageData(pagecode);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so that the idle check above sees the position where
                // scrolling stopped. mLayoutManager is assigned below, before any scroll can
                // happen.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(eventAdapter);
        getAllMessageData(1);

    }

    private List<MessageNewsResult.ListsBean> datas = new ArrayList<>();

    private void getAllMessageData(final int pageCode) {
        // Page 1 empties the list and redraws it before the request, so a refresh starts from
        // nothing; later pages only append.
        if (pageCode == 1 && datas != null) {
            datas.clear();
            eventAdapter.notifyDataSetChanged();
        }
        NetWork.getInstance().getGameMessageUrl(index, pageCode,
                new OkHttpClientManager.ResultCallback<MessageNewsResult>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // The failed page is asked for again at the next scroll to the end.
                        if (pageCode == pagecode) pagecode--;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(MessageNewsResult result) {
                        // A page answered after a refresh has started over is dropped.
                        if (result == null || pageCode != pagecode) return;
                        // For example, now 3 of total 3 sets isDataOver, and no later page is
                        // asked for until a refresh clears it.
                        if (result.getNow_page() == result.getTotal_page()) {
                            isDataOver = true;
                        }
                        LogUtils.e(result.getNow_page() + "传的值=" + result.getTotal_page());
                        // A page without lists adds nothing and returns without touching the
                        // spinner.
                        if (result.getLists() == null) return;
                        datas.addAll(result.getLists());
                        eventAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onClick(String id, String name) {
        // Opens message details with the id the adapter reports for the tapped item; the name is
        // not used.
        MessageDetailsActivity.startSelf(getContext(), id);
    }
}
