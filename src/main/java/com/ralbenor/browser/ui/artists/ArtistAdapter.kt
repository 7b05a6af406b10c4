/*
 * Feeds a RecyclerView from a plain list of artists that setContent replaces in one go. Each row
 * is an ArtistViewHolder created with the grid flag. Each row is then bound with the shared select
 * and context callbacks, the coroutine scope and the source flag.
 */
package com.ralbenor.browser.ui.artists

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.ralbenor.browser.ui.artist.ArtistViewHolder

class ArtistAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (ArtistId) -> Unit,
    private val onContext: (ArtistId, View) -> Unit,
    private val isGrid: Boolean,
    private val showSource: Boolean
) : RecyclerView.Adapter<ArtistViewHolder>() {

    private var artists: List<Artist> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        return ArtistViewHolder(parent, isGrid)
    }

    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        holder.bindTo(
            artist = artists[position],
            onSelect = onSelect,
            onContext = onContext,
            coroutineScope = coroutineScope,
            showSource = showSource
        )
    }

    override fun getItemCount(): Int = artists.size

    fun setContent(content: List<Artist>) {
        artists = content
        // Each setContent call redraws every row, because no diff is computed between the old and
        // new lists. An empty list leaves zero rows.
        notifyDataSetChanged()
    }
}
