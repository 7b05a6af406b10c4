/*
 * Shows a list of id and title pairs as text rows in a RecyclerView, and passes the id of a tapped
 * row to onSelected. setContent replaces the whole list, and SimpleTextViewHolder draws each
 * title.
 */
package com.ralbenor.productsetup.ui.utilities

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SimpleTextAdapter<ID>(
        private val onSelected: (ID) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    data class ListItem<ID>(val id: ID, val title: String)

    private var content: List<ListItem<ID>> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            SimpleTextViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SimpleTextViewHolder).run {
            bindTo(content[position].title)
            // A new click listener is set on every bind, so a recycled row reports the id of its
            // current item.
            itemView.setOnClickListener {
                onSelected(content[position].id)
            }
        }
    }

    override fun getItemCount(): Int = content.size

    @Suppress("NotifyDataSetChanged")
    fun setContent(content: List<ListItem<ID>>) {
        this.content = content
        // No diff is computed, so every visible row is bound again.
        this.notifyDataSetChanged()
    }
}
