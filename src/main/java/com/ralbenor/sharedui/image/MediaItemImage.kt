/*
 * Closed set of artwork sources a QuarterImage can show: a resource id, a ready drawable, one
 * image set, or several image sets for a grid.
 */
package com.ralbenor.sharedui.image

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.prirador.domain.entities.media.ImageSet
import com.prirador.domain.entities.media.Images

/**
 * Sealed, so the when in QuarterImage.setImage must cover all four variants.
 */
sealed class MediaItemImage {

    data class ImageResource(@DrawableRes val drawableRes: Int) : MediaItemImage()
    data class ImageDrawable(val drawable: Drawable) : MediaItemImage()
    data class Single(val image: Images, @DrawableRes val placeholder: Int) : MediaItemImage()
    data class Mutiple(val images: ImageSet, @DrawableRes val placeholder: Int) : MediaItemImage()

}
