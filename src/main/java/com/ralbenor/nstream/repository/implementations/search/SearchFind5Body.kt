/*
 * Searches genres on the device through leoSearch and keeps the order leoSearch returns.
 */
package com.ralbenor.nstream.repository.implementations.search

import com.prirador.domain.entities.media.GenreSummary
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.Leo

/**
 * Only a Leo works here, and any other Device throws ClassCastException.
 */
internal suspend fun Search.searchFind5Body(
    device: Device,
    cleanedSearchTerm: String
): List<Search.SortableSearchResults<GenreSummary>> =
    leoSearch.searchGenres((device as Leo), cleanedSearchTerm, true)
