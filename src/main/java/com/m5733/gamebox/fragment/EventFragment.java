/*
 * Presets MessageChildFragment with index 2 by setting its arguments in the no-argument
 * constructor.
 */
package com.m5733.gamebox.fragment;

import android.os.Bundle;

/**
 * 精彩活动：消息类型 2 的列表
 */
public class EventFragment extends MessageChildFragment {

    public EventFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 2);
        setArguments(bundle);
    }
}
