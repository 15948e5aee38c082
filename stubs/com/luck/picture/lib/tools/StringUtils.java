// Stand-in for com.luck.picture.lib.tools.StringUtils (PictureSelector): file check.
package com.luck.picture.lib.tools;

import java.io.File;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean fileIsExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
