/*
 * Builds a new NewDataSource over the same writer each time Paging asks for one, including after
 * an invalidation.
 */
package com.common.ralbenor.database

import androidx.paging.DataSource

class NewDataSourceFactory<T : Any>(private val resultWriter: ResultWriter<T>) : DataSource.Factory<Int, T>() {
    override fun create(): DataSource<Int, T> {
        return NewDataSource(resultWriter)
    }
}
