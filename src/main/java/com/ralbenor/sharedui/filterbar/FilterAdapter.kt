/*
 * RecyclerView adapter for the genre filter popup. Each row shows one FilterItemModel, and a click
 * flips that model's selected flag in place, so the selection lives in the model objects the
 * caller passed in.
 */
package com.ralbenor.sharedui.filterbar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class FilterAdapter : RecyclerView.Adapter<FilterViewHolder>(){

    var filterItems: List<FilterItemModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : FilterViewHolder {
        return FilterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val data = filterItems[position]
        // The checkbox already shows its own new state, so the toggle does not notify the adapter.
        holder.bindTo(data.name, data.selected) { data.selected = !data.selected }
    }

    override fun getItemCount(): Int = filterItems.size

    /**
     * Resets the same model objects that the caller holds.
     */
    fun clear() {
        filterItems.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }
}
