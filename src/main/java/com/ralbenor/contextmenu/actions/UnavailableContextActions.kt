/*
 * Builds context-menu callbacks for an entry in a playlist. The "DELETE" option removes the entry
 * at the given index from the given playlist, and every other callback only logs an error. The
 * removal runs in a coroutine on the scope passed to the constructor, so it does not block the
 * caller.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.PlaylistUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class UnavailableContextActions(
    private val scope: CoroutineScope
) : KoinComponent {
    private val playlistUseCase by inject<PlaylistUseCases>()

    /**
     * The returned object captures playlistId and index, so a later selection removes whatever
     * entry sits at that index when the option is chosen.
     */
    fun getUserActions(playlistId: PlaylistId, index: Int): ContextMenuUserActions {
        return object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                scope.launch {
                    // The match is exact, so any other value, including a different case, is
                    // logged and ignored.
                    if (option == "DELETE")
                        playlistUseCase.removeFromPlaylist(
                            playlistId,
                            index
                        )
                    else
                        Timber.e("OPTION NOT FOUND: $option")
                }
            }

            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("UnavailableContextActions: onCreateNewPlaylist")
            }

            override fun onPlayListSelected(playlistId: String) {
                Timber.e("UnavailableContextActions: onPlayListSelected")
            }
        }
    }
}
