// Stand-in for com.luck.picture.lib.PictureSelectionModel (PictureSelector): the chooser's settings.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Settings that only shape the real library's own screens (span count, zoom, front camera, video
 * preview and length, camera tile, compress mode) are accepted and not used by the stand-in.
 */
public class PictureSelectionModel {

    static final String EXTRA_MIME_TYPE = "standin.mimeType";
    static final String EXTRA_MAX = "standin.maxSelectNum";
    static final String EXTRA_MIN = "standin.minSelectNum";
    static final String EXTRA_COMPRESS = "standin.compress";
    static final String EXTRA_MIN_COMPRESS_KB = "standin.minimumCompressSize";
    static final String EXTRA_THEME = "standin.theme";

    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private boolean compress;
    private int minimumCompressSize = 100;
    private int themeId;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel loadFrontCamera(boolean loadFrontCamera) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        return this;
    }

    /** In KB: smaller pictures are handed back as they are. */
    public PictureSelectionModel minimumCompressSize(int size) {
        this.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel videoSecond(int videoSecond) {
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeId = themeStyleId;
        return this;
    }

    /** Starts PictureSelectorActivity; the choice comes back to onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        // The settings travel to PictureSelectorActivity as Intent extras under the keys above.
        // The library keeps them in a shared PictureSelectionConfig instead.
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_MIME_TYPE, mimeType)
                .putExtra(EXTRA_MAX, maxSelectNum)
                .putExtra(EXTRA_MIN, minSelectNum)
                .putExtra(EXTRA_COMPRESS, compress)
                .putExtra(EXTRA_MIN_COMPRESS_KB, minimumCompressSize)
                .putExtra(EXTRA_THEME, themeId);
        activity.startActivityForResult(intent, requestCode);
    }
}
