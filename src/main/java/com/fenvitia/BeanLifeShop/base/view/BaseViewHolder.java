package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils;

/**
 * Holder used by RecyclerBaseAdapter. Child views are looked up once and cached by id; every
 * setter returns the holder so calls can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private int mViewType;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * Returns null when the item layout has no view with this id.
     */
    public View findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }

    /**
     * false hides the view with GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) findViewById(viewId)).setImageResource(resId);
        return this;
    }

    public BaseViewHolder setImageRes(int viewId, int resId) {
        return setImageResource(viewId, resId);
    }

    /**
     * Loads through GlideLoadUtils.loadImg, so a relative path gets the image host prepended.
     */
    public BaseViewHolder setImageUrl(int viewId, String url) {
        GlideLoadUtils.loadImg(mContext, (ImageView) findViewById(viewId), url);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        findViewById(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
        findViewById(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    public BaseViewHolder clickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
