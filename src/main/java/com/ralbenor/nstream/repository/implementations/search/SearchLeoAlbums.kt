package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.AlbumSummary
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo

/**
 * Searches leo albums - suspends and returns a list of [SortableSearchResults]<[AlbumSummary]>
 * @param device used as part of the search process
 * @param cleanedSearchTerm the cleaned string to search for
 */
internal suspend fun searchLeoAlbums(search: Search, device: Device, cleanedSearchTerm: String?): List<Search.SortableSearchResults<AlbumSummary>> {
    // Only a Leo device is accepted. Another Device type fails the cast with ClassCastException,
    // and a null term throws NullPointerException.
    return search.leoSearch.searchAlbums(device as Leo, cleanedSearchTerm!!, true)
}
