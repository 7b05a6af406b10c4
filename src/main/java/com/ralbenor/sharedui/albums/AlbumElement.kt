/*
 * Base view for an album row or tile. A subclass inflates its layout into this ConstraintLayout
 * and passes the result to bindView, which gives the found child views to a shared
 * MutableListUIElements helper. Each public setter then forwards to that helper, so callers fill
 * the item without touching its child views. bindView has to run before any setter, because the
 * setters act on the views it assigns.
 */
package com.ralbenor.sharedui.albums

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class AlbumElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Created on first use, which is the bindView call made from a subclass constructor, so the
     * helper exists before any setter runs.
     */
    private val commonUI: MutableListUIElements by lazy { MutableListUIElements(this) }

    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById(R.id.quarterimage_thumbnail)
        commonUI.title = view.findViewById(R.id.textview_title)
        commonUI.subtitle = view.findViewById(R.id.textview_subtitle)
        commonUI.hiResLogo = view.findViewById(R.id.imageview_hires)
        commonUI.maxLogo = view.findViewById(R.id.imageview_max)
        commonUI.contextMenuButton = view.findViewById(R.id.imagebutton_context)
        commonUI.providerLogo = view.findViewById(R.id.imageview_provider)
        commonUI.explicitLyricsIcon = view.findViewById(R.id.imageview_explicit)
    }

    fun setThumbnail(url: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage(url, coroutineScope)
    }

    fun setTitle(title: String) = commonUI.setTitle(title)

    fun setArtist(name: String) = commonUI.setSubtitle(name)

    fun showHiresLogo(show: Boolean) { commonUI.showHiresLogo(show) }

    fun showMaxLogo(show: Boolean) { commonUI.showMaxLogo(show) }

    fun setProviderIcon(source: SourceType) { commonUI.setProviderIcon(source) }

    fun showExplicitLyricsIcon(show: Boolean) { commonUI.showExplicitLyricsIcon(show) }

    fun setContextButtonListener(onClickListener: OnClickListener) = commonUI.setContextButtonListener(onClickListener)
}
