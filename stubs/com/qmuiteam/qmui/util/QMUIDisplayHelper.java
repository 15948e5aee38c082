// Stand-in for com.qmuiteam.qmui.util.QMUIDisplayHelper (QMUI Android): the unit conversions and
// screen sizes the app reads.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class QMUIDisplayHelper {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px with the context's density, rounded. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /** sp to px with the context's scaled density, rounded. */
    public static int sp2px(Context context, int sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    /** dp to px with the system density (no context at hand). */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
