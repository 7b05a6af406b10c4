/*
 * Shows album summaries in a RecyclerView, building each row as an AlbumViewHolder in grid or list
 * layout according to isGrid. ListAdapter diffs each submitted list with the companion's callback,
 * then calls onBindViewHolder, which passes the item, both click callbacks and the coroutine scope
 * to the holder.
 */
package com.ralbenor.browser.ui.albums

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.browser.ui.album.AlbumViewHolder

class AlbumListAdapter<T : AlbumSummary>(
    private val coroutineScope: LifecycleCoroutineScope,
    private val onSelect: (AlbumId) -> Unit,
    private val onContext: (AlbumId, View) -> Unit,
    private val isGrid: Boolean
) :ListAdapter<T, AlbumViewHolder>(diffCallback()) {

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bindTo(getItem(position), onSelect, onContext, coroutineScope,false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(parent, isGrid)
    }

    companion object {
        /**
         * Rows are matched by id, so an album whose fields change keeps its row and is rebound
         * instead of being removed and re-inserted. Contents are compared with equals.
         */
        private fun<Q : AlbumSummary> diffCallback() = object : DiffUtil.ItemCallback<Q>() {
            override fun areItemsTheSame(old: Q, item: Q): Boolean {
                return old.id == item.id
            }
            override fun areContentsTheSame(old: Q, item: Q): Boolean {
                return old == item
            }
        }
    }
}
