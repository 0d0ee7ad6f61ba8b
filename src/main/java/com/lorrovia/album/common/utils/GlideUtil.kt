/*
 * Wraps Glide so a caller loads a URL or a drawable resource id into an ImageView with one call,
 * using Glide's default request options.
 */
package com.lorrovia.album.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtil {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }
}
