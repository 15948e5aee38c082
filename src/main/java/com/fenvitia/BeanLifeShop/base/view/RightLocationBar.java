/*
 * Side index bar that shows one inflated letter row per string and turns vertical touches into
 * letter selections. setLetters rebuilds the child views, and dispatchTouchEvent maps the touch
 * height onto the letter list, telling the listener each time the selected index changes.
 */
package com.fenvitia.BeanLifeShop.base.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvitia.BeanLifeShop.R;

import java.util.ArrayList;

public class RightLocationBar extends LinearLayout {


    // 触摸事件
    private OnTouchLetterChangedListener mOnTouchLetterChangedListener;
    private ArrayList<String> letters ;

    /**
     * Index of the letter under the finger, or -1 when no touch is in progress.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    public RightLocationBar(Context context) {
        super(context);
    }

    public RightLocationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public RightLocationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener touchLetterChangedListener) {
        this.mOnTouchLetterChangedListener = touchLetterChangedListener;
    }

    public void setLetters(ArrayList<String> letters){
        this.letters = letters;
        initView();

    }

    private void initView(){
        // Old letter views are dropped first so each call shows only the new list; a null or empty
        // list leaves the bar empty.
        removeAllViews();
        if (letters == null || letters.size() == 0){
            return;
        }

        for (int i = 0; i < letters.size(); i++) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.content_letter, null);
            TextView tv_letter = (TextView) inflate.findViewById(R.id.tv_letter);
            tv_letter.setText(letters.get(i));

            addView(inflate);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no letters, touches get the normal LinearLayout handling.
        if (letters == null || letters.size() == 0){
            return super.dispatchTouchEvent(event);
        }

        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        // 点击y坐标所占总高度的比例*字母数量就是当前选中项
        final int c = (int) (y / getHeight() * letters.size());

        switch (action) {
            case MotionEvent.ACTION_UP:
                // Clearing the choice on release lets the next press on the same letter report it
                // again.
                choose = -1;
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the index changes and lies inside the list, so
                // moving within one letter or past the ends sends nothing.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.size()) {
                        choose = c;

                        if (mOnTouchLetterChangedListener != null) {
                            mOnTouchLetterChangedListener.touchLetterChanged(choose,letters.get(choose));
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Every event is consumed once letters are set, so the child letter views never receive
        // touches themselves.
        return true;
    }

    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(int index,String s);
    }

}
