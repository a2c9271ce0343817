/*
 * Adapts the image picker's ImageLoader callback to Glide. Each path is loaded into the target
 * view centre-cropped, with the request tied to that view's context.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.ImageLoader;

/**
 * 图片选择器的图片加载器（Glide）
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }
}
