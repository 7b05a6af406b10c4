/*
 * Uses the same fetchArtists call as artistsPage1 and returns its FetchList unchanged.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.browse.ChildArtist

internal suspend fun LeoInstance.artistsPage2(filters: String, offset: Int, limit: Int): LeoInstance.FetchList<ChildArtist> {
    return fetchArtists(filters, offset, limit)
}
