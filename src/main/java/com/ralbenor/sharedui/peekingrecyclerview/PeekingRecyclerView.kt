/*
 * A RecyclerView that installs a LinearLayoutPagerManager, passing inflation attributes through so
 * the columns and peekPercentage attributes in layout files reach it.
 */
package com.ralbenor.sharedui.peekingrecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class PeekingRecyclerView : RecyclerView {

    /**
     * Built from code alone, the manager keeps three columns and 0.16 peek.
     */
    constructor(context: Context) : super(context, null) {
        layoutManager = LinearLayoutPagerManager(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        layoutManager = LinearLayoutPagerManager(context, attrs, defStyle, 0)
    }
}
