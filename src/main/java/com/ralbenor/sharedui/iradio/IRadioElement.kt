/*
 * Base class for media item rows and tiles. A subclass inflates its own layout and passes it to
 * bindView, which stores the thumbnail, title, subtitle, hi-res logo and context button in a
 * shared commonUI holder. Every public setter forwards to that holder, so bindView must run before
 * any setter is called.
 */
package com.ralbenor.sharedui.iradio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.QuarterImage
import com.ralbenor.sharedui.utilities.MutableListUIElements

abstract class IRadioElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Built on first access, which is the first bindView call, and given this view.
     */
    private val commonUI by lazy { MutableListUIElements(this) }

    /**
     * Looks up the views by id inside the given inflated layout, so every subclass layout must use
     * these same ids.
     */
    protected fun bindView(view: View) {
        commonUI.quarterImage = view.findViewById(R.id.quarterimage_thumbnail)
        commonUI.title = view.findViewById(R.id.textview_title)
        commonUI.subtitle = view.findViewById(R.id.textview_subtitle)
        commonUI.hiResLogo = view.findViewById(R.id.imageview_hires)
        commonUI.contextMenuButton = view.findViewById(R.id.imagebutton_context)
    }

    fun setThumbnail(url: MediaItemImage, coroutineScope: LifecycleCoroutineScope) {
        commonUI.setImage(url, coroutineScope)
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

    fun setContextButtonListener(onClickListener: View.OnClickListener?) {
        commonUI.setContextButtonListener(onClickListener)
    }
}
