/*
 * Inflates one genre row, in grid or linear layout, and fills its GenreElement from a
 * GenreSummary. The adapter calls bindTo for each position. The holder keeps the last bound
 * summary, so id reports what the row currently shows.
 */
package com.ralbenor.browser.ui.genres

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.browser.R
import com.ralbenor.browser.toMediaItemImage
import com.ralbenor.sharedui.genres.GenreElement

class GenreViewHolder(parent: ViewGroup, isGrid : Boolean) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(
    if(isGrid) R.layout.recyclerviewholder_genre_grid else R.layout.recyclerviewholder_genre_linear, parent, false))
{
    private val genreView = itemView.findViewById<GenreElement>(R.id.recyclerviewholder_genre)
    private var genre: GenreSummary? = null

    /**
     * A null genre is stored, but the view is left untouched, so the row keeps its earlier title,
     * thumbnails and listener. The provider icon is only set when showProvider is true and is
     * never cleared here.
     */
    fun bindTo(genre: GenreSummary?, onSelect : (genre: GenreId) -> Unit, coroutineScope: LifecycleCoroutineScope, showProvider: Boolean) {
        this.genre = genre
        genre?.let {
            genreView.setTitle(it.name)

            genreView.setThumbnails(it.toMediaItemImage(), coroutineScope)
            // The listener captures this bind's summary, so a recycled row reports the genre it
            // was bound to last.
            genreView.setOnClickListener { _ ->
                onSelect(it.id)
            }

            if (showProvider) {
                genreView.setProviderIcon(it.source)
            }
        }
    }

    /**
     * Null before the first bind and after a null bind.
     */
    val id: GenreId? get() = genre?.id
}
