/*
 * Grid-styled track row that inflates the grid item layout into itself at construction and binds
 * its child views straight away.
 */
package com.ralbenor.sharedui.tracks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R

class TrackGridElement : TrackElement {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(context, R.layout.component_media_item_grid, this)
        bindView(view)
    }
}
