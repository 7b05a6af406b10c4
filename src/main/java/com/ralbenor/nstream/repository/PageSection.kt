package com.ralbenor.nstream.repository

import com.common.ralbenor.extensions.section
import com.ralbenor.tidal.TDLCollection
import com.ralbenor.tidal.TDLModel

// Fetches further pages until the requested section is loaded, then maps it and drops null results
internal suspend inline fun <T : TDLModel, U : Any> WorkaroundTidalCatalogue.pageSection(collection: TDLCollection<T>, noinline transform:  (T?) -> U?, offset: Int): List<U> {
    var error: Throwable? = null
    // Stops when offset plus limit items are loaded, every item is loaded, or a fetch fails;
    // offset 20, limit 10 needs 30.
    while (collection.items.size < (collection.limit + offset) && collection.items.size < collection.totalNumberOfItems && error == null) {
        error = fetchNext(collection)
    }

    return collection.items.section(offset, collection.limit + offset).mapNotNull(transform)
}
