/*
 * Reports which image shapes exist and builds image URLs for a requested size; both methods can
 * return null and declare MalformedURLException.
 */
package com.ralbenor.tidalsdk.models

import java.net.MalformedURLException
import java.net.URL

interface Image {
    val hasBannerImages: Boolean
    val hasSquareImages: Boolean

    @Throws(MalformedURLException::class)
    fun bestImageForSize(width: Int, height: Int): URL?
    @Throws(MalformedURLException::class)
    fun imageForSize(width: Int, height: Int): URL?
}
