/*
 * Shows a list of name strings in a RecyclerView and turns taps into callbacks: the row at
 * customNameIndex calls onCustomName, and every other row passes its own text to onSelected.
 * setContent replaces the list and that index together, then redraws every row.
 */
package com.ralbenor.wifisetup.ui.legacyrename

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class NameSelectionAdapter(private val onSelected: (value: String) -> Unit, private val onCustomName: () -> Unit) :
    RecyclerView.Adapter<NameViewHolder>() {

    private var content: List<String> = emptyList()
    /**
     * Position of the row that calls onCustomName instead of onSelected; with an eight-entry list
     * and index 7, only the last row does.
     */
    private var customNameIndex: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NameViewHolder {
        return NameViewHolder(parent)
    }

    override fun onBindViewHolder(holder: NameViewHolder, position: Int) {
        holder.bindTo(content[position])
        holder.itemView.setOnClickListener {
            if (position == customNameIndex) {
                onCustomName()
            } else {
                onSelected(content[position])
            }
        }
    }

    override fun getItemCount(): Int = content.size

    fun setContent(content: List<String>, customNameIndex: Int) {
        this.content = content
        this.customNameIndex = customNameIndex
        notifyDataSetChanged()
    }
}
