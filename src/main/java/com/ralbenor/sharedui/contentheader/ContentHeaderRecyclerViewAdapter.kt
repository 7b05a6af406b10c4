/*
 * Adapter that puts one header row at adapter position 0 and the data items after it, so adapter
 * position p shows data index p-1. The header view holder is created here and filled by the
 * bindHeader callback. Item views are created and populated by the HeadedRecyclerViewListItem.
 * submitList replaces the whole list and rebinds every row.
 */
package com.ralbenor.sharedui.contentheader

import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

class ContentHeaderRecyclerViewAdapter<T, Q : RecyclerView.ViewHolder>(
    private val coroutineScope: LifecycleCoroutineScope,
    listItem: HeadedRecyclerViewListItem<T, in Q>,
    private val bindHeader: (ContentHeaderContent) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val HEADER = 0
        private const val ITEM = 1
    }

    /**
     * The cast drops the in-projection so populateItem can be called with a Q holder.
     */
    @Suppress("UNCHECKED_CAST")
    private val listItem: HeadedRecyclerViewListItem<T, Q> = listItem as HeadedRecyclerViewListItem<T, Q>

    /**
     * The list of data objects. This is private, and used with the sync methods.
     */
    private var data: MutableList<T> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == HEADER) {
            return ContentHeaderViewHolder(parent)
        }
        return listItem.createItem(parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (position > 0) {
            // For example, adapter position 3 reads data[2], and populateItem receives 2 as the
            // position.
            data[position - 1]?.also { item ->
                listItem.populateItem(
                    viewHolder = holder as Q,
                    position = position - 1,
                    item = item,
                    coroutineScope
                )
            }
        } else {
            bindHeader(holder as ContentHeaderViewHolder)
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still shows one row.
        return data.size + 1
    }

    fun submitList(update: List<T>?) {
        synchronized(data) {
            // A null update keeps the current list but still rebinds everything, header included.
            // Otherwise the list is copied into a new mutable list.
            update?.let {
                data = it.toMutableList()
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return HEADER
        }
        return ITEM
    }
}
