/*
 * Lets RecyclerViewAdapterWithMore delegate its item cells: holder creation, binding a possibly
 * null item with a scope, the diff callback, and the grid or linear layout for the more cell.
 */
package com.ralbenor.sharedui.recyclerviewwithmore

import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewAdapterWithMoreListItem<T, Q : RecyclerView.ViewHolder?> {
    fun createItem(parent: ViewGroup): RecyclerView.ViewHolder
    fun populateItem(viewHolder: Q, position: Int, item: T?, coroutineScope: LifecycleCoroutineScope)
    fun diff(): DiffUtil.ItemCallback<T>
    fun isGrid(): Boolean
}
