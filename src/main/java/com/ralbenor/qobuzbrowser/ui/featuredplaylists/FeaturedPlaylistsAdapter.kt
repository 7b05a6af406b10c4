/*
 * Shows one row per featured playlist category, with the category's title in the user's preferred
 * locales and the summaries stored for that row's position. Summaries arrive later, one row at a
 * time, through setContent; a row with nothing stored yet binds an empty list. The coroutine scope
 * and the select callback are handed on to each view holder unchanged.
 */
package com.ralbenor.qobuzbrowser.ui.featuredplaylists

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.FeaturedPlaylist
import com.ralbenor.qobuzbrowser.ui.utilities.getPreferedLocales
import com.ralbenor.sharedui.Summary

class FeaturedPlaylistsAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val categories: List<FeaturedPlaylist>,
    private val onSelect: (PlaylistId) -> Unit,
    private val onMore: (String) -> Unit,
    context: Context
) : RecyclerView.Adapter<FeaturedPlaylistsViewHolder>() {

    /**
     * Keyed by adapter position, which is the index into categories, so setContent indexes must
     * match category order.
     */
    private val content: MutableMap<Int, List<Summary<PlaylistId>>> = mutableMapOf()
    private val locales = context.getPreferedLocales()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedPlaylistsViewHolder {
        return FeaturedPlaylistsViewHolder(parent, onSelect)
    }

    override fun onBindViewHolder(holder: FeaturedPlaylistsViewHolder, position: Int) {
        val category = categories[position]
        val title = category.getTitle(locales)
        // The more callback sends the category id, while selecting an item sends a PlaylistId.
        holder.bindTo(title, content[position] ?: emptyList(), coroutineScope) {
            onMore(categories[position].id)
        }
    }

    fun setContent(index: Int, content: List<Summary<PlaylistId>>) {
        this.content[index] = content
        // Rebinds every visible row, not only the one at index.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size
}
