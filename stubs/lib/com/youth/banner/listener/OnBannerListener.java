// Stand-in for the image-carousel library's page-click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 0-based index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
