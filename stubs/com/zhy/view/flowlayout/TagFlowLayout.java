// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (hongyangAndroid/FlowLayout): a FlowLayout
// whose tags come from a TagAdapter. A tap on a tag toggles it: the adapter's onSelected or
// unSelected is called. setMaxSelectCount(1) makes a new tap replace the selected tag; a larger
// count refuses taps past it; a negative count (the default) means no limit. Tags whose view comes
// back from getView already selected start out selected.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        onChanged();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        mSelected.clear();
        TagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getLayoutParams() == null) {
                addView(tag, generateDefaultLayoutParams());
            } else {
                addView(tag);
            }
            if (tag.isSelected()) {
                mSelected.add(i);
            }
            if (!tag.hasOnClickListeners()) {
                tag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(tag, position);
                    }
                });
            }
        }
    }

    private void toggle(View tag, int position) {
        TagAdapter adapter = mTagAdapter;
        if (adapter == null) {
            return;
        }
        if (mSelected.contains(position)) {
            mSelected.remove(position);
            adapter.unSelected(position, tag);
            return;
        }
        if (mSelectedMax == 1 && mSelected.size() == 1) {
            int previous = mSelected.iterator().next();
            mSelected.remove(previous);
            adapter.unSelected(previous, getChildAt(previous));
        } else if (mSelectedMax >= 0 && mSelected.size() >= mSelectedMax) {
            return;
        }
        mSelected.add(position);
        adapter.onSelected(position, tag);
    }
}
