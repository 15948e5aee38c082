// Stand-in for com.yuyh.library.imgsel.ui.ISListActivity (ImageSelector): the picture list screen.
package com.yuyh.library.imgsel.ui;

import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.media.MediaFiles;
import standin.media.MediaPickerActivity;

/** Answers the chosen pictures' paths under "result" (cropped into cacheDir/crop with needCrop). */
public class ISListActivity extends MediaPickerActivity {

    public static final String EXTRA_CONFIG = "config";

    private ISListConfig config;

    @Override
    protected void configure(Intent intent) {
        config = (ISListConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        video = false;
        multi = config.multiSelect;
        maxCount = multi ? Math.max(1, config.maxNum) : 1;
        minCount = 1;
        title = config.title;
        titleColor = config.titleColor;
        titleBgColor = config.titleBgColor;
        statusBarColor = config.statusBarColor;
        backResId = config.backResId;
    }

    @Override
    protected Intent result(List<File> chosen) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : chosen) {
            if (config.needCrop) {
                f = MediaFiles.crop(f, new File(getCacheDir(), "crop"),
                        config.aspectX, config.aspectY, config.outputX, config.outputY);
            }
            paths.add(f.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra("result", paths);
    }
}
