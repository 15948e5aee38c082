package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that remembers the level last set on its drawable, so the level can be read back
 * (Kotlin callers write it as the imageLevel property, e.g. the password show/hide eye).
 */
public class LevelImageView extends AppCompatImageView {

    private int mLevel = 0;

    public LevelImageView(Context context) {
        super(context);
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getImageLevel() {
        return mLevel;
    }

    @Override
    public void setImageLevel(int level) {
        mLevel = level;
        super.setImageLevel(level);
    }
}
