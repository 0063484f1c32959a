/*
 * Base class for fragments whose layout and setup come from subclasses. onCreateView inflates the
 * id from setLayout(), keeps the root view, and passes it to dealView before returning it. The
 * findViewById helper searches that stored root, so it works only from dealView onward, and it
 * returns null for View.NO_ID.
 */
package com.m5733.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class WishesBaseFragment extends BaseFragment {
    protected static final String TAG = "BaseFragment";
    protected Context mContext;
    protected FragmentActivity mActivity;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        if (container != null) {
            // mContext stays null when there is no container.
            mContext = container.getContext();
        }
        mView = inflater.inflate(setLayout(), container, false);
        dealView(mView);
        return mView;
    }

    protected abstract int setLayout();

    protected abstract void dealView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected <V extends View> V findViewById(@IdRes int id) {
        if (id == View.NO_ID) {
            return null;
        }
        return mView.findViewById(id);
    }
}
