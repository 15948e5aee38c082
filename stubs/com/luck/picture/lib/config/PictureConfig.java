// Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector): request code and modes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
    public static final int SYSTEM_COMPRESS_MODE = 1;
    /** The key of the chosen LocalMedia list in the result Intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
