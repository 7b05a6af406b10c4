/*
 * Keeps one in-memory table of presets for every product and answers preset queries from it, while
 * sending every change to the product's own preset component. At construction a coroutine collects
 * the available-products flow through DiscoveredProductsCollector, and observePresets starts a
 * ProductPresetsCollector for one product; both collectors are given this instance. Lookups run
 * suspend searches over the shared presets collection, and the observe methods map its output flow
 * into lists filtered by product. The write methods shown here (set, clear, move, rename) never
 * modify presets directly; they call productComponents instead.
 */
package com.ralbenor.model.favourites.implementation

import com.common.ralbenor.ConcurrentMutableSet
import com.common.ralbenor.extensions.NO_OP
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
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator
import com.ralbenor.model.favourites.Presets
import com.ralbenor.model.favourites.implementation.favourites.QobuzFavourites
import com.ralbenor.model.favourites.implementation.favourites.TidalFavourites
import com.ralbenor.model.favourites.implementation.playlists.QobuzPlaylists
import com.ralbenor.model.favourites.implementation.playlists.TidalPlaylists
import com.ralbenor.model.types.CollectionActor
import com.ralbenor.naimproduct.model.DevicePreset
import com.ralbenor.naimproduct.model.DevicePresetted
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The Tidal and Qobuz mediators turn device preset items into Presetted values, the favourites and
 * playlists objects are told about first-time presets, and audioMetadata supplies the album and
 * track details used when building a Preset.
 */
internal class PresetsImpl(
    modelScope: CoroutineScope,
    private val productComponents: NaimProducts,
    private val audioMetadata: AudioMetadataRepository,
    private val tidalMediator: TidalMediator,
    private val tidalFavourites: TidalFavourites,
    private val qobuzMediator: QobuzMediator,
    private val qobuzFavourites: QobuzFavourites,
    private val qobuzPlaylists: QobuzPlaylists,
    private val tidalPlaylists: TidalPlaylists,
    availableProducts: Flow<Collection<ProductId>>
) : Presets {

    /**
     * Holds the same flow as the constructor parameter; the init block below reads the parameter,
     * which shadows this property there.
     */
    private val availableProducts = availableProducts
    /**
     * Holds one Entry per preset per product, for all products together, so every lookup must also
     * match productId; find and any are suspend calls on this collection.
     */
    internal val presets = CollectionActor.build<Entry>()
    /**
     * Concurrent set of product ids; it is internal and nothing in this class reads or writes it.
     */
    internal val discoveredProducts = ConcurrentMutableSet<ProductId>()
    /**
     * Turns each emission of the actor's output into a List snapshot; getPresets and entriesFor
     * both build on this.
     */
    private val entries = presets.output.map { it.toList() }

    /**
     * The new scope reuses modelScope's context, including its Job, so cancelling modelScope also
     * stops every collector launched here; the name only labels the coroutines.
     */
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("PresetsDatabase"))

    init {
        // Runs for as long as the scope lives, because collecting the product flow suspends until
        // that flow completes.
        scope.launch {
            availableProducts.collect(DiscoveredProductsCollector(this@PresetsImpl))
        }
    }

    /**
     * Each call launches a new, independent collection of that product's observablePresets;
     * nothing here checks whether the product is already being observed.
     */
    internal fun observePresets(productId: ProductId) {
        scope.launch {
            productComponents.getPresets(productId).observablePresets.collect(ProductPresetsCollector(this@PresetsImpl, productId))
        }
    }

    override fun getPresets(productId: ProductId): Flow<List<Preset>> {
        return GetPresetsFlow(entries, productId)
    }

    /**
     * Matches on both product and preset id, so the same PresetId on another product is not
     * returned; returns null when no entry matches.
     */
    override suspend fun getPreset(productId: ProductId, presetId: PresetId): Preset? {
        return getEntry(productId, presetId)?.preset
    }

    override suspend fun getPresetted(productId: ProductId, presetId: PresetId): Presetted? {
        return getEntry(productId, presetId)?.presetted
    }

    /**
     * Naim items already carry a Presetted, while Qobuz and Tidal items go through their mediator;
     * the when is exhaustive, so a new DevicePresetted subtype will not compile until it gets a
     * branch here.
     */
    internal fun createPresetted(devicePreset: DevicePresetted): Presetted {
        return when (devicePreset) {
            is DevicePresetted.Naim -> devicePreset.presetted
            is DevicePresetted.Qobuz -> qobuzMediator.getPresetted(devicePreset)
            is DevicePresetted.Tidal -> tidalMediator.getPresetted(devicePreset)
        }
    }

    /**
     * The from and to positions are forwarded unchanged; the table here is not reordered by this
     * call.
     */
    override suspend fun movePreset(productId: ProductId, from: Int, to: Int) {
        productComponents.getPresets(productId).movePreset(from, to)
    }

    /**
     * These capability checks ask the product's preset component each time and keep no cached
     * answer.
     */
    override fun canPresetMusicServices(productId: ProductId, source: SourceType): Boolean {
        return productComponents.getPresets(productId).canPresetMusicServices(source)
    }

    override fun canPresetDabRadio(productId: ProductId): Boolean {
        return productComponents.getPresets(productId).canPresetDabRadio()
    }

    override fun canPresetFmRadio(productId: ProductId): Boolean {
        return productComponents.getPresets(productId).canPresetFmRadio()
    }

    override fun canPresetIRadio(productId: ProductId): Boolean {
        return productComponents.getPresets(productId).canPresetIRadio()
    }

    override fun canPresetSpotify(productId: ProductId): Boolean {
        return productComponents.getPresets(productId).canPresetSpotify()
    }



    /**
     * Built on the private lookup helpers: true exactly when a matching entry exists for this
     * product.
     */
    override suspend fun isPreset(productId: ProductId, trackId: TrackId): Boolean {
        return getTrack(productId, trackId) != null
    }

    override suspend fun isPreset(productId: ProductId, albumId: AlbumId): Boolean {
        return getAlbum(productId, albumId) != null
    }

    override suspend fun isPreset(productId: ProductId, playlistId: PlaylistId): Boolean {
        return getPlaylist(productId, playlistId) != null
    }

    override suspend fun isPreset(productId: ProductId, dabRadioId: DabRadioId): Boolean {
        return presets.any { it.productId == productId && it.presetted is Presetted.DabRadio && it.presetted.dabRadioId == dabRadioId }
    }

    override suspend fun isPreset(productId: ProductId, fmRadioId: FmRadioId): Boolean {
        return presets.any { it.productId == productId && it.presetted is Presetted.FmRadio && it.presetted.fmRadioId == fmRadioId }
    }

    override suspend fun isPreset(productId: ProductId, iRadioId: IRadioId): Boolean {
        return presets.any { it.productId == productId && it.presetted is Presetted.IRadio && it.presetted.iRadioId == iRadioId }
    }

    override suspend fun isPreset(productId: ProductId, spotifyId: SpotifyId): Boolean {
        return presets.any { it.productId == productId && it.presetted is Presetted.Spotify && it.presetted.spotifyId == spotifyId }
    }

    override suspend fun getPreset(productId: ProductId, spotifyId: SpotifyId): PresetId? {
        return presets.find { it.productId == productId && it.presetted is Presetted.Spotify && it.presetted.spotifyId == spotifyId }?.preset?.id
    }

    /**
     * Yields false both when no IRadio entry matches and when the matching preset is not an old
     * radio preset, because comparing a null result with true gives false.
     */
    override suspend fun isOldRadioPreset(productId: ProductId, iRadioId: IRadioId): Boolean {
        return presets.find { it.productId == productId && it.presetted is Presetted.IRadio && it.presetted.iRadioId == iRadioId }?.preset?.isOldRadioPreset() == true
    }

    /**
     * Callback form for callers that cannot suspend; onCompletion runs later inside a coroutine in
     * scope, and it receives null when no entry matches.
     */
    override fun getPreset(productId: ProductId, iRadioId: IRadioId, onCompletion: (PresetId?) -> Unit) {
        scope.launch {
            onCompletion(presets.find { it.productId == productId && it.presetted is Presetted.IRadio && it.presetted.iRadioId == iRadioId }?.preset?.id)
        }
    }



    /**
     * Filters every snapshot for one product. For example, a snapshot with two entries for product
     * A and one for B yields A's two entries. It still emits when only another product's presets
     * changed.
     */
    private fun entriesFor(productId: ProductId): Flow<List<Entry>> {
        return entries.map { list -> list.filter { it.productId == productId } }
    }

    override fun observePreset(productId: ProductId, albumId: AlbumId): Flow<Boolean> {
        return AlbumPresetFlow(entriesFor(productId), albumId)
    }

    override fun observePreset(productId: ProductId, dabRadioId: DabRadioId): Flow<Boolean> {
        return DabRadioPresetFlow(entriesFor(productId), dabRadioId)
    }

    override fun observePreset(productId: ProductId, fmRadioId: FmRadioId): Flow<Boolean> {
        return FmRadioPresetFlow(entriesFor(productId), fmRadioId)
    }

    override fun observePreset(productId: ProductId, iRadioId: IRadioId): Flow<Boolean> {
        return PresetRadioFlow(entriesFor(productId), iRadioId)
    }

    override fun observePreset(productId: ProductId, playlistId: PlaylistId): Flow<Boolean> {
        return PresetPlaylistFlow(entriesFor(productId), playlistId)
    }

    override fun observePreset(productId: ProductId, spotifyId: SpotifyId): Flow<Boolean> {
        return PresetSpotifyFlow(entriesFor(productId), spotifyId)
    }

    override fun observePreset(productId: ProductId, trackId: TrackId): Flow<Boolean> {
        return PresetTrackFlow(entriesFor(productId), trackId)
    }

    /**
     * Only when the track is not yet a preset on this product is the matching service's favourites
     * told. For example, a QOBUZ track that is not yet preset calls
     * qobuzFavourites.hasBeenPresetted and then setPreset, while an already-preset one goes
     * straight to setPreset. presetId is passed through as given.
     */
    override suspend fun setPreset(productId: ProductId, trackId: TrackId, presetId: Int) {
        if (!isPreset(productId, trackId)) {
            when (trackId.source) {
                SourceType.QOBUZ -> qobuzFavourites.hasBeenPresetted(trackId)
                SourceType.TIDAL -> tidalFavourites.hasBeenPresetted(trackId)
                // The when lists every SourceType, so a new source must be handled here; Unit and
                // NO_OP both do nothing for local sources.
                SourceType.NAIM, SourceType.UPNP -> Unit
            }
        }
        productComponents.getPresets(productId).setPreset(trackId, presetId)
    }

    override suspend fun setPreset(productId: ProductId, albumId: AlbumId, presetId: Int) {
        if (!isPreset(productId, albumId)) {
            when (albumId.source) {
                SourceType.QOBUZ -> qobuzFavourites.hasBeenPresetted(albumId)
                SourceType.TIDAL -> tidalFavourites.hasBeenPresetted(albumId)
                SourceType.NAIM, SourceType.UPNP -> NO_OP
            }
        }
        productComponents.getPresets(productId).setPreset(albumId, presetId)
    }

    override suspend fun setPreset(productId: ProductId, playlistId: PlaylistId, presetId: Int) {
        if (!isPreset(productId, playlistId)) {
            when (playlistId.source) {
                // Playlists notify the playlist objects rather than the favourites objects used
                // for tracks and albums.
                SourceType.QOBUZ -> qobuzPlaylists.hasBeenPresetted(playlistId)
                SourceType.TIDAL -> tidalPlaylists.hasBeenPresetted(playlistId)
                SourceType.NAIM, SourceType.UPNP -> NO_OP
            }
        }
        productComponents.getPresets(productId).setPreset(playlistId, presetId)
    }

    /**
     * Radio and Spotify presets skip any favourites notification and go directly to the product.
     */
    override suspend fun setPreset(productId: ProductId, dabRadioId: DabRadioId, presetId: Int) {
        productComponents.getPresets(productId).setPreset(dabRadioId, presetId)
    }

    override suspend fun setPreset(productId: ProductId, fmRadioId: FmRadioId, presetId: Int) {
        productComponents.getPresets(productId).setPreset(fmRadioId, presetId)
    }

    override suspend fun setPreset(productId: ProductId, iRadioId: IRadioId, presetId: Int) {
        productComponents.getPresets(productId).setPreset(iRadioId, presetId)
    }

    override suspend fun setPreset(productId: ProductId, spotifyId: SpotifyId, presetId: Int) {
        productComponents.getPresets(productId).setPreset(spotifyId, presetId)
    }


    /**
     * Returns silently when the track is not a preset on this product; otherwise it clears by the
     * entry's preset id, not by the track id.
     */
    override suspend fun clearPreset(productId: ProductId, trackId: TrackId) {
        val preset = getTrack(productId, trackId) ?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, albumId: AlbumId) {
        val preset = getAlbum(productId, albumId) ?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, playlistId: PlaylistId) {
        val preset = getPlaylist(productId, playlistId) ?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, dabRadioId: DabRadioId) {
        val preset = getDab(productId, dabRadioId)?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, fmRadioId: FmRadioId) {
        val preset = getFm(productId, fmRadioId)?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, iRadioId: IRadioId) {
        val preset = getIRadio(productId, iRadioId)?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }

    override suspend fun clearPreset(productId: ProductId, spotifyId: SpotifyId) {
        val preset = getSpotify(productId, spotifyId)?: return
        productComponents.getPresets(productId).clearPreset(preset.preset.id)
    }


    /**
     * Not a suspend call; the rename goes straight to the product component, and no entry here is
     * changed by it.
     */
    override fun renamePreset(productId: ProductId, iRadioId: IRadioId, newName: String) {
        productComponents.getPresets(productId).renamePreset(iRadioId, newName)
    }

    /**
     * The ability to rename is derived from the LegacyPresets feature flag rather than from a
     * separate rename feature.
     */
    override fun canRenamePresets(productId: ProductId): Boolean {
        return productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.LegacyPresets)
    }

    override fun hasTopUiPresets(productId: ProductId): Boolean {
        return productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.TopUiPresets)
    }

    override fun hasMovablePresets(productId: ProductId): Boolean {
        return productComponents.getFeaturesForProduct(productId).hasFeature(ProductFeature.MovablePresets)
    }



    /**
     * Each helper returns the first entry that matches product and target; the smart cast on
     * presetted works because Entry's properties are read-only vals.
     */
    private suspend fun getEntry(productId: ProductId, presetId: PresetId): Entry? {
        return presets.find { it.productId == productId && it.preset.id == presetId }
    }

    private suspend fun getTrack(productId: ProductId, trackId: TrackId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.Track && it.presetted.trackId == trackId }
    }

    private suspend fun getAlbum(productId: ProductId, albumId: AlbumId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.Album && it.presetted.albumId == albumId }
    }

    private suspend fun getPlaylist(productId: ProductId, playlistId: PlaylistId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.Playlist && it.presetted.playlistId == playlistId }
    }

    private suspend fun getDab(productId: ProductId, dabRadioId: DabRadioId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.DabRadio && it.presetted.dabRadioId == dabRadioId }
    }

    private suspend fun getFm(productId: ProductId, fmRadioId: FmRadioId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.FmRadio && it.presetted.fmRadioId == fmRadioId }
    }

    private suspend fun getIRadio(productId: ProductId, iRadioId: IRadioId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.IRadio && it.presetted.iRadioId == iRadioId }
    }

    private suspend fun getSpotify(productId: ProductId, spotifyId: SpotifyId): Entry? {
        return presets.find { it.productId == productId && it.presetted is Presetted.Spotify && it.presetted.spotifyId == spotifyId }
    }


    /**
     * One row of the table, linking a preset slot on a product to the content it holds.
     */
    internal data class Entry(
        val productId: ProductId,
        val preset: Preset,
        val presetted: Presetted,
    )

    /**
     * Builds a Preset from a device preset and may fetch metadata twice along the way. For a Tidal
     * album, hasExplicitLyrics and isMax each call getPresetted and getAlbum, so that album is
     * requested twice, one request after the other.
     */
    internal suspend fun toPreset(devicePreset: DevicePreset): Preset {
        return PresetFromDevice(
            devicePreset,
            explicitLyrics = this.hasExplicitLyrics(devicePreset.presetted),
            max = this.isMax(devicePreset.presetted)
        )
    }

    /**
     * True only for a Tidal album whose metadata fetch succeeded and reports maxStreamable; a
     * Tidal track, anything else Tidal, or a failed fetch (success is null) gives false.
     */
    private suspend fun isMax(devicePreset: DevicePresetted): Boolean {
        return when (devicePreset) {
            is DevicePresetted.Naim -> false
            is DevicePresetted.Qobuz -> false
            is DevicePresetted.Tidal -> {
                // The mediator turns the raw Tidal device item into an id-based Presetted so that
                // its album id can be looked up.
                val presetted = tidalMediator.getPresetted(devicePreset)
                when (presetted) {
                    is Presetted.Album -> {
                        val album = audioMetadata.getAlbum(presetted.albumId).success
                        album?.maxStreamable == true
                    }
                    is Presetted.Track -> false
                    else -> false
                }
            }
        }
    }

    /**
     * Naim items are always false; for Qobuz and Tidal only albums and tracks are checked, and a
     * failed metadata fetch counts as not explicit.
     */
    private suspend fun hasExplicitLyrics(devicePreset: DevicePresetted): Boolean {
        return when (devicePreset) {
            is DevicePresetted.Naim -> false
            is DevicePresetted.Qobuz -> {
                // The Qobuz and Tidal branches differ only in which mediator maps the device item;
                // after that they use the same album and track checks.
                val presetted = qobuzMediator.getPresetted(devicePreset)
                when (presetted) {
                    is Presetted.Album -> {
                        val album = audioMetadata.getAlbum(presetted.albumId).success
                        album?.explicitLyrics == true
                    }

                    is Presetted.Track -> {
                        val track = audioMetadata.getTrack(presetted.trackId).success
                        track?.explicitLyrics == true
                    }
                    else -> false
                }
            }
            is DevicePresetted.Tidal -> {
                val presetted = tidalMediator.getPresetted(devicePreset)
                when (presetted) {
                    is Presetted.Album -> {
                        val album = audioMetadata.getAlbum(presetted.albumId).success
                        album?.explicitLyrics == true
                    }

                    is Presetted.Track -> {
                        val track = audioMetadata.getTrack(presetted.trackId).success
                        track?.explicitLyrics == true
                    }
                    else -> false
                }
            }
        }
    }
}
