// Stand-in for the image-carousel library's constants (only those the app uses).
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a row of dots, one per page, the current one filled. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;
}
