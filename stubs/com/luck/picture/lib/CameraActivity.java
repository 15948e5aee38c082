// Stand-in for com.luck.picture.lib.CameraActivity (PictureSelector): the capture screen.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * The host has no camera: the file chosen from the host's pictures or videos (extra "type":
 * PictureMimeType.ofImage() or ofVideo()) is the one "taken", answered like the gallery does.
 */
public class CameraActivity extends PictureSelectorActivity {

    @Override
    protected void configure(Intent intent) {
        video = intent.getIntExtra("type", PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        maxCount = 1;
        minCount = 1;
        multi = false;
        title = video ? "拍摄视频" : "拍照";
    }
}
