// Stand-in for com.gyf.immersionbar.ImmersionBar: one settings object per activity (with() hands
// back the same one, reset() returns it to the defaults); init() applies the settings to the
// activity's window:
// - status bar colour: a colour resource (default transparent), darkened toward black by the
//   given alpha; with a transparent bar (and fitsSystemWindows not asked) the content is laid out
//   under the bar, otherwise below it;
// - dark status bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (API 23+); below that the
//   statusBarDarkFont alpha darkens the bar instead;
// - titleBar(id) / setTitleBar: the view is padded (and a fixed height grown) by the status bar
//   height, once; setTitleBarMarginTop grows its top margin instead;
// - keyboardEnable/keyboardMode: the window's soft input mode; setOnKeyboardListener: a global
//   layout listener comparing the visible height with the window's height.
// Parts that need the decor view or the laid-out content wait for the next main-loop turn when
// init() runs before setContentView.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> sBars = new WeakHashMap<>();
    /** Views already moved down by the status bar height (so a second call does not add again). */
    private static final Map<View, Boolean> sAdjusted = new WeakHashMap<>();

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mStatusBarColor;
    private float mStatusBarAlpha;
    private boolean mDarkFont;
    private float mDarkFontAlpha;
    private int mTitleBarId;
    private Boolean mFitsSystemWindows;
    private boolean mKeyboardEnable;
    private int mKeyboardMode;
    private OnKeyboardListener mKeyboardListener;

    private boolean mDecorPending;
    private boolean mKeyboardWatching;
    private boolean mKeyboardShown;
    private int mKeyboardHeight;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    /** Back to the defaults: transparent bar, light icons, no title bar, no keyboard handling. */
    public ImmersionBar reset() {
        mStatusBarColor = Color.TRANSPARENT;
        mStatusBarAlpha = 0f;
        mDarkFont = false;
        mDarkFontAlpha = 0f;
        mTitleBarId = 0;
        mFitsSystemWindows = null;
        mKeyboardEnable = false;
        mKeyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        mKeyboardListener = null;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        return statusBarColor(statusBarColorRes, 0f);
    }

    /** The colour resource, blended toward black by alpha (0 = as is). */
    public ImmersionBar statusBarColor(int statusBarColorRes, float alpha) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColorRes);
        mStatusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        mStatusBarAlpha = 0f;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark icons; where the system cannot draw them, the bar is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = isDarkFont ? alpha : 0f;
        return this;
    }

    public ImmersionBar titleBar(int viewId) {
        mTitleBarId = viewId;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        mKeyboardMode = softInputMode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    private boolean layoutUnderStatusBar() {
        return Color.alpha(mStatusBarColor) == 0 && !Boolean.TRUE.equals(mFitsSystemWindows);
    }

    private static int blend(int color, float towardBlack) {
        if (towardBlack <= 0f || Color.alpha(color) == 0) {
            return color;
        }
        float keep = 1f - Math.min(towardBlack, 1f);
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (mKeyboardEnable) {
            window.setSoftInputMode(mKeyboardMode);
        }
        int color = blend(mStatusBarColor, mStatusBarAlpha);
        if (mDarkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            color = blend(color, mDarkFontAlpha);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (layoutUnderStatusBar()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        if (window.peekDecorView() != null) {
            applyToDecor(true);
        } else if (!mDecorPending) {
            mDecorPending = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDecorPending = false;
                    applyToDecor(false);
                }
            });
        }
    }

    /** The parts that need the decor view; a title bar not yet inflated is looked for once more. */
    private void applyToDecor(boolean mayRetry) {
        View decor = mActivity.getWindow().peekDecorView();
        if (decor == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | lightStatusBarFlag());
            if (layoutUnderStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if (mDarkFont) {
                flags |= lightStatusBarFlag();
            }
            decor.setSystemUiVisibility(flags);
        }
        if (mFitsSystemWindows != null) {
            ViewGroup content = decor.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                child.setFitsSystemWindows(mFitsSystemWindows);
                ViewCompat.requestApplyInsets(child);
            }
        }
        if (mTitleBarId != 0) {
            View titleBar = decor.findViewById(mTitleBarId);
            if (titleBar != null) {
                setTitleBar(mActivity, titleBar);
            } else if (mayRetry) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyToDecor(false);
                    }
                });
            }
        }
        if (mKeyboardListener != null && !mKeyboardWatching) {
            mKeyboardWatching = true;
            watchKeyboard(decor);
        }
    }

    private static int lightStatusBarFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
    }

    private void watchKeyboard(final View decor) {
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                OnKeyboardListener listener = mKeyboardListener;
                if (listener == null) {
                    return;
                }
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int windowHeight = decor.getRootView().getHeight();
                int hidden = windowHeight - visible.bottom;
                boolean shown = windowHeight > 0 && hidden > windowHeight / 4;
                int height = shown ? hidden : 0;
                if (shown != mKeyboardShown || height != mKeyboardHeight) {
                    mKeyboardShown = shown;
                    mKeyboardHeight = height;
                    listener.onKeyboardChange(shown, height);
                }
            }
        });
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return activity.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pads the view (growing a fixed height) by the status bar height, so it clears the bar. */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || sAdjusted.containsKey(view)) {
            return;
        }
        sAdjusted.put(view, Boolean.TRUE);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Moves the view down by the status bar height through its top margin. */
    public static void setTitleBarMarginTop(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || sAdjusted.containsKey(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            sAdjusted.put(view, Boolean.TRUE);
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(lp);
        }
    }
}
