/*
 * Second page helper; it also calls fetchAlbums with filters, first and count unchanged.
 */
package com.ralbenor.leolib.data

internal suspend fun LeoInstance.albums2Page(
    filters: String?,
    first: Int,
    count: Int
) = fetchAlbums(filters, first, count)
