/*
 * Delegates to fetchAlbums, passing filters, first and count through unchanged.
 */
package com.ralbenor.leolib.data

internal suspend fun LeoInstance.albums1Page(
    filters: String?,
    first: Int,
    count: Int
) = fetchAlbums(filters, first, count)
