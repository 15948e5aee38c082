// Stand-in for me.jessyan.autosize.utils.ScreenUtils (AndroidAutoSize): the status bar height.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /** The system's status_bar_height dimension in px (0 if the system has none). */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
