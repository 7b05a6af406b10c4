/*
 * Declares suspend builders that produce a context menu model for each kind of item, plus
 * showContextMenu to display one. Each builder takes the item's typed id, usually the product it
 * applies to, and callbacks from the calling screen (busy indicator, name prompts, navigation,
 * preset slot picking, playback failure reporting) that the menu's actions can call back into.
 * Most builders wrap the model in a Request that may carry a Failure, while the legacy-browse and
 * UPnP builders return the model directly. showContextMenu takes such a Request with an Activity
 * and an anchor View and answers with an Acknowledgement of Failure.
 */
package com.ralbenor.contextmenu

import android.app.Activity
import android.view.View
import com.prirador.domain.PlaybackFailure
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
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import java.net.URL

interface ContextMenuComponent {
    /**
     * Failure values that a Request or Acknowledgement from this component can carry; most pair
     * with one of the id kinds the builders take, and the last two name a logged-out state.
     */
    enum class Failure {
        NO_FAVOURED_ACCESS,
        TRACK_ACCESS,
        ALBUM_ACCESS,
        PLAYLIST_ACCESS,
        ARTIST_ACCESS,
        DAB_ACCESS,
        FM_ACCESS,
        IRADIO_ACCESS,
        SPOTIFY_ACCESS,
        UNAVAILABLE_ACCESS,
        TIDAL_LOGGED_OUT,
        QOBUZ_LOGGED_OUT
    }

    /**
     * FM station variant, which takes no callbacks beyond the preset slot picker.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        fmRadioId: FmRadioId,
        presetPositionSelector: PresetPositionSelector,
    ): Request<ContextMenuModel, Failure>

    /**
     * Spotify variant, which adds onDeleteAlarmPreset to the FM and DAB inputs.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        spotifyId: SpotifyId,
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit,
    ): Request<ContextMenuModel, Failure>

    suspend fun createContextMenu(
        productId: ProductId,
        dabRadioId: DabRadioId,
        presetPositionSelector: PresetPositionSelector,
    ): Request<ContextMenuModel, Failure>

    /**
     * Returns a plain model, so this path has no Failure in its type.
     */
    suspend fun createContextMenuForLegacyBrowse(
        productId: ProductId,
        browseItem: BrowseItem
    ): ContextMenuModel

    /**
     * Builds a menu for a favourite marked unavailable, keyed only by its FavouriteId.
     */
    suspend fun createContextMenuForUnavailable(
        productId: ProductId,
        favouriteId: FavouriteId,
    ): Request<ContextMenuModel, Failure>

    /**
     * Track variant that separates productId from hostProductId; albumId and overrideDefaultImage
     * default to null, and getNewPlaylistName suspends and may return null instead of a name.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        trackId: TrackId,
        albumId: AlbumId? = null,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: suspend (String) -> String?,
        overrideDefaultImage: URL? = null,
        gotoAlbum: (AlbumId) -> Unit,
        gotoArtist: (ArtistId) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
        isLoggedIn: Boolean,
    ): Request<ContextMenuModel, Failure>

    /**
     * Play-queue track variant: it adds playQueuePosition and, unlike the plain track variant,
     * takes no isLoggedIn flag.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        trackId: TrackId,
        playQueuePosition: Int,
        albumId: AlbumId? = null,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: suspend (String) -> String?,
        overrideDefaultImage: URL? = null,
        gotoAlbum: (AlbumId) -> Unit,
        gotoArtist: (ArtistId) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): Request<ContextMenuModel, Failure>

    /**
     * Album variant; showEditOptions gates the edit and delete choices, editMetadata receives the
     * album id, and confirmDelete suspends until it yields a yes or no answer.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        albumId: AlbumId,
        isBusy: (Boolean) -> Unit,
        showEditOptions: Boolean,
        editMetadata: (AlbumId) -> Unit,
        confirmDelete: suspend () -> Boolean,
        getNewPlaylistName: suspend (String) -> String?,
        gotoArtist: (ArtistId) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
        isLoggedIn: Boolean,
    ): Request<ContextMenuModel, Failure>

    /**
     * Artist variant, with no navigation callbacks because an artist menu has nowhere further to
     * go to.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        artistId: ArtistId,
        getNewPlaylistName: suspend (String) -> String?,
        isBusy: (Boolean) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): Request<ContextMenuModel, Failure>

    /**
     * Playlist variant; confirmDelete and getRenamedPlaylistName each take a String, and the
     * rename prompt may return null.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        playlistId: PlaylistId,
        isBusy: (Boolean) -> Unit,
        confirmDelete: suspend (String) -> Boolean,
        getRenamedPlaylistName: suspend (String) -> String?,
        getNewPlaylistName: suspend (String) -> String?,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): Request<ContextMenuModel, Failure>

    /**
     * Track inside a playlist, identified by the track id together with its playlist and its
     * position in that list.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        playlistTrackId: TrackId,
        playlistId: PlaylistId,
        position: Int,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: suspend (String) -> String?,
        gotoAlbum: (AlbumId) -> Unit,
        gotoArtist: (ArtistId) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): Request<ContextMenuModel, Failure>

    /**
     * Takes neither product id nor callbacks, only the unavailable entry, its playlist and its
     * position.
     */
    suspend fun createContextMenu(
        unavailablePlaylistTrackId: UnavailablePlaylistTrackId,
        playlistId: PlaylistId,
        position: Int,
    ): Request<ContextMenuModel, Failure>

    /**
     * Internet radio variant; isUserStation defaults to false, and onEditUserStation is nullable
     * and defaults to null.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        iRadioId: IRadioId,
        getRenamedPresetName: suspend (String) -> String?,
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit,
        isUserStation: Boolean = false,
        onEditUserStation: (() -> Unit)? = null,
    ): Request<ContextMenuModel, Failure>

    /**
     * Preset variant, needing only the preset itself and a playback failure callback.
     */
    suspend fun createContextMenu(
        productId: ProductId,
        preset: Preset,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): Request<ContextMenuModel, Failure>

    /**
     * UPnP variant that receives the selected item along with a content list of UPnPItem, and
     * returns a plain model.
     */
    suspend fun createContextMenuForUPnP(
        productId: ProductId,
        hostProductId: ProductId,
        upnpItem: UPnPItem,
        content: List<UPnPItem>,
        getNewPlaylistName: suspend (String) -> String?
    ): ContextMenuModel

    /**
     * Menu for the play queue as a whole rather than for a single entry.
     */
    suspend fun createContextMenuForPlayQueue(
        productId: ProductId,
        getNewPlaylistName: suspend (String) -> String?,
        isBusy: (Boolean) -> Unit,
    ): Request<ContextMenuModel, Failure>

    /**
     * openFullScreen receives the model with both listeners, so a full-screen presentation can
     * route option and playlist choices.
     */
    suspend fun showContextMenu(
        contextModel: Request<ContextMenuModel, Failure>,
        activity: Activity,
        anchor: View,
        openFullScreen: (
            ContextMenuModel,
            OnContextMenuOptionSelectedListener,
            OnContextMenuPlaylistSelectedListener
        ) -> Unit
    ): Acknowledgement<Failure>
}
