/*
 * Binds one product to every preset operation and hands each call to the injected PresetsUseCases,
 * with the bound product id always passed first and the item id and any preset number or name
 * passed on unchanged. The overloads cover tracks, albums, playlists, DAB, FM and internet radio,
 * and Spotify items, in four groups: check eligibility, check membership, assign and clear.
 * Renaming exists only for internet radio presets. No state is kept beyond the product id and the
 * use-case reference, so instances for different products do not interfere.
 */
package com.ralbenor.browser.viewmodel.delegates.implementations

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.browser.viewmodel.delegates.PresetDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// Implementation of [PresetDelegate] that forwards to [PresetsUseCases] for the given product
class Preset(val productId: ProductId) : PresetDelegate, KoinComponent {

    /**
     * Koin's inject() is a lazy delegate, so the use cases are looked up on first use rather than
     * at construction; a missing Koin binding surfaces then, not when the delegate is created.
     */
    private val preset: PresetsUseCases by inject()

    //region canPreset

    override suspend fun canPreset(trackId: TrackId): Boolean {
        // Only the track and album checks are suspend functions; the checks for playlists and
        // radio or Spotify ids are plain calls, so callers can make those outside a coroutine.
        return preset.canPreset(productId, trackId)
    }

    override suspend fun canPreset(albumId: AlbumId): Boolean {
        return preset.canPreset(productId, albumId)
    }

    /**
     * Non-suspending, unlike the track and album variants, so this answer must be available
     * without waiting on the use cases.
     */
    override fun canPreset(playlistId: PlaylistId): Boolean {
        return preset.canPreset(productId, playlistId)
    }

    override fun canPreset(dabRadioId: DabRadioId): Boolean {
        return preset.canPreset(productId, dabRadioId)
    }

    override fun canPreset(fmRadioId: FmRadioId): Boolean {
        return preset.canPreset(productId, fmRadioId)
    }

    override fun canPreset(iRadioId: IRadioId): Boolean {
        return preset.canPreset(productId, iRadioId)
    }

    override fun canPreset(spotifyId: SpotifyId): Boolean {
        return preset.canPreset(productId, spotifyId)
    }

    //endregion

    //region isPreset

    override suspend fun isPreset(trackId: TrackId): Boolean {
        // Every membership check suspends, whatever the id type, so callers need a coroutine even
        // where canPreset for the same type does not.
        return preset.isPreset(productId, trackId)
    }

    override suspend fun isPreset(albumId: AlbumId): Boolean {
        return preset.isPreset(productId, albumId)
    }

    override suspend fun isPreset(playlistId: PlaylistId): Boolean {
        return preset.isPreset(productId, playlistId)
    }

    override suspend fun isPreset(dabRadioId: DabRadioId): Boolean {
        return preset.isPreset(productId, dabRadioId)
    }

    override suspend fun isPreset(fmRadioId: FmRadioId): Boolean {
        return preset.isPreset(productId, fmRadioId)
    }

    override suspend fun isPreset(iRadioId: IRadioId): Boolean {
        return preset.isPreset(productId, iRadioId)
    }

    override suspend fun isPreset(spotifyId: SpotifyId): Boolean {
        return preset.isPreset(productId, spotifyId)
    }

    //endregion

    //region setPreset

    override suspend fun setPreset(trackId: TrackId, presetId: Int) {
        // The slot number is forwarded as is; any range check or handling of an occupied slot is
        // left to the use cases.
        preset.setPreset(productId, trackId, presetId)
    }

    override suspend fun setPreset(albumId: AlbumId, presetId: Int) {
        preset.setPreset(productId, albumId, presetId)
    }

    override suspend fun setPreset(playlistId: PlaylistId, presetId: Int) {
        preset.setPreset(productId, playlistId, presetId)
    }

    override suspend fun setPreset(dabRadioId: DabRadioId, presetId: Int) {
        preset.setPreset(productId, dabRadioId, presetId)
    }

    override suspend fun setPreset(fmRadioId: FmRadioId, presetId: Int) {
        preset.setPreset(productId, fmRadioId, presetId)
    }

    override suspend fun setPreset(iRadioId: IRadioId, presetId: Int) {
        preset.setPreset(productId, iRadioId, presetId)
    }

    override suspend fun setPreset(spotifyId: SpotifyId, presetId: Int) {
        preset.setPreset(productId, spotifyId, presetId)
    }

    //endregion

    //region clearPreset

    override suspend fun clearPreset(trackId: TrackId) {
        // Clearing takes only the item id, not a slot number, so the use cases locate the preset
        // from the product and the item.
        preset.clearPreset(productId, trackId)
    }

    override suspend fun clearPreset(albumId: AlbumId) {
        preset.clearPreset(productId, albumId)
    }

    override suspend fun clearPreset(playlistId: PlaylistId) {
        preset.clearPreset(productId, playlistId)
    }

    override suspend fun clearPreset(dabRadioId: DabRadioId) {
        preset.clearPreset(productId, dabRadioId)
    }

    override suspend fun clearPreset(fmRadioId: FmRadioId) {
        preset.clearPreset(productId, fmRadioId)
    }

    override suspend fun clearPreset(iRadioId: IRadioId) {
        preset.clearPreset(productId, iRadioId)
    }

    override suspend fun clearPreset(spotifyId: SpotifyId) {
        preset.clearPreset(productId, spotifyId)
    }

    //endregion

    override fun renamePreset(iRadioId: IRadioId, newName: String) {
        // The one rename overload takes an internet radio id and, unlike set and clear, does not
        // suspend.
        preset.renamePreset(productId, iRadioId, newName)
    }

    /**
     * The answer depends on the product alone, not on any item, so it can gate the rename action
     * as a whole.
     */
    override fun canRenamePresets(): Boolean {
        return preset.canRename(productId)
    }
}
