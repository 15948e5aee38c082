// Stand-in for com.zhy.view.flowlayout.TagAdapter (hongyangAndroid/FlowLayout): supplies a
// TagFlowLayout's tags from a list. onSelected/unSelected mark the tag view selected or not
// (subclasses call super and add their own bookkeeping); notifyDataChanged re-lays the tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
        if (view != null) {
            view.setSelected(true);
        }
    }

    public void unSelected(int position, View view) {
        if (view != null) {
            view.setSelected(false);
        }
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }
}
