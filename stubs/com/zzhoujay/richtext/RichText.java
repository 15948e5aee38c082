// Stand-in for com.zzhoujay.richtext.RichText (zzhoujay/RichText): shows an HTML string in a
// TextView through Html.fromHtml, links tappable (pictures are not fetched).
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

public class RichText {

    private static File sCacheDir;

    private final String mSource;

    private RichText(String source) {
        mSource = source;
    }

    /** Makes the cache folder (under the app's cache dir) the rich text would keep pictures in. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.isDirectory() || dir.mkdirs()) {
            sCacheDir = dir;
        }
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    @SuppressWarnings("deprecation")
    public RichText into(TextView textView) {
        String source = mSource == null ? "" : mSource;
        textView.setText(android.os.Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
