/*
 * Fetches one page of artists for the filters, offset and limit through fetchArtists.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.ChildArtist

internal suspend fun LeoInstance.artistsPage1(filters: String, offset: Int, limit: Int): LeoInstance.FetchList<ChildArtist> {
    return fetchArtists(filters, offset, limit)
}
