/*
 * Loads an image from a URL into an ImageView with Glide, and ignores a null view.
 */
package com.alnorex.project.alsrobot.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片显示
 */
public class ImageLoaderUtils {

    public static void displayImage(ImageView view, String url) {
        if (view == null) return;
        Glide.with(view.getContext()).load(url).into(view);
    }
}
