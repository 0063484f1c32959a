// Stand-in for EasyRefreshLayout (library not served): only the members this app calls.
package com.ajguan.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * This stub extends the support SwipeRefreshLayout, so a pull shows the platform spinner. The
 * library's EasyRefreshLayout is its own ViewGroup with its own refresh header and load-more
 * views.
 */
public class EasyRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView list;
    private EasyEvent event;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean loading;
    private float downY;
    private boolean pulled;
    private int touchSlop;

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (event != null) event.onRefreshing();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) getChildAt(i);
                break;
            }
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) loadMoreAtEnd();
            }
        });
    }

    // A pull up on a list that cannot scroll further (e.g. one shorter than the screen) also loads more.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && downY - ev.getY() > touchSlop) {
            pulled = true;
            loadMoreAtEnd();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMoreAtEnd() {
        if (event != null && loadModel != LoadModel.NONE && !loading && !list.canScrollVertically(1)) {
            loading = true;
            event.onLoadMore();
        }
    }

    public void addEasyEvent(EasyEvent event) {
        this.event = event;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void setLoadMoreModel(LoadModel loadModel) {
        this.loadModel = loadModel;
    }
}
