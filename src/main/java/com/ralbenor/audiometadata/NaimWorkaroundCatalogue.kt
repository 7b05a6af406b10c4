/*
 * Extends the shared catalogue contract with lookups for media the base interface cannot resolve:
 * FM, DAB and internet radio stations, Spotify items and unavailable playlist tracks. Each lookup
 * is a get overload chosen at compile time by the id type, and each returns a FetchResult, the
 * same wrapper the base contract uses for album, track and artist lookups.
 */
package com.ralbenor.audiometadata

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.media.DabRadioStation
import com.prirador.domain.entities.media.FmRadioStation
import com.prirador.domain.entities.media.IRadioStation
import com.prirador.domain.entities.media.Spotify
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.audiometadata.core.AudioCatalogue
import com.ralbenor.audiometadata.core.sources.FetchResult

interface NaimWorkaroundCatalogue : AudioCatalogue {
    suspend fun get(fmRadioId: FmRadioId): FetchResult<FmRadioStation>
    suspend fun get(dabRadioId: DabRadioId): FetchResult<DabRadioStation>
    suspend fun get(iRadioId: IRadioId): FetchResult<IRadioStation>
    suspend fun get(spotifyId: SpotifyId): FetchResult<Spotify>
    suspend fun get(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): FetchResult<UnavailablePlaylistTrack>
}
