/*
 * Shows preset slots in a RecyclerView, one PresetViewHolder per slot, laid out as a grid or a
 * list. submitList swaps in a new copy of the slots and redraws every row. onBindViewHolder reads
 * the slot at a position and passes it and the onContext callback to the holder. It wires row
 * clicks to onSelect. moveItem reorders the held copy in place through moveRow, which
 * PresetAdapterWithMore also uses. Reads and writes of the list run inside synchronized blocks on
 * the list object.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.favouritesbrowser.ui.viewholders.PresetViewHolder

class PresetAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val isGrid: Boolean,
    private val showTopUiIndices: Boolean,
    private val onSelect: (PresetId, View) -> Unit,
    private val onContext: (PresetId, View) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held copy of the slots, replaced whole by submitList and reordered in place by moveRow.
     */
    private var data: MutableList<PresetSlot> = mutableListOf()

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return PresetViewHolder(parent, showTopUiIndices, isGrid)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        synchronized(data) {
            // Skips a position past the end, e.g. position 3 when only 3 slots are held, and
            // leaves the holder as it was.
            if (data.size <= position) return
            val presetSlot = data[position]
            (holder as PresetViewHolder).bindTo(
                preset = presetSlot,
                contextButton = onContext,
                coroutineScope = coroutineScope
            )
            // A holder with no id gets no click listener, so only rows with an id can reach
            // onSelect.
            holder.id?.let { id ->
                holder.itemView.setOnClickListener { onSelect(id, it) }
            }
        }
    }

    fun submitList(update: List<PresetSlot>?) {
        synchronized(data) {
            // A null update keeps the current slots but still forces a full redraw.
            update?.let {
                data = it.toMutableList()
            }
            notifyDataSetChanged()
        }
    }

    /** Moves a row of the list to another place, as a drag does; false where either is no preset row. */
    fun moveItem(from: Int, to: Int) = moveRow(data, from, to)
}

/** Moves a row of an adapter's list to another place and tells the adapter; false where either is outside the list. */
internal fun RecyclerView.Adapter<*>.moveRow(data: MutableList<PresetSlot>, from: Int, to: Int): Boolean {
    synchronized(data) {
        // Rejects out-of-range indices before the list is touched, e.g. from 2 to 5 on a 4-slot
        // list returns false and changes nothing.
        if (from !in data.indices || to !in data.indices) return false
        // Removes the row, then inserts it at the target index, e.g. [A,B,C,D] moved from 0 to 2
        // becomes [B,C,A,D]. The adapter is then told about the same move.
        data.add(to, data.removeAt(from))
        notifyItemMoved(from, to)
        return true
    }
}
