/*
 * Inflates the summary row layout and fills its SummarySection on each bind, setting the title,
 * the select and more callbacks, and the summaries with the given coroutine scope.
 */
package com.ralbenor.qobuzbrowser.ui.featuredplaylists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.qobuzbrowser.R
import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.SummarySection

class FeaturedPlaylistsViewHolder(parent: ViewGroup,
                                  private val onSelect: (PlaylistId) -> Unit) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.recyclerviewholder_summary,
        parent,
        false
    )
) {

    /**
     * Found once per holder and reused every time the holder is rebound.
     */
    private val summary: SummarySection<PlaylistId> =
        itemView.findViewById(R.id.recyclerviewholder_summarysection)

    fun bindTo(title: String, sections: List<Summary<PlaylistId>>, coroutineScope: LifecycleCoroutineScope, onMoreClicked: () -> Unit) {
        summary.setTitle(title)
        // The same select callback is set again on every bind, and only the title, the more
        // handler and the content change between rows.
        summary.onSelect(onSelect)
        summary.onMoreClicked(onMoreClicked)
        summary.setContent(coroutineScope, sections, 8)
    }
}
