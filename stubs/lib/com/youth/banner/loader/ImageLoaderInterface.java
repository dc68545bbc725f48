// Stand-in for the image-carousel library's page-view factory interface.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    /** Fills view with the image for path (one element of the list given to Banner.setImages). */
    void displayImage(Context context, Object path, T view);

    /** Makes the view of one page. */
    T createImageView(Context context);
}
