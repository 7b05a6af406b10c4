/*
 * Binds rows the same way as TrackListAdapter but is fed by a PagedList, so tracks arrive page by
 * page. getItem may return null for a position that is not loaded yet, and the holder then shows
 * an invisible placeholder.
 */
package com.ralbenor.browser.ui.tracks

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track

class TrackPagedListAdapter<T: Track>(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (TrackId, View) -> Unit,
    private val onContext: (TrackId, view: View) -> Unit,
    private val isGrid: Boolean,
    private val showProvider: Boolean,
    private val showArtist: Boolean = true,
) : PagedListAdapter<T, TrackViewHolder>(diffCallback()) {
    override fun onBindViewHolder(
        holder: TrackViewHolder,
        position: Int,
    ) {
        holder.bindTo(getItem(position), onSelect, onContext, coroutineScope, showProvider)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TrackViewHolder = TrackViewHolder(parent, isGrid, showArtist)

    companion object {
        // Identity and content are both judged by id alone. Changes to an already loaded track
        // that keeps its id do not redraw its row.
        private fun<Q:Track> diffCallback(): DiffUtil.ItemCallback<Q> {
            return object: DiffUtil.ItemCallback<Q>() {
                override fun areItemsTheSame(
                    oldItem: Q,
                    newItem: Q,
                ): Boolean = oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: Q,
                    newItem: Q,
                ): Boolean = oldItem.id == newItem.id
            }
        }
    }
}
