/*
 * Binds paged playlist summaries to PlaylistViewHolder rows in the same way as the non-paged list
 * adapter, but the data arrives as PagedList pages. The constructor's flags and callbacks are
 * stored and handed to each holder: isGrid when the holder is made, and the rest on every bind.
 */
package com.ralbenor.browser.ui.playlists

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.browser.ui.playlist.PlaylistViewHolder

class PlaylistPagedListAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val navigateToPlaylist: (PlaylistId) -> Unit,
    private val onContext: (PlaylistId, View) -> Unit,
    private val isGrid: Boolean,
    private val showSource: Boolean
) : PagedListAdapter<PlaylistSummary, PlaylistViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * The id decides whether two entries are one row, and only title and id are compared for
         * content, so changes to other fields leave the bound row as it was.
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
        // getItem can return null for a placeholder whose page has not loaded, and that value goes
        // to bindTo as is.
        holder.bindTo(getItem(position), navigateToPlaylist, onContext, coroutineScope, showSource)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        return PlaylistViewHolder(parent, isGrid)
    }
}
