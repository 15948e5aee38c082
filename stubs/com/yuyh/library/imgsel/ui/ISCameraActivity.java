// Stand-in for com.yuyh.library.imgsel.ui.ISCameraActivity (ImageSelector): the camera screen.
package com.yuyh.library.imgsel.ui;

import android.content.Intent;

import com.yuyh.library.imgsel.config.ISCameraConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

import standin.media.MediaFiles;
import standin.media.MediaPickerActivity;

/**
 * The host has no camera: the picture chosen from the host's pictures is the one "taken"; its
 * path is answered under "result" (cropped into cacheDir/crop with needCrop).
 */
public class ISCameraActivity extends MediaPickerActivity {

    public static final String EXTRA_CONFIG = "config";

    private ISCameraConfig config;

    @Override
    protected void configure(Intent intent) {
        config = (ISCameraConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISCameraConfig.Builder().build();
        }
        video = false;
        multi = false;
        title = "拍照";
    }

    @Override
    protected Intent result(List<File> chosen) throws IOException {
        File f = chosen.get(0);
        if (config.needCrop) {
            f = MediaFiles.crop(f, new File(getCacheDir(), "crop"),
                    config.aspectX, config.aspectY, config.outputX, config.outputY);
        }
        return new Intent().putExtra("result", f.getAbsolutePath());
    }
}
