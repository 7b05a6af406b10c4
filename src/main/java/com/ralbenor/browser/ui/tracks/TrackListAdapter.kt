/*
 * Shows a complete list of tracks in a RecyclerView. ListAdapter diffs each submitted list against
 * the previous one, onCreateViewHolder inflates a grid or linear row, and onBindViewHolder passes
 * the track and the select and context callbacks to the holder.
 */
package com.ralbenor.browser.ui.tracks

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Track

class TrackListAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (TrackId, view: View) -> Unit,
    private val onContext: (TrackId, view: View) -> Unit,
    private val showArtist: Boolean,
    private val isGrid: Boolean,
    private val showProvider: Boolean,
) : ListAdapter<Track, TrackViewHolder>(diffCallback()) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TrackViewHolder = TrackViewHolder(parent, isGrid, showArtist)

    override fun onBindViewHolder(
        holder: TrackViewHolder,
        position: Int,
    ) {
        holder.bindTo(getItem(position), onSelect, onContext, coroutineScope, showProvider)
    }

    companion object {
        /**
         * Both checks compare only ids. A track that keeps its id but changes its name, artwork or
         * flags counts as unchanged, so its row is not rebound.
         */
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
