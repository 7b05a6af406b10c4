/*
 * Declares how context menu content is built for each kind of media item. A caller first turns a
 * context id string into a typed id with one of the parsers, each of which returns a nullable id,
 * and then passes that id to the matching getContent overload. Most overloads keyed by a typed id
 * return a Request that holds either content or a ContextMenuComponent.Failure. The overloads for
 * browse items, presets, UPnP items, the play queue and unavailable favourites return content
 * directly.
 */
package com.ralbenor.contextmenu.core

import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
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
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.types.Request
import java.net.URL

internal interface ContextMenuContentCreator {

    /**
     * Returns null when the context id does not yield an album id, so callers must check before
     * passing it to getContent; the other parsers follow the same pattern.
     */
    fun getAlbumId(contextId: String): AlbumId?

    fun getArtistId(contextId: String): ArtistId?

    suspend fun getContent(albumId: AlbumId, hostProductId: ProductId, showEditOptions: Boolean, showArtist: Boolean, isLoggedIn: Boolean): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(artistId: ArtistId, hostProductId: ProductId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(dabRadioId: DabRadioId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(fmRadioId: FmRadioId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    /**
     * isEditableUserStation defaults to false, so callers that omit it treat the station as not
     * editable by the user.
     */
    suspend fun getContent(iRadioId: IRadioId, isEditableUserStation: Boolean = false): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(playlistId: PlaylistId, hostProductId: ProductId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(spotifyId: SpotifyId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(trackId: TrackId, albumId: AlbumId?, hostProductId: ProductId, image: URL?, showAlbum: Boolean, showArtist: Boolean, isLoggedIn: Boolean): Request<ContextMenuContent, ContextMenuComponent.Failure>

    /**
     * This overload is told apart from the other TrackId overloads by its three-argument shape: a
     * track id, its PlaylistId and the host product.
     */
    suspend fun getContent(playlistTrackId: TrackId, playlistId: PlaylistId, hostProductId: ProductId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    /**
     * This has the same arity as the plain track overload but puts the host product second and an
     * Int play queue position third, so positional arguments must keep that order.
     */
    suspend fun getContent(trackId: TrackId, hostProductId: ProductId, playQueuePosition: Int, albumId: AlbumId?, image: URL?, showAlbum: Boolean, showArtist: Boolean): Request<ContextMenuContent, ContextMenuComponent.Failure>

    suspend fun getContent(unavailablePlaylistTrackId: UnavailablePlaylistTrackId): Request<ContextMenuContent, ContextMenuComponent.Failure>

    /**
     * Unlike the id overloads, this overload and the next two return content with no Request
     * wrapper, so no Failure comes back through the return value.
     */
    suspend fun getContent(browseItem: BrowseItem): ContextMenuContent

    suspend fun getContent(preset: Preset): ContextMenuContent

    suspend fun getContent(upnpItem: UPnPItem, hostProductId: ProductId): ContextMenuContent

    suspend fun getContentForPlayQueue(): Pair<ContextMenuContent, List<TrackId>>

    suspend fun getContentForUnavailable(favouriteId: FavouriteId): ContextMenuContent

    fun getDabRadioId(contextId: String): DabRadioId?

    fun getFmRadioId(contextId: String): FmRadioId?

    fun getIRadioId(contextId: String): IRadioId?

    fun getPlaylistId(contextId: String): PlaylistId?

    fun getSpotifyId(contextId: String): SpotifyId?

    fun getTrackId(contextId: String): TrackId?

}
