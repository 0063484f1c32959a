/*
 * Supplies the newest-games ranking to GameListFragment: each page load calls requestRankGameUrl
 * with the edition, the "new" key, device imei and page.
 */
package com.m5733.gamebox.fragment;

import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.MyApplication;

/**
 * 最新游戏
 */
public class NewGameFragment extends GameListFragment {

    public static NewGameFragment getInstance(String edition) {
        return withEdition(new NewGameFragment(), edition);
    }

    @Override
    protected void request(String edition, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        NetWork.getInstance().requestRankGameUrl(edition, "new", MyApplication.imei, page, callback);
    }
}
