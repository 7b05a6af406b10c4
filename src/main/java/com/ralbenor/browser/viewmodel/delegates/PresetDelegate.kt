package com.ralbenor.browser.viewmodel.delegates

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId

/**
 * Provides abstractions for preset behaviour.
 */
interface PresetDelegate {

    /** Rename [iRadioId] to [newName] */
    fun renamePreset(iRadioId: IRadioId, newName: String)

    /** Check if we can rename presets */
    fun canRenamePresets(): Boolean

    /** check if we can add an iRadio [IRadioId] as a preset */
    fun canPreset(iRadioId: IRadioId): Boolean
    /** check if we can add an dabRadio [DabRadioId] as a preset */
    fun canPreset(dabRadioId: DabRadioId): Boolean
    /** check if we can add an fm [FmRadioId] as a preset */
    fun canPreset(fmRadioId: FmRadioId): Boolean
    /** check if we can add an spotify [SpotifyId] as a preset */
    fun canPreset(spotifyId: SpotifyId): Boolean
    /** check if we can add an Playlist [PlaylistId] as a preset */
    fun canPreset(playlistId: PlaylistId): Boolean
    /** check if we can add an Track [TrackId] as a preset */
    suspend fun canPreset(trackId: TrackId): Boolean
    /** check if we can add an Album [AlbumId] as a preset */
    suspend fun canPreset(albumId: AlbumId): Boolean

    /** check if we are already a preset [TrackId] */
    suspend fun isPreset(trackId: TrackId): Boolean
    /**
     * Every isPreset overload is suspend. canPreset is suspend only for tracks and albums, so the
     * other canPreset checks can be called outside a coroutine.
     */
    suspend fun isPreset(albumId: AlbumId): Boolean
    suspend fun isPreset(playlistId: PlaylistId): Boolean
    suspend fun isPreset(iRadioId: IRadioId): Boolean
    suspend fun isPreset(dabRadioId: DabRadioId): Boolean
    suspend fun isPreset(fmRadioId: FmRadioId): Boolean
    suspend fun isPreset(spotifyId: SpotifyId): Boolean



    /** clear the preset [playlistId] */
    suspend fun clearPreset(playlistId: PlaylistId)
    /** clear presets of [trackId] */
    suspend fun clearPreset(trackId: TrackId)
    /**
     * Clearing is split by id type in the same way as isPreset. No overload clears a preset by its
     * numeric presetId.
     */
    suspend fun clearPreset(albumId: AlbumId)
    suspend fun clearPreset(iRadioId: IRadioId)
    suspend fun clearPreset(dabRadioId: DabRadioId)
    suspend fun clearPreset(fmRadioId: FmRadioId)
    suspend fun clearPreset(spotifyId: SpotifyId)

    /** Set [trackId] to preset with id [presetId] */
    suspend fun setPreset(trackId: TrackId, presetId: Int)
    /**
     * presetId is a plain Int. This interface places no range on it, so any bounds check is left
     * to the implementation of each overload.
     */
    suspend fun setPreset(albumId: AlbumId, presetId: Int)
    suspend fun setPreset(playlistId: PlaylistId, presetId: Int)
    suspend fun setPreset(iRadioId: IRadioId, presetId: Int)
    suspend fun setPreset(dabRadioId: DabRadioId, presetId: Int)
    suspend fun setPreset(fmRadioId: FmRadioId, presetId: Int)
    suspend fun setPreset(spotifyId: SpotifyId, presetId: Int)
}
