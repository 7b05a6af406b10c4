/*
 * Pairs a page description with the list of items on that page.
 */
package com.common.ralbenor.network

interface PagedResult<T> {
    val page: Page
    val result: List<T>
}
