/*
 * Handles a custom size tag for Html.fromHtml by remembering where the tag's text starts and, at
 * the closing tag, applying an absolute text size converted from dp to px.
 */
package com.fenvitia.BeanLifeShop.base.view.richtext;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import library.BluetoothService;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler {
    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;

    public SizeLabel(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The tag name is lowercased, so any letter case matches; other tags are ignored here.
        // Nested size tags share one start field, so an inner opening overwrites the outer start.
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                startIndex = output.length();
            } else {
                stopIndex = output.length();
                output.setSpan(new AbsoluteSizeSpan(dip2px(size)), startIndex,
                        stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static int dip2px(float dpValue) {
        final float scale = BluetoothService.getContext().getResources().getDisplayMetrics().density; //计算出密度
        return (int) (dpValue * scale + 0.5f); //dp乘密度再加0.5强制转整型，等同于四舍五入
    }
}
