/*
 * Base view for an artist row or tile. A subclass inflates its layout and calls bindView, which
 * gives the thumbnail, title, context button and provider logo to a shared MutableListUIElements
 * helper. The public setters forward to that helper, so bindView must run before any of them.
 * Other views in the layout are not bound here.
 */
package com.ralbenor.sharedui.artists

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class ArtistElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Built on first access, which happens in bindView.
     */
    private val commonUI: MutableListUIElements by lazy { MutableListUIElements(this) }

    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById(R.id.quarterimage_thumbnail)
        commonUI.title = view.findViewById(R.id.textview_title)
        commonUI.contextMenuButton = view.findViewById(R.id.imagebutton_context)
        commonUI.providerLogo = view.findViewById(R.id.imageview_provider)
    }

    fun setTitle(title: String) = commonUI.setTitle(title)

    fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) = commonUI.setImage(image, coroutineScope)

    fun setProviderIcon(source: SourceType) { commonUI.setProviderIcon(source) }

    fun setContextButtonListener(onClickListener: View.OnClickListener) { commonUI.setContextButtonListener(onClickListener) }
}
