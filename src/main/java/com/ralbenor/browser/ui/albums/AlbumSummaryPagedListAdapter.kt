/*
 * Binds the same AlbumViewHolder rows as AlbumListAdapter, but takes its items from a PagedList,
 * so pages load as the list scrolls. Each row uses grid or list layout according to isGrid, and
 * the holder gets the item, both callbacks and the coroutine scope.
 */
package com.ralbenor.browser.ui.albums

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.browser.ui.album.AlbumViewHolder

class AlbumSummaryPagedListAdapter<T : AlbumSummary>(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (AlbumId) -> Unit,
    private val onContext: (AlbumId, View) -> Unit,
    private val isGrid: Boolean
) : PagedListAdapter<T, AlbumViewHolder>(diffCallback()) {

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        // When placeholders are enabled, getItem returns null for rows that have not loaded yet,
        // and that null is passed to bindTo as is.
        holder.bindTo(getItem(position), onSelect, onContext, coroutineScope, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(parent, isGrid)
    }

    companion object {
        /**
         * Identity is the album id and content is compared with equals, so a reloaded page whose
         * items are all equal causes no rebinds.
         */
        private fun <Q : AlbumSummary> diffCallback() = object : DiffUtil.ItemCallback<Q>() {
            override fun areItemsTheSame(old: Q, item: Q): Boolean {
                return old.id == item.id
            }

            override fun areContentsTheSame(old: Q, item: Q): Boolean {
                return old == item
            }
        }
    }
}
