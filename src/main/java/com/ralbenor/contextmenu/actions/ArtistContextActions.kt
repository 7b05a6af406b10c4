/*
 * Builds the context-menu callbacks for one artist in one product, turning menu option strings,
 * new-playlist requests and playlist picks into calls on use cases injected through Koin. The
 * use-case work of each callback runs in a coroutine on the caller's scope, so the callbacks
 * return at once. Playback failures come back through onPlaybackFailure. isBusy is set true before
 * and false after the playlist flows, so the UI can show loading while they run.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The caller owns scope, so cancelling it also cancels any menu action still running.
 */
class ArtistContextActions(private val scope: CoroutineScope) : KoinComponent {
    /**
     * Each use case is resolved lazily from Koin on first access, not when this class is
     * constructed.
     */
    private val playlistUseCase: PlaylistUseCases by inject<PlaylistUseCases>()
    private val playerUseCases: PlayerUseCases by inject<PlayerUseCases>()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject<FavouriteStateUseCases>()
    private val artistUseCases: ArtistUseCases by inject<ArtistUseCases>()

    /*
        params
        - productId = the product the action is sent to
        - artistId = the objectId this action is for
        - createPlaylist = the feature that allows user to enter a new name
        - onPlaybackFailure = when a playback action fails the result is sent here for the ui to show the failure
        - isBusy = allows ui to stop showing menu and show loading whilst processing
     */
    fun getUserActions(
        productId: ProductId,
        artistId: ArtistId,
        createPlaylist: suspend (String) -> String?,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        isBusy: (Boolean) -> Unit,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): ContextMenuUserActions = object : ContextMenuUserActions {
        // Options are matched as exact strings, and an unmatched string is only logged, so the
        // user sees no result.
        override fun onOptionSelected(option: String) {
            scope.launch {
                when (option) {
                    "UNFAVOURITE" -> {
                        favouriteStateUseCases.setFavourite(productId, artistId, false)
                    }

                    "FAVOURITE" -> {
                        favouriteStateUseCases.setFavourite(productId, artistId, true)
                    }

                    "PLAY" -> {
                        // Success needs no action; only a Failure is passed on, and it reaches
                        // onPlaybackFailure from inside the coroutine launched on scope.
                        when (val acknowledgement = playerUseCases.play(productId, artistId)) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                        }
                    }

                    "QUEUE_NEXT" -> {
                        when (val acknowledgement = playerUseCases.queueNext(productId, artistId)) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                        }
                    }

                    "QUEUE_LAST" -> {
                        when (val acknowledgement = playerUseCases.queueLast(productId, artistId)) {
                            Acknowledgement.Success -> Unit
                            is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                        }
                    }

                    else -> {
                        Timber.e("ArtistContextMenu: OPTION NOT FOUND: ${option}")
                    }
                }
            }
        }

        // This productId parameter shadows the one given to getUserActions, so the new playlist is
        // created in the product passed here.
        override fun onCreateNewPlaylist(productId: ProductId) {
            // stays busy until the playlist has been created or cancelled
            isBusy(true)
            scope.launch {
                // A failed artist lookup falls back to an empty name instead of stopping, so the
                // naming step still runs.
                val artistName = when (val request = artistUseCases.get(artistId)) {
                    is Request.Failure -> ""
                    is Request.Success -> request.result.name
                }
                // createPlaylist suspends while the name is chosen; a null result means no
                // playlist is created, and isBusy is still cleared below.
                val playlistName = createPlaylist(artistName)
                playlistName?.let { name ->
                    playlistUseCase.createPlaylist(productId, name, artistId)
                }
                isBusy(false)
            }
        }

        override fun onPlayListSelected(playlistId: String) {
            // If the string cannot be converted, nothing is added and isBusy is never called.
            stringToPlaylistIdWorkAround(playlistId)?.let { playlistId ->
                isBusy(true)
                scope.launch {
                    // isBusy(false) runs only after the suspending add call returns.
                    playlistUseCase.addToPlaylist(playlistId, artistId)
                    isBusy(false)
                }
            }
        }
    }
}
