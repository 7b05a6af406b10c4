/*
 * Base row view for a track. Subclasses inflate a layout into it and then call bindView, which
 * looks up the child views by id and stores them in a shared MutableListUIElements holder. Each
 * public setter forwards to that holder, so callers style the row without touching its child
 * views. The holder's view fields start null, so setters called before bindView change nothing.
 */
package com.ralbenor.sharedui.tracks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class TrackElement : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Lazy, so the holder is created on first use with this view as its owner, the view whose
     * children it dims and which it redraws.
     */
    protected val commonUI by lazy { MutableListUIElements(this) }

    /**
     * Must run after inflation. An id missing from the layout leaves that field null, and the
     * matching setter then does nothing.
     */
    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById(R.id.quarterimage_thumbnail)
        commonUI.title = view.findViewById(R.id.textview_title)
        commonUI.subtitle = view.findViewById(R.id.textview_subtitle)
        commonUI.hiResLogo = view.findViewById(R.id.imageview_hires)
        commonUI.maxLogo = view.findViewById(R.id.imageview_max)
        // Assigning the button through the holder's setter also hides it until a listener is set.
        commonUI.contextMenuButton = view.findViewById(R.id.imagebutton_context)
        commonUI.unavailableIcon = view.findViewById(R.id.imageview_isavailable)
        commonUI.providerLogo = view.findViewById(R.id.imageview_provider)
        commonUI.explicitLyricsIcon = view.findViewById(R.id.imageview_explicit)
        commonUI.trackLength = view.findViewById(R.id.textview_track_length)
    }

    fun setThumbnail(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage(image, coroutineScope)
    }

    fun setTitle(title: String) {
        commonUI.setTitle(title)
    }

    fun setSubtitle(name: String) {
        commonUI.setSubtitle(name)
    }

    fun showHiresLogo(show: Boolean) {
        commonUI.showHiresLogo(show)
    }

    fun showMaxLogo(show: Boolean) {
        commonUI.showMaxLogo(show)
    }

    /**
     * The flag is inverted twice. showUnavailable(true) passes available = false, and the holder
     * then shows the unavailable icon.
     */
    fun showUnavailable(show: Boolean) {
        commonUI.setIsAvailable(!show)
    }

    fun setProviderIcon(source: SourceType) {
        commonUI.setProviderIcon(source)
    }

    fun showExplicitLyricsIcon(show: Boolean) {
        commonUI.showExplicitLyricsIcon(show)
    }

    fun setTrackLength(seconds: Int?) {
        commonUI.setTrackLength(seconds)
    }

    fun setContextButtonListener(onClickListener: View.OnClickListener?) {
        commonUI.setContextButtonListener(onClickListener)
    }
}
