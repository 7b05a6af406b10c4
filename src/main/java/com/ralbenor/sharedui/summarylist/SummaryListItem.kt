/*
 * Supplies summary grid cells to RecyclerViewAdapterWithMore. It creates SummaryViewHolders, binds
 * each Summary with a click that passes its id to onSelect, and diffs items by id, then by
 * equality. isGrid always returns true, so the more cell uses the grid layout.
 */
package com.ralbenor.sharedui.summarylist

import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.recyclerviewwithmore.RecyclerViewAdapterWithMoreListItem

class SummaryListItem<T>(private val onSelect: (id: T) -> Unit): RecyclerViewAdapterWithMoreListItem<Summary<T>, SummaryViewHolder<T>> {
    private val grid = true

    override fun isGrid(): Boolean = grid

    override fun createItem(parent: ViewGroup): RecyclerView.ViewHolder = SummaryViewHolder<T>(parent)

    override fun populateItem(viewHolder: SummaryViewHolder<T>, position: Int, item: Summary<T>?, coroutineScope: LifecycleCoroutineScope) {
        // A null item binds nothing, so the holder keeps what it last showed and its last click
        // listener.
        item?.let {
            viewHolder.bindTo(item, coroutineScope)
            viewHolder.itemView.setOnClickListener {
                onSelect(item.id)
            }
        }
    }

    override fun diff(): DiffUtil.ItemCallback<Summary<T>> = object : DiffUtil.ItemCallback<Summary<T>>() {
        override fun areItemsTheSame(old: Summary<T>, new: Summary<T>): Boolean = old.id == new.id

        override fun areContentsTheSame(old: Summary<T>, new: Summary<T>): Boolean = old == new
    }
}
