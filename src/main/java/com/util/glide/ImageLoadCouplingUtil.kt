/*
 * One shared instance that loads a URL into an ImageView with Glide bound to that view, either
 * plain or cropped to a circle. A null URL is passed on unchanged.
 */
package com.util.glide

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads network images into views through Glide, tied to the view's lifecycle.
 */
class ImageLoadCouplingUtil private constructor() {

    fun loadImage(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }

    fun loadCircleImage(url: String?, imageView: ImageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    companion object {
        private val INSTANCE = ImageLoadCouplingUtil()

        fun getInstance(): ImageLoadCouplingUtil = INSTANCE
    }
}
