package com.fenvitia.BeanLifeShop.base.view.richtext;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Image block of the rich-text editor. absolutePath remembers where the picture came from (a
 * local file or an uploaded path), which the editor writes into the <img> tags it builds.
 */
public class DataImageView extends SubsamplingScaleImageView {

    private String absolutePath;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
