// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup): a popup laid over the whole window of its activity
// (added to the window's decor view). On the first show it inflates getImplLayoutId() into its content frame and
// calls initPopupContent() and onCreate() once; every show() and dismiss() calls onShow() / onDismiss() and the
// popupInfo callback. A touch outside the content closes it when dismissOnTouchOutside is set, and so does the
// back key (which it takes while shown, holding the focus) when dismissOnBackPressed is set. As in the library,
// show() adds and creates the popup on the next main-loop turn (what the caller sets right after show() is there
// for onCreate); dismissing happens at once. No animation.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.KeyboardUtils;

public abstract class BasePopupView extends FrameLayout {
    private static final String TAG = "XPopup";

    /** The settings given by XPopup.Builder.asCustom; the defaults when the popup is shown without a builder. */
    public PopupInfo popupInfo = new PopupInfo();

    /** The part of the window the shadow covers (all of it, except for the part-shadow kind). */
    private final FrameLayout shadowLayer;
    /** Holds the inflated content, within the popup's size limits. */
    private final FrameLayout contentFrame;
    private boolean isCreated;
    private boolean isShowing;
    private boolean showPending;
    private boolean touchStartedOutside;

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        shadowLayer = new FrameLayout(context);
        addView(shadowLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentFrame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, 0, getMaxWidth()),
                        limit(heightMeasureSpec, getPopupHeight(), getMaxHeight()));
            }
        };
        shadowLayer.addView(contentFrame, createPopupContentParams());
    }

    /** A spec no larger than max (when max > 0), or exactly the wanted size (when wanted > 0). */
    private static int limit(int spec, int wanted, int max) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (wanted > 0) {
            int exact = max > 0 ? Math.min(wanted, max) : wanted;
            if (mode != MeasureSpec.UNSPECIFIED) {
                exact = Math.min(exact, size);
            }
            return MeasureSpec.makeMeasureSpec(exact, MeasureSpec.EXACTLY);
        }
        if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || size > max)) {
            return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return spec;
    }

    // ---------------------------------------------------------------- what subclasses give

    /** The layout of the popup's content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content is inflated and before onCreate. */
    protected void initPopupContent() {
    }

    /** Called once, on the first show, after initPopupContent. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Largest width of the content in pixels; 0: no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Largest height of the content in pixels; 0: no limit. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Fixed height of the content in pixels; 0: as high as the content wants. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The background drawn behind the content; null: none. */
    protected Drawable getPopupBackground() {
        return null;
    }

    /** Where the content frame sits in the shadow layer; centred unless the kind of popup says otherwise. */
    protected LayoutParams createPopupContentParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Top edge of the shadow layer in this view, in pixels. */
    protected int getPopupShadowTop() {
        return 0;
    }

    /** Moves the laid-out content frame where it belongs (after the usual frame layout). */
    protected void positionPopupContent(View content) {
    }

    // ---------------------------------------------------------------- show and dismiss

    public boolean isShow() {
        return isShowing;
    }

    public BasePopupView show() {
        if (isShowing || showPending) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            Log.w(TAG, "show(): the popup's context is not an activity; not shown");
            return this;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        showPending = true;
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (showPending) {
                    showPending = false;
                    attach(decor);
                }
            }
        });
        return this;
    }

    private void attach(ViewGroup decor) {
        if (!isCreated) {
            isCreated = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                View content = LayoutInflater.from(getContext()).inflate(layoutId, contentFrame, false);
                contentFrame.addView(content);
            }
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated();
            }
        }
        contentFrame.setBackground(getPopupBackground());
        contentFrame.setLayoutParams(createPopupContentParams());
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        shadowParams.topMargin = getPopupShadowTop();
        shadowLayer.setLayoutParams(shadowParams);
        shadowLayer.setBackgroundColor(popupInfo.hasShadowBg ? XPopup.getShadowBgColor() : Color.TRANSPARENT);

        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow();
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        isShowing = true;
        requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (isShowing && !hasFocus()) {
                    requestFocus();
                }
            }
        });
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.targetView = contentFrame;
            popupInfo.customAnimator.animateShow();
        }
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
    }

    public void dismiss() {
        showPending = false;
        if (!isShowing) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss();
        }
        isShowing = false;
        KeyboardUtils.hideSoftInput(this);
        if (popupInfo.customAnimator != null) {
            popupInfo.customAnimator.animateDismiss();
        }
        // As the library does when its dismiss animation ends, the view leaves the window on the
        // next main-loop turn, so what the caller posts on it right after dismiss() still runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (isShowing) {
                    return;
                }
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(BasePopupView.this);
                }
                onDismiss();
                if (popupInfo.xPopupCallback != null) {
                    popupInfo.xPopupCallback.onDismiss();
                }
            }
        });
    }

    private void openSoftInput() {
        EditText editText = findFirstEditText(contentFrame);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- layout, touch and back key

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positionPopupContent(contentFrame);
    }

    private boolean isInContent(float x, float y) {
        float left = shadowLayer.getLeft() + contentFrame.getLeft();
        float top = shadowLayer.getTop() + contentFrame.getTop();
        return x >= left && x < left + contentFrame.getWidth() && y >= top && y < top + contentFrame.getHeight();
    }

    /** Touches that no content view took end here: outside the content they close the popup (when allowed). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartedOutside = !isInContent(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (touchStartedOutside && !isInContent(event.getX(), event.getY())
                        && popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
                touchStartedOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchStartedOutside = false;
                break;
        }
        return true;
    }

    /** While shown the popup takes the back key; it closes on release when dismissOnBackPressed is set. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && popupInfo.isDismissOnBackPressed
                    && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed())) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
