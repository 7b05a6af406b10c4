/*
 * Builds context menu content for each kind of domain identifier, picking the builder by which
 * `getContent` overload is called. It holds one content object per kind, and every one except the
 * UPnP and unavailable builders is constructed with this creator's `productId`. Track, album,
 * artist and play-queue builders get a callback that fetches the user's playlists through the
 * shared `playlistContent`. The `getXxxId` methods go the other way, turning a context id string
 * back into a typed id through the same content object that produced it.
 */
package com.ralbenor.contextmenu.core

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.contextmenu.content.AlbumContextContent
import com.ralbenor.contextmenu.content.ArtistContextContent
import com.ralbenor.contextmenu.content.DabContextContent
import com.ralbenor.contextmenu.content.FmContextContent
import com.ralbenor.contextmenu.content.IRadioContextContent
import com.ralbenor.contextmenu.content.LegacyBrowseContextContent
import com.ralbenor.contextmenu.content.PlayQueueContextContent
import com.ralbenor.contextmenu.content.PlaylistContextContent
import com.ralbenor.contextmenu.content.PresetContextContent
import com.ralbenor.contextmenu.content.SpotifyContextContent
import com.ralbenor.contextmenu.content.TrackContextContent
import com.ralbenor.contextmenu.content.UPnPContextContent
import com.ralbenor.contextmenu.content.UnavailableContextContent
import com.ralbenor.contextmenu.content.UnavailableFavouriteContextContent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import java.net.URL

/**
 * Utility class for grouping the creation of [ContextMenuContent]
 * from supplied domain types.
 */
internal class ContextMenuContentCreatorImpl(
    productId: ProductId,
) : ContextMenuContentCreator {

    /**
     * Each builder is created on first access by Kotlin's default synchronized `lazy` and reused
     * afterwards, so a kind that is never requested is never constructed.
     */
    private val trackContent by lazy { TrackContextContent(productId) }
    private val albumContent by lazy { AlbumContextContent(productId) }
    private val artistContent by lazy { ArtistContextContent(productId) }
    private val dabContent by lazy { DabContextContent(productId) }
    private val fmContent by lazy { FmContextContent(productId) }
    private val legacyBrowseContent by lazy { LegacyBrowseContextContent(productId) }
    private val upnpContent by lazy { UPnPContextContent() }
    private val iRadioContent by lazy { IRadioContextContent(productId) }
    private val spotifyContent by lazy { SpotifyContextContent(productId) }
    private val playlistContent by lazy { PlaylistContextContent(productId) }
    private val presetContent by lazy { PresetContextContent(productId) }
    private val unavailableContent by lazy { UnavailableContextContent() }
    private val unavailableFavouriteContent by lazy { UnavailableFavouriteContextContent(productId) }

    private val playQueueContent by lazy { PlayQueueContextContent(productId) }

    /**
     * `hostProductId` is supplied per call and is separate from the constructor `productId` that
     * each builder was created with.
     */
    override suspend fun getContent(
        trackId: TrackId,
        albumId: AlbumId?,
        hostProductId: ProductId,
        image: URL?,
        showAlbum: Boolean,
        showArtist: Boolean,
        isLoggedIn: Boolean,
    ) = if (isLoggedIn) {
        // Only the logged-in branch uses `hostProductId`, `image`, `showAlbum`, `showArtist` and
        // the playlist callback.
        trackContent.getContext(
            trackId,
            albumId,
            hostProductId,
            image,
            showAlbum,
            showArtist
        ) {
            // The builder calls this lambda with an audio id of its choosing, and the lookup is
            // routed through `playlistContent`, which gets built on its first invocation.
            getUserPlaylists(it)
        }
    } else {
        // The logged-out menu is built from `trackId` and `albumId` alone, so no playlist lookup
        // happens here.
        trackContent.getLoggedOutContext(trackId, albumId)
    }

    override suspend fun getContent(
        playlistTrackId: TrackId,
        playlistId: PlaylistId,
        hostProductId: ProductId,
    ) = trackContent.getPlaylistContext(
        playlistTrackId,
        playlistId,
        hostProductId
    ) {
        // Passes the same playlist lookup to the playlist-track variant, so the menu for a track
        // inside a playlist can list the user's other playlists.
        getUserPlaylists(it)
    }

    override suspend fun getContent(
        trackId: TrackId,
        hostProductId: ProductId,
        playQueuePosition: Int,
        albumId: AlbumId?,
        image: URL?,
        showAlbum: Boolean,
        showArtist: Boolean,
    ) = trackContent.getPlayqueueContext(
        trackId,
        hostProductId,
        image,
        showAlbum,
        showArtist
    ) {
        // The play-queue track menu uses the same playlist callback as the other track menus.
        getUserPlaylists(it)
    }

    override suspend fun getContent(
        albumId: AlbumId,
        hostProductId: ProductId,
        showEditOptions: Boolean,
        showArtist: Boolean,
        isLoggedIn: Boolean,
    ) = if (isLoggedIn) {
        // As with tracks, `isLoggedIn` chooses between the full album menu with playlist lookup
        // and a reduced menu built from `albumId` only.
        albumContent.getContext(albumId, hostProductId, showEditOptions, showArtist) {
            getUserPlaylists(it)
        }
    } else {
        albumContent.getLoggedOutContext(albumId)
    }

    override suspend fun getContent(
        artistId: ArtistId,
        hostProductId: ProductId,
    ) = artistContent.getContext(
        artistId,
        hostProductId
    ) {
        // The artist menu has no logged-out variant and always receives the playlist callback.
        getUserPlaylists(it)
    }

    override suspend fun getContent(
        dabRadioId: DabRadioId,
    ) = dabContent.getContext(dabRadioId)

    override suspend fun getContent(
        fmRadioId: FmRadioId,
    ) = fmContent.getContext(fmRadioId)

    override suspend fun getContent(
        browseItem: BrowseItem,
    ) = legacyBrowseContent.getContext(browseItem)

    override suspend fun getContent(
        upnpItem: UPnPItem,
        hostProductId: ProductId,
    ) = upnpContent.getContext(upnpItem, hostProductId) {
        // This callback asks `playlistContent` directly, using the audio id of the captured
        // `upnpItem` rather than any value that `upnpContent` passes in.
        playlistContent.getUserPlaylists(upnpItem!!.audioId)
    }

    override suspend fun getContent(
        iRadioId: IRadioId,
        isEditableUserStation: Boolean,
    ) = iRadioContent.getContext(iRadioId, isEditableUserStation)

    override suspend fun getContent(
        spotifyId: SpotifyId,
    ) = spotifyContent.getContext(spotifyId)

    override suspend fun getContent(
        preset: Preset,
    ) = presetContent.getContext(preset)

    override suspend fun getContent(
        playlistId: PlaylistId,
        hostProductId: ProductId,
    ) = playlistContent.getContext(playlistId, hostProductId)

    override suspend fun getContent(
        unavailablePlaylistTrackId: UnavailablePlaylistTrackId
    ) = unavailableContent.getContext(unavailablePlaylistTrackId)

    /**
     * An unavailable favourite uses its own builder, separate from the unavailable playlist track
     * handled just above.
     */
    override suspend fun getContentForUnavailable(favouriteId: FavouriteId) =
        unavailableFavouriteContent.getContext(favouriteId)

    /**
     * Builds the menu for the play queue as a whole, with no item id; the builder supplies the
     * audio id for the playlist callback itself.
     */
    override suspend fun getContentForPlayQueue() =
        playQueueContent.getContext { getUserPlaylists(it) }

    /**
     * Every track, album, artist and play-queue callback reaches `playlistContent` through this
     * helper.
     */
    private suspend fun getUserPlaylists(
        audioId: AudioId,
    ) = playlistContent.getUserPlaylists(audioId)

    /**
     * Each id parser delegates to the content object that built the menu, so the context id format
     * stays with that one builder; calling a parser also creates its builder if it does not exist
     * yet.
     */
    override fun getTrackId(contextId: String) = trackContent.getId(contextId)

    override fun getAlbumId(contextId: String) = albumContent.getId(contextId)

    override fun getArtistId(contextId: String) = artistContent.getId(contextId)

    override fun getPlaylistId(contextId: String) = playlistContent.getId(contextId)

    override fun getDabRadioId(contextId: String) = dabContent.getId(contextId)

    override fun getFmRadioId(contextId: String) = fmContent.getId(contextId)

    override fun getIRadioId(contextId: String) = iRadioContent.getId(contextId)

    override fun getSpotifyId(contextId: String) = spotifyContent.getId(contextId)
}
