// Stand-in for com.qmuiteam.qmui.widget.webview.QMUIWebView (QMUI Android): a plain WebView.
package com.qmuiteam.qmui.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class QMUIWebView extends WebView {

    public QMUIWebView(Context context) {
        super(context);
    }

    public QMUIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
