// Stand-in for com.youth.banner.BannerConfig (youth5201314/banner): the indicator gravity value the
// app passes to Banner.setIndicatorGravity (it also writes the literal 7 for it).
package com.youth.banner;

public class BannerConfig {
    /** Indicator at the bottom right. */
    public static final int RIGHT = 7;
}
