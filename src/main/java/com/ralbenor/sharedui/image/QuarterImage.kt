/*
 * Shows media artwork either as one full-size image or as a two-by-two grid of quarter views
 * stacked in one layout, and switches between them by visibility. setImage dispatches on the
 * MediaItemImage kind. Resources and drawables only repaint the placeholder. A single image loads
 * its large URL into the full view. A multi-image set waits for layout, measures the first
 * quarter, gets URLs for that size in a coroutine, then fills the grid. bindGeneration lets a
 * newer call drop an older grid load that is still pending.
 */
package com.ralbenor.sharedui.image

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.color.MaterialColors
import com.prirador.domain.entities.media.ImageSize
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.utilities.loadUrl
import java.net.URL
import kotlinx.coroutines.launch

class QuarterImage : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    private val fullImage: ImageView
    internal val imageOne: ImageView
    private val imageTwo: ImageView
    private val imageThree: ImageView
    private val imageFour: ImageView
    /**
     * Drawable shown while a URL loads or when there is none; it stays null until the XML
     * placeholder attribute or a setter supplies one.
     */
    private var placeholder: Drawable? = null
    private val isRounded: Boolean
    /**
     * Raised by every setImage(MediaItemImage) call; only the multi-image branch captures and
     * checks it.
     */
    private var bindGeneration = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.component_quarter_images, this, true)
        fullImage = view.findViewById(R.id.imageview_quarter_images_full)
        imageOne = view.findViewById(R.id.imageview_quarter_images_one)
        imageTwo = view.findViewById(R.id.imageview_quarter_images_two)
        imageThree = view.findViewById(R.id.imageview_quarter_images_three)
        imageFour = view.findViewById(R.id.imageview_quarter_images_four)
        // The finally recycles the TypedArray even if reading an attribute throws; rounded
        // defaults to false when absent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuarterImage, 0, 0)
        isRounded = try {
            placeholder = typedArray.getDrawable(R.styleable.QuarterImage_placeholder)
            typedArray.getBoolean(R.styleable.QuarterImage_rounded, false)
        } finally {
            typedArray.recycle()
        }
        // Each quarter gets the corner shape named for its position, and clipToOutline crops its
        // content to that background outline.
        if (isRounded) {
            fullImage.setBackgroundResource(R.drawable.shape_rounded_corners_gentle)
            fullImage.clipToOutline = true
            imageOne.setBackgroundResource(R.drawable.shape_rounded_corner_top_left_gentle)
            imageOne.clipToOutline = true
            imageTwo.setBackgroundResource(R.drawable.shape_rounded_corner_top_right_gentle)
            imageTwo.clipToOutline = true
            imageThree.setBackgroundResource(R.drawable.shape_rounded_corner_bottom_left_gentle)
            imageThree.clipToOutline = true
            imageFour.setBackgroundResource(R.drawable.shape_rounded_corner_bottom_right_gentle)
            imageFour.clipToOutline = true
        }
        // Paints the XML placeholder, if one was given, on all five views before the first
        // setImage call.
        updatePlaceHolder()
    }

    fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        // Example: a Mutiple call takes generation 1. If a Single call follows before its
        // coroutine finishes, bindGeneration becomes 2, and the stale grid result is dropped at
        // the check below.
        val generation = ++bindGeneration
        when (image) {
            is MediaItemImage.ImageResource -> setImage(image.drawableRes)
            is MediaItemImage.ImageDrawable -> setImage(image.drawable)
            is MediaItemImage.Single -> setImage(image.image.imageForSize(ImageSize.LARGE), image.placeholder)
            is MediaItemImage.Mutiple -> {
                // post queues the work on the view's message queue so the size is read after the
                // pending layout pass. Read at once, the measured size can still be zero.
                imageOne.post {
                    coroutineScope.launch {
                        val mesurement: Pair<Int, Int> = imageOne.run {
                            Pair(measuredWidth, measuredHeight)
                        }
                        // URLs are requested for the size of one quarter, not of the whole view.
                        val urls = image.images.imagesForSize(mesurement.first, mesurement.second)
                        // The lifecycle scope resumes on the main thread, so comparing and
                        // touching the views here stays on the UI thread.
                        if (generation == bindGeneration) {
                            setImages(
                                urls,
                                image.placeholder
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The full view is always shown and the quarters hidden. With a URL, loadUrl gets both the
     * placeholder drawable and the resource id. With no URL, the drawable is shown, and the raw
     * resource id is set only when no drawable exists.
     */
    private fun setImage(image: URL?, @DrawableRes placeholder: Int) {
        // If getDrawable cannot resolve the id, the previous placeholder drawable is kept.
        setPlaceHolder(placeholder)
        updatePlaceHolder()
        fullImage.visibility = View.VISIBLE
        imageOne.visibility = View.INVISIBLE
        imageTwo.visibility = View.INVISIBLE
        imageThree.visibility = View.INVISIBLE
        imageFour.visibility = View.INVISIBLE
        if (image != null) {
            fullImage.loadUrl(image, this.placeholder, placeholder)
        } else if (this.placeholder != null) {
            fullImage.setImageDrawable(this.placeholder)
        } else {
            fullImage.setImageResource(placeholder)
        }
    }

    /**
     * Replaces the placeholder and repaints it on all five views without changing visibility, so
     * it appears in whichever of full view or grid is currently shown.
     */
    fun setImage(@DrawableRes res: Int) {
        context.getDrawable(res)?.let {
            setPlaceHolder(it)
        }
        updatePlaceHolder()
    }

    fun setImage(drawable: Drawable) {
        this.placeholder = drawable
        updatePlaceHolder()
    }

    /**
     * Only stores the drawable and repaints nothing until updatePlaceHolder runs. An id that
     * getDrawable cannot resolve leaves the old placeholder in place.
     */
    fun setPlaceHolder(@DrawableRes res: Int) {
        context.getDrawable(res)?.let {
            setPlaceHolder(it)
        }
    }

    fun setPlaceHolder(drawable: Drawable) {
        this.placeholder = drawable
    }

    /**
     * Does nothing while no placeholder is set, so the views keep what they last showed.
     */
    private fun updatePlaceHolder() {
        placeholder?.let {
            setPlaceholder(fullImage)
            setPlaceholder(imageOne)
            setPlaceholder(imageTwo)
            setPlaceholder(imageThree)
            setPlaceholder(imageFour)
        }
    }

    /**
     * Quarter order is top-left, top-right, bottom-left, bottom-right. Each URL count reuses
     * indexes to fill all four: 1 gives 0,0,0,0; 2 gives 0,1,0,1, so each column repeats one
     * image; 3 gives 0,1,2,0.
     */
    internal fun setImages(images: List<URL>, @DrawableRes placeholder: Int) {
        setPlaceHolder(placeholder)
        updatePlaceHolder()
        val count = images.size
        when (count) {
            // With no URLs the grid is hidden and the full view shows the placeholder just
            // painted, if one is set.
            0 -> {
                fullImage.visibility = View.VISIBLE
                imageOne.visibility = View.INVISIBLE
                imageTwo.visibility = View.INVISIBLE
                imageThree.visibility = View.INVISIBLE
                imageFour.visibility = View.INVISIBLE
            }
            1 -> {
                fullImage.visibility = View.INVISIBLE
                imageOne.visibility = View.VISIBLE
                imageTwo.visibility = View.VISIBLE
                imageThree.visibility = View.VISIBLE
                imageFour.visibility = View.VISIBLE
                imageOne.loadUrl(images[0], this.placeholder, placeholder)
                imageTwo.loadUrl(images[0], this.placeholder, placeholder)
                imageThree.loadUrl(images[0], this.placeholder, placeholder)
                imageFour.loadUrl(images[0], this.placeholder, placeholder)
            }
            2 -> {
                fullImage.visibility = View.INVISIBLE
                imageOne.visibility = View.VISIBLE
                imageTwo.visibility = View.VISIBLE
                imageThree.visibility = View.VISIBLE
                imageFour.visibility = View.VISIBLE
                imageOne.loadUrl(images[0], this.placeholder, placeholder)
                imageTwo.loadUrl(images[1], this.placeholder, placeholder)
                imageThree.loadUrl(images[0], this.placeholder, placeholder)
                imageFour.loadUrl(images[1], this.placeholder, placeholder)
            }
            3 -> {
                fullImage.visibility = View.INVISIBLE
                imageOne.visibility = View.VISIBLE
                imageTwo.visibility = View.VISIBLE
                imageThree.visibility = View.VISIBLE
                imageFour.visibility = View.VISIBLE
                imageOne.loadUrl(images[0], this.placeholder, placeholder)
                imageTwo.loadUrl(images[1], this.placeholder, placeholder)
                imageThree.loadUrl(images[2], this.placeholder, placeholder)
                imageFour.loadUrl(images[0], this.placeholder, placeholder)
            }
            else -> {
                fullImage.visibility = View.INVISIBLE
                imageOne.visibility = View.VISIBLE
                imageTwo.visibility = View.VISIBLE
                imageThree.visibility = View.VISIBLE
                imageFour.visibility = View.VISIBLE
                imageOne.loadUrl(images[0], this.placeholder, placeholder)
                imageTwo.loadUrl(images[1], this.placeholder, placeholder)
                imageThree.loadUrl(images[2], this.placeholder, placeholder)
                imageFour.loadUrl(images[3 % count], this.placeholder, placeholder)
            }
        }
    }

    /**
     * Paints one view with the placeholder or, when there is none, with the theme's colorSurface
     * colour resolved from that view.
     */
    private fun setPlaceholder(imageView: ImageView) {
        placeholder?.let {
            imageView.setImageDrawable(it)
        } ?: run {
            imageView.setImageDrawable(
                ColorDrawable(
                    MaterialColors.getColor(
                        imageView,
                        R.attr.colorSurface
                    )
                )
            )
        }
    }

}
