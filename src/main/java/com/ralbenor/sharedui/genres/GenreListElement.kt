/*
 * List-styled genre tile: it inflates the list layout into itself and binds its views through
 * GenreElement.
 */
package com.ralbenor.sharedui.genres

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R

class GenreListElement : GenreElement {
    constructor(context: Context) : this(context, null)

    /**
     * With this as the root, the inflated children are attached here, so bindView can find them by
     * id.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(context, R.layout.component_genre_list, this)
        bindView(view)
    }

}
