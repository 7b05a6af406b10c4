/*
 * Answers preset questions and performs preset edits for a product, mostly by passing each call
 * straight to the Presets model. A few operations add their own logic. Track and album checks pair
 * the music-service rule with a metadata lookup and the product's playable audio modes. getPresets
 * re-sorts every emitted list by position. getPresetted chooses between success, failure that
 * still carries data, and plain failure by combining the stored item with the Tidal or Qobuz login
 * state.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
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
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.PresetsUseCases.Failure
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.model.favourites.Presets
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.ExpandedRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The class holds no mutable state of its own. All results come from the five injected
 * collaborators, and the same product id is passed through to each of them.
 */
internal class PresetsUseCasesImpl(
    private val presets: Presets,
    private val tidalLogin: TidalLogin,
    private val qobuzLogin: QobuzLogin,
    private val audioMetadata: AudioMetadataRepository,
    private val productComponents: NaimProducts
) : PresetsUseCases {
    /**
     * Returns false before any metadata request when the service check fails. Otherwise it loads
     * the track, and a failed lookup (null success) also gives false. A track is presettable only
     * when the product's features report its audio modes as playable.
     */
    override suspend fun canPreset(product: ProductId, trackId: TrackId): Boolean =
        if (!isMusicServicePresettable(product, trackId.source)) {
            false
        } else {
            val trackResult = audioMetadata.getTrack(trackId)
            val track = trackResult.success
            track?.let {
                productComponents.getFeaturesForProduct(product).playable(it.audioModes)
            } ?: false
        }

    /**
     * Works like the track overload but loads album metadata, so both the service rule and the
     * product's playable modes must pass.
     */
    override suspend fun canPreset(product: ProductId, albumId: AlbumId): Boolean {
        val supported = isMusicServicePresettable(product, albumId.source)
        return if (!supported) {
            false
        } else {
            val albumResult = audioMetadata.getAlbum(albumId)
            val album = albumResult.success
            return album?.let {
                productComponents.getFeaturesForProduct(product).playable(it.audioModes)
            } ?: false
        }
    }

    /**
     * Playlists skip the metadata lookup, so only the music-service rule for the playlist's source
     * decides the answer.
     */
    override fun canPreset(product: ProductId, playlistId: PlaylistId): Boolean =
        isMusicServicePresettable(product, playlistId.source)

    /**
     * Shared by the track, album and playlist checks, and keyed on the item's source rather than
     * on the item itself.
     */
    private fun isMusicServicePresettable(
        product: ProductId,
        source: SourceType
    ) = presets.canPresetMusicServices(product, source)

    /**
     * The radio and Spotify checks below ask Presets about the product alone, so the id passed in
     * does not change the result.
     */
    override fun canPreset(product: ProductId, dabRadioId: DabRadioId): Boolean =
        presets.canPresetDabRadio(product)

    override fun canPreset(product: ProductId, fmRadioId: FmRadioId): Boolean =
        presets.canPresetFmRadio(product)

    override fun canPreset(product: ProductId, iRadioId: IRadioId): Boolean =
        presets.canPresetIRadio(product)

    override fun canPreset(product: ProductId, spotifyId: SpotifyId): Boolean =
        presets.canPresetSpotify(product)

    override suspend fun isPreset(product: ProductId, album: AlbumId): Boolean =
        presets.isPreset(product, album)

    override suspend fun isPreset(product: ProductId, playlist: PlaylistId): Boolean =
        presets.isPreset(product, playlist)

    override suspend fun isPreset(product: ProductId, dabRadioId: DabRadioId): Boolean =
        presets.isPreset(product, dabRadioId)

    override suspend fun isPreset(product: ProductId, fmRadioId: FmRadioId): Boolean =
        presets.isPreset(product, fmRadioId)

    override suspend fun isPreset(product: ProductId, iRadioId: IRadioId): Boolean =
        presets.isPreset(product, iRadioId)

    override suspend fun isPreset(product: ProductId, spotifyId: SpotifyId): Boolean =
        presets.isPreset(product, spotifyId)

    override suspend fun isPreset(product: ProductId, track: TrackId): Boolean =
        presets.isPreset(product, track)

    override suspend fun getPreset(product: ProductId, spotifyId: SpotifyId): PresetId? =
        presets.getPreset(product, spotifyId)

    override suspend fun isOldRadioPreset(product: ProductId, iRadioId: IRadioId): Boolean =
        presets.isOldRadioPreset(product, iRadioId)

    /**
     * Non-suspending variant. The result reaches the caller through onCompletion rather than as a
     * return value, and it may be null.
     */
    override fun getPreset(
        product: ProductId,
        iRadioId: IRadioId,
        onCompletion: (PresetId?) -> Unit
    ) = presets.getPreset(product, iRadioId, onCompletion)

    /**
     * The slot index is passed on unchanged, and no range check is done here.
     */
    override suspend fun setPreset(product: ProductId, track: TrackId, index: Int) =
        presets.setPreset(product, track, index)

    override suspend fun setPreset(product: ProductId, album: AlbumId, index: Int) =
        presets.setPreset(product, album, index)

    override suspend fun setPreset(product: ProductId, playlist: PlaylistId, index: Int) =
        presets.setPreset(product, playlist, index)

    override suspend fun setPreset(product: ProductId, dabRadioId: DabRadioId, index: Int) =
        presets.setPreset(product, dabRadioId, index)

    override suspend fun setPreset(product: ProductId, fmRadioId: FmRadioId, index: Int) =
        presets.setPreset(product, fmRadioId, index)

    override suspend fun setPreset(product: ProductId, iRadioId: IRadioId, index: Int) =
        presets.setPreset(product, iRadioId, index)

    override suspend fun setPreset(product: ProductId, spotifyId: SpotifyId, index: Int) =
        presets.setPreset(product, spotifyId, index)

    override suspend fun clearPreset(product: ProductId, track: TrackId) =
        presets.clearPreset(product, track)

    override suspend fun clearPreset(product: ProductId, album: AlbumId) =
        presets.clearPreset(product, album)

    override suspend fun clearPreset(product: ProductId, playlist: PlaylistId) =
        presets.clearPreset(product, playlist)

    override suspend fun clearPreset(product: ProductId, dabRadioId: DabRadioId) =
        presets.clearPreset(product, dabRadioId)

    override suspend fun clearPreset(product: ProductId, fmRadioId: FmRadioId) =
        presets.clearPreset(product, fmRadioId)

    override suspend fun clearPreset(product: ProductId, iRadioId: IRadioId) =
        presets.clearPreset(product, iRadioId)

    override suspend fun clearPreset(product: ProductId, spotifyId: SpotifyId) =
        presets.clearPreset(product, spotifyId)

    override fun renamePreset(product: ProductId, iRadioId: IRadioId, newName: String) =
        presets.renamePreset(product, iRadioId, newName)

    override fun canRename(product: ProductId): Boolean =
        presets.canRenamePresets(product)

    /**
     * Each list emitted by the upstream flow is re-sorted by ascending position. For example,
     * positions [3, 1, 2] arrive as [1, 2, 3]. sortedBy is stable, so presets with equal positions
     * keep their upstream order.
     */
    override fun getPresets(product: ProductId): Flow<List<Preset>> =
        presets.getPresets(product).map {
            it.sortedBy { preset -> preset.position }
        }

    override suspend fun getPreset(product: ProductId, presetId: PresetId): Preset? =
        presets.getPreset(product, presetId)

    /**
     * The outcome depends on two lookups: the presetted item and the preset's source. A missing
     * item always gives UNKNOWN_ERROR. A logged-out Tidal or Qobuz source still returns the item
     * inside FailureWithData, so the caller can show it and prompt a login.
     */
    override suspend fun getPresetted(
        product: ProductId,
        presetId: PresetId
    ): ExpandedRequest<Presetted, Failure> {
        // Fetched once, before the source is known, and reused by every branch below.
        val presetted = presets.getPresetted(product, presetId)
        val failureMessage = "Unable to get presetted for preset ${presetId.value}"
        // The source comes from a second lookup of the same preset. If that preset is missing, the
        // null source falls into the else branch, where only the presetted item decides the
        // result.
        return when (presets.getPreset(product, presetId)?.source()) {
            SourceType.TIDAL -> {
                // Treated as logged in when the device has no Tidal component
                val loggedIn = productComponents.getTidalForDevice(product)?.let {
                    // The login check takes the device's OAuth snapshot, so the answer can differ
                    // between devices for the same account.
                    tidalLogin.isLoggedIn(it.oAuthSupportedSnapshot)
                } ?: true
                // Example: logged in with an item gives Success, logged out with an item gives
                // FailureWithData(TIDAL_LOGGED_OUT), and no item gives UNKNOWN_ERROR whatever the
                // login state.
                if (loggedIn && presetted != null) {
                    ExpandedRequest.Success(presetted)
                } else if (!loggedIn && presetted != null) {
                    ExpandedRequest.FailureWithData(
                        Failure.TIDAL_LOGGED_OUT,
                        failureMessage,
                        presetted
                    )
                } else {
                    ExpandedRequest.Failure(Failure.UNKNOWN_ERROR, failureMessage)
                }
            }
            SourceType.QOBUZ -> {
                // Qobuz login is read from stored credentials and does not depend on the device's
                // components.
                val loggedIn = qobuzLogin.hasCredentials
                if (loggedIn && presetted != null) {
                    ExpandedRequest.Success(presetted)
                } else if (!loggedIn && presetted != null) {
                    ExpandedRequest.FailureWithData(
                        Failure.QOBUZ_LOGGED_OUT,
                        failureMessage,
                        presetted
                    )
                } else {
                    ExpandedRequest.Failure(Failure.UNKNOWN_ERROR, failureMessage)
                }
            }
            else -> {
                // Other sources have no login requirement, so only the presence of the item
                // matters.
                if (presetted != null) {
                    ExpandedRequest.Success(presetted)
                } else {
                    ExpandedRequest.Failure(Failure.UNKNOWN_ERROR, failureMessage)
                }
            }
        }
    }

    /**
     * from and to are passed on as given. Whatever the shown code expects to happen on an invalid
     * or equal pair is left to Presets.
     */
    override suspend fun movePreset(product: ProductId, from: Int, to: Int) =
        presets.movePreset(product, from, to)

    override fun hasTopUiPreset(product: ProductId): Boolean =
        presets.hasTopUiPresets(product)

    override fun hasMoveablePresets(product: ProductId): Boolean =
        presets.hasMovablePresets(product)
}
