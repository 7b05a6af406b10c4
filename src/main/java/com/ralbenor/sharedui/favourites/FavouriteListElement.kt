/*
 * List-row favourite: inflates the list media-item layout into itself and binds its views.
 */
package com.ralbenor.sharedui.favourites

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R

class FavouriteListElement : FavouriteElement {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With a non-null root, inflate attaches the layout to this and returns this.
        val item = View.inflate(context, R.layout.component_media_item_list, this)

        bindView( item )
    }
}
