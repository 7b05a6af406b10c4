/*
 * Lists name strings; tapping a row passes its name to onSelected, except the row at
 * customNameIndex, which calls onCustomName instead. setContent swaps the list and that index
 * together, then redraws all rows.
 */
package com.ralbenor.productsetup.ui.rename

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class NameSelectionAdapter(
    private val onSelected: (name: String) -> Unit,
    private val onCustomName: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var content = emptyList<String>()
    private var customNameIndex: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NameViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NameViewHolder).run {
            bindTo(content[position])

            itemView.setOnClickListener {
                // Uses the position captured at bind time; the custom row never sends its own
                // text.
                if (position == customNameIndex) {
                    onCustomName.invoke()
                } else {
                    onSelected(content[position])
                }
            }
        }
    }

    override fun getItemCount() = content.size

    fun setContent(content: List<String>, customNameIndex: Int) {
        this.content = content
        this.customNameIndex = customNameIndex
        // Both the list and the index can change at once, so every row rebinds.
        notifyDataSetChanged()
    }
}
