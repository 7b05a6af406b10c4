/*
 * A playlist track row that inflates its layout into itself and passes it to TrackElement's
 * bindView; the one-argument constructor delegates with null attributes.
 */
package com.ralbenor.sharedui.playlists

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.tracks.TrackElement

class PlaylistTrackListElement : TrackElement {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With this as root, inflate attaches the layout and returns the root, so viewHierarchy is
        // this view.
        val viewHierarchy = View.inflate(context, R.layout.component_playlist_track, this)
        bindView(viewHierarchy)
    }
}
