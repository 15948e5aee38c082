/*
 * Keeps one content view, either inflated from a layout or handed in, and sets text and click
 * listeners on its descendants by id. Each lookup first checks a per-id cache of weak references.
 * A view found once is reused until it is collected or the content view is replaced, and replacing
 * the content view clears the cache.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Holds a dialog's content view and finds its children by id (cached), for AlertParams.apply.
 */
public class DialogViewHelper {

    private View mContentView;
    /**
     * Maps a view id to the view found for it; the weak references keep no view alive beyond the
     * content tree's own references.
     */
    private final SparseArray<WeakReference<View>> mViews = new SparseArray<>();

    public DialogViewHelper(Context context, int layoutResId) {
        this();
        // Inflated with a null parent, so layout_ attributes on the layout's root have no parent
        // to apply to here.
        mContentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public DialogViewHelper() {
    }

    public void setContentView(View contentView) {
        this.mContentView = contentView;
        // Cleared because the cached views belong to the old tree and would otherwise be returned
        // for ids in the new one.
        mViews.clear();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Ignored when the content has no TextView with this id.
     */
    public void setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void clickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private View getView(int viewId) {
        WeakReference<View> ref = mViews.get(viewId);
        // A missing entry or a cleared weak reference both count as a miss, and the view is
        // searched again.
        View view = ref == null ? null : ref.get();
        if (view == null && mContentView != null) {
            // When no view has this id the result is null and nothing is cached, so later calls
            // search again.
            view = mContentView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, new WeakReference<>(view));
            }
        }
        return view;
    }
}
