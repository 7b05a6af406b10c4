/*
 * Shows preset slots like PresetAdapter, but keeps only what head returns for listLimit and may
 * add a trailing row that calls onMoreClicked. submitList recomputes enableMore on each call, and
 * that flag decides whether the extra row exists. getItemCount, getItemViewType and
 * onBindViewHolder all treat position data.size as that row. The view type selects a
 * MoreViewHolder or a PresetViewHolder. Preset rows bind exactly as in PresetAdapter. moveItem
 * only accepts preset indices, so the trailing row never moves.
 */
package com.ralbenor.favouritesbrowser.ui.presets

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.common.ralbenor.extensions.head
import com.prirador.domain.entities.ids.PresetId
import com.ralbenor.favouritesbrowser.ui.viewholders.PresetViewHolder
import com.ralbenor.sharedui.recyclerviewwithmore.MoreViewHolder

class PresetAdapterWithMore(
    private val coroutineScope: LifecycleCoroutineScope,
    private val isGrid: Boolean,
    private val showTopUiIndices: Boolean,
    private val onSelect: (PresetId, View) -> Unit,
    private val onContext: (PresetId, View) -> Unit,
    private val onMoreClicked: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View types returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val ITEM = 0
        private const val MORE = 1
    }

    private var data: MutableList<PresetSlot> = mutableListOf()
    /**
     * Set only by submitList; true when the kept list holds two or more slots.
     */
    private var enableMore: Boolean = false

    override fun getItemCount(): Int {
        // Four slots with the extra row enabled give five rows, and the fifth is the more row.
        return if (enableMore) data.size + 1 else data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == MORE) {
            MoreViewHolder(parent, isGrid)
        } else {
            PresetViewHolder(parent, showTopUiIndices, isGrid)
        }
    }

    // The "more" item, when enabled, sits right after the last preset
    override fun getItemViewType(position: Int): Int {
        return if (enableMore && position == data.size) MORE else ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The more row has no entry in data, so it is caught before any lookup and only gets its
        // click listener.
        if (enableMore && position == data.size) {
            holder.itemView.setOnClickListener {
                onMoreClicked()
            }
        } else {
            synchronized(data) {
                // Same guard as in PresetAdapter against a position beyond the held slots.
                if (data.size <= position) return
                val presetSlot = data[position]
                (holder as PresetViewHolder).bindTo(
                    preset = presetSlot,
                    contextButton = onContext,
                    coroutineScope = coroutineScope
                )
                holder.id?.let { id ->
                    holder.itemView.setOnClickListener { onSelect(id, it) }
                }
            }
        }
    }

    fun submitList(update: List<PresetSlot>?, listLimit: Int) {
        synchronized(data) {
            update?.let {
                // Stores only what head gives for listLimit, so the more row follows that list,
                // not the full update.
                data = it.head(listLimit).toMutableList()
            }
            // Recomputed even on a null update. One slot gives an item count of 1, and two slots
            // give 3.
            enableMore = data.size > 1
            notifyDataSetChanged()
        }
    }

    /** Moves a row of the list to another place, as a drag does; false where either is no preset row. */
    fun moveItem(from: Int, to: Int) = moveRow(data, from, to)
}
