// Stand-in for com.luck.picture.lib.PictureSelectorActivity (PictureSelector): the gallery screen.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.media.MediaFiles;
import standin.media.MediaPickerActivity;

/**
 * Lists the host's pictures or videos (see MediaFiles) and answers the chosen ones as LocalMedia
 * under PictureConfig.EXTRA_RESULT_SELECTION. With compress(true), pictures over the minimum size
 * are compressed into cacheDir/picture_compress (longer side 1280, JPEG 60).
 */
public class PictureSelectorActivity extends MediaPickerActivity {

    private boolean compress;
    private int minimumCompressKb;

    @Override
    protected void configure(Intent intent) {
        video = intent.getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, PictureMimeType.ofImage())
                == PictureMimeType.ofVideo();
        maxCount = Math.max(1, intent.getIntExtra(PictureSelectionModel.EXTRA_MAX, 9));
        minCount = intent.getIntExtra(PictureSelectionModel.EXTRA_MIN, 0);
        multi = maxCount > 1;
        compress = intent.getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false);
        minimumCompressKb = intent.getIntExtra(PictureSelectionModel.EXTRA_MIN_COMPRESS_KB, 100);
        int theme = intent.getIntExtra(PictureSelectionModel.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        title = video ? "选择视频" : "选择图片";
    }

    @Override
    protected Intent result(List<File> chosen) throws IOException {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File f : chosen) {
            int[] size = video ? new int[]{0, 0} : MediaFiles.imageSize(f);
            LocalMedia m = new LocalMedia(f.getAbsolutePath(), size[0], size[1]);
            if (compress && !video) {
                if (f.length() / 1024 <= minimumCompressKb) {
                    m.setCompressPath(f.getAbsolutePath());
                } else {
                    File out = MediaFiles.compress(f, new File(getCacheDir(), "picture_compress"), 1280, 60);
                    m.setCompressPath(out.getAbsolutePath());
                }
            }
            media.add(m);
        }
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, media);
    }
}
