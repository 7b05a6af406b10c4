/*
 * A ListAdapter that shows at most limit items and, while enableMore is set, one extra "more" cell
 * after them. Item cells come from the listItem delegate, and the more cell is a MoreViewHolder
 * whose click calls onMoreClicked. getItemCount, getItemViewType and onBindViewHolder treat
 * position super.getItemCount(), one past the last item, as the more cell only while enableMore is
 * true. Only the three-argument submitList updates enableMore.
 */
package com.ralbenor.sharedui.recyclerviewwithmore

import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

open class RecyclerViewAdapterWithMore<T, Q : RecyclerView.ViewHolder>(
    private val coroutineScope: LifecycleCoroutineScope,
    listItem: RecyclerViewAdapterWithMoreListItem<T, in Q>,
    private val onMoreClicked: () -> Unit
) : ListAdapter<T, RecyclerView.ViewHolder>(listItem.diff()) {
    companion object {
        private const val ITEM = 0
        private const val MORE = 1
    }

    private var enableMore = false
    // Item holders are created by listItem itself, so any holder bound here is one of its own
    @Suppress("UNCHECKED_CAST")
    private val listItem: RecyclerViewAdapterWithMoreListItem<T, in RecyclerView.ViewHolder> =
        listItem as RecyclerViewAdapterWithMoreListItem<T, RecyclerView.ViewHolder>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == MORE) {
            MoreViewHolder(parent, listItem.isGrid())
        } else {
            listItem.createItem(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (enableMore && position == super.getItemCount()) {
            holder.itemView.setOnClickListener {
                onMoreClicked()
            }
        } else {
            listItem.populateItem(holder, position, getItem(position), coroutineScope)
        }
    }

    override fun getItemCount(): Int = if (enableMore) super.getItemCount() + 1 else super.getItemCount()

    override fun getItemViewType(position: Int): Int = if (enableMore && position == super.getItemCount()) MORE else ITEM

    fun submitList(list: List<T>, limit: Int, forceMore: Boolean = false) {
        // This is captured before the list changes because, while the more cell shows, itemCount -
        // 1 is its current position, which notifyItemRemoved needs.
        val i = itemCount - 1
        super.submitList(list.take(limit))
        val moreWasShown = enableMore
        // With limit 10, a list of 12 shows 10 items plus the more cell, and so does a list of
        // exactly 10, while a list of 4 drops the cell. forceMore keeps the cell whatever the list
        // size.
        enableMore = if (!forceMore) {
            if (enableMore && list.size < limit) notifyItemRemoved(i)
            (list.size >= limit)
        } else {
            true
        }
        // A cell newly shown is added one past the items the list has been told of so far.
        if (enableMore && !moreWasShown) notifyItemInserted(super.getItemCount())
    }
}
