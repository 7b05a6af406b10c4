/*
 * Abstract ConstraintLayout base for a favourite item shown as a grid cell or a list row. A
 * subclass inflates its own layout and then calls bindView, which looks up the child views by id
 * and stores them on a MutableListUIElements helper. Every public setter just forwards to that
 * helper, so the setters depend on bindView having run first, in the subclass constructor.
 */
package com.ralbenor.sharedui.favourites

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

abstract class FavouriteElement : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Created on first use, which is the bindView call made from the subclass constructor; it is
     * given this element.
     */
    private val commonUI by lazy { MutableListUIElements(this) }

    /**
     * The ids are shared by the grid and list layouts; findViewById returns null for any id that
     * the inflated layout lacks.
     */
    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById<QuarterImage>( R.id.quarterimage_thumbnail)
        commonUI.title = view.findViewById<TextView>(  R.id.textview_title)
        commonUI.subtitle = view.findViewById<TextView>( R.id.textview_subtitle)
        commonUI.contextMenuButton = view.findViewById<ImageButton>( R.id.imagebutton_context)

        commonUI.providerLogo = view.findViewById<ImageView>( R.id.imageview_provider)
        commonUI.hiResLogo = view.findViewById<ImageView>( R.id.imageview_hires)
        commonUI.maxLogo = view.findViewById<ImageView>( R.id.imageview_max)
        commonUI.unavailableIcon = view.findViewById<ImageView>( R.id.imageview_isavailable)
        commonUI.explicitLyricsIcon = view.findViewById<ImageView>( R.id.imageview_explicit)
    }

    /**
     * The lifecycle coroutine scope is passed through so the helper can set the image within it.
     */
    fun setThumbnail(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage( image, coroutineScope )
    }

    fun setTitle(title: String) {
        commonUI.setTitle( title )
    }

    fun setSubtitle(name: String) {
        commonUI.setSubtitle( name )
    }

    fun setContextButtonListener(onClickListener: OnClickListener) {
        commonUI.setContextButtonListener( onClickListener )
    }

    fun setIsAvailable(available: Boolean) {
        commonUI.setIsAvailable( available )
    }

    fun setPlayable(playable: Boolean) {
        commonUI.setPlayable( playable )
    }

    fun setIsHiRes(hires: Boolean) {
        commonUI.showHiresLogo( hires )
    }

    fun setIsMax(max: Boolean) {
        commonUI.showMaxLogo( max )
    }

    fun setProviderIcon(source: SourceType) {
        commonUI.setProviderIcon(source)
    }

    fun setHasExplicitLyrics(explicit: Boolean) {
        commonUI.showExplicitLyricsIcon(explicit)
    }
}
