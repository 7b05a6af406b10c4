/*
 * Starts playback or queues items on the device. play is overloaded for each source id type
 * (preset, DAB, FM, internet radio and Spotify) and for one track or a list of tracks. queueLast
 * and queueNext each take one or many tracks. Every call suspends and reports an Acknowledgement
 * with a Failure.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

interface NaimPlayback
{
    enum class Failure
    {
        UNKNOWN_ERROR,
        FAVOURITE_NOT_FOUND
    }

    suspend fun play(presetId: PresetId) : Acknowledgement<Failure>
    suspend fun play(dabId: DabRadioId) : Acknowledgement<Failure>
    suspend fun play(fmId: FmRadioId) : Acknowledgement<Failure>
    suspend fun play(iRadioId: IRadioId) : Acknowledgement<Failure>
    suspend fun play(track: Track) : Acknowledgement<Failure>
    // startIndex defaults to 0, the first element of tracks.
    suspend fun play(tracks: List<Track>, startIndex: Int = 0) : Acknowledgement<Failure>

    suspend fun queueLast(track: Track) : Acknowledgement<Failure>
    suspend fun queueLast(tracks: List<Track>) : Acknowledgement<Failure>
    suspend fun queueNext(track: Track) : Acknowledgement<Failure>
    suspend fun queueNext(tracks: List<Track>) : Acknowledgement<Failure>

    suspend fun play(spotifyId: SpotifyId) : Acknowledgement<Failure>
}
