// Stand-in for the image-carousel library's ImageView-based loader base class.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    private static final long serialVersionUID = 1L;

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
