/*
 * Plugs Favourite rows into the shared adapter that has the extra "more" item. That adapter gets
 * holders through createItem, binds each one through populateItem, and diffs with the same
 * callback as FavouriteAdapter.
 */
package com.ralbenor.favouritesbrowser.ui.tabbedfavourites

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.favouritesbrowser.ui.viewholders.FavouriteViewHolder
import com.ralbenor.sharedui.recyclerviewwithmore.RecyclerViewAdapterWithMoreListItem

class FavouriteListItem(
    private val onSelect: (id: FavouriteId, view: View) -> Unit,
    private val onContext: (id: FavouriteId, view: View) -> Unit
) : RecyclerViewAdapterWithMoreListItem<Favourite, FavouriteViewHolder> {

    /**
     * Nothing here reassigns this, so holders are always built in list layout.
     */
    private var isGrid = false

    override fun isGrid(): Boolean {
        return isGrid
    }

    override fun createItem(parent: ViewGroup): RecyclerView.ViewHolder {
        return FavouriteViewHolder(parent, isGrid())
    }

    override fun populateItem(
        viewHolder: FavouriteViewHolder,
        position: Int,
        item: Favourite?,
        coroutineScope: LifecycleCoroutineScope
    ) {
        // A null item leaves the holder, and any listener it already had, untouched.
        item?.let {
            viewHolder.bindTo(item, onContext, coroutineScope)
            if (item.isAvailable) {
                // Unlike FavouriteAdapter, taps here use item.id, and no long-click listener is
                // set.
                viewHolder.itemView.setOnClickListener { view ->
                    onSelect(item.id, view)
                }
            } else {
                viewHolder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun diff(): DiffUtil.ItemCallback<Favourite> = FavouriteAdapter.FAVOURITE_DIFF_CALLBACK
}
