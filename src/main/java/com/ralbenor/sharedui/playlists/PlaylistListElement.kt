package com.ralbenor.sharedui.playlists

import android.content.Context
import android.util.AttributeSet
import com.ralbenor.sharedui.R

/**
 * Basic UI element displaying a single Playlist in a list layout.
 *
 * Displays a playlist image, the title, provider icon and contextual options button
 */
class PlaylistListElement : PlaylistElement{
    /**
     * Same as inflating without XML attributes.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Returns this element as the root, so bindView finds the list layout's views.
        val viewHierarchy = inflate(context, R.layout.component_playlist_list, this)
        bindView(viewHierarchy)
    }
}
