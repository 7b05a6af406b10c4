/*
 * Base for playlist views. Subclasses inflate a layout into this ConstraintLayout and pass it to
 * bindView, which finds the thumbnail, title, context button and provider logo by id and stores
 * them in a shared MutableListUIElements helper. The public setters only forward to that helper,
 * so they act on the views bindView stored.
 */
package com.ralbenor.sharedui.playlists

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class PlaylistElement : ConstraintLayout{
    /**
     * The helper is created on first access, which normally happens in bindView during a subclass
     * constructor.
     */
    protected val commonUI by lazy { MutableListUIElements(this) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The ids must match those in each subclass layout; a layout lacking one leaves findViewById
     * returning null.
     */
    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById<QuarterImage>(R.id.imageview_playlist_thumbnail)
        commonUI.title = view.findViewById<TextView>(R.id.textview_playlist_title)
        commonUI.contextMenuButton = view.findViewById<ImageButton>(R.id.imagebutton_playlist_context)
        commonUI.providerLogo = view.findViewById<ImageView>(R.id.imageview_provider)
    }

    fun setTitle(title: String) {
        commonUI.setTitle(title)
    }

    fun setThumbnails(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage(image, coroutineScope)
    }

    fun setProviderIcon(source: SourceType) {
        commonUI.setProviderIcon(source)
    }

    fun setContextButtonListener(onClickListener: OnClickListener) {
        commonUI.setContextButtonListener(onClickListener)
    }
}
