/*
 * Declares one contract for opening a context menu anchored on a view, overloaded by what the menu
 * is for: albums, tracks, artists, playlists, radio stations, favourites, presets, Spotify ids,
 * UPnP items and browse items. A separate method opens the play queue menu. Every method suspends,
 * and most return an Acknowledgement typed with ContextMenuComponent.Failure. Overloads for items
 * that lead elsewhere also take gotoAlbum or gotoArtist lambdas that receive the id to go to.
 */
package com.ralbenor.browser.ui.contextmenu

import android.view.View
import com.prirador.domain.entities.RadioItem
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.upnp.UPnPItem
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.types.Acknowledgement

interface ContextMenuDelegate {
    suspend fun openContextMenu(albumId: AlbumId, anchor: View, showEditOptions: Boolean, gotoArtist: (ArtistId) -> Unit) : Acknowledgement<ContextMenuComponent.Failure>
    /**
     * albumId defaults to null, so a call that names only trackId, anchor and the two lambdas
     * resolves to this overload. The next overload needs a play queue position.
     */
    suspend fun openContextMenu(trackId: TrackId, albumId: AlbumId? = null, anchor: View, gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit): Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(trackId: TrackId, playQueuePosition: Int, anchor: View, gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit): Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(trackId: TrackId, playlistId: PlaylistId, position: Int, anchor: View, gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit): Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(artistId: ArtistId, anchor: View): Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(playlistId: PlaylistId, anchor: View): Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(iRadioId: IRadioId, anchor: View) : Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(dabRadioId: DabRadioId, anchor: View) : Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(fmId: FmRadioId, anchor: View) : Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(favouriteId: FavouriteId, anchor: View, gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit) : Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(presetId: PresetId, anchor: View, gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit) : Acknowledgement<ContextMenuComponent.Failure>
    suspend fun openContextMenu(spotifyId: SpotifyId, anchor: View) : Acknowledgement<ContextMenuComponent.Failure>
    /**
     * Has the same argument shape as the playlist track overload, but is keyed by an
     * UnavailablePlaylistTrackId and takes no navigation lambdas.
     */
    suspend fun openContextMenu(unavailablePlaylistTrackId: UnavailablePlaylistTrackId, playlistId: PlaylistId, position: Int, anchor: View): Acknowledgement<ContextMenuComponent.Failure>
    /**
     * Unlike the id-based overloads, this one and the next two return no Acknowledgement, so a
     * caller cannot see from the return value whether the menu opened.
     */
    suspend fun openContextMenu(radioItem: RadioItem, anchor: View)
    suspend fun openContextMenu(upnpItem: UPnPItem, content: List<UPnPItem>, anchor: View)
    suspend fun openContextMenu(browseItem: BrowseItem, anchor: View)
    suspend fun openPlayQueueMenu(anchor: View) : Acknowledgement<ContextMenuComponent.Failure>
}
