/*
 * Serves a paged list from the filtered snapshot of a ResultWriter and registers itself as that
 * writer's observer. Paging reads slices of the snapshot through loadInitial and loadRange. Each
 * writer update is compared with the snapshot, and any difference invalidates the source so a
 * fresh one can be created.
 */
package com.common.ralbenor.database

import androidx.paging.PositionalDataSource
import kotlin.math.min

class NewDataSource<T : Any>(private val resultWriter: ResultWriter<T>) : PositionalDataSource<T>(), ResultObserver<T> {

    /**
     * Captured once, so this source keeps the list it was built on even after the writer swaps in
     * new lists.
     */
    private val data = resultWriter.filteredData

    init {
        // Registration immediately calls update with the same list just captured, so it never
        // invalidates here.
        resultWriter.setObserver(this)
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        val loadPosition = computeInitialLoadPosition(params, data.size)
        val loadSize = computeInitialLoadSize(params, loadPosition, data.size)
        // The end index is position plus size, for example position 20 with size 10 gives items 20
        // to 29 of the total.
        callback.onResult(data.subList(loadPosition, loadSize+loadPosition), loadPosition, data.size)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        // The end is clamped to the list size, so a request running past the end returns a shorter
        // page.
        callback.onResult(data.subList(params.startPosition, min(params.startPosition+params.loadSize, data.size)))
    }

    /**
     * A size change or any item differing by equals invalidates the source; an identical list
     * leaves it alive.
     */
    override fun update(update: List<T>) {
        if (data.count() == update.count()) {
            // check each item
            for (index in update.indices) {
                val old = data[index]
                val new = update[index]
                if (old != new) {
                    invalidate()
                    return
                }
            }
        } else {
            invalidate()
        }
    }

    override fun invalidate() {
        super.invalidate()
        // Detaching stops further update calls to a source that is already dead.
        resultWriter.removeObserver(this)
    }

}
