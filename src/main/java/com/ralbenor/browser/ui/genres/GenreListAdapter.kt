/*
 * Shows genre summaries in a RecyclerView, with grid or linear rows fixed for the whole adapter
 * when it is built. Each bind hands the row's summary to a GenreViewHolder together with the
 * selection callback, coroutine scope and provider flag held here. The companion diff callback
 * lets a submitted list update only the rows whose ids or contents changed.
 */
package com.ralbenor.browser.ui.genres

import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.GenreSummary

class GenreListAdapter(
        private val coroutineScope: LifecycleCoroutineScope,
        private val onSelect: (genre: GenreId) -> Unit,
        private val isGrid: Boolean,
        private val showProvider: Boolean
) :
        ListAdapter<GenreSummary, GenreViewHolder>(diffCallback) {

    /**
     * viewType is ignored: every holder uses the layout chosen by isGrid, so switching between
     * grid and linear needs a new adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        return GenreViewHolder(parent, isGrid)
    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        getItem(position).apply {
            holder.bindTo(this, onSelect, coroutineScope, showProvider)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<GenreSummary>() {

            // Rows are matched by genre id, so a re-sent genre with the same id is kept in place
            // and rebound rather than removed and reinserted.
            override fun areItemsTheSame(old: GenreSummary, summary: GenreSummary): Boolean {
                return old.id == summary.id
            }

            override fun areContentsTheSame(old: GenreSummary, summary: GenreSummary): Boolean {
                // Contents count as equal only when the whole summary matches, so an update that
                // keeps the id but changes name or artwork rebinds the row.
                return old == summary
            }
        }
    }
}
