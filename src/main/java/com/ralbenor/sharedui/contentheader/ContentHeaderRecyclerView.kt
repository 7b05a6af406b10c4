/*
 * Extends RecyclerView with a LinearLayoutPagerManager, padding-based fading-edge offsets and
 * optional drag-to-reorder, where adapter position 0 is a fixed header. While a drag runs, each
 * step only tells the adapter about the visible move. When the drag ends, moveItem is called once
 * with the first start and last end positions, each shifted down by one so they index the data
 * list without the header.
 */
package com.ralbenor.sharedui.contentheader

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.sharedui.peekingrecyclerview.LinearLayoutPagerManager

class ContentHeaderRecyclerView : RecyclerView {

    constructor(context: Context) : super(context, null) {
        // This constructor does not delegate to the attribute constructors, so it sets the layout
        // manager itself.
        layoutManager = LinearLayoutPagerManager(context)
    }

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        layoutManager = LinearLayoutPagerManager(context, attrs, defStyle, 0)
    }

    /**
     * Together with isPaddingOffsetRequired returning true, these offsets stretch the top and
     * bottom fading-edge regions into the padding.
     */
    override fun getTopPaddingOffset(): Int {
        return -paddingTop
    }

    override fun getBottomPaddingOffset(): Int {
        return paddingBottom
    }

    override fun isPaddingOffsetRequired(): Boolean {
        return true
    }

    fun enableItemTouchHelper(moveItem: (Int, Int) -> Unit) = itemTouchHelper(moveItem).attachToRecyclerView(this)

    private fun itemTouchHelper(moveItem: (Int, Int) -> Unit): ItemTouchHelper {
        // Dragging is allowed in all four directions and the swipe flags are 0, so a swipe never
        // starts.
        val touchCallback = object :
            ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                0
            ) {
            // startPos is the first source position of the current drag and endPos the latest
            // target; -1 means nothing has moved yet.
            private var startPos = -1
            private var endPos = -1

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder
            ): Boolean {
//              disable the moving of the header
                if (viewHolder.bindingAdapterPosition == 0 || target.bindingAdapterPosition == 0) {
                    return false
                }
                val startPos = viewHolder.bindingAdapterPosition
                val endPos = target.bindingAdapterPosition
                this@ContentHeaderRecyclerView.adapter?.notifyItemMoved(startPos, endPos)
                // Only the first move sets startPos. For example, moves 2→3 then 3→4 leave
                // startPos 2 and endPos 4.
                if (this.startPos == -1) this.startPos = startPos
                this.endPos = endPos
                return true
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}
            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    // The picked-up item turns translucent until clearView sets the alpha back to
                    // 1.0.
                    viewHolder.itemView?.apply {
                        alpha = 0.75f
                    }
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.apply {
                    alpha = 1.0f
                }
                // For example, a drag from adapter position 3 to 1 calls moveItem(2, 0). Dropping
                // back on the start position calls nothing, and the reset readies the next drag.
                if (startPos > -1 && endPos > -1 && startPos != endPos) {
                    moveItem.invoke(startPos - 1, endPos - 1)
                }
                startPos = -1
                endPos = -1
            }

//          disable the dragging of the header
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
                if (viewHolder.bindingAdapterPosition == 0) {
                    // Returning 0 means the header can never be picked up.
                    return 0
                }
                return super.getMovementFlags(recyclerView, viewHolder)
            }
        }

        return ItemTouchHelper(touchCallback)
    }
}
