/*
 * Shows paged artists of any Artist subtype in a RecyclerView. Each loaded item is bound to an
 * ArtistViewHolder with the callbacks, coroutine scope and flags given at construction. The paging
 * base class holds the current list. When a new paged list arrives, it uses the companion's diff
 * callback to work out which rows were added, removed, moved or changed, and rebinds only those.
 */
package com.ralbenor.browser.ui.artists

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.ralbenor.browser.ui.artist.ArtistViewHolder

class ArtistPagedListAdapter<T : Artist>(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (ArtistId) -> Unit,
    private val onContext: (ArtistId, View) -> Unit,
    private val isGrid: Boolean,
    private val showSource: Boolean
) : PagedListAdapter<T, ArtistViewHolder>(diffCallback<T>()) {

    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        holder.bindTo(
            artist = getItem(position),
            onSelect = onSelect,
            onContext = onContext,
            coroutineScope = coroutineScope,
            showSource = showSource
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        return ArtistViewHolder(parent, isGrid)
    }

    companion object {
        // Items are compared by artist id, contents by full equality
        private fun <T : Artist> diffCallback() =
            object : DiffUtil.ItemCallback<T>() {
                // Matching ids let the adapter move an existing row rather than remove and insert
                // it.
                override fun areItemsTheSame(old: T, new: T): Boolean  = old.id == new.id
                // A refreshed page with the same ids but changed fields rebinds those rows.
                override fun areContentsTheSame(old: T, new: T): Boolean = old == new
            }
    }
}
