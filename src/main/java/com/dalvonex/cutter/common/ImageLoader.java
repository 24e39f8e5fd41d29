/*
 * Loads an image from a URI string into an ImageView through Glide, turning a null URI into an
 * empty string first.
 */
package com.dalvonex.cutter.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String imageUri) {
        if (imageUri == null)
            imageUri = "";
        Glide.with(context)
                .load(imageUri)
                .into(imageView);
    }
}
