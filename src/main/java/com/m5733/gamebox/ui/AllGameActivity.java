/*
 * Shows a paged game list filtered by an edition code and by a game category, plus a name search
 * that reuses the same list. The edition comes from four text tabs and the category from a
 * TabLayout filled from the server. Edition, category id, page number and the end-of-data flag are
 * shared fields. Tab clicks, category selection, pull-to-refresh and load-more all change these
 * fields and then call getAllGameData, whose answer is dropped unless it still matches them. The
 * intent extra "a" picks the first edition, and search edits go through doSearch, which runs one
 * request at a time and catches up with later typing when it ends.
 */
package com.m5733.gamebox.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.m5733.gamebox.R;
import com.m5733.gamebox.adapter.CategoryAdapter;
import com.m5733.gamebox.adapter.GameAdapter;
import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.domain.GameTypeResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.MyApplication;
import com.m5733.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AllGameActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RecyclerView categoryRecyclerView;
    private EasyRefreshLayout refreshLayout;
    private TextView tab, distab, h5tab, speed_tab;
    private ImageView imgSearch;
    private EditText et_gamename;
    private LinearLayoutManager mLayoutManager;
    public static String gid = "";
    private CategoryAdapter categoryAdapter;
    private GameAdapter gameAdapter;
    private int listSize;
    private ImageView imgBack;
    private RelativeLayout allgame_relativelayout;
    public int positionItem;
    private RelativeLayout searchGame;
    /**
     * Backing rows for gameAdapter and the source of ids on item click; both paging and search
     * write into it.
     */
    private List<AllGameResult.ListsBean> mAllSearchResultData = new ArrayList<>();
    /**
     * Categories in server order; tab position i in tabLayout stands for entry i.
     */
    private List<GameTypeResult.CBean> CategoryDatas = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Page last asked for, starting at 1; onLoadMore raises it before requesting and onError can
     * lower it again.
     */
    private int pagecode = 1;
    private String gameTypeId = "";
    /**
     * Set once a page comes back short or a search runs; while set, load-more sends no request.
     */
    private boolean isDataOver = false;
    /**
     * Edition code sent with list and search requests; the tabs set it to "0", "1", "2" or "4".
     */
    private String edition = "0";
    private boolean mInSearch = false;
    private String mLastSearchName = "";
    private String initialEdition = "0";

    /**
     * JELLY_BEAN is required because the tab helpers call View.setBackground(Drawable), which
     * appeared at that API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_allgeme_layout);
        initView();
        pagecode = 1;
        // The category request is sent only here; the list itself is loaded by the selection below
        // and by the first category tab once it is added.
        getTypeData();
        try {
            // A missing extra falls back to "0"; any value outside the four cases selects no tab
            // and sends no list request here.
            initialEdition = getIntent().getStringExtra("a") == null ? "0" : getIntent().getStringExtra("a");
            switch (initialEdition) {
                case "0":
                    // selectN and the performClick that follows run the same body, so page 1 is
                    // requested twice; because onResponse clears the list for page 1, the answer
                    // that arrives later is the one shown.
                    select0();
                    tab.performClick();
                    break;
                case "1":
                    select1();
                    distab.performClick();
                    break;
                case "2":
                    select2();
                    h5tab.performClick();
                    break;
                case "4":
                    select3();
                    speed_tab.performClick();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_newserver);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView.setHasFixedSize(true);
        // With no item animator, each notifyDataSetChanged after a page or search redraws the rows
        // without animation.
        recyclerView.setItemAnimator(null);
        tab = (TextView) findViewById(R.id.bt_tab);
        distab = (TextView) findViewById(R.id.dis_tab);
        h5tab = (TextView) findViewById(R.id.h5_tab);
        imgBack = (ImageView) findViewById(R.id.search_back);
        speed_tab = (TextView) findViewById(R.id.speed_tab);
        speed_tab.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        et_gamename = (EditText) findViewById(R.id.edit_gamename);
        et_gamename.addTextChangedListener(mSearchWatch);
        searchGame = (RelativeLayout) findViewById(R.id.home_search_edit);
        searchGame.setOnClickListener(this);
        tab.setOnClickListener(this);
        h5tab.setOnClickListener(this);
        distab.setOnClickListener(this);


        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        gameAdapter = new GameAdapter(R.layout.game_item, mAllSearchResultData);
        recyclerView.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mAllSearchResultData, the same list handed to gameAdapter.
                GameDetailsLIActivity.startSelf(context, mAllSearchResultData.get(position).getId());
            }
        });

        //初始化TabLayout
        tabLayout = (TabLayout) findViewById(R.id.recycler_tab_layout);
        // Adding the first tab in getTypeData selects it, so this listener also fires once when
        // the categories arrive.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching category restarts paging: the flag is cleared, the page goes back to
                // 1, and load-more is turned back on after it may have been set to NONE.
                isDataOver = false;
                pagecode = 1;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                // The request goes out before the field is updated; the response check reads
                // gameTypeId only when the answer arrives.
                getAllGameData(1, CategoryDatas.get(tab.getPosition()).getId());
                gameTypeId = CategoryDatas.get(tab.getPosition()).getId();
                Log.i("aaa", gameTypeId + "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // pagecode is raised even when no request follows; refresh, tab and category
                // handlers set it back to 1.
                pagecode++;
                if (isDataOver) {//停止请求数据
                    refreshLayout.loadMoreComplete();
                    refreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    getAllGameData(pagecode, gameTypeId);
                    // The load-more spinner is closed as soon as the request is sent; onResponse
                    // closes it again after adding rows.
                    refreshLayout.loadMoreComplete();

                }
            }

            @Override
            public void onRefreshing() {
                pagecode = 1;
                isDataOver = false;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

                // The reload waits one second on a Handler of the UI thread; pagecode and
                // gameTypeId are read when it runs, so a change within that second is used.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllGameData(pagecode, gameTypeId);
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests one page of games for the current edition and the given category. For page 1 the
     * rows are cleared at once, so an old list never shows under a new filter while the answer is
     * pending. The parameter hides the field of the same name, which the callback reaches as
     * AllGameActivity.this.gameTypeId.
     */
    private void getAllGameData(final int page, String gameTypeId) {
        if (page == 1 && mAllSearchResultData != null) {
            mAllSearchResultData.clear();
            gameAdapter.notifyDataSetChanged();
        }
        // edition is copied so the callback can tell whether the edition tab changed while the
        // request was out.
        final String requestEdition = edition;
        NetWork.getInstance().requestAllGameMessage(edition, page, MyApplication.imei, gameTypeId, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onResponse(AllGameResult response) {
                // A null response, or one for another edition, category or page than the one now
                // chosen, leaves the list and the paging state untouched.
                if (response == null || !requestEdition.equals(edition) || page != pagecode
                        || !gameTypeId.equals(AllGameActivity.this.gameTypeId)) {
                    return;
                }
                listSize = response.getLists().size();
                // A page with fewer than 8 items is taken as the last; for example, page 3 with 5
                // rows sets isDataOver, and the next load-more raises pagecode to 4, sends nothing
                // and sets the load-more model to NONE.
                if (response.getLists().size() < 8) {
                    isDataOver = true;
                }
                // Cleared again so that rows added by another answer after the clear above are not
                // kept in front of page 1.
                if (page == 1) {
                    mAllSearchResultData.clear();
                }
                mAllSearchResultData.addAll(response.getLists());
                gameAdapter.notifyDataSetChanged();
                if (refreshLayout != null) {
                    refreshLayout.loadMoreComplete();
                }
            }

            // Only the newest page request steps back: if load-more raised pagecode to 3 and page
            // 3 fails, pagecode returns to 2 and the next load-more asks for 3 again, while a
            // failure for an older page changes nothing.
            @Override
            public void onError(Request request, Exception e) {
                // The failed page is asked for again at the next load-more.
                if (page == pagecode) pagecode--;
            }
        });
    }

    private void getTypeData() {
        NetWork.getInstance().getGameType(new OkHttpClientManager.ResultCallback<GameTypeResult>() {
            @Override
            public void onResponse(GameTypeResult response) {
                if (response == null) {
                    return;
                }
                // Only a getA() value of 1 fills the tabs; any other value shows getB() as a toast
                // and leaves the categories empty.
                if (response.getA() == 1) {
                    CategoryDatas.clear();
                    // get(0) needs at least one category in the answer; the first id becomes the
                    // current category before any tab exists.
                    gameTypeId = response.getC().get(0).getId();
                    pagecode = 1;
                    CategoryDatas.addAll(response.getC());
                    for (int i = 0; i < CategoryDatas.size(); i++) {
                        // Tabs are appended in the same order as CategoryDatas, which keeps tab
                        // position and list index in step.
                        tabLayout.addTab(tabLayout.newTab().setText(CategoryDatas.get(i).getName()));
                    }
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    //设置居中
                    tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    // 设置文字示例颜色
                    tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorPrimary));
                    //设置tabLayout下面横线的颜色
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    Util.toast(context, response.getB());
                }
            }

            // A failed category request leaves no tabs and shows no message.
            @Override
            public void onError(Request request, Exception e) {
            }


        });
    }

    /**
     * Every edit to the name field runs doSearch; bursts of typing are merged by the mInSearch
     * gate rather than by a delay.
     */
    private TextWatcher mSearchWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            doSearch();
        }
    };

    /**
     * While mInSearch is set, further edits start no search. The search's answer calls
     * searchEndFromNet, which clears it and searches again if the text changed since
     * mLastSearchName was taken. Empty text sends no request and leaves the flag clear.
     */
    private void doSearch() {
        if (mInSearch)
            return;
        mInSearch = true;
        mLastSearchName = et_gamename.getText().toString();
        if (mLastSearchName.length() > 0) {
            // Typed searches end paging too, as the search button does.
            isDataOver = true;
            SearchGame();
        } else {
            mInSearch = false;
        }
    }

    /**
     * Runs when a search answer comes back or fails; for example, if the text was "ab" when a
     * search started and the user typed "abc" meanwhile, mLastSearchName now differs from the
     * field, so a new search for "abc" starts.
     */
    private void searchEndFromNet() {
        mInSearch = false;
        if (!mLastSearchName.equals(et_gamename.getText().toString()))
            doSearch();
    }


    /**
     * Clears the rows and asks for games matching the current text, within the current category
     * and edition. The search button calls this directly, so it does not pass through the
     * mInSearch gate in doSearch.
     */
    public void SearchGame() {
        mAllSearchResultData.clear();
        gameAdapter.notifyDataSetChanged();
        NetWork.getInstance().requestSearchUrl(gameTypeId, edition, et_gamename.getText().toString(), new OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>>() {
            @Override
            public void onResponse(List<AllGameResult.ListsBean> response) {
                if (response == null) {
                    return;
                }
                // Rows are added after the clear at the start of this call; if the text has
                // changed since, searchEndFromNet starts the next search.
                mAllSearchResultData.addAll(response);

                gameAdapter.notifyDataSetChanged();
                searchEndFromNet();
            }

            @Override
            public void onError(Request request, Exception e) {
                searchEndFromNet();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each tab case mirrors the matching selectN method: it highlights the chosen tab, sets
        // its edition code, restarts paging and loads page 1 of the current category.
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.bt_tab:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                tab.setTextColor(Color.parseColor("#ffff802f"));
                distab.setTextColor(Color.parseColor("#ff99a6a0"));
                h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                edition = "0";
                isDataOver = false;
                pagecode = 1;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                getAllGameData(1, gameTypeId);
                break;

            case R.id.dis_tab:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                tab.setTextColor(Color.parseColor("#ff99a6a0"));
                distab.setTextColor(Color.parseColor("#ffff802f"));
                h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                edition = "1";
                isDataOver = false;
                pagecode = 1;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                getAllGameData(1, gameTypeId);
                break;
            case R.id.h5_tab:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                tab.setTextColor(Color.parseColor("#ff99a6a0"));
                distab.setTextColor(Color.parseColor("#ff99a6a0"));
                h5tab.setTextColor(Color.parseColor("#ffff802f"));
                speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
                edition = "2";
                isDataOver = false;
                pagecode = 1;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                getAllGameData(1, gameTypeId);
                break;
            case R.id.speed_tab:
                tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
                speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
                tab.setTextColor(Color.parseColor("#ff99a6a0"));
                distab.setTextColor(Color.parseColor("#ff99a6a0"));
                h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
                speed_tab.setTextColor(Color.parseColor("#ffff802f"));
                edition = "4";
                isDataOver = false;
                pagecode = 1;
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                getAllGameData(1, gameTypeId);
                break;
            // The button marks data as over so that load-more does not append list pages under the
            // search results.
            case R.id.img_search:
                isDataOver = true;
                SearchGame();
                break;
            default:
                break;
        }
    }

    /**
     * Same state change as the bt_tab click; onCreate calls it for edition "0".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void select0() {
        tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
        distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        tab.setTextColor(Color.parseColor("#ffff802f"));
        distab.setTextColor(Color.parseColor("#ff99a6a0"));
        h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
        speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
        edition = "0";
        isDataOver = false;
        pagecode = 1;
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        getAllGameData(1, gameTypeId);
    }

    /**
     * Same as the dis_tab click, for edition "1".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void select1() {
        tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        distab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
        h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        tab.setTextColor(Color.parseColor("#ff99a6a0"));
        distab.setTextColor(Color.parseColor("#ffff802f"));
        h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
        speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
        edition = "1";
        isDataOver = false;
        pagecode = 1;
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        getAllGameData(1, gameTypeId);
    }

    /**
     * Same as the h5_tab click, for edition "2".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void select2() {
        tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        h5tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
        speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        tab.setTextColor(Color.parseColor("#ff99a6a0"));
        distab.setTextColor(Color.parseColor("#ff99a6a0"));
        h5tab.setTextColor(Color.parseColor("#ffff802f"));
        speed_tab.setTextColor(Color.parseColor("#ff99a6a0"));
        edition = "2";
        isDataOver = false;
        pagecode = 1;
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        getAllGameData(1, gameTypeId);
    }

    /**
     * Same as the speed_tab click; it sets edition "4", the intent value that onCreate maps to
     * this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void select3() {
        tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        distab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        h5tab.setBackground(getResources().getDrawable(R.drawable.kf_normal_bg));
        speed_tab.setBackground(getResources().getDrawable(R.drawable.kf_press_bg));
        tab.setTextColor(Color.parseColor("#ff99a6a0"));
        distab.setTextColor(Color.parseColor("#ff99a6a0"));
        h5tab.setTextColor(Color.parseColor("#ff99a6a0"));
        speed_tab.setTextColor(Color.parseColor("#ffff802f"));
        edition = "4";
        isDataOver = false;
        pagecode = 1;
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        getAllGameData(1, gameTypeId);
    }
}
