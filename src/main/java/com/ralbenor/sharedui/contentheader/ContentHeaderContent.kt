/*
 * Defines the common binding surface shared by the ContentHeader view and ContentHeaderViewHolder,
 * so one bind function, such as the adapter's bindHeader, can fill either one with text, image,
 * badges, favourite state and click listeners.
 */
package com.ralbenor.sharedui.contentheader

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.ralbenor.sharedui.image.MediaItemImage

interface ContentHeaderContent {

    fun onPlayClicked(onClick: View.OnClickListener)

    fun onFavouriteClicked(onClick: View.OnClickListener)

    fun setTitle(title: String)

    fun setSubtitle(subtitle: String)

    fun setImage(image: MediaItemImage, coroutineScope: LifecycleCoroutineScope)

    fun setExplicit(explicit: Boolean)

    fun setHires(enable: Boolean)

    fun setMax(enable: Boolean)

    fun setRippingErrors(rippingErrors: Boolean)

    fun setIsFavourite(isFavourite: Boolean)

    fun isFavourite(): Boolean

    fun setPlayable(playable: Boolean)

    fun enableFavourite(enable: Boolean)
}
