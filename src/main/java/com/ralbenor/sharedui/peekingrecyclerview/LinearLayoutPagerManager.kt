/*
 * Sizes each child of a linear RecyclerView so that numberOfColumns items plus a peekAmount
 * fraction of the next one fill the parent along the scroll axis. Both generateLayoutParams
 * overrides pass their result through setProperItemSize, which writes getItemSize into width or
 * height by orientation. checkLayoutParams returns false when an item's width differs from that
 * size, and RecyclerView then regenerates the params through generateLayoutParams.
 */
package com.ralbenor.sharedui.peekingrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbenor.sharedui.R
import kotlin.math.roundToInt

class LinearLayoutPagerManager : LinearLayoutManager {

    private var numberOfColumns: Float = 3f
    private var peekAmount: Float = 0.16f

    constructor(context: Context) : super(context) {
        initialPrefetchItemCount = 3
        isItemPrefetchEnabled = true
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean, numberOfColumns: Int) : super(context, orientation, reverseLayout) {
        initialPrefetchItemCount = 3
        isItemPrefetchEnabled = true
        this.numberOfColumns = numberOfColumns.toFloat()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialPrefetchItemCount = 3
        isItemPrefetchEnabled = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.PeekingRecyclerView, 0, 0)
        try {
            numberOfColumns = array.getInt(R.styleable.PeekingRecyclerView_columns, 3).toFloat()
            // With base and pbase both 1, a value such as 16% reads as 0.16; when the attribute is
            // absent, the current default is kept.
            peekAmount = array.getFraction(R.styleable.PeekingRecyclerView_peekPercentage, 1, 1, peekAmount)
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            array.recycle()
        }
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams) =
        super.checkLayoutParams(lp) && lp.width == getItemSize()

    override fun generateDefaultLayoutParams() =
        super.generateDefaultLayoutParams().setProperItemSize()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams) =
        super.generateLayoutParams(lp).setProperItemSize()

    private fun getItemSize(): Int {
        val parentSize = if (orientation == HORIZONTAL) width else height
        val fixedAmount = numberOfColumns + peekAmount
        // The result uses the current parent size along the axis: a 1000 px wide horizontal list
        // with 3 columns and 0.16 peek gives 1000 / 3.16 = 316.45, rounded to 316.
        return (parentSize / fixedAmount).roundToInt()
    }

    private fun RecyclerView.LayoutParams.setProperItemSize(): RecyclerView.LayoutParams {
        val size = getItemSize()
        if (orientation == HORIZONTAL) width = size else height = size
        return this
    }
}
