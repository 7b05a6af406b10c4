/*
 * Declares device presets: an observable nullable list, capability checks per source and one
 * setPreset overload per ID type, each overload taking the target preset number as an Int.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.flow.StateFlow

interface Presets {

    /**
     * The list is nullable, so consumers must treat null separately from an empty list.
     */
    val observablePresets: StateFlow<List<DevicePreset>?>

    /**
     * The only preset operation that suspends; the others return immediately with Unit or a
     * Boolean.
     */
    suspend fun movePreset(from: Int, to: Int)

    /**
     * The canPreset checks return plain Booleans without suspending, so callers can gate setPreset
     * calls synchronously.
     */
    fun canPresetDabRadio(): Boolean

    fun canPresetFmRadio(): Boolean
    fun canPresetIRadio(): Boolean
    fun canPresetMusicServices(source: SourceType): Boolean
    fun canPresetSpotify(): Boolean

    fun clearPreset(presetId: PresetId)

    /**
     * Only internet radio IDs can be renamed through this contract.
     */
    fun renamePreset(iRadioId: IRadioId, newName: String)

    fun setPreset(fmRadioId: FmRadioId, presetId: Int)
    fun setPreset(iRadioId: IRadioId, presetId: Int)
    fun setPreset(dabRadioId: DabRadioId, presetId: Int)
    fun setPreset(albumId: AlbumId, presetId: Int)
    fun setPreset(playlistId: PlaylistId, presetId: Int)
    fun setPreset(trackId: TrackId, presetId: Int)
    fun setPreset(spotifyId: SpotifyId, presetId: Int)
}
