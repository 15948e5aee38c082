package com.fenvitia.BeanLifeShop.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for naming created media files.
 */
public class DateUtils {

    /**
     * prefix + the current time, e.g. "VID_20240131_142530123".
     */
    public static String getCreateFileName(String prefix) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA);
        return prefix + format.format(new Date());
    }
}
