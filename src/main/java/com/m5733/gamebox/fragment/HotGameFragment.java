/*
 * Supplies the hot ranking to GameListFragment: each page load calls requestRankGameUrl with the
 * edition, the "hot" key, device imei and page.
 */
package com.m5733.gamebox.fragment;

import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.MyApplication;

/**
 * 热门游戏（按下载量）
 */
public class HotGameFragment extends GameListFragment {

    public static HotGameFragment getInstance(String edition) {
        return withEdition(new HotGameFragment(), edition);
    }

    @Override
    protected void request(String edition, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        NetWork.getInstance().requestRankGameUrl(edition, "hot", MyApplication.imei, page, callback);
    }
}
