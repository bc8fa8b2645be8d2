/*
 * Stand-in for the banner library's image loader (com.youth.banner 1.4.x), which is not served:
 * the app subclasses it to put each banner item into its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * path is one element of the list given to Banner.setImages.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
