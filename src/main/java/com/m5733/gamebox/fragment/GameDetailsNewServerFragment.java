/*
 * Reuses PerOpenServiceFragment for a single game: getInstance sets type 0 plus the game's gid,
 * and the parent passes both to requestServerUrl.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;

/**
 * 游戏的开服：不限日期的开服列表，只列这个游戏的
 */
public class GameDetailsNewServerFragment extends PerOpenServiceFragment {

    public static GameDetailsNewServerFragment getInstance(String gid) {
        GameDetailsNewServerFragment fragment = new GameDetailsNewServerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }
}
