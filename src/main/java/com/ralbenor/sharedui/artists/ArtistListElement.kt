/*
 * List form of the artist element: it inflates the list media-item layout shared with album lists
 * and binds the artist subset of its views.
 */
package com.ralbenor.sharedui.artists

import android.content.Context
import android.util.AttributeSet
import com.ralbenor.sharedui.R

class ArtistListElement : ArtistElement {

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        val view = inflate(context, R.layout.component_media_item_list, this)
        bindView(view)
    }
}
