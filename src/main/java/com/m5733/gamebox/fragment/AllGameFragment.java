/*
 * Supplies the all-games request to GameListFragment: each page load calls requestAllGameMessage
 * with the edition, page, device imei and an empty string.
 */
package com.m5733.gamebox.fragment;

import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.MyApplication;

/**
 * 全部游戏
 */
public class AllGameFragment extends GameListFragment {

    /**
     * withEdition stores the edition in the arguments, where GameListFragment reads it back on
     * each load.
     */
    public static AllGameFragment getInstance(String edition) {
        return withEdition(new AllGameFragment(), edition);
    }

    @Override
    protected void request(String edition, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        NetWork.getInstance().requestAllGameMessage(edition, page, MyApplication.imei, "", callback);
    }
}
