/*
 * Holds one cell of the favourites list, inflating the grid or linear layout once at construction.
 * bindTo stores the favourite, which backs the public id. It then copies the title, thumbnail,
 * subtitle, badges, provider, availability and playability onto the FavouriteElement. Finally it
 * wires the element's context button to report the favourite's id together with the clicked view.
 */
package com.ralbenor.favouritesbrowser.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.browser.toMediaItemImage
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.favourites.FavouriteElement

class FavouriteViewHolder(parent: ViewGroup, isGrid: Boolean) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        if(isGrid) { R.layout.recyclerviewholder_favourite_grid} else {R.layout.recyclerviewholder_favourite_linear},
        parent, false
    ),
) {
    private var favourite: Favourite? = null
    // This is null until bound, and again after binding a null favourite.
    val id get() = favourite?.id
    private val favouriteView: FavouriteElement = itemView.findViewById(R.id.recyclerviewholder_favourite)

    fun bindTo(
        favourite: Favourite?,
        contextButton: (FavouriteId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope
    ) {
        this.favourite = favourite
        // For a null favourite only the stored reference is cleared. No setter on the view is
        // called.
        if (favourite!=null) {
            favouriteView.setTitle(favourite.name)

            // The thumbnail is built from the images and media, then passed with the lifecycle
            // scope to setThumbnail.
            val image = favourite.images.toMediaItemImage(favourite.media)
            favouriteView.setThumbnail(image, coroutineScope)

            favouriteView.setSubtitle(favourite.context)
            favouriteView.setIsHiRes(favourite.isHires)
            favouriteView.setIsMax(favourite.isMax)
            favouriteView.setProviderIcon(favourite.source)
            favouriteView.setIsAvailable(favourite.isAvailable)
            favouriteView.setPlayable(favourite.playable)
            favouriteView.setHasExplicitLyrics(favourite.hasExplicitLyrics)

            // The lambda captures this favourite's id, not the holder's id property, so it reports
            // the id bound at this moment.
            favouriteView.setContextButtonListener {
                contextButton(favourite.id, it)
            }
        }
    }
}
