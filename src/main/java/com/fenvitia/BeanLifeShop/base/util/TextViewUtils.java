package com.fenvitia.BeanLifeShop.base.util;

import android.widget.TextView;

/**
 * Sets a TextView's text, leaving a missing view alone.
 */
public class TextViewUtils {
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
