/*
 * Base fragment holding fields shared by subclasses: the inflated view, the host activity and the
 * edition codes.
 */
package com.m5733.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    // 版本：BT、折扣、H5、加速
    public static final String BT = "0", discount = "1", H5 = "2", SPEED = "4";
    protected View fragment_view;
    protected Activity context;
    protected boolean overLollipop;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigns the field, not the shadowing parameter, from getActivity(), so subclasses can
        // use it from onCreateView onward.
        this.context = getActivity();
    }
}
