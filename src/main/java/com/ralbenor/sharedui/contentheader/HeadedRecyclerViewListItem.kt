package com.ralbenor.sharedui.contentheader

import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the non-header rows for ContentHeaderRecyclerViewAdapter. The position given
 * to populateItem is the data index, with the header already excluded.
 */
interface HeadedRecyclerViewListItem<T, Q : RecyclerView.ViewHolder> {
    /**
     * Given a parent view, create a view holder.
     *
     * The creation should involve inflation with the inflater of the context from the parent.
     * @param parent The parent which the created view will subsequently be added to.
     * @return A view holder of the appropriate type with it's associated inflated layout.
     */
    fun createItem(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * This should provide a ItemCallback implementation that handles equality checking between two instances
     * of the generic T.
     *
     * @return DiffUtil.ItemCallback<T>
     */
    fun diff(): DiffUtil.ItemCallback<T>

    /**
     * A function that populates the ViewHolder with data specified by item
     * @param item an item which is appropriate to populate the ViewHolder
     */
    fun populateItem(viewHolder: Q, position: Int, item: T, lifecycleScope: LifecycleCoroutineScope)
}
