/*
 * A search result tagged with its category; its content comes from a suspending call, so it must
 * be read inside a coroutine.
 */
package com.prirador.domain.entities.search

interface SearchItem<T> {
    val category: SearchCategory
    suspend fun content(): T
}
