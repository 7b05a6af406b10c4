package com.prirador.domain.usecases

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
import com.ralbenor.types.ExpandedRequest
import kotlinx.coroutines.flow.Flow

/**
 * [PresetsUseCases] interface.
 */
interface PresetsUseCases {

    /**
     * Only getPresetted returns this type, wrapped in an ExpandedRequest. Every other method here
     * returns Unit, Boolean, Preset or PresetId, so their outcomes are never reported through this
     * enum. movePreset, setPreset and clearPreset return Unit, which leaves the caller no result
     * to check after a change. getPreset for an IRadioId answers through a callback with a
     * nullable PresetId, so a missing preset arrives there as null rather than as a Failure.
     * Despite the shared name this is a different type from PlaylistUseCases.Failure and
     * ProductSetupUseCases.Failure, so files that use more than one must qualify them.
     */
    enum class Failure {
        /**
         * Spelled as in PlaylistUseCases, while ProductSetupUseCases uses UNKNOWN_FAILURE, so code
         * that maps entries across these enums by name cannot treat the three alike.
         */
        UNKNOWN_ERROR,
        /**
         * Each streaming service gets its own entry, this one and TIDAL_LOGGED_OUT below.
         * Supporting another service therefore means adding an entry here and a branch in every
         * exhaustive `when` over this enum. Whether Qobuz is enabled is asked separately, through
         * ProductFeaturesUseCases.isQobuzEnabled and QobuzSettingsUseCases.isEnabled.
         */
        QOBUZ_LOGGED_OUT,
        TIDAL_LOGGED_OUT
    }

    /**
     * Indicates if the preset for the product is moveable.
     * @param product the product to check.
     * @return Returns true if the preset for the product is moveable, otherwise false.
     */
    fun hasMoveablePresets(product: ProductId): Boolean

    /**
     * Indicates if the preset for the product has a top user interface.
     * @param product the product to check.
     * @return Returns true if the preset for the product has a top user interface, otherwise false.
     */
    fun hasTopUiPreset(product: ProductId): Boolean

    /**
     * Indicates if the preset for the product can be renamed.
     * @param product the product to check.
     * @return Returns true if the preset for the product can be renamed, otherwise false.
     */
    fun canRename(product: ProductId): Boolean

    /**
     * Get the presets for the product.
     * @param product the product to get the presets for.
     * @return Returns a flow of presets for the product.
     */
    fun getPresets(product: ProductId): Flow<List<Preset>>

    /**
     * Get the presetted media item for the product.
     * @param product the product to get the presetted media item for.
     * @param presetId presetId to get the presetted media item for.
     * @return Returns the presetted media item for the product.
     */
    suspend fun getPresetted(product: ProductId, presetId: PresetId): ExpandedRequest<Presetted, Failure>

    /**
     * Indicates if the preset of the player is an old radio preset.
     * @param product the product to check.
     * @param iRadioId the radio id to check.
     * @return Returns true if the preset of the player is an old radio preset, otherwise false.
     */
    suspend fun isOldRadioPreset(product: ProductId, iRadioId: IRadioId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param dabRadioId the radio id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    fun canPreset(product: ProductId, dabRadioId: DabRadioId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param fmRadioId the radio id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    fun canPreset(product: ProductId, fmRadioId: FmRadioId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param iRadioId the radio id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    fun canPreset(product: ProductId, iRadioId: IRadioId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param spotifyId the Spotify id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    fun canPreset(product: ProductId, spotifyId: SpotifyId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param playlistId the playlist id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    fun canPreset(product: ProductId, playlistId: PlaylistId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param trackId the track id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    suspend fun canPreset(product: ProductId, trackId: TrackId): Boolean

    /**
     * Indicates if the preset for the product can be presetted.
     * @param product the product to check.
     * @param albumId the album id to check.
     * @return Returns true if the preset for the product can be presetted, otherwise false.
     */
    suspend fun canPreset(product: ProductId, albumId: AlbumId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param dabRadioId the radio id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, dabRadioId: DabRadioId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param fmRadioId the radio id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, fmRadioId: FmRadioId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param iRadioId the radio id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, iRadioId: IRadioId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param spotifyId the Spotify id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, spotifyId: SpotifyId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param playlist the playlist id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, playlist: PlaylistId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param track the track id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, track: TrackId): Boolean

    /**
     * Indicates if the preset for the product is presetted.
     * @param product the product to check.
     * @param album the album id to check.
     * @return Returns true if the preset for the product is presetted, otherwise false.
     */
    suspend fun isPreset(product: ProductId, album: AlbumId): Boolean

    /**
     * Move the preset for the product.
     * @param product the product to move the preset for.
     * @param from the preset number to move from.
     * @param to the preset number to move to.
     */
    suspend fun movePreset(product: ProductId, from: Int, to: Int)

    /**
     * Get the preset for the media item.
     * @param product the product to get the preset for.
     * @param presetId the preset id to get the media item for.
     * @return Returns the preset for the media item.
     */
    suspend fun getPreset(product: ProductId, presetId: PresetId): Preset?

    /**
     * Get the preset for the spotify item.
     * @param product the product to get the preset for.
     * @param spotifyId the spotify preset to get the media item for.
     * @return Returns the preset for the media item.
     */
    suspend fun getPreset(product: ProductId, spotifyId: SpotifyId): PresetId?

    /**
     * Get the preset for the internet radio item.
     * @param product the product to get the preset for.
     * @param iRadioId the radio to get the preset for.
     * @param onCompletion called with the preset id of the radio.
     */
    fun getPreset(product: ProductId, iRadioId: IRadioId, onCompletion: (PresetId?) -> Unit)

    /**
     * Rename the preset for the media item.
     * @param product the product to get the preset for.
     * @param iRadioId the preset to get the media item for.
     * @param newName the new name for the preset.
     */
    fun renamePreset(product: ProductId, iRadioId: IRadioId, newName: String)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param album the album preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, album: AlbumId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param track the track preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, track: TrackId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param iRadioId the action preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, iRadioId: IRadioId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param dabRadioId the action preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, dabRadioId: DabRadioId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param fmRadioId the action preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, fmRadioId: FmRadioId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param spotifyId the action preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, spotifyId: SpotifyId, index: Int)

    /**
     * Set the preset for the media item on the product index.
     * @param product the product to set the preset for.
     * @param playlist the action preset to set the media item for.
     * @param index the preset index to set the media item on.
     */
    suspend fun setPreset(product: ProductId, playlist: PlaylistId, index: Int)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param album the album preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, album: AlbumId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param track the track preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, track: TrackId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param spotifyId the spotify preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, spotifyId: SpotifyId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param dabRadioId the action preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, dabRadioId: DabRadioId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param fmRadioId the action preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, fmRadioId: FmRadioId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param iRadioId the action preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, iRadioId: IRadioId)

    /**
     * Clear the preset for the media item.
     * @param product the product to clear the preset for.
     * @param playlist the action preset to clear the media item for.
     */
    suspend fun clearPreset(product: ProductId, playlist: PlaylistId)
}
