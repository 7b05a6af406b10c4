/*
 * Shows Favourite items in a RecyclerView through ListAdapter, which diffs each submitted list
 * with the shared callback below and rebinds only rows that changed. Binding hands the item, the
 * context callback and the coroutine scope to the holder, then wires taps and long presses to the
 * holder's id.
 */
package com.ralbenor.favouritesbrowser.ui.tabbedfavourites

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.media.Favourite
import com.ralbenor.favouritesbrowser.ui.viewholders.FavouriteViewHolder

class FavouriteAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val isGrid: Boolean,
    private val onSelect: (id: FavouriteId, view: View) -> Unit,
    private val onContext: (id: FavouriteId, view: View) -> Unit
) : ListAdapter<Favourite, FavouriteViewHolder>(FAVOURITE_DIFF_CALLBACK) {

    companion object {
        /**
         * FavouriteListItem.diff also uses this callback, and rows are matched by id alone.
         */
        internal val FAVOURITE_DIFF_CALLBACK: DiffUtil.ItemCallback<Favourite> = object  : DiffUtil.ItemCallback<Favourite>() {
            override fun areItemsTheSame(old: Favourite, new: Favourite): Boolean =
                old.id == new.id

            // Only these fields decide whether a row whose id matches is bound again.
            override fun areContentsTheSame(old: Favourite, new: Favourite): Boolean =
                old.name == new.name
                    && old.isHires == new.isHires
                    && old.source == new.source
                    && old.isAvailable == new.isAvailable
                    && old.images == new.images
                    && old.context == new.context
                    && old.media == new.media
                    && old.timeStamp == new.timeStamp
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteViewHolder {
        return FavouriteViewHolder(parent, isGrid)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: FavouriteViewHolder, position: Int) {
        val favourite = getItem(position)
        holder.bindTo(favourite, onContext, coroutineScope)
        // The listeners use the holder's id, not favourite.id, and are set only when that id is
        // non-null.
        holder.id?.let {
            if (favourite.isAvailable) {
                holder.itemView.setOnClickListener { view ->
                    onSelect(it, view)
                }
            } else {
                // Recycled holders keep their old listeners, so an unavailable item needs this
                // reset.
                holder.itemView.setOnClickListener(null)
            }
            holder.itemView.setOnLongClickListener { view ->
                onContext(it, view)
                // Returning true consumes the long press, so no tap follows it.
                true
            }
        }
    }
}
