/*
 * Extends the shared catalogue contract with a single suspending lookup that resolves an
 * unavailable playlist track id into a FetchResult.
 */
package com.ralbenor.audiometadata

import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.sources.FetchResult

interface TidalWorkaroundCatalogue : AudioCatalogue {
    suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack>
}
