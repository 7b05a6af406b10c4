/*
 * Picasso helpers that load a URL into an ImageView with an error drawable and, optionally, a
 * placeholder.
 */
package com.ralbenor.sharedui.utilities

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import java.net.URL

/**
 * With a placeholder drawable, the image is capped at 2048 by 2048 and only shrunk, never
 * enlarged. With a null placeholder, the image loads at full size with just the error drawable.
 */
fun ImageView.loadUrl(image: URL, placeholder: Drawable?, failureDrawable: Int) {
    if (placeholder != null) {
        Picasso.get()
            .load(image.convertHttpsToHttpFor())
            .placeholder(placeholder)
            .error(failureDrawable)
            .resize(2048, 2048)
            .onlyScaleDown()
            .into(this)
    } else {
        Picasso.get()
            .load(image.convertHttpsToHttpFor())
            .error(failureDrawable)
            .into(this)
    }
}

fun ImageView.loadUrl(image: URL, placeholder: Int, failureDrawable: Int) {
    Picasso.get()
        .load(image.convertHttpsToHttpFor())
        .placeholder(placeholder)
        .error(failureDrawable)
        .resize(2048, 2048)
        .onlyScaleDown()
        .into(this)
}

// Returns the URL as a string without changing its scheme.
private fun URL.convertHttpsToHttpFor(): String {
    return this.toString()
}
