/*
 * Builds the home screen from four parts: a banner carousel, a hot-game list, a newest-game list
 * and a horizontal row of recommended games. All four are filled by asynchronous requests, except
 * the recommend row when its data came with the fragment arguments. onCreate creates the lists and
 * reads those arguments. onCreateView inflates the layout and shows a wait dialog, then initView
 * wires the views and sends the hot, newest and recommend requests, and last the slides are
 * requested. Each callback changes a list owned by this fragment and then notifies the adapter
 * built over that list. Clicks either open game details by id or switch tabs through the static
 * pagers on MainActivity and GameFragment.
 */
package com.m5733.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.NewGameAdapter;
import com.m5733.gamebox.adapter.ShouYeRecommendAdapter;
import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.domain.RecommendResult;
import com.m5733.gamebox.domain.RecommendedGameBean;
import com.m5733.gamebox.domain.SlideResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.ui.GameDetailsLIActivity;
import com.m5733.gamebox.ui.GiftActivity;
import com.m5733.gamebox.ui.MainActivity;
import com.m5733.gamebox.ui.MallActivity;
import com.m5733.gamebox.util.APPUtil;
import com.m5733.gamebox.util.AndroidVersionUtils;
import com.m5733.gamebox.util.LogUtils;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.RegisterDialogUtil;
import com.m5733.gamebox.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

/**
 * Implements View.OnClickListener, so the single onClick below serves every button and icon that
 * initView registers with this.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener  {

    private ImageView allgame_to;//全部游戏图标
    private ImageView main_newgame_to;//最新游戏图标
    private Button btn_recommend;
    private Button btn_newserver;
    private Button btn_tuijian;
    private Button btn_gift;
    private Button btn_mall;


    private List<AllGameResult.ListsBean> mHotGamedatas;//首页热门游戏
    private List<AllGameResult.ListsBean> mNewGameDatas;//首页最新游戏
    private RecyclerView recyclerView;
    private RecyclerView main_rv_newgame;//最新游戏view列表
    private LinearLayoutManager mLayoutManager;//布局管理器
    private LinearLayoutManager mRecommendLayoutManager;
    private LinearLayoutManager mNewGameLayoutManager;//最新游戏布局管理器
    private NewGameAdapter mHotGameAdapter;//热门游戏适配器
    private NewGameAdapter mNewGameAdapter;//最新游戏适配器
    private TextView tv_more;//更多精品推介

    private ConvenientBanner convenientBanner;//首页轮播

    private List<String> networkImages;//轮播banner图

    private List<RecommendedGameBean.Bean> mRecommendData = new LinkedList<>();//我们的推荐游戏数据

    private RecommendedGameBean gameBean;//接收传递过来的推荐游戏数据


    public static String gid = "";
    public static Double downloadPercent = 0.0;

    private ShouYeRecommendAdapter recommendAdapter;//我们的推荐游戏适配器
    private RecyclerView game_rv_new;//我们的推荐游戏数据显示控件

    /**
     * Stores only the "edition" string in the arguments, so a fragment made here has no
     * "recommend" entry and initView will fetch the recommend row from the network.
     */
    public static MainFragment getInstance(String edition) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("edition", edition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // overLollipop and context are set before any view or request code uses them.
        overLollipop = AndroidVersionUtils.overLollipop();
        context = getActivity();
        LogUtils.e("onCraeate");
        networkImages = new ArrayList<>();
        mHotGamedatas = new ArrayList<>();
        mNewGameDatas = new ArrayList<>();

        // A RecommendedGameBean passed under "recommend" lets initView fill the recommend row
        // without a request; without it gameBean stays null and getData is called instead.
        gameBean = (RecommendedGameBean) getArguments().getSerializable("recommend");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_main, null);
        // This dialog is closed either in initView when recommend data came with the arguments, or
        // when getData's request ends.
        RegisterDialogUtil.showDialog(context, "页面正在初始化中，请稍后...");
        initView();
        if (mHotGamedatas != null) {
            mHotGamedatas.clear();
        }
        // Runs after initView because the slide callback configures convenientBanner, which
        // initView looks up.
        getSlideData();//获取轮播信息
        return fragment_view;
    }

    public void initView() {
        allgame_to = (ImageView) fragment_view.findViewById(R.id.allgame_to);
        tv_more = (TextView) fragment_view.findViewById(R.id.tv_more);
        allgame_to.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        main_newgame_to = (ImageView) fragment_view.findViewById(R.id.main_newgame_to);
        main_newgame_to.setOnClickListener(this);

        btn_recommend = (Button) fragment_view.findViewById(R.id.btn_recommend);
        btn_newserver = (Button) fragment_view.findViewById(R.id.btn_newserver);
        btn_tuijian = (Button) fragment_view.findViewById(R.id.btn_tuijian);
        btn_tuijian.setOnClickListener(this);
        btn_gift = (Button) fragment_view.findViewById(R.id.btn_gift);
        btn_gift.setOnClickListener(this);

        btn_mall = (Button) fragment_view.findViewById(R.id.btn_mall);
        btn_mall.setOnClickListener(this);


        btn_newserver.setOnClickListener(this);
        btn_recommend.setOnClickListener(this);

        convenientBanner = (ConvenientBanner) fragment_view.findViewById(R.id.cb_tab);
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        // Multiplying before dividing keeps the 500:1080 ratio in integer math (500 / 1080 alone
        // would be 0). For a 720 px wide screen the height is 720 * 500 / 1080 = 333 px, with the
        // fraction dropped.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels * 500 / 1080;//按屏幕宽度调整高度
        convenientBanner.setLayoutParams(layoutParams);



        recyclerView = (RecyclerView) fragment_view.findViewById(R.id.game_rv);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, each notifyDataSetChanged redraws the list without change
        // animations.
        recyclerView.setItemAnimator(null);

        // The hot-game callback only adds to mHotGamedatas and calls notifyDataSetChanged, so rows
        // appear only while this adapter keeps reading the same list it was given here.
        mHotGameAdapter = new NewGameAdapter(context, mHotGamedatas,3);
        recyclerView.setAdapter(mHotGameAdapter);
        mHotGameAdapter.setOnItemClickListener(new NewGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, AllGameResult.ListsBean bean) {
                // Opens the details screen with the id of the tapped row's bean.
                GameDetailsLIActivity.startSelf(context, bean.getId());
            }
        });


        //最新游戏
        mNewGameLayoutManager = new LinearLayoutManager(context);
        main_rv_newgame = (RecyclerView) fragment_view.findViewById(R.id.main_rv_newgame);
        main_rv_newgame.setLayoutManager(mNewGameLayoutManager);
        main_rv_newgame.setItemAnimator(null);
        mNewGameAdapter = new NewGameAdapter(context, mNewGameDatas,3);
        mNewGameAdapter.setOnItemClickListener(new NewGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, AllGameResult.ListsBean bean) {
                GameDetailsLIActivity.startSelf(context, bean.getId());
            }
        });
        main_rv_newgame.setAdapter(mNewGameAdapter);
        // Both requests are sent only after their adapters exist, because their callbacks call
        // notifyDataSetChanged on those adapters.
        getHotGameData(1);//获取热门游戏
        getNewgameData();//获取最新游戏




        // Created before the branch below so that arguments data can be loaded into it directly;
        // it is attached to game_rv_new further down.
        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData, context);
        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the game id from mRecommendData at the tapped position, so that list must
                // stay in step with the rows shown.
                GameDetailsLIActivity.startSelf(context, mRecommendData.get(position).getGameId());
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        // Data from the arguments is shown at once and the wait dialog is closed here. Otherwise
        // getData's callback closes it.
        if (gameBean != null) {
            mRecommendData.clear();
            mRecommendData.addAll(gameBean.getData());
            recommendAdapter.setData(mRecommendData);
            recommendAdapter.notifyDataSetChanged();
            // A failure while dismissing is printed and ignored, so the remaining view setup still
            // runs.
            try {
                RegisterDialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            getData();
        }





        game_rv_new = (RecyclerView) fragment_view.findViewById(R.id.game_rv_new);

        game_rv_new.setHasFixedSize(true);
        game_rv_new.setItemAnimator(null);

        mRecommendLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the recommended games out as a single scrolling row.
        mRecommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_rv_new.setLayoutManager(mRecommendLayoutManager);

        game_rv_new.setAdapter(recommendAdapter);

    }


    //异步获取最新游戏的数据
    private void getNewgameData() {
        // Always asks for page 1. On an error, or on a null result, the list keeps what it had.
        NetWork.getInstance().requestNewGameUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(AllGameResult result) {
                        if (result == null) return;
                        // Each response replaces the whole list: it is cleared and then refilled
                        // in response order.
                        mNewGameDatas.clear();
                        for (int i = 0; i < result.getLists().size(); i++) {
                            mNewGameDatas.add(result.getLists().get(i));
                        }

                        mNewGameAdapter.notifyDataSetChanged();
                    }
                });
    }

    public void getSlideData() {
        // Cleared at request time, so a second call does not append new slides after old ones.
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(new OkHttpClientManager.ResultCallback<List<SlideResult>>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final List<SlideResult> response) {
                if (response == null) return;
                for (int i = 0; i < response.size(); i++) {
                    // One URL per slide in response order, so banner page i shows response.get(i),
                    // which the click listener depends on.
                    networkImages.add(response.get(i).getSlide_pic());
                }

                // setPages pairs each URL with a NetworkImageHolderView. The chained calls then
                // show indicator dots, turn the page every 2000 ms, centre the dots and allow
                // swiping by hand.
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                        .setPointViewVisible(true)
                        .startTurning(2000)//设置自动翻页功能
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A gid of null or "0" means the slide has no game, so a toast is
                                // shown instead of a details screen. The null test must come
                                // first, because calling equals on null would throw.
                                if (response.get(position).getGid()==null){
                                    Toast.makeText(context,"未绑定游戏！",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (response.get(position).getGid().equals("0")){
                                    Toast.makeText(context,"未绑定游戏！",Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                            }
                        })
                        .setManualPageable(true);
            }
        });
    }

    /**
     * The list is cleared when the request is sent, not when it is answered, and the response rows
     * are appended. pageCode is passed through to the request, and initView calls this only with
     * 1.
     */
    private void getHotGameData(int pageCode) {
        mHotGamedatas.clear();
        NetWork.getInstance().requestHotGameUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, pageCode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }
                    @Override
                    public void onResponse(AllGameResult result) {
                        if (result == null) return;
                        for (int i = 0; i < result.getLists().size(); i++) {
                            mHotGamedatas.add(result.getLists().get(i));
                        }
                        mHotGameAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * ConvenientBanner calls createView to make each page's view, then UpdateUI with that page's
     * URL. UpdateUI relies on the imageView that createView stored.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // Centre-crop fills the banner height set in initView without distorting the image.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {

            // Glide loads the URL into the page's view tied to the host activity, so the load
            // follows that activity's lifecycle.
            Glide.with(getActivity()).load(data).into(imageView);
        }
    }

    //我们的推荐游戏获取代码块
    private void getData() {
        // Asks for page 1 of the recommend list. An error or any response closes the wait dialog
        // that onCreateView opened.
        NetWork.getInstance().requestRecommendUrl(MyApplication.phoneType, APPUtil.getAgentId(context),
                MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendResult>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // Closing the dialog on failure keeps the page from staying blocked behind
                        // it.
                        RegisterDialogUtil.dismissDialog();
                    }

                    @Override
                    public void onResponse(final List<RecommendResult> response) {
                        // The dialog is closed before the null check, so a null response still
                        // closes it, as an error does.
                        if (RegisterDialogUtil.isShowing()){
                            // Errors while dismissing are printed so the list update below still
                            // runs.
                            try {
                                RegisterDialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (response == null) return;
                        mRecommendData.clear();
                        // The response replaces mRecommendData wholesale.
                        mRecommendData.addAll(response);
                        // A new adapter with its own click listener replaces the one from
                        // initView. Its clicks take the id from the response item with getId,
                        // while the initView adapter uses getGameId from mRecommendData.
                        recommendAdapter = new ShouYeRecommendAdapter(mRecommendData,context);
                        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                GameDetailsLIActivity.startSelf(context,response.get(position).getId());
                            }

                            @Override
                            public void onItemLongClick(View v, int position) {

                            }
                        });
                        game_rv_new.setAdapter(recommendAdapter);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case first moves MainActivity's pager to page 1 and then moves GameFragment's
        // static pager to a subpage, so both static pagers must already exist. allgame_to and
        // btn_recommend go to subpage 1; tv_more, main_newgame_to and btn_tuijian go to subpage 2;
        // btn_newserver goes to subpage 3.
        switch (v.getId()) {
            case R.id.allgame_to:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_more:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(2);
                break;
            case R.id.main_newgame_to:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(2);
                break;

            case R.id.btn_recommend:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(1);
                break;
            case R.id.btn_newserver:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(3);
                break;
            case R.id.btn_tuijian:
                MainActivity.mViewPager.setCurrentItem(1);
                GameFragment.viewPager.setCurrentItem(2);
                break;
            case R.id.btn_gift:
                // An explicit intent opens GiftActivity on top of the current activity.
                Intent intent = new Intent(context,GiftActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_mall:
                Util.skip(context,MallActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
