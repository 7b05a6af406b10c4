package com.ralbenor.browser.ui.contextmenu

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.RadioItem
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.Favourited
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.ids.UnavailablePlaylistTrackId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.Presetted
import com.prirador.domain.entities.upnp.UPnPItem
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.audiometadata.core.LeoIdentifyBodger
import com.ralbenor.audiometadata.core.NaimIdentifyBodger
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.PresetPositionSelector
import com.ralbenor.contextmenu.R
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.contextmenu.ui.OnPresetSelectedListener
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.ExpandedRequest
import com.ralbenor.types.Request

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Helper class to simplify invoking a ContextMenu.
 * Call the openContextMenu method in the controller when needed.
 */
class ContextMenuDelegateImpl constructor(
        private val productId: ProductId,
        private val scope: CoroutineScope,
        private val activity: Activity,
        private val openFullScreen: (ContextMenuModel, OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener) -> Unit,
        private val showBusy: (Boolean) -> Unit,
        private val selectPresetPosition: (title: String, albumArtUrl: URL?, defaultImage: Int, confirmationRequired: Boolean, onPresetDeclined: () -> Unit, onPresetSelected: OnPresetSelectedListener) -> Unit,
        private val onPlaybackError: (PlaybackError) -> Unit,
        private val onDeleteAlarmPreset: () -> Unit = { },
        private val onEditUserStation: (String) -> Unit = {},
        private val editMetadata: (AlbumId) -> Unit = {}
) : ContextMenuDelegate, KoinComponent {

    // Injected lazily by Koin, so the use cases are resolved only when a favourite menu is first
    // requested.
    private val favouritesUseCases: FavouritesUseCases by inject()

    private val presetUseCases : PresetsUseCases by inject()

    // Built lazily by Koin on first use, with this delegate's scope, productId and
    // selectPresetPosition passed as construction parameters. Every openContextMenu overload goes
    // through this one instance.
    private val contextMenu : ContextMenuComponent by inject {
        parametersOf(scope, productId, selectPresetPosition)
    }

    // Wraps the selectPresetPosition constructor lambda as the PresetPositionSelector interface
    // that createContextMenu expects. All arguments are forwarded unchanged.
    private val presetPositionSelector : PresetPositionSelector = object :
        PresetPositionSelector {
        override fun requestUserPresetSlotSelection(
                title: String,
                artwork: URL?,
                defaultImage: Int,
                confirmationRequired: Boolean,
                onPresetDeclined: () -> Unit,
                onPresetSelected: OnPresetSelectedListener,
        ) {
            selectPresetPosition(title, artwork, defaultImage, confirmationRequired, onPresetDeclined, onPresetSelected)
        }
    }

    /**
     * Open a context menu for a track
     *
     * [trackId] The trackId to pass to the context menu
     * [albumId] The albumId of the album that trackId comes from
     * [anchor] The position to anchor the popup menu to
     * [gotoAlbum] Callback used to navigate to the Album screen
     * [gotoArtist] Callback used to navigate to the Artist screen
     */
    override suspend fun openContextMenu(
            trackId: TrackId,
            albumId: AlbumId?,
            anchor: View,
            gotoAlbum: (AlbumId) -> Unit,
            gotoArtist: (ArtistId) -> Unit
    ) : Acknowledgement<ContextMenuComponent.Failure> = coroutineScope {
        // The busy indicator covers only building the model, which may need to fetch track
        // details. It is turned off before the menu appears so it does not sit on top of the menu.
        showBusy(true)
        // The host product is derived from the track id itself, so a track owned by another
        // product is resolved there. productId remains the product the menu acts on.
        val menuModelWithTrackDetails = contextMenu.createContextMenu(
            productId, hostProductId(trackId), trackId, albumId, showBusy,
            ::newPlaylistNameDialog,
            gotoAlbum = gotoAlbum, gotoArtist = gotoArtist,
            presetPositionSelector = presetPositionSelector,
            onPlaybackFailure = ::onPlaybackFailure,
            isLoggedIn = true
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModelWithTrackDetails, activity, anchor, openFullScreen)
    }

    /** Open a context menu for a Preset when the Qobuz and/or Tidal account has logged out */
    private suspend fun openLoggedOutContextMenu(preset: Preset, anchor: View) =
        coroutineScope {
            showBusy(true)
            val menuModel = contextMenu.createContextMenu(
                productId, preset, ::onPlaybackFailure
            )
            showBusy(false)
            contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
        }

    /**
     * Open a context menu for a track in a playlist.  The host product providing the
     * context menu is taken from [trackId].
     *
     * [trackId] The trackId to pass to the context menu
     * [playlistId] The id of the host playlist that [trackId] is coming from
     * [position] The position of [trackId] in the playlist
     * [anchor] The anchor view to position the context menu relative to
     * [gotoAlbum] Callback used to navigate to the Album screen
     * [gotoArtist] Callback used to navigate to the Artist screen
     */
    override suspend fun openContextMenu(
            trackId: TrackId,
            playlistId: PlaylistId,
            position: Int,
            anchor: View,
            gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit
    ) : Acknowledgement<ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
                productId, hostProductId(trackId), trackId, playlistId,
                position, showBusy,
                ::newPlaylistNameDialog,
                gotoAlbum, gotoArtist,
                presetPositionSelector,
                ::onPlaybackFailure
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for a track in the play queue.
     *
     * [trackId] The trackId to pass to the context menu
     * [playQueuePosition] The position of this track in the play queue
     * [anchor] The anchor view to position the context menu relative to
     * [gotoAlbum] Callback used to navigate to the Album screen
     * [gotoArtist] Callback used to navigate to the Artist screen
     */
    override suspend fun openContextMenu(
            trackId: TrackId,
            playQueuePosition: Int,
            anchor: View,
            gotoAlbum: (AlbumId) -> Unit, gotoArtist: (ArtistId) -> Unit
    ) : Acknowledgement<ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        // The queue position identifies this entry in the play queue, independently of its track
        // id.
        val menuModel = contextMenu.createContextMenu(productId, hostProductId(trackId), trackId, playQueuePosition,
            isBusy = showBusy,
            getNewPlaylistName = ::newPlaylistNameDialog,
            gotoAlbum = gotoAlbum, gotoArtist = gotoArtist,
            presetPositionSelector = presetPositionSelector,
            onPlaybackFailure = ::onPlaybackFailure
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * This is intended to be used to open a context menu from an UnavailableItem.
     */
    override suspend fun openContextMenu(
            unavailablePlaylistTrackId: UnavailablePlaylistTrackId,
            playlistId: PlaylistId,
            position: Int,
            anchor: View
    ) = coroutineScope {
        // No busy indicator is raised here, because the model for an unavailable playlist entry is
        // built from the ids alone.
        val menuModel = contextMenu.createContextMenu(unavailablePlaylistTrackId, playlistId, position)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an album
     *
     * [albumId] The albumId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     * [gotoArtist] Callback used to navigate to the Artist screen
     */
    override suspend fun openContextMenu(
        albumId: AlbumId,
        anchor: View,
        showEditOptions : Boolean,
        gotoArtist: (ArtistId) -> Unit
    ) : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        // Album menus carry extra hooks: editMetadata and the delete confirmation. Whether the
        // edit entries appear is set by showEditOptions. When reached through a favourite or
        // preset, showEditOptions is false.
        val menuModel = contextMenu.createContextMenu(
            productId, hostProductId(albumId), albumId, showBusy,
            showEditOptions,
            editMetadata,
            ::confirmDeleteAlbum,
            ::newPlaylistNameDialog,
            gotoArtist,
            presetPositionSelector,
            ::onPlaybackFailure,
            true
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an artist
     *
     * [artistId] The artistId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(artistId: ArtistId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
            productId, hostProductId(artistId), artistId,
            ::newPlaylistNameDialog,
            showBusy,
            presetPositionSelector,
            ::onPlaybackFailure
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for a playlist
     *
     * [playlistId] The playlistId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(playlistId: PlaylistId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
            productId, hostProductId(playlistId), playlistId, showBusy,
            ::confirmDeletePlaylist,
            ::renamePlaylistDialog,
            ::newPlaylistNameDialog,
            presetPositionSelector,
            ::onPlaybackFailure
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for a Spotify item
     *
     * [spotifyId] The spotifyId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(spotifyId: SpotifyId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        // Spotify, internet radio and radio items receive onDeleteAlarmPreset. DAB and FM menus
        // are built without it.
        val menuModel = contextMenu.createContextMenu(
            productId, spotifyId,
            presetPositionSelector,
            onDeleteAlarmPreset
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an DAB radio station
     *
     * [dabRadioId] The dabRadioId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(dabRadioId: DabRadioId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
                productId, dabRadioId,
                presetPositionSelector
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for some browse item
     *
     * [browseItem] The legacy browse item to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(browseItem: BrowseItem, anchor: View)
    : Unit {
        showBusy(true)
        val menuModel = contextMenu.createContextMenuForLegacyBrowse(
                productId, browseItem
        )
        showBusy(false)
        // The legacy browse builder returns a bare model rather than a Request, so it is wrapped
        // as a success before showing. For the same reason this overload returns Unit instead of
        // an Acknowledgement.
        contextMenu.showContextMenu(Request.Success(menuModel), activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for a radio item
     *
     * [radioItem] The radio item to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(radioItem: RadioItem, anchor: View)
    : Unit {
        showBusy(true)
        // User-added stations get an extra edit entry. The trailing lambda passes the station's
        // ussi to onEditUserStation.
        val isUserStream = radioItem.type == RadioItem.Type.UserStation
        // The radio item carries only a ussi, so an IRadioId is built from it for this product
        // before the menu is created.
        val iRadioId = NaimIdentifyBodger.iRadioId(radioItem.ussi, productId)
        val menuModel = contextMenu.createContextMenu(
            productId, iRadioId,
                ::newPlaylistNameDialog,
            presetPositionSelector,
            onDeleteAlarmPreset,
            isUserStream
        ) {
            onEditUserStation(radioItem.ussi)
        }
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for some upnp item
     *
     * [upnpItem] The upnp item to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(upnpItem: UPnPItem, content: List<UPnPItem>, anchor: View)
    : Unit {
        showBusy(true)
        // The controlling product comes from the item's audioId. The whole content list is passed
        // along with the chosen item.
        val controllerProductId = hostProductId(upnpItem.audioId)
        val menuModel = contextMenu.createContextMenuForUPnP(
            productId, controllerProductId, upnpItem, content,
                ::newPlaylistNameDialog
        )
        showBusy(false)
        // The UPnP builder also returns a bare model, so it is wrapped as Request.Success, just
        // like the legacy browse case.
        contextMenu.showContextMenu(Request.Success(menuModel), activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an internet radio station
     *
     * [iRadioId] The iRadioId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(iRadioId: IRadioId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
            productId, iRadioId,
                ::newPlaylistNameDialog,
            presetPositionSelector,
            onDeleteAlarmPreset
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an FM preset
     *
     * [fmId] The fmId to pass to the context menu
     * [anchor] The anchor view to position the context menu relative to
     */
    override suspend fun openContextMenu(fmId: FmRadioId, anchor: View)
    : Acknowledgement<out ContextMenuComponent.Failure> = coroutineScope {
        showBusy(true)
        val menuModel = contextMenu.createContextMenu(
            productId, fmId,
            presetPositionSelector
        )
        showBusy(false)
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
    }

    /**
     * Open a context menu for an id that we don't know the type for and so must look up the
     * content in the favourited interface.
     *
     * favouriteId The id that was used to favourite some content
     */
    override suspend fun openContextMenu(
            favouriteId : FavouriteId,
            anchor: View,
            gotoAlbum: (AlbumId) -> Unit,
            gotoArtist: (ArtistId) -> Unit
        ) : Acknowledgement<ContextMenuComponent.Failure> {
        val id = favouriteId
        // Favourites that are unavailable on this product still get a menu, built by
        // createContextMenuForUnavailable, rather than a failure result.
        return if (favouritesUseCases.isAvailable(productId, favouriteId)) {
            // The Acknowledgement returned by the type-specific openContextMenu is discarded. Once
            // a Favourited is found, this method returns Success whatever the nested call
            // reported.
            favouritesUseCases.getFavourited(id)?.let {
                when (it) {
                    is Favourited.Track -> openContextMenu(it.trackId, anchor = anchor, gotoAlbum = gotoAlbum, gotoArtist = gotoArtist)
                    is Favourited.Album -> openContextMenu(it.albumId, anchor, false, gotoArtist)
                    is Favourited.Artist -> openContextMenu(it.artistId, anchor)
                    is Favourited.Spotify -> openContextMenu(it.spotifyId, anchor)
                    is Favourited.Playlist -> openContextMenu(it.playlistId, anchor)
                    is Favourited.IRadio -> openContextMenu(it.iRadioId, anchor)
                    is Favourited.FmRadio -> openContextMenu(it.fmId, anchor)
                    is Favourited.DabRadio -> openContextMenu(it.dabRadioId, anchor)
                }
                // A null Favourited is the only failure on the available path. It is reported as
                // NO_FAVOURED_ACCESS, with the favourite id in the message.
                Acknowledgement.Success
            } ?: Acknowledgement.Failure(ContextMenuComponent.Failure.NO_FAVOURED_ACCESS, "Unable to get favoured for favourite " + id.value)
        } else {
            // The item's type is unknown here, so the menu is built from the favourite id alone.
            val menuModel = contextMenu.createContextMenuForUnavailable(productId, id)
            // On this path the indicator is only switched off; it was never switched on in this
            // method.
            showBusy(false)
            contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen)
            Acknowledgement.Success
        }
    }

    override suspend fun openContextMenu(
            presetId : PresetId,
            anchor: View,
            gotoAlbum: (AlbumId) -> Unit,
            gotoArtist: (ArtistId) -> Unit
    ): Acknowledgement<ContextMenuComponent.Failure> {
        val id = presetId
        // The three ExpandedRequest outcomes are handled differently. Success opens the menu for
        // the presetted content. FailureWithData may still open a reduced menu. Plain Failure only
        // maps the reason to a ContextMenuComponent failure.
        return when (val request = presetUseCases.getPresetted(productId, presetId)) {
            is ExpandedRequest.Success -> {
                // Here the `when` is the result: the Acknowledgement from the type-specific
                // overload is returned unchanged.
                when (val expanded = request.result) {
                    is Presetted.Track -> openContextMenu(expanded.trackId, anchor = anchor, gotoAlbum = gotoAlbum, gotoArtist = gotoArtist)
                    is Presetted.Album -> openContextMenu(expanded.albumId, anchor, false, gotoArtist)
                    is Presetted.Artist -> openContextMenu(expanded.artistId, anchor)
                    is Presetted.Spotify -> openContextMenu(expanded.spotifyId, anchor)
                    is Presetted.Playlist -> openContextMenu(expanded.playlistId, anchor)
                    is Presetted.DabRadio -> openContextMenu(expanded.dabRadioId, anchor)
                    is Presetted.FmRadio -> openContextMenu(expanded.fmRadioId, anchor)
                    is Presetted.IRadio -> openContextMenu(expanded.iRadioId, anchor)
                }
            }
            is ExpandedRequest.FailureWithData -> {
                val reason = request.reason
                // Only TIDAL_LOGGED_OUT continues past this `when`. Qobuz logout and every other
                // reason return straight from the function without showing a menu.
                val presetted = when (reason) {
                    PresetsUseCases.Failure.QOBUZ_LOGGED_OUT -> {
                        return Acknowledgement.Failure(ContextMenuComponent.Failure.QOBUZ_LOGGED_OUT, "Qobuz logged out for preset " + id.value)
                    }
                    PresetsUseCases.Failure.TIDAL_LOGGED_OUT -> {
                        // With TIDAL logged out, the stored Preset is fetched so that a logged-out
                        // menu can still be shown for it.
                        presetUseCases.getPreset(productId, id)
                    }
                    else -> {
                        return Acknowledgement.Failure(
                                ContextMenuComponent.Failure.NO_FAVOURED_ACCESS,
                                "Unable to get presetted for preset " + id.value
                        )
                    }
                }

                // A missing preset, or a null result from the logged-out menu, is reported as
                // TIDAL_LOGGED_OUT.
                if (presetted != null) {
                    openLoggedOutContextMenu(presetted, anchor)
                        ?: Acknowledgement.Failure(
                            ContextMenuComponent.Failure.TIDAL_LOGGED_OUT,
                            "TIDAL logged out for preset " + id.value
                        )
                } else {
                    Acknowledgement.Failure(
                            ContextMenuComponent.Failure.TIDAL_LOGGED_OUT,
                            "TIDAL logged out for preset " + id.value
                    )
                }
            }
            is ExpandedRequest.Failure -> {
                // Without data there is nothing to build a menu from, so each reason becomes a
                // failure. Reasons other than the two logouts are reported as NO_FAVOURED_ACCESS.
                return when(request.reason) {
                    PresetsUseCases.Failure.QOBUZ_LOGGED_OUT -> {
                        Acknowledgement.Failure(ContextMenuComponent.Failure.QOBUZ_LOGGED_OUT, "Qobuz logged out for preset " + id.value)
                    }
                    PresetsUseCases.Failure.TIDAL_LOGGED_OUT -> {
                        Acknowledgement.Failure(ContextMenuComponent.Failure.TIDAL_LOGGED_OUT, "TIDAL logged out for preset " + id.value)
                    }
                    else -> {
                        Acknowledgement.Failure(
                                ContextMenuComponent.Failure.NO_FAVOURED_ACCESS,
                                "Unable to get presetted for preset " + id.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Open the play queue context menu
     */
    override suspend fun openPlayQueueMenu(anchor: View)
    : Acknowledgement<ContextMenuComponent.Failure> = coroutineScope {
        // Unlike the other overloads, the busy indicator stays on until showContextMenu returns.
        // `also` turns it off after the menu has been shown, and the show result is still
        // returned.
        showBusy(true)
        val menuModel = contextMenu.createContextMenuForPlayQueue(
            productId,
            ::newPlaylistNameDialog,
            showBusy
        )
        contextMenu.showContextMenu(menuModel, activity, anchor, openFullScreen).also {
            showBusy(false)
        }
    }

    // If LeoIdentifyBodger cannot resolve a product from the id, the product this delegate was
    // created for is used instead.
    private fun hostProductId(audioId: AudioId) : ProductId {
        return LeoIdentifyBodger.productId(audioId) ?: productId
    }

    // Suspends until the user answers or dismisses the dialog. OK resumes with the edited text, which may be
    // empty. Cancel resumes with null, which callers read as no name.
    internal suspend fun newPlaylistNameDialog(defaultName: String): String? =
        suspendCoroutine { cont ->
            val builder = AlertDialog.Builder(activity)
            val input = EditText(activity)
            val positiveTitle = activity.resources.getString(R.string.ui_str_nstream_general_ok)
            val negativeTitle = activity.resources.getString(R.string.ui_str_nstream_general_cancel)
            val titleStr =
                activity.resources.getString(R.string.ui_str_nstream_playlists_button_new_playlist)
            builder.setTitle(titleStr)
            builder.setView(input)
            // The field is pre-filled so the user can accept the suggested name with a single tap.
            input.setText(defaultName)
            builder.setOnCancelListener { cont.resume(null) }

            val onPositiveCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(input.text.toString())
            }
            val onNegativeCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(null)
            }

            builder.setPositiveButton(positiveTitle, onPositiveCallback)
            builder.setNegativeButton(negativeTitle, onNegativeCallback)
            builder.show()
        }

    internal suspend fun renamePlaylistDialog(currentName: String): String? {
        return renameDialog(activity.resources
            .getString(R.string.ui_str_nstream_playlists_headingrename_playlist), currentName)
    }

    internal suspend fun renamePresetDialog(currentName: String): String? {
        return renameDialog(
            activity.resources.getString(R.string.ui_str_nstream_presets_rename_preset), currentName)
    }

    // Same contract as newPlaylistNameDialog, with a caller-supplied title and the current name as
    // the starting text. OK returns the edited text, Cancel returns null.
    private suspend fun renameDialog(titleStr: String, currentName: String): String? =
        suspendCoroutine { cont ->
            val builder = AlertDialog.Builder(activity)
            val input = EditText(activity)
            val positiveTitle = activity.resources.getString(R.string.ui_str_nstream_general_ok)
            val negativeTitle = activity.resources.getString(R.string.ui_str_nstream_general_cancel)
            builder.setTitle(titleStr)
            builder.setView(input)
            input.setText(currentName)
            builder.setOnCancelListener { cont.resume(null) }

            val onPositiveCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(input.text.toString())
            }
            val onNegativeCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(null)
            }

            builder.setPositiveButton(positiveTitle, onPositiveCallback)
            builder.setNegativeButton(negativeTitle, onNegativeCallback)
            builder.show()
        }

    // Album deletion uses the generic warning string as its title. Playlist deletion uses the
    // playlist's own title instead.
    internal suspend fun confirmDeleteAlbum(): Boolean {
        val titleStr = activity.resources.getString(R.string.ui_str_nstream_general_warning)
        return confirmDelete(titleStr, R.string.ui_str_nstream_browse_delete_album_warn_message)
    }

    internal suspend fun confirmDeletePlaylist(playlistTitle: String): Boolean {
        return confirmDelete(
            playlistTitle,
            R.string.ui_str_nstream_playlists_message_do_you_wish_to_permanently_delete_this_playlist
        )
    }

    // Suspends until the dialog is answered or dismissed: true for OK, false otherwise. The message is a string
    // resource id, and the title is an already resolved string.
    private suspend fun confirmDelete(titleStr: String, @StringRes message: Int): Boolean =
        suspendCoroutine { cont ->
            val builder = AlertDialog.Builder(activity)
            val positiveTitle = activity.resources.getString(R.string.ui_str_nstream_general_ok)
            val negativeTitle = activity.resources.getString(R.string.ui_str_nstream_general_cancel)
            builder.setTitle(titleStr)
            builder.setMessage(message)
            builder.setOnCancelListener { cont.resume(false) }

            val onPositiveCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(true)
            }
            val onNegativeCallback = DialogInterface.OnClickListener { _, _ ->
                cont.resume(false)
            }

            builder.setPositiveButton(positiveTitle, onPositiveCallback)
            builder.setNegativeButton(negativeTitle, onNegativeCallback)
            builder.show()
        }

    // Repackages the use-case failure as a PlaybackError, keeping its reason, message and message
    // getter, and hands it to the onPlaybackError callback supplied at construction.
    internal fun onPlaybackFailure(failure: Acknowledgement.Failure<PlaybackFailure>) {
        onPlaybackError(PlaybackError(failure.reason, failure.message, failure.getMessage))
    }
}
