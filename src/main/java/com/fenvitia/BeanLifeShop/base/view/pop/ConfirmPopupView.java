/*
 * Centered confirm dialog built on XPopup's CenterPopupView. The chainable setters only store
 * title, content, button texts, listeners and the hide-cancel flag in fields. initPopupContent
 * reads those fields once to fill the views, so setters take effect only if called before it runs.
 * Content text goes through generateSp, which turns each occurrence of the two bracketed agreement
 * titles into a tappable span that opens BrowserActivity with a URL from ConfigUtil. Button clicks
 * are debounced, call the matching listener, and dismiss the popup.
 */
package com.fenvitia.BeanLifeShop.base.view.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.ConfigUtil;
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils;
import com.fenvitia.BeanLifeShop.view.browser.BrowserActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class ConfirmPopupView extends CenterPopupView implements View.OnClickListener {
    TextView tv_title, tv_cancel, tv_confirm;
    QMUISpanTouchFixTextView tv_content;
    String title, content,cancelText, confirmText, hint;
    boolean isHideCancel = false;
    OnCancelListener cancelListener;
    OnConfirmListener confirmListener;
    /**
     * Kept so the span click handlers can start BrowserActivity from it.
     */
    Context context;
    public ConfirmPopupView(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    /**
     * A custom layout replaces the default one, but it still needs the tv_title, tv_content,
     * tv_cancel and tv_confirm ids, because initPopupContent looks them up without null checks.
     */
    public ConfirmPopupView bindLayout(int bindLayoutId) {
        this.bindLayoutId = bindLayoutId;
        return this;
    }
    @Override
    protected int getImplLayoutId() {
        // Zero means no custom layout was bound, so the library's default confirm layout is used.
        return  bindLayoutId != 0 ? bindLayoutId : R.layout._xpopup_center_impl_confirm;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);

        // The primary colour is applied only to the default layout, so a bound custom layout keeps
        // its own button colours.
        if(bindLayoutId == 0)applyPrimaryColor();

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // An empty or null title hides the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title))
            tv_title.setText(title);
        else
            tv_title.setVisibility(GONE);
        //最简单的解决方案，动态构造文本内容
        if (!TextUtils.isEmpty(content)){
            // The default movement method lets the touchable spans built by generateSp react to
            // taps.
            tv_content.setMovementMethodDefault();
            tv_content.setText(generateSp(tv_content,content));
        }else
            tv_content.setVisibility(GONE);

        // Empty or null button texts leave the labels defined in the layout.
        if(!TextUtils.isEmpty(cancelText))tv_cancel.setText(cancelText);
        if(!TextUtils.isEmpty(confirmText))tv_confirm.setText(confirmText);

        if(isHideCancel)tv_cancel.setVisibility(GONE);
    }

    protected void applyPrimaryColor(){
        tv_cancel.setTextColor(XPopup.getPrimaryColor());
        tv_confirm.setTextColor(XPopup.getPrimaryColor());
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(String title, String content,String hint){
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setTitleContentWithBtn(String title, String content, String cancelText,String confirmText){
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;

        return this;
    }

    public ConfirmPopupView setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView hideCancelBtn(){
        isHideCancel = true;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // With no explicit maxWidth, the popup is capped at 74% of the window width; a 1080 px
        // window gives (int)(1080 × 0.74f) = 799.
        return popupInfo.maxWidth==0 ? ( (int)(XPopupUtils.getWindowWidth(getContext()) * .74f)) : popupInfo.maxWidth;
    }

    @Override
    public void onClick(View v) {
       // A fast second tap is ignored, so a listener is not run twice for one double-tap.
       if(DoubleUtils.isFastDoubleClick()) return;
        // Cancel always dismisses. Confirm dismisses only when autoDismiss is set, so a confirm
        // listener can keep the popup open.
        if(v == tv_cancel){
            if(cancelListener!=null)cancelListener.onCancel();
            dismiss();
        }else if(v== tv_confirm){
            if(confirmListener!=null)confirmListener.onConfirm();
            if(popupInfo.autoDismiss)dismiss();
        }
    }

    /**
     * Scans str twice, once for each bracketed title, and adds a blue touchable span over every
     * match, brackets included. For example, in "A《用户协议》B" the match is at index 1 and start
     * becomes 1 + 6 = 7, so the span covers [1, 7).
     */
    private SpannableString generateSp(TextView textView, String str) {
        SpannableString spannableString = new SpannableString(str);
        String agree_key = "《用户协议》";
        String safe_key = "《隐私政策》";
        QMUITouchableSpan touchableSpan;
        int start = 0;
        int index = -1;
        // Moving start past each match ensures the loop ends and that repeated titles each get
        // their own span.
        while ((index = str.indexOf(agree_key, start)) > -1) {
            start = index + agree_key.length();
            touchableSpan = new QMUITouchableSpan(ContextCompat.getColor(getContext(),R.color.colorTextBlue), ContextCompat.getColor(getContext(),R.color.colorTextBlue), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    Intent mIntent = new Intent(context, BrowserActivity.class);
                    Bundle mBundle = new Bundle();
                    // The agreement URL goes in the "links" extra, and the "title" extra carries a
                    // fixed page title.
                    mBundle.putString("links", ConfigUtil.Companion.getUserAgreementUrl());
                    mBundle.putString("title", "用户协议");
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            };
            spannableString.setSpan(touchableSpan, index, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // start is reset, so a privacy title placed before the last agreement title still gets a
        // link.
        start = 0;
        while ((index = str.indexOf(safe_key, start)) > -1) {
            start = index + safe_key.length();
            touchableSpan = new QMUITouchableSpan(ContextCompat.getColor(getContext(),R.color.colorTextBlue), ContextCompat.getColor(getContext(),R.color.colorTextBlue), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    Intent mIntent = new Intent(context, BrowserActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("links", ConfigUtil.Companion.getPrivateUrl());
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            };
            spannableString.setSpan(touchableSpan, index, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
