/*
 * Lists firmware sources as rows showing a display name, with a check mark visible only on the
 * selected entry. A tapped row passes its FirmwareSource to the onItemClick lambda. Rows are keyed
 * by the firmwareSource string, so a new list that only moves the selection rebinds just the
 * affected rows.
 */
package com.garmevio.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmevio.ui.databinding.ItemFirmwareSourceBinding

class FirmwareSourceAdapter(private val onItemClick: (FirmwareSource) -> Unit) :
    ListAdapter<FirmwareSourceAdapter.FirmwareSource, FirmwareSourceAdapter.FirmwareSourceViewHolder>(
        FirmwareSourceDiffUtil()
    ) {

    data class FirmwareSource(val firmwareSource: String, val displayName: String, val selected: Boolean)

    private class FirmwareSourceDiffUtil : DiffUtil.ItemCallback<FirmwareSource>() {
        /**
         * Identity is the firmwareSource string alone, so an entry with the same source but a new
         * name or selection is treated as the same row with changed content.
         */
        override fun areItemsTheSame(oldItem: FirmwareSource, newItem: FirmwareSource) =
            oldItem.firmwareSource == newItem.firmwareSource

        /**
         * Data class equality covers all three fields, so a change to selected alone triggers a
         * rebind.
         */
        override fun areContentsTheSame(oldItem: FirmwareSource, newItem: FirmwareSource) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FirmwareSourceViewHolder(parent)

    override fun onBindViewHolder(holder: FirmwareSourceViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it, onItemClick)
        }
    }

    class FirmwareSourceViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        ItemFirmwareSourceBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
    ) {

        fun bind(item: FirmwareSource, onItemClick: (FirmwareSource) -> Unit) {
            ItemFirmwareSourceBinding.bind(itemView).apply {
                textview.text = item.displayName
                // INVISIBLE rather than GONE keeps the check mark's space, so the text does not
                // shift when the selection moves.
                checkbox.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
            }
            itemView.setOnClickListener { onItemClick(item) }
        }
    }
}
