package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView for amounts in the DIN Alternate face. The font is read from assets/fonts/DINAlternate-Bold.ttf
 * when the app ships it; otherwise the default bold face is used.
 */
public class DINAlternateTextView extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/DINAlternate-Bold.ttf";
    private static Typeface sTypeface;

    public DINAlternateTextView(Context context) {
        this(context, null);
    }

    public DINAlternateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DINAlternateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(loadTypeface(context));
    }

    private static Typeface loadTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return sTypeface;
    }
}
