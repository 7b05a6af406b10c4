package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Track
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo

/**
 * Searches leo tracks - suspends and returns a list of [SortableSearchResults]<[Track]>
 * @param device used as part of the search process
 * @param cleanedSearchTerm the cleaned string to search for
 */
internal suspend fun searchLeoTracks(search: Search, device: Device, cleanedSearchTerm: String?): List<Search.SortableSearchResults<Track>> {
    // The device must be a Leo: any other Device throws ClassCastException, and a null term throws
    // NullPointerException.
    return search.leoSearch.searchTracks(device as Leo, cleanedSearchTerm!!, true)
}
