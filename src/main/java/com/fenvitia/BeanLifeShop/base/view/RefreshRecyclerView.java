package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenvitia.BeanLifeShop.base.view.listenter.OnRecyclerLoadMoreListener;

/**
 * RecyclerView that asks for the next page when the last item scrolls into view. One request is
 * outstanding at a time: after onLoadMore() no further call is made until notifyMoreFinish()
 * reports the page, and notifyMoreFinish(false) stops asking until it is called with true again.
 */
public class RefreshRecyclerView extends RecyclerView {

    private OnRecyclerLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable = true;
    private boolean mHasMore = true;
    private boolean mIsLoadingMore = false;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnRecyclerLoadMoreListener(OnRecyclerLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.mLoadMoreEnable = enable;
    }

    /**
     * Called when a page has arrived (the callers have put it into the adapter): shows it; hasMore
     * tells whether another page exists.
     */
    public void notifyMoreFinish(boolean hasMore) {
        this.mHasMore = hasMore;
        this.mIsLoadingMore = false;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void checkLoadMore() {
        if (!mLoadMoreEnable || !mHasMore || mIsLoadingMore || mLoadMoreListener == null) {
            return;
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (!canScrollVertically(1)) {
            mIsLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        }
    }
}
