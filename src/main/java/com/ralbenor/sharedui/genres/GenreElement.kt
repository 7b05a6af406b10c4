/*
 * Base for genre tiles built on ConstraintLayout. Each subclass inflates its own layout into
 * itself and passes the result to bindView, which hands the thumbnail, title and provider logo
 * views to a shared MutableListUIElements helper. The public setters only forward to that helper,
 * so bindView has to run first; both subclasses call it in their constructor.
 */
package com.ralbenor.sharedui.genres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class GenreElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Created on first access, which is the first assignment in bindView, with this layout as its
     * owner.
     */
    private val commonUI: MutableListUIElements by lazy { MutableListUIElements(this) }

    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById<QuarterImage>(R.id.imageview_genre_thumbnail)
        commonUI.title = view.findViewById<TextView>(R.id.textview_genre_title)
        commonUI.providerLogo = view.findViewById<ImageView>(R.id.imageview_provider)
    }

    fun setTitle(title: String) = commonUI.setTitle(title)
    fun setThumbnails(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) =
        commonUI.setImage(image, coroutineScope)

    fun setProviderIcon(source: SourceType) = commonUI.setProviderIcon(source)

}
