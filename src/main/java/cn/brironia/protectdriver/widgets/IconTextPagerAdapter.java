package cn.brironia.protectdriver.widgets;

/**
 * 带有图片和文字 title 的adapter 接口
 */

public interface IconTextPagerAdapter {


    int getCount();

    /**
     * Returns a drawable resource id for the page at index.
     */
    int getIconResId(int index);


}
