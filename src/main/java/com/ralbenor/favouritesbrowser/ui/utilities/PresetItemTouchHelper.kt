package com.ralbenor.favouritesbrowser.ui.utilities

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.favouritesbrowser.ui.presets.PresetAdapter
import com.ralbenor.favouritesbrowser.ui.presets.PresetAdapterWithMore

/**
 * Drag to reorder presets: rows for which canDrag is false do not move; a finished drag reports
 * its start and end positions once, to moveItem.
 */
fun presetItemTouchHelper(canDrag: (Int) -> Boolean, moveItem: (Int, Int) -> Unit) = ItemTouchHelper(
    object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
        private var startPos = -1
        private var endPos = -1

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            if (!canDrag(target.bindingAdapterPosition)) return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // The adapter's own list moves with the row, so the next drag reads the presets shown.
            val moved = when (val adapter = recyclerView.adapter) {
                is PresetAdapter -> adapter.moveItem(from, to)
                is PresetAdapterWithMore -> adapter.moveItem(from, to)
                else -> false
            }
            if (!moved) return false
            if (startPos == -1) startPos = from
            endPos = to
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (startPos > -1 && endPos > -1 && startPos != endPos) moveItem(startPos, endPos)
            startPos = -1
            endPos = -1
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            if (canDrag(viewHolder.bindingAdapterPosition)) super.getMovementFlags(recyclerView, viewHolder) else 0
    })
