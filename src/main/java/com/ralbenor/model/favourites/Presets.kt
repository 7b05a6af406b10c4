/*
 * Declares preset handling per product. Non-suspending capability checks decide what a product
 * allows, and the remaining calls read, observe, assign, move and clear presets for several media
 * id types. Each id type has its own overload, so the argument's type selects the call.
 */
package com.ralbenor.model.favourites

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.flow.Flow

interface Presets {
    /**
     * Capability checks are plain functions, so they answer without suspending and can be called
     * from code outside a coroutine.
     */
    fun canPresetSpotify(productId: ProductId): Boolean

    /**
     * @return true if the product supports adding names to presets
     */
    fun canRenamePresets(productId: ProductId): Boolean

    /**
     * Music-service support is checked per SourceType rather than through a dedicated method for
     * each service.
     */
    fun canPresetMusicServices(productId: ProductId, source: SourceType): Boolean

    fun canPresetIRadio(productId: ProductId): Boolean

    fun canPresetFmRadio(productId: ProductId): Boolean

    fun canPresetDabRadio(productId: ProductId): Boolean

    /** Does the supplied product use the TopUI component for presets
     *
     * @return true if the product supports TopUI presets
     */
    fun hasTopUiPresets(productId: ProductId): Boolean

    /**
     * @return true if the product supports movable presets
     */
    fun hasMovablePresets(productId: ProductId): Boolean

    /**
     * The result is nullable, so callers must handle a missing preset.
     */
    suspend fun getPreset(productId: ProductId, presetId: PresetId): Preset?
    suspend fun movePreset(productId: ProductId, from: Int, to: Int)

    /**
     * This call does not suspend: callers get the stream at once and collect it to read the
     * product's presets.
     */
    fun getPresets(productId: ProductId): Flow<Collection<Preset>>

    suspend fun isPreset(productId: ProductId, albumId: AlbumId): Boolean
    suspend fun isPreset(productId: ProductId, trackId: TrackId): Boolean
    suspend fun isPreset(productId: ProductId, fmRadioId: FmRadioId): Boolean
    suspend fun isPreset(productId: ProductId, iRadioId: IRadioId): Boolean
    /**
     * Internet radio has this extra check beside isPreset, and it takes the same arguments.
     */
    suspend fun isOldRadioPreset(productId: ProductId, iRadioId: IRadioId): Boolean
    suspend fun isPreset(productId: ProductId, spotifyId: SpotifyId): Boolean
    suspend fun isPreset(productId: ProductId, dabRadioId: DabRadioId): Boolean
    suspend fun isPreset(productId: ProductId, playlistId: PlaylistId): Boolean

    /**
     * These are streaming forms of the isPreset checks, with the same product and id arguments.
     */
    fun observePreset(productId: ProductId, albumId: AlbumId): Flow<Boolean>
    fun observePreset(productId: ProductId, trackId: TrackId): Flow<Boolean>
    fun observePreset(productId: ProductId, fmRadioId: FmRadioId): Flow<Boolean>
    fun observePreset(productId: ProductId, iRadioId: IRadioId): Flow<Boolean>
    fun observePreset(productId: ProductId, spotifyId: SpotifyId): Flow<Boolean>
    fun observePreset(productId: ProductId, dabRadioId: DabRadioId): Flow<Boolean>
    fun observePreset(productId: ProductId, playlistId: PlaylistId): Flow<Boolean>

    /**
     * This internet-radio lookup does not suspend and delivers its result, possibly null, through
     * onCompletion. The Spotify form below suspends and returns the result instead.
     */
    fun getPreset(productId: ProductId, iRadioId: IRadioId, onCompletion: (PresetId?) -> Unit)
    suspend fun getPreset(productId: ProductId, spotifyId: SpotifyId): PresetId?

    fun renamePreset(productId: ProductId, iRadioId: IRadioId, newName: String)

    /**
     * The slot is passed as an Int, whereas getPreset and getPresetted take a PresetId.
     */
    suspend fun setPreset(productId: ProductId, albumId: AlbumId, presetId: Int)
    suspend fun setPreset(productId: ProductId, trackId: TrackId, presetId: Int)
    suspend fun setPreset(productId: ProductId, fmRadioId: FmRadioId, presetId: Int)
    suspend fun setPreset(productId: ProductId, iRadioId: IRadioId, presetId: Int)
    suspend fun setPreset(productId: ProductId, spotifyId: SpotifyId, presetId: Int)
    suspend fun setPreset(productId: ProductId, dabRadioId: DabRadioId, presetId: Int)
    suspend fun setPreset(productId: ProductId, playlistId: PlaylistId, presetId: Int)

    /**
     * Clearing names the media item rather than a slot, so the caller gives no slot number.
     */
    suspend fun clearPreset(productId: ProductId, albumId: AlbumId)
    suspend fun clearPreset(productId: ProductId, trackId: TrackId)
    suspend fun clearPreset(productId: ProductId, fmRadioId: FmRadioId)
    suspend fun clearPreset(productId: ProductId, iRadioId: IRadioId)
    suspend fun clearPreset(productId: ProductId, spotifyId: SpotifyId)
    suspend fun clearPreset(productId: ProductId, dabRadioId: DabRadioId)
    suspend fun clearPreset(productId: ProductId, playlistId: PlaylistId)

    /**
     * Like getPreset, this returns a nullable result, but it is a Presetted rather than a Preset.
     */
    suspend fun getPresetted(productId: ProductId, presetId: PresetId): Presetted?
}
