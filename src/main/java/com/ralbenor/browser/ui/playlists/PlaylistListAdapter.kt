/*
 * Feeds a RecyclerView a list of playlist summaries. Each row gets a PlaylistViewHolder that is
 * built with the grid flag and then bound to its summary, along with the navigation and context
 * callbacks, the coroutine scope and the source flag. ListAdapter diffs each new list against the
 * old one with DIFF_CALLBACK, so only changed rows are rebound.
 */
package com.ralbenor.browser.ui.playlists

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.browser.ui.playlist.PlaylistViewHolder

class PlaylistListAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val navigateToPlaylist: (PlaylistId) -> Unit,
    private val onContext: (PlaylistId, View) -> Unit,
    private val isGrid: Boolean,
    private val showSource: Boolean
) : ListAdapter<PlaylistSummary, PlaylistViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Two entries are the same row when their ids match. Their contents count as equal when
         * both title and id match, so a change in any other summary field does not rebind the row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PlaylistSummary>() {
            override fun areItemsTheSame(old: PlaylistSummary, summary: PlaylistSummary): Boolean {
                return old.id == summary.id
            }

            override fun areContentsTheSame(old: PlaylistSummary, summary: PlaylistSummary): Boolean {
                return old.title == summary.title && old.id == summary.id
            }
        }
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        holder.bindTo(getItem(position), navigateToPlaylist, onContext, coroutineScope, showSource)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        return PlaylistViewHolder(parent, isGrid)
    }
}
