/*
 * Adds horizontal spacing in a RecyclerView: adapter position 0 gets space on its left, and
 * position thumbnailsCount − 1 gets space on its right only when thumbnailsCount exceeds 10; all
 * others get none.
 */
package com.luck.picture.lib;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int space;//间隔距离
    private int thumbnailsCount;//图标数量

    public EditSpacingItemDecoration(int space, int thumbnailsCount) {
        this.space = space;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (parent.getChildAdapterPosition(view)) {//确定某个图标的位置
            case 0://左
                outRect.left = space;
                outRect.right = 0;
                break;
            default://图标数大于10时最后一个右侧留间距
                // With space 10 and 12 thumbnails, position 11 gets a right offset of 10; with 5
                // thumbnails the last item gets nothing.
                if (thumbnailsCount > 10 && parent.getChildAdapterPosition(view) == thumbnailsCount - 1) {
                    outRect.left = 0;
                    outRect.right = space;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
                break;
        }
    }
}
