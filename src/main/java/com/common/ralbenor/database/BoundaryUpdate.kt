/*
 * Holds one page of items with its start offset and the full result size.
 */
package com.common.ralbenor.database

data class BoundaryUpdate<out T>(val data: List<T>, val offset: Int, val totalSize: Int)
