// Stand-in for com.youth.banner.loader.ImageLoader (youth5201314/banner): the base of a banner's
// image loader. The banner asks it for an ImageView per page (createImageView) and has it show the
// page's picture there (displayImage); the app's loader fills displayImage with Glide.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
