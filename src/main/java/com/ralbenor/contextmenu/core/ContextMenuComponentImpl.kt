/*
 * Builds and shows context menus for many kinds of media item. Each createContextMenu overload
 * first asks one shared content creator for the menu content. Only if that succeeds does it ask
 * the matching per-kind action helper for the user actions, and it joins the two in an anonymous
 * ContextMenuModel. The preset, unavailable-favourite, play-queue, legacy-browse and UPnP paths
 * have no failure branch and always give a model. showContextMenu takes such a result, looks up
 * access protection, and opens either a full-screen menu on phone layouts or an anchored popup,
 * with listeners that forward selections to the model's actions.
 */
package com.ralbenor.contextmenu.core

import android.app.Activity
import android.view.View
import com.common.ralbenor.extensions.hideKeyboard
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
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ContextMenuModel
import com.ralbenor.contextmenu.PresetPositionSelector
import com.ralbenor.contextmenu.actions.AlbumContextActions
import com.ralbenor.contextmenu.actions.ArtistContextActions
import com.ralbenor.contextmenu.actions.DabRadioContextActions
import com.ralbenor.contextmenu.actions.FmRadioContextActions
import com.ralbenor.contextmenu.actions.IRadioContextActions
import com.ralbenor.contextmenu.actions.LegacyBrowseContextActions
import com.ralbenor.contextmenu.actions.PlayQueueActions
import com.ralbenor.contextmenu.actions.PlaylistContextActions
import com.ralbenor.contextmenu.actions.PlaylistTrackContextActions
import com.ralbenor.contextmenu.actions.PresetContextActions
import com.ralbenor.contextmenu.actions.SpotifyContextActions
import com.ralbenor.contextmenu.actions.TrackContextActions
import com.ralbenor.contextmenu.actions.UPnPContextActions
import com.ralbenor.contextmenu.actions.UnavailableContextActions
import com.ralbenor.contextmenu.actions.UnavailableFavouriteContextActions
import com.ralbenor.contextmenu.ui.ContextMenuPopup
import com.ralbenor.contextmenu.ui.OnContextMenuOptionSelectedListener
import com.ralbenor.contextmenu.ui.OnContextMenuPlaylistSelectedListener
import com.ralbenor.sharedui.utilities.isPhoneLayout
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds one set of action helpers, each created once and reused for every menu this component
 * builds. The constructor productId fixes the content creator. Each create method takes its own
 * productId, which goes only to action helpers and never to the content creator, so a menu's
 * content and its actions can be keyed to different products.
 */
internal class ContextMenuComponentImpl(
    private val scope: CoroutineScope,
    val productId: ProductId
) : ContextMenuComponent, KoinComponent {

    /**
     * Koin's inject is lazy, so the use cases are resolved on first access, which in this class
     * happens only inside showContextMenu.
     */
    private val accessUseCases: AccessUseCases by inject()

    /**
     * One content creator is shared by every overload. Its getPlaylistId is also handed to several
     * action helpers as a bound reference, so those actions resolve playlist ids through this same
     * instance.
     */
    private val contentViewModel: ContextMenuContentCreator =
        ContextMenuContentCreatorImpl(productId)

    /**
     * Helpers that take the scope here launch their work in the component's scope, so that work is
     * tied to the scope's lifetime rather than to a single menu.
     */
    private val trackActions = TrackContextActions(scope)

    private val playlistTrackActions = PlaylistTrackContextActions(scope)

    private val albumActions = AlbumContextActions(scope)

    private val artistActions = ArtistContextActions(scope)

    private val playlistActions = PlaylistContextActions(scope)

    /**
     * The DAB, FM and Spotify helpers get the scope both here and again as an argument to
     * getUserActions.
     */
    private val dabRadioActions = DabRadioContextActions(scope)

    private val spotifyActions = SpotifyContextActions(scope)

    private val fmRadioActions = FmRadioContextActions(scope)

    private val iRadioIdActions = IRadioContextActions(scope)

    /**
     * Built without a scope; it receives the component scope per call in getUserActions instead.
     */
    private val legacyBrowseActions = LegacyBrowseContextActions()

    private val upnpActions = UPnPContextActions(scope)

    private val playQueueActions = PlayQueueActions(scope)

    private val presetActions = PresetContextActions(scope)

    private val unavailableActions = UnavailableContextActions(scope)

    /**
     * Like the legacy-browse helper, this gets the scope only when getUserActions is called.
     */
    private val unavailableFavouriteContextActions = UnavailableFavouriteContextActions()

    /**
     * Track menu. Content is fetched first, and the action helper runs only when content succeeds,
     * so a content failure sets up no actions. isLoggedIn reaches only the content creator, not
     * the actions.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        trackId: TrackId,
        albumId: AlbumId?,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: (suspend (initialText: String) -> String?),
        overrideDefaultImage: URL?,
        gotoAlbum: ((AlbumId) -> Unit),
        gotoArtist: ((ArtistId) -> Unit),
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: ((Acknowledgement.Failure<PlaybackFailure>) -> Unit),
        isLoggedIn: Boolean
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        // Both navigation callbacks are required, so the "go to" options are always offered.
        val contentResponse =
            contentViewModel.getContent(
                trackId,
                albumId,
                hostProductId,
                overrideDefaultImage,
                showAlbum = gotoAlbum != null,
                showArtist = gotoArtist != null,
                isLoggedIn = isLoggedIn
            )

        // A failure from the content creator is returned unchanged as this method's result; the
        // same pattern repeats in every overload that returns a Request.
        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // Actions get the method's productId, while content was looked up with
                // hostProductId, so the two ids may differ.
                val userActions =
                    trackActions.getUserActions(
                        productId,
                        trackId,
                        albumId,
                        gotoArtist,
                        gotoAlbum,
                        getNewPlaylistName,
                        contentViewModel::getPlaylistId,
                        presetPositionSelector,
                        isBusy,
                        onPlaybackFailure
                    )
                // content is a getter that reads contentResponse.result on each access rather than
                // storing it; actions is stored once when the object is built.
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Track inside a playlist. The position goes only to the action helper; content is looked up
     * by track, playlist and host product alone, with no image override or show flags.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        playlistTrackId: TrackId,
        playlistId: PlaylistId,
        position: Int,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: (suspend (initialText: String) -> String?),
        gotoAlbum: ((AlbumId) -> Unit),
        gotoArtist: ((ArtistId) -> Unit),
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: ((Acknowledgement.Failure<PlaybackFailure>) -> Unit)
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        // This lookup takes the playlist id in place of the album id used by the plain track
        // overload.
        val contentResponse =
            contentViewModel.getContent(
                playlistTrackId,
                playlistId,
                hostProductId
            )

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // position tells the actions which entry of the playlist this is, which matters
                // when the same track appears more than once.
                val userActions =
                    playlistTrackActions.getUserActions(
                        productId,
                        playlistTrackId,
                        playlistId,
                        position,
                        gotoArtist,
                        gotoAlbum,
                        getNewPlaylistName,
                        contentViewModel::getPlaylistId,
                        presetPositionSelector,
                        isBusy,
                        onPlaybackFailure
                    )
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Play-queue variant of the track menu. playQueuePosition goes to both the content and the
     * actions, and unlike the plain track overload no isLoggedIn is taken or passed on.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        trackId: TrackId,
        playQueuePosition: Int,
        albumId: AlbumId?,
        isBusy: (Boolean) -> Unit,
        getNewPlaylistName: (suspend (initialText: String) -> String?),
        overrideDefaultImage: URL?,
        gotoAlbum: ((AlbumId) -> Unit),
        gotoArtist: ((ArtistId) -> Unit),
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: ((Acknowledgement.Failure<PlaybackFailure>) -> Unit)
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        // Same show flags as the plain track overload, but the queue position is passed between
        // host product and album id.
        val contentResponse =
            contentViewModel.getContent(
                trackId,
                hostProductId,
                playQueuePosition,
                albumId,
                overrideDefaultImage,
                showAlbum = gotoAlbum != null,
                showArtist = gotoArtist != null
            )

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                val userActions =
                    trackActions.getUserActions(
                        productId,
                        trackId,
                        playQueuePosition,
                        albumId,
                        gotoArtist,
                        gotoAlbum,
                        getNewPlaylistName,
                        contentViewModel::getPlaylistId,
                        presetPositionSelector,
                        isBusy,
                        onPlaybackFailure
                    )
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Album content is always requested with `showArtist = true`. The edit options depend on
     * `showEditOptions`.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        albumId: AlbumId,
        isBusy: (Boolean) -> Unit,
        showEditOptions: Boolean,
        editMetadata: ((AlbumId) -> Unit),
        confirmDelete: suspend () -> Boolean,
        getNewPlaylistName: suspend (initialText: String) -> String?,
        gotoArtist: ((ArtistId) -> Unit),
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
        isLoggedIn: Boolean
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        // isLoggedIn is passed positionally after the named showArtist argument, which Kotlin
        // allows only while every argument stays in its declared position, so reordering
        // parameters here will not compile.
        val contentResponse =
            contentViewModel.getContent(
                albumId,
                hostProductId,
                showEditOptions,
                showArtist = true,
                isLoggedIn
            )

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // showEditOptions reaches only the content; editMetadata and confirmDelete are
                // always handed to the actions, so which edit options appear is decided by the
                // content.
                val userActions =
                    albumActions.getUserActions(
                        productId,
                        albumId,
                        editMetadata,
                        confirmDelete,
                        gotoArtist,
                        getNewPlaylistName,
                        contentViewModel::getPlaylistId,
                        presetPositionSelector,
                        isBusy,
                        onPlaybackFailure
                    )
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Artist menu. Content needs only the artist and host product; isBusy and onPlaybackFailure go
     * only to the actions.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        artistId: ArtistId,
        getNewPlaylistName: (suspend (initialText: String) -> String?),
        isBusy: (Boolean) -> Unit,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        val contentResponse =
            contentViewModel.getContent(
                artistId,
                hostProductId
            )

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // Arguments are positional. getNewPlaylistName comes before the bound
                // getPlaylistId, and both are function types, so the order here must follow the
                // helper's parameters.
                val userActions =
                    artistActions.getUserActions(
                        productId,
                        artistId,
                        getNewPlaylistName,
                        contentViewModel::getPlaylistId,
                        isBusy,
                        onPlaybackFailure
                    )
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Playlist menu, with delete confirmation given the title and a rename prompt in addition to
     * the new-playlist prompt.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        hostProductId: ProductId,
        playlistId: PlaylistId,
        isBusy: (Boolean) -> Unit,
        confirmDelete: suspend (title: String) -> Boolean,
        getRenamedPlaylistName: suspend (initialText: String) -> String?,
        getNewPlaylistName: suspend (initialText: String) -> String?,
        presetPositionSelector: PresetPositionSelector,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {

        val contentResponse =
            contentViewModel.getContent(
                playlistId,
                hostProductId
            )

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // getNewPlaylistName and getRenamedPlaylistName share the same suspend (String) ->
                // String? type, so swapping them would still compile. The order here must follow
                // the helper's parameters.
                val userActions = playlistActions.getUserActions(
                    productId,
                    playlistId,
                    getNewPlaylistName,
                    confirmDelete,
                    getRenamedPlaylistName,
                    presetPositionSelector,
                    isBusy,
                    contentViewModel::getPlaylistId,
                    onPlaybackFailure
                )
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * DAB radio menu. Content depends on the station id alone, with no host product and no busy or
     * failure callbacks.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        dabRadioId: DabRadioId,
        presetPositionSelector: PresetPositionSelector
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        val contentResponse =
            contentViewModel.getContent(dabRadioId)

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // The scope is passed to the helper again here, on top of the one it was
                // constructed with.
                val userActions =
                    dabRadioActions.getUserActions(productId, dabRadioId, presetPositionSelector, scope)

                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * FM radio follows the same shape as DAB: station-only content, with preset selection and
     * scope for the actions.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        fmRadioId: FmRadioId,
        presetPositionSelector: PresetPositionSelector
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        val contentResponse =
            contentViewModel.getContent(fmRadioId)

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                val userActions =
                    fmRadioActions.getUserActions(productId, fmRadioId, presetPositionSelector, scope)

                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    override suspend fun createContextMenu(
        productId: ProductId,
        iRadioId: IRadioId,
        getRenamedPresetName: (suspend (initialText: String) -> String?),
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit,
        isUserStation: Boolean,
        onEditUserStation: (() -> Unit)?
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        // The content flag is true only when both conditions hold; for example, isUserStation =
        // true with onEditUserStation = null gives false, so no edit entry is asked of the
        // content.
        val contentResponse =
            contentViewModel.getContent(iRadioId, isUserStation && onEditUserStation != null)

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // onEditUserStation is forwarded as is, even when the content flag above was
                // false.
                val userActions =
                    iRadioIdActions.getUserActions(
                        productId,
                        iRadioId,
                        presetPositionSelector,
                        onDeleteAlarmPreset,
                        onEditUserStation,
                        getRenamedPresetName
                    )

                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Spotify menu. Content depends on the Spotify id alone, and the actions also get the
     * alarm-preset delete callback and the scope.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        spotifyId: SpotifyId,
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        val contentResponse =
            contentViewModel.getContent(spotifyId)
        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                val userActions =
                    spotifyActions.getUserActions(
                        productId,
                        spotifyId,
                        presetPositionSelector,
                        onDeleteAlarmPreset,
                        scope
                    )

                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Preset content is returned directly rather than as a Request, so this overload always
     * succeeds. content is stored once instead of read through a getter.
     */
    override suspend fun createContextMenu(
        productId: ProductId,
        preset: Preset,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        // Content and actions are both built before the model, with no check between them.
        val menuContent = contentViewModel.getContent(preset)
        val userActions = presetActions.getUserActions(productId, preset, onPlaybackFailure)
        return Request.Success(object : ContextMenuModel {
            override val actions = userActions
            override val content = menuContent
        })
    }

    /**
     * No productId here. The actions need only the playlist and the position of the unavailable
     * track, while the content is keyed by the unavailable track id.
     */
    override suspend fun createContextMenu(
        unavailablePlaylistTrackId: UnavailablePlaylistTrackId,
        playlistId: PlaylistId,
        position: Int
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        val contentResponse =
            contentViewModel.getContent(unavailablePlaylistTrackId)

        return when (contentResponse) {
            is Request.Failure -> contentResponse
            is Request.Success -> {
                // The actions get only the playlist and position, not the unavailable track id.
                val userActions =
                    unavailableActions.getUserActions(playlistId, position)
                val contextModel = object : ContextMenuModel {
                    override val actions = userActions
                    override val content get() = contentResponse.result
                }
                Request.Success(contextModel)
            }
        }
    }

    /**
     * Content and actions both depend only on the favourite id, and the model is always a success.
     */
    override suspend fun createContextMenuForUnavailable(
        productId: ProductId,
        favouriteId: FavouriteId
    ): Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        val menuContent = contentViewModel.getContentForUnavailable(favouriteId)
        // The scope is handed over per call, since this helper was built without one.
        val userActions = unavailableFavouriteContextActions.getUserActions(favouriteId, scope)

        return Request.Success(object : ContextMenuModel {
            override val actions = userActions
            override val content = menuContent
        })
    }

    override suspend fun createContextMenuForPlayQueue(
        productId: ProductId,
        getNewPlaylistName: (suspend (initialText: String) -> String?),
        isBusy: (Boolean) -> Unit
    ):
            Request<out ContextMenuModel, out ContextMenuComponent.Failure> {
        // first is the menu content, second the play queue items the actions work on
        val menuContent = contentViewModel.getContentForPlayQueue()

        // The actions work on the queue items, while the displayed content is the other half of
        // the same pair, so both come from one lookup.
        val userActions = playQueueActions.getUserActions(
            productId,
            menuContent.second,
            contentViewModel::getPlaylistId,
            getNewPlaylistName,
            isBusy
        )
        // The play-queue model always succeeds. Its content getter reads the pair's first element,
        // which is held in a local val, so every read sees the same pair.
        return Request.Success(object : ContextMenuModel {
            override val actions = userActions
            override val content get() = menuContent.first
        })
    }

    /**
     * Returns a plain model rather than a Request, so this path has no failure case for callers to
     * handle.
     */
    override suspend fun createContextMenuForLegacyBrowse(
        productId: ProductId,
        browseItem: BrowseItem
    ): ContextMenuModel {
        val menuContent = contentViewModel.getContent(browseItem)
        val userActions = legacyBrowseActions.getUserActions(productId, browseItem, scope)

        return object : ContextMenuModel {
            override val actions = userActions
            override val content = menuContent
        }
    }

    /**
     * UPnP menu. The actions get both the selected item and the list it sits in, while the content
     * uses only the item and the host product.
     */
    override suspend fun createContextMenuForUPnP(
        productId: ProductId,
        hostProductId: ProductId,
        upnpItem: UPnPItem,
        content: List<UPnPItem>,
        getNewPlaylistName: suspend ((initialText: String) -> String?)
    ): ContextMenuModel {
        val menuContent = contentViewModel.getContent(upnpItem, hostProductId)
        // getNewPlaylistName is passed straight through, so the UPnP actions can prompt for a new
        // playlist name.
        val userActions = upnpActions.getUserActions(productId, upnpItem, content, getNewPlaylistName)

        return object : ContextMenuModel {
            override val actions = userActions
            override val content = menuContent
        }
    }

    /**
     * Shows a menu built by one of the create methods. It unwraps the request, resolves access
     * protection, then clears focus and hides the keyboard before choosing the full-screen or
     * popup presentation.
     */
    override suspend fun showContextMenu(
        contextModel: Request<out ContextMenuModel, out ContextMenuComponent.Failure>,
        activity: Activity,
        anchor: View,
        openFullScreen: (
            ContextMenuModel,
            OnContextMenuOptionSelectedListener,
            OnContextMenuPlaylistSelectedListener
        ) -> Unit
    ): Acknowledgement<ContextMenuComponent.Failure> {
        // A failed creation request becomes a failed acknowledgement with the same reason and
        // message, and nothing is shown or changed on screen.
        val model = when (contextModel) {
            is Request.Failure -> return Acknowledgement.Failure(contextModel.reason, contextModel.message)
            is Request.Success -> contextModel.result
        }

        // Suspends until the access-protection flow emits its first value, and throws if it
        // completes without one. This runs before focus or keyboard are touched, so the screen is
        // unchanged until it returns. `accessProtected` is null when the content has no product
        // id. Only the popup receives it; the full-screen path does not.
        val accessProtected = model.content.productId?.let { accessUseCases.getAccessProtected(it).first() }

        // focusedView is the anchor itself, not the view that held focus. Focus is cleared on the
        // activity's current focus, and the keyboard is hidden through the anchor.
        anchor.also { focusedView ->
            // drop whatever view currently holds the focus before the menu is shown
            activity.currentFocus?.clearFocus()

            // Runs after focus is cleared, so the keyboard is dismissed before either menu opens.
            focusedView.hideKeyboard()
            // On phone layouts the model and both listeners go to the caller's full-screen opener.
            // Other layouts open the popup on the anchor with the content alone, plus
            // accessProtected.
            when (activity.isPhoneLayout()) {
                true -> openFullScreen(
                    model,
                    model.adaptOptionSelectForAppCode(),
                    adaptPlaylistSelectForAppCode(model)
                )
                // The popup gets model.content rather than the whole model; the actions reach it
                // only through the two listeners.
                false -> ContextMenuPopup.open(
                    activity, focusedView, model.content,
                    accessProtected,model.adaptOptionSelectForAppCode(),
                    adaptPlaylistSelectForAppCode(model)
                )
            }
        }

        // Success is returned once the chosen opener call returns, not when the user picks an
        // option.
        return Acknowledgement.Success
    }

    /**
     * Ignores the listener's first argument and forwards the selected option to the model's
     * actions. Each call builds a new listener, so each opened menu gets its own.
     */
    private fun ContextMenuModel.adaptOptionSelectForAppCode() =
        OnContextMenuOptionSelectedListener { _, option ->
            this.actions.onOptionSelected(option!!)
        }

    /**
     * Wraps the model together with this component in a new listener on each call, one per opened
     * menu.
     */
    private fun adaptPlaylistSelectForAppCode(model: ContextMenuModel) =
        AdaptedPlaylistSelectListener(model, this)
}
