/*
 * Provides a FrameLayout that inflates a status panel (loading spinner, icon, message, button) as
 * its first child and switches between that panel and the content view, which it expects as the
 * second child. The show* methods pick a gravity or top padding for the panel, then fill its
 * widgets through setLoadingShowing, setIcon, setMessageText and setButton, and finally toggle
 * visibility. The constructor reads styled attributes and shows the panel at once, so callers must
 * later call showContent or showLoading to reveal the content.
 */
package com.fenvitia.BeanLifeShop.base.view.qmui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class QMUIStatusLayout extends FrameLayout {
    /**
     * Top offsets read from attributes; each setXxxTopMargin helper treats 0 as "center the panel"
     * and anything else as a dp amount passed through dip2px.
     */
    protected int mLoadingViewTopMargin;
    protected Button mButton;
    protected int mNoNetViewTopMargin;
    protected int mErrorViewTopMargin;
    protected int mEmptyViewTopMargin;

    // 状态布局, 包括加载中/加载错误/空白
    private View mStatusParentView;
    private View mContentView;
    private Context mContext;

    private QMUILoadingView mLoadingView;
    private ImageView mIconView;
    private TextView mMessageTextView;

    protected int mErrorIconResId = R.drawable.icon_no_net;
    protected int mNoNetIconResId = R.drawable.icon_no_net;
    protected int mEmptyIconResId = R.drawable.icon_no_capital_detail;

    public QMUIStatusLayout(Context context) {
        this(context, null);
    }

    public QMUIStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIStatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // init must run before the attributes are applied, because show() below writes into the
        // views that init looks up.
        this.init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QMUIStatusLayout);
        boolean isLoading = typedArray.getBoolean(7, false);
        String messsage = typedArray.getString(5);
        String button = typedArray.getString(0);
        int icon = typedArray.getResourceId(3, 0);
        mLoadingViewTopMargin = typedArray.getDimensionPixelSize(4, 0);
        mEmptyViewTopMargin = typedArray.getDimensionPixelSize(1, 90);
        mNoNetViewTopMargin = typedArray.getDimensionPixelSize(6, 122);
        mErrorViewTopMargin = typedArray.getDimensionPixelSize(2, 122);
        typedArray.recycle();
        // Unlike showStatusView, this leaves the content view untouched but still makes the panel
        // visible, even when every slot is empty.
        this.show(isLoading, icon, messsage, button, null);
    }

    private void init() {
        // Inflating here, inside the constructor, makes the status root child 0; children declared
        // in XML are added afterwards, which is why content is fetched with getChildAt(1).
        LayoutInflater.from(getContext()).inflate(R.layout.status_layout, this, true);
        mLoadingView = (QMUILoadingView) findViewById(R.id.status_view_loading);
        mIconView = (ImageView) findViewById(R.id.status_view_icon);
        mMessageTextView = (TextView) findViewById(R.id.status_view_message);
        mButton = (Button) findViewById(R.id.status_view_button);
        mStatusParentView = findViewById(R.id.status_view_layout);

        mStatusParentView.setVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Returns early while the status panel has not been found yet; once it exists, the colour
        // goes to the panel rather than to this layout.
        if (this.mStatusParentView == null) {
            return;
        }
        this.mStatusParentView.setBackgroundColor(color);
    }

    /**
     * 隐藏状态布局并重置其内容
     */
    public void showLoading(boolean showIcon) {
        // Both branches hide the panel; only the false branch also makes the content visible, and
        // it throws if there is no second child.
        if (showIcon) {
            mStatusParentView.setVisibility(GONE);
        } else {
            mContentView = this.getChildAt(1);
            mContentView.setVisibility(VISIBLE);
            mStatusParentView.setVisibility(GONE);
        }

        // Resets the panel's spinner, message, icon and button so that a later show() starts from
        // a blank state.
        setLoadingShowing(false);
        setMessageText(null);
        setIcon(0);
        setButton(null, null);
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        // getChildAt(1) returns null when no content child was added, and the next line then
        // throws.
        mContentView = this.getChildAt(1);
        mContentView.setVisibility(VISIBLE);
        mStatusParentView.setVisibility(GONE);
    }

    /**
     * 显示空白视图
     */
    public void showEmptyView() {
        setEmptyViewTopMargin();
        this.showStatusView(mEmptyIconResId, "暂无数据", null, null);
    }

    private void setEmptyViewTopMargin() {
        FrameLayout.LayoutParams layoutparamsStatus;
        layoutparamsStatus = (FrameLayout.LayoutParams) mStatusParentView.getLayoutParams();
        // 0 centers the panel; otherwise it pins the panel to the top, e.g. 90 dp at density 2.0
        // becomes 180 px of top padding.
        if (this.mEmptyViewTopMargin == 0) {
            layoutparamsStatus.gravity = Gravity.CENTER;
        } else {
            layoutparamsStatus.gravity = Gravity.TOP;
            mStatusParentView.setPadding(0, dip2px(this.mEmptyViewTopMargin), 0, 0);
        }
    }

    public void showEmptyView(String content) {
        setEmptyViewTopMargin();
        this.showStatusView(mEmptyIconResId, content, null, null);
    }

    public void showEmptyView(String content, int icon) {
        setEmptyViewTopMargin();
        this.showStatusView(icon, content, null, null);
    }

    /**
     * 显示无网络视图
     */
    public void showNoNetView(View.OnClickListener listener) {
        setNoNetViewTopMargin();
        // Only this view and the listener-taking error variants show the button, because the
        // others pass null text, which setButton hides.
        this.showStatusView(mNoNetIconResId, "网络有问题，请检查手机网络连接", "重新加载", listener);
    }

    private void setNoNetViewTopMargin() {
        FrameLayout.LayoutParams layoutparamsStatus;
        layoutparamsStatus = (FrameLayout.LayoutParams) mStatusParentView.getLayoutParams();
        if (this.mNoNetViewTopMargin == 0) {
            layoutparamsStatus.gravity = Gravity.CENTER;
        } else {
            layoutparamsStatus.gravity = Gravity.TOP;
            mStatusParentView.setPadding(0, dip2px(this.mNoNetViewTopMargin), 0, 0);
        }
    }

    /**
     * 显示加载错误视图
     */
    public void showErrorView() {
        setErrorViewTopMargin();
        this.showStatusView(mErrorIconResId, "加载错误", null, null);
    }

    public void showErrorView(View.OnClickListener listener) {
        setErrorViewTopMargin();
        this.showStatusView(mErrorIconResId, "加载错误", "重新加载", listener);
    }

    public void showErrorView(String message, View.OnClickListener listener) {
        setErrorViewTopMargin();
        this.showStatusView(mErrorIconResId, message, "重新加载", listener);
    }

    public void setErrorViewTopMargin() {
        FrameLayout.LayoutParams layoutparamsStatus;
        layoutparamsStatus = (FrameLayout.LayoutParams) mStatusParentView.getLayoutParams();
        if (this.mErrorViewTopMargin == 0) {
            layoutparamsStatus.gravity = Gravity.CENTER;
        } else {
            layoutparamsStatus.gravity = Gravity.TOP;
            mStatusParentView.setPadding(0, dip2px(this.mErrorViewTopMargin), 0, 0);
        }
    }

    /**
     * 显示加载状态布局
     */
    public void showStatusView(@DrawableRes int icon, String message, String buttonText, View.OnClickListener listener) {
        // The spinner is always hidden here, so a status view never overlaps the loading
        // indicator.
        setLoadingShowing(false);
        setIcon(icon);
        setMessageText(message);
        setButton(buttonText, listener);

        mContentView = this.getChildAt(1);
        // The content is set to GONE rather than INVISIBLE, so it takes no space while the panel
        // is shown.
        mContentView.setVisibility(GONE);
        mStatusParentView.setVisibility(VISIBLE);
    }

    private void show(boolean showLoading, int icon, String message, String buttonText, View.OnClickListener listener) {
        setLoadingShowing(showLoading);
        setIcon(icon);
        setMessageText(message);
        setButton(buttonText, listener);

        mStatusParentView.setVisibility(VISIBLE);
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // Checks this whole layout, not the status panel, so it stays true while either the panel
        // or the content is showing.
        return getVisibility() == VISIBLE;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return mLoadingView.getVisibility() == VISIBLE;
    }

    /**
     * 设置加载...
     */
    public void setLoadingShowing(boolean showLoading) {
        if (showLoading) {
            // The panel is only repositioned when the spinner is turned on; hiding it keeps the
            // current gravity and padding.
            setLoadingTopMargin();
        }
        mLoadingView.setVisibility(showLoading ? VISIBLE : GONE);
    }

    private void setLoadingTopMargin() {
        FrameLayout.LayoutParams layoutparamsStatus;
        layoutparamsStatus = (FrameLayout.LayoutParams) mStatusParentView.getLayoutParams();
        if (this.mLoadingViewTopMargin == 0) {
            layoutparamsStatus.gravity = Gravity.CENTER;
        } else {
            layoutparamsStatus.gravity = Gravity.TOP;
            mStatusParentView.setPadding(0, dip2px(this.mLoadingViewTopMargin), 0, 0);
        }
    }

    /**
     * 设置提示icon
     */
    public void setIcon(int resId) {
        // A resId of 0 hides the icon and clears its image, which is how showLoading removes it.
        mIconView.setVisibility(resId == 0 ? GONE : VISIBLE);
        mIconView.setImageResource(resId);
    }

    /**
     * 设置提示信息
     */
    public void setMessageText(String message) {
        mMessageTextView.setText(message);
        // A null or empty message hides the text view entirely instead of leaving an empty line.
        mMessageTextView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
    }

    public void setMessageColor(int color) {
        mMessageTextView.setTextColor(color);
    }

    /**
     * 设置按钮
     */
    public void setButton(String text, View.OnClickListener listener) {
        mButton.setText(text);
        mButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // The listener is always replaced, so passing null removes any earlier click handler.
        mButton.setOnClickListener(listener);
    }


    /**
     * 设置Button的topmargin
     */
    public void setButtonViewTopMargin(int topMargin) {
        LinearLayout.LayoutParams layoutparamsStatus;
        // The cast requires the button's parent to be a LinearLayout; the argument is in dp and
        // goes through dip2px.
        layoutparamsStatus = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        layoutparamsStatus.topMargin = dip2px(topMargin);
        mButton.setLayoutParams(layoutparamsStatus);
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density; //计算出密度
        // With a density of 1.5, a value of 122 gives 183.0 + 0.5 = 183.5, which truncates to 183
        // px.
        return (int) (dpValue * scale + 0.5f); //dp乘密度再加0.5强制转整型，等同于四舍五入
    }
}
