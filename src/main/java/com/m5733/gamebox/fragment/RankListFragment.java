/*
 * Shows one ranked game list for an edition and pktype, paging it from the network. The first
 * three games of page 1 go into a header with a name, a type text and a round icon, and every
 * later game goes into a RecyclerView below it. onCreateView builds the views and requests page 1.
 * After that, the adapter's load-more listener asks for the next page after a delay,
 * pull-to-refresh starts over on the unfiltered ranking, and settag starts over on the
 * tag-filtered one. Both request methods share pagecode, isDataOver, datas and topDatas: a
 * response is kept only if its page still equals pagecode, and a short page ends paging.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.GameAdapter;
import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.ui.GameDetailsLIActivity;
import com.m5733.gamebox.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Request;

/**
 * One ranking page. The first three items of page 1 fill the header view; the rest, plus later
 * pages, fill the list below. Select decides whether paging continues with getRankData or with the
 * tag-filtered getRankDataByTag.
 */
public class RankListFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private GameAdapter adapter;
    /**
     * The 1-based page requested last. Load-more raises it before each request, onError lowers it
     * back, and a refresh or settag resets it to 1; responses compare against it to drop pages
     * that are out of date.
     */
    private int pagecode = 1;
    /**
     * Set when a page's list is null or has fewer than 8 items, after which load-more only ends
     * instead of requesting; a refresh and settag both clear it.
     */
    private boolean isDataOver = false;
    /**
     * Backs the adapter rows: page 1 from its fourth item on, then each later page appended whole.
     */
    private List<AllGameResult.ListsBean> datas = new ArrayList<>();
    /**
     * Holds the whole page-1 list, of which onClick uses only the first three entries, one per
     * header slot.
     */
    private List<AllGameResult.ListsBean> topDatas = new ArrayList<>();
    private String edition="0";
    private String pktype="";
    private TextView firstGame, secGame, thriGame;
    private ImageView firstIcon, secIcon, thriIcon;
    /**
     * Sent only by getRankDataByTag. After a refresh they keep their last values, but with Select
     * false they go unused until settag is called again.
     */
    private String tag1 = "-1";
    private String tag2 = "-1";
    private boolean Select = false;
    private LinearLayout first, second, thrid;
    private TextView firstType, secType, thriType;

    /**
     * Stores edition and pktype before the view exists, because the first request in initData
     * reads both.
     */
    public static RankListFragment getIntance(String edition, String pktype) {
        RankListFragment rankFragment = new RankListFragment();
        rankFragment.setEdition(edition,pktype);
        return rankFragment;
    }

    public void setEdition(String edition,String pktype) {
        this.edition = edition;
        this.pktype = pktype;
    }
    /**
     * Switches to the tag-filtered ranking from page 1. Select is set after the request is sent,
     * so later load-more calls use getRankDataByTag with these tags until a pull-to-refresh clears it.
     */
    public void settag(String tag1, String tag2) {
        this.tag1 = tag1;
        this.tag2 = tag2;
        // Uses adapter, so this may be called only after onCreateView has run. The header slots
        // and topDatas keep their old contents until the new page-1 answer arrives.
        datas.clear();
        adapter.notifyDataSetChanged();
        pagecode = 1;
        isDataOver = false;
        getRankDataByTag(tag1, tag2, pagecode);
        Select = true;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.champion_view, container, false);
        initView();
        initData();
        // context is assigned after the first request has been sent; the click listeners and the
        // Glide loads in the response handlers read this field.
        context = getActivity();
        return fragment_view;
    }

    private void initData() {
        getRankData(pagecode);
    }

    private void initView() {
        recyclerView = fragment_view.findViewById(R.id.ranklist_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Inflated against the list's parent to get layout params, but left unattached;
        // addHeaderView below places it above the rows.
        View topview = getLayoutInflater().inflate(R.layout.rank_top_view, (ViewGroup) recyclerView.getParent(), false);
        firstGame = topview.findViewById(R.id.first_game_name);
        secGame = topview.findViewById(R.id.second_game_name);
        thriGame = topview.findViewById(R.id.third_game_name);
        firstIcon = topview.findViewById(R.id.first_game_icon);
        secIcon = topview.findViewById(R.id.sencond_game_icon);
        thriIcon = topview.findViewById(R.id.third_game_icon);
        first = topview.findViewById(R.id.first_parent);
        second = topview.findViewById(R.id.sencond_parent);
        thrid = topview.findViewById(R.id.third_parent);
        firstType = topview.findViewById(R.id.first_game_info);
        secType = topview.findViewById(R.id.second_game_info);
        thriType = topview.findViewById(R.id.third_game_info);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        thrid.setOnClickListener(this);
        refreshLayout = fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // Loading at the bottom is handled by the adapter's listener, and the refresh layout only
        // handles pull-to-refresh, which is why its onLoadMore below is empty.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(topview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's game id is read from datas at the position the listener
                // reports.
                GameDetailsLIActivity.startSelf(context, datas.get(position).getId());
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 2000 ms wait, this either closes load-more for good or asks for page
                // pagecode + 1 from the source that Select selects. loadMoreComplete is called as
                // soon as the request is sent, not when it is answered, and the response handler
                // refreshes the list later. Example: with pagecode 2 and isDataOver false, page 3
                // is requested and its answer is appended to datas.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            adapter.loadMoreEnd();
                        } else {
                            pagecode++;
                            if(Select){
                                getRankDataByTag(tag1,tag2,pagecode);
                            }else {
                                getRankData(pagecode);
                            }
                            adapter.loadMoreComplete();
                        }
                    }
                }, 2000);
            }
        }, recyclerView);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // State is reset and the list emptied at once, so an answer still in flight for
                // any page above 1 no longer matches pagecode and is dropped.
                pagecode = 1;
                isDataOver = false;
                datas.clear();
                adapter.notifyDataSetChanged();
                // After 1000 ms this requests unfiltered page 1 and clears Select, so load-more
                // pages the unfiltered ranking from then on; refreshComplete is called right after
                // the request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Select = false;
                        getRankData(pagecode);
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests one page of the unfiltered ranking for this edition, pktype and device imei; a
     * page-1 answer fills the header and topDatas, and every answer adds rows to datas.
     */
    public void getRankData(final int pagecode) {
        NetWork.getInstance().requestRankGameUrl(edition,pktype,MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again at the next load-more.
                if (pagecode == RankListFragment.this.pagecode) RankListFragment.this.pagecode--;
            }

            @Override
            public void onResponse(AllGameResult result) {
                // A page answered after a refresh or a tag choice has started over is dropped.
                if (pagecode != RankListFragment.this.pagecode) return;
                // A null list ends paging and adds nothing.
                if (result.getLists() == null) {
                    refreshLayout.loadMoreComplete();
                    isDataOver = true;
                    return;
                }
                // Fewer than 8 items marks the last page, but that page is still shown. Example:
                // if page 1 has 5 items, isDataOver is set, items 0 to 2 fill the header and items
                // 3 and 4 go to datas.
                if (result.getLists().size() < 8) {
                    isDataOver = true;
                }
                if (pagecode == 1) {
                    topDatas.clear();
                    // With fewer than three items, the first out-of-range get ends this block.
                    // topDatas is filled first, so the header slots that were set still open.
                    try {
                        topDatas.addAll(result.getLists());
                        firstGame.setText(result.getLists().get(0).getGamename());
                        secGame.setText(result.getLists().get(1).getGamename());
                        thriGame.setText(result.getLists().get(2).getGamename());
                        firstType.setText(result.getLists().get(0).getTypeword());
                        secType.setText(result.getLists().get(1).getTypeword());
                        thriType.setText(result.getLists().get(2).getTypeword());
                    } catch (Exception e) {

                    }
                    // Icons are loaded in a block of their own, so a short list still gets the
                    // icons for items that exist; each icon is cropped to a circle and fades in
                    // over 1000 ms.
                    try {
                        Glide.with(context)
                                .load(result.getLists().get(0).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(firstIcon);
                        Glide.with(context)
                                .load(result.getLists().get(1).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(secIcon);
                        Glide.with(context)
                                .load(result.getLists().get(2).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(thriIcon);
                    } catch (Exception e) {

                    }
                    // The rows start at item index 3, so a page 1 with three or fewer items adds
                    // no rows.
                    for (int i = 3; i < result.getLists().size(); i++) {
                        datas.add(result.getLists().get(i));
                    }
                } else {
                    // Later pages go straight to the rows and none of their items go to the
                    // header.
                    datas.addAll(result.getLists());
                }
                adapter.notifyDataSetChanged();
                if(refreshLayout!=null){
                refreshLayout.loadMoreComplete();}
            }
        });
    }

    /**
     * Pages the same way as getRankData, but the request also carries tag1 and tag2, and on page 1
     * any header slot without an item is blanked.
     */
    public void getRankDataByTag(String tag1, String tag2, final int pagecode) {
        NetWork.getInstance().requestRankGameUrl(tag1, tag2,edition,pktype,MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again at the next load-more.
                if (pagecode == RankListFragment.this.pagecode) RankListFragment.this.pagecode--;
            }

            @Override
            public void onResponse(AllGameResult result) {
                // Drops an answer for a page that is no longer pagecode, in the same way as
                // getRankData.
                if (pagecode != RankListFragment.this.pagecode) return;
                if (result.getLists() != null) {
                    // Logs the size of each non-null page under the tag "aaa".
                    Log.i("aaa", "" + result.getLists().size());
                }
                if (result.getLists() == null) {
                    refreshLayout.loadMoreComplete();
                    isDataOver = true;
                    return;
                }
                if (result.getLists().size() < 8) {
                    isDataOver = true;
                }
                if (pagecode == 1) {
                    topDatas.clear();
                    try {
                        topDatas.addAll(result.getLists());
                        firstGame.setText(result.getLists().get(0).getGamename());
                        secGame.setText(result.getLists().get(1).getGamename());
                        thriGame.setText(result.getLists().get(2).getGamename());
                        firstType.setText(result.getLists().get(0).getTypeword());
                        secType.setText(result.getLists().get(1).getTypeword());
                        thriType.setText(result.getLists().get(2).getTypeword());
                    } catch (Exception e) {

                    }
                    try {
                        Glide.with(context)
                                .load(result.getLists().get(0).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(firstIcon);
                        Glide.with(context)
                                .load(result.getLists().get(1).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(secIcon);
                        Glide.with(context)
                                .load(result.getLists().get(2).getPic1())
                                .bitmapTransform(new CropCircleTransformation(context))
                                .crossFade(1000)
                                .into(thriIcon);
                    } catch (Exception e) {

                    }
                    for (int i = 3; i < result.getLists().size(); i++) {
                        datas.add(result.getLists().get(i));
                    }
                } else {
                    datas.addAll(result.getLists());
                }

                // On a short page 1, this clears the slots that have no item, so games from an
                // earlier tag choice do not stay in the header. Example: one item blanks the
                // second and third names, types and icons, and zero items blank all three.
                if (result.getLists().size() < 3 && pagecode == 1)

                {
                    switch (result.getLists().size()) {
                        case 0: {
                            firstGame.setText("");
                            secGame.setText("");
                            thriGame.setText("");
                            firstType.setText("");
                            secType.setText("");
                            thriType.setText("");
                            firstIcon.setImageDrawable(null);
                            secIcon.setImageDrawable(null);
                            thriIcon.setImageDrawable(null);
                        }
                        break;
                        case 1: {
                            secGame.setText("");
                            thriGame.setText("");
                            secType.setText("");
                            thriType.setText("");
                            secIcon.setImageDrawable(null);
                            thriIcon.setImageDrawable(null);
                        }
                        break;
                        case 2: {
                            thriGame.setText("");
                            thriType.setText("");
                            thriIcon.setImageDrawable(null);
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                if(refreshLayout!=null){
                refreshLayout.loadMoreComplete();}
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A header slot opens its game only if the last page-1 answer had an item at that index,
        // so tapping before any answer, or on an empty slot, does nothing.
        switch (v.getId()) {
            case R.id.first_parent:
                if (topDatas.size() > 0 && topDatas.get(0) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(0).getId());
                }
                break;
            case R.id.sencond_parent:
                if (topDatas.size() > 1 && topDatas.get(1) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(1).getId());
                }
                break;
            case R.id.third_parent:
                if (topDatas.size() > 2 && topDatas.get(2) != null) {
                    GameDetailsLIActivity.startSelf(context, topDatas.get(2).getId());
                }
                break;
        }
    }
}
