/*
 * Grid form of the album element: it inflates the grid media-item layout into itself and binds its
 * child views for the inherited setters.
 */
package com.ralbenor.sharedui.albums

import android.content.Context
import android.util.AttributeSet
import com.ralbenor.sharedui.R

class AlbumGridElement : AlbumElement {

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val view = inflate(context, R.layout.component_media_item_grid, this)
        bindView(view)
    }
}
