/*
 * Fills MediaStore column values for a new video: a display name from DateUtils with a VID_
 * prefix, the current time in milliseconds as text for the date-taken column, and a MIME type.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class MediaUtils {
    public static final String MIME_TYPE_VIDEO = "video/mp4";

    @Nullable
    public static Uri createVideoUri(Context context, String mimeType) {
        Uri videoUri = null;
        Environment.getExternalStorageState();
        long dateTaken = System.currentTimeMillis();
        String dateTakenText = ValueOf.toString(dateTaken);
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, DateUtils.getCreateFileName("VID_"));
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTakenText);
        // A null or empty mimeType falls back to video/mp4.
        values.put(MediaStore.Video.Media.MIME_TYPE, TextUtils.isEmpty(mimeType) ? MIME_TYPE_VIDEO : mimeType);
        return videoUri;
    }
}
