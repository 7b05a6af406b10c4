/*
 * Holds the optional child views of a media row and applies display state to them. The row view
 * assigns the fields after inflating, and callers then set text, icons, images and visibility
 * through these methods. Every method reaches its view through a null-safe call, so a field left
 * unassigned makes the matching method do nothing. The owner view group is used to dim all
 * children and to redraw after the context button changes.
 */
package com.ralbenor.sharedui.utilities

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage
import java.net.URL
import timber.log.Timber

class MutableListUIElements(private val owner: ViewGroup) {

    var thumbnail: ImageView? = null
    var quarterImage: QuarterImage? = null
    var title: TextView? = null
    var subtitle: TextView? = null
    var hiResLogo: ImageView? = null
    var maxLogo: ImageView? = null
    /**
     * Any button assigned here is hidden at once. It becomes visible only when
     * setContextButtonListener receives a non-null listener.
     */
    var contextMenuButton: ImageButton? = null
        set(value) {
            value?.isVisible = false
            field = value
        }
    var providerLogo: ImageView? = null
    var unavailableIcon: ImageView? = null
    var explicitLyricsIcon: ImageView? = null
    var trackLength: TextView? = null

    fun setTitle(title: String) {
        this.title?.let { it.text = title }
    }

    /**
     * Shows the subtitle view before setting its text, so a hidden subtitle reappears when given
     * text.
     */
    fun setSubtitle(subtitle: String) {
        this.subtitle?.let { it.isVisible = true }
        this.subtitle?.let { it.text = subtitle }
    }

    fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        // Copied into a local so the mutable property can be smart-cast after the null check. A
        // quarter image, when present, takes every image kind; otherwise the plain thumbnail is
        // used.
        val quarterImage = quarterImage
        when {
            quarterImage != null -> quarterImage.setImage(image, coroutineScope)
            image is MediaItemImage.ImageResource -> setThumbnail(image.drawableRes)
            image is MediaItemImage.ImageDrawable -> setThumbnail(image.drawable)
            image is MediaItemImage.Single -> setThumbnail(image.image.imageForSize(ImageSize.LARGE), image.placeholder)
            // The thumbnail path cannot show several images, so a multiple-image set logs a
            // warning and shows the error placeholder instead.
            image is MediaItemImage.Mutiple -> {
                Timber.w("No quarter image available to set multiple images.")
                setThumbnail(R.drawable.placeholder_dev_error)
            }
        }
    }

    /**
     * With no URL the placeholder is set directly. Otherwise the placeholder also serves as the
     * error image.
     */
    private fun setThumbnail(imageUrl: URL?, placeholder: Int) {
        if (imageUrl != null) {
            thumbnail?.loadUrl(imageUrl, placeholder, placeholder)
        } else {
            thumbnail?.setImageResource(placeholder)
        }
    }

    private fun setThumbnail(drawable: Drawable?) {
        thumbnail?.setImageDrawable(drawable)
    }

    private fun setThumbnail(@DrawableRes drawableRes: Int) {
        thumbnail?.setImageResource(drawableRes)
    }

    fun showHiresLogo(show: Boolean) {
        hiResLogo?.isVisible = show
    }

    fun showMaxLogo(show: Boolean) {
        maxLogo?.isVisible = show
    }

    fun setIsAvailable(available: Boolean) {
        unavailableIcon?.isVisible = !available
    }

    /**
     * Dims every direct child of the owner to half opacity when not playable and restores full
     * opacity otherwise. The owner itself keeps its alpha.
     */
    fun setPlayable(playable: Boolean) {
        owner.children.forEach { view ->
            view.alpha = if (playable) 1f else 0.5f
        }
    }

    /**
     * The button is shown only with a non-null listener, so passing null both hides it and clears
     * its click handler.
     */
    fun setContextButtonListener(onClickListener: View.OnClickListener?) {
        contextMenuButton?.run {
            isVisible = onClickListener != null
            setOnClickListener(onClickListener)
            owner.invalidate()
        }
    }

    fun setProviderIcon(source: SourceType) {
        // NAIM hides the provider logo. Each other source shows it with that provider's drawable.
        when (source) {
            SourceType.NAIM -> providerLogo?.isVisible = false
            SourceType.UPNP -> {
                providerLogo?.isVisible = true
                providerLogo?.setImageResource(R.drawable.ic_upnp_logo)
            }
            SourceType.QOBUZ -> {
                providerLogo?.isVisible = true
                providerLogo?.setImageResource(R.drawable.ic_qobuz_logo)
            }
            SourceType.TIDAL -> {
                providerLogo?.isVisible = true
                providerLogo?.setImageResource(R.drawable.ic_tidal_logo)
            }
        }
    }

    fun showExplicitLyricsIcon(show: Boolean) {
        explicitLyricsIcon?.isVisible = show
    }

    fun setTrackLength(seconds: Int?) {
        if (seconds == null) {
            // A missing length hides the field rather than showing an empty or zero value.
            trackLength?.isVisible = false
        } else {
            // Integer division: 125 seconds gives minutes = 2 and remainingSeconds = 5, shown as
            // "2:05". Hours are not split out, so 3725 shows "62:05".
            val minutes = (seconds/60)
            val remainingSeconds = seconds - (minutes * 60)

            trackLength?.text = String.format("%d:%02d", minutes, remainingSeconds)
            trackLength?.isVisible = true
        }
    }
}
