/*
 * Searches artists on the device through leoSearch and keeps the order leoSearch returns.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.Artist
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo

/**
 * Any device that is not a Leo throws ClassCastException.
 */
internal suspend fun Search.searchFind4Body(
    device: Device,
    cleanedSearchTerm: String
): List<Search.SortableSearchResults<Artist>> =
    leoSearch.searchArtists((device as Leo), cleanedSearchTerm, true)
