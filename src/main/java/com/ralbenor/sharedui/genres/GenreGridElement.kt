/*
 * Grid-styled genre tile: it inflates the grid layout into itself and binds its views through
 * GenreElement.
 */
package com.ralbenor.sharedui.genres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R

class GenreGridElement : GenreElement {

    /**
     * Used when the tile is created from code; it passes null attributes to the XML constructor.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(context, R.layout.component_genre_grid, this)
        bindView(view)
    }

}
