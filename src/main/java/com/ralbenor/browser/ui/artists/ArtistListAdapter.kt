package com.ralbenor.browser.ui.artists

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.ralbenor.browser.ui.artist.ArtistViewHolder

class ArtistListAdapter<T : Artist>(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (ArtistId) -> Unit,
    private val onContext: (ArtistId, View) -> Unit,
    private val isGrid: Boolean,
    private val showSource: Boolean
) : ListAdapter<T, ArtistViewHolder>(diffCallback<T>()) {

    /**
     * Reads from the list most recently submitted to ListAdapter, which may still be diffing
     * against the previous one.
     */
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
        // Items are compared by artist id, contents by equality of the whole summary
        private fun <T : Artist> diffCallback() =
            object : DiffUtil.ItemCallback<T>() {
                override fun areItemsTheSame(old: T, new: T): Boolean  = old.id == new.id
                // An artist whose name or artwork changed but whose id did not counts as
                // changed, so its row is bound again.
                override fun areContentsTheSame(old: T, new: T): Boolean = old == new
            }
    }
}
