/*
 * Shows one game's description text. getInstance stores gid. onCreateView inflates the layout,
 * requests the game detail using gid, device imei and phone type, and writes the returned content
 * into tv_content when it arrives. No other field of the response is used. An error or empty
 * response leaves the text as the layout defines it.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m5733.gamebox.R;
import com.m5733.gamebox.domain.GameDetail;
import com.m5733.gamebox.network.NetWork;
import com.m5733.gamebox.network.OkHttpClientManager;
import com.m5733.gamebox.util.MyApplication;

import okhttp3.Request;

/**
 * 游戏简介
 */
public class JianjieFragment extends BaseFragment {

    public static JianjieFragment getInstance(String gid) {
        JianjieFragment fragment = new JianjieFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_jianjie, container, false);
        // Final so the callback can still write to it after onCreateView has returned.
        final TextView tv_content = (TextView) fragment_view.findViewById(R.id.tv_content);
        NetWork.getInstance().getGameDetailsUrl(getArguments().getString("gid"), MyApplication.imei, MyApplication.phoneType,
                new OkHttpClientManager.ResultCallback<GameDetail>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(GameDetail response) {
                        // Both levels are checked, because content lives under c and c may be
                        // absent.
                        if (response != null && response.getC() != null) {
                            tv_content.setText(response.getC().getContent());
                        }
                    }
                });
        return fragment_view;
    }
}
