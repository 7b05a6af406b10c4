/*
 * Builds context-menu callbacks for a favourite. The "UNFAVOURITE" option clears that favourite
 * through the injected use cases, and every other callback only logs an error. The scope comes
 * with each getUserActions call rather than with the class, so each returned object launches its
 * work on the scope it was built with.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class UnavailableFavouriteContextActions : KoinComponent {
    /**
     * Koin resolves this lazily on first access, which happens inside the launched coroutine, so a
     * missing binding shows up only when an option is chosen.
     */
    private val favouriteStateUseCases by inject<FavouriteStateUseCases>()

    fun getUserActions(favouriteId: FavouriteId, scope: CoroutineScope): ContextMenuUserActions {
        return object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                scope.launch {
                    if (option == "UNFAVOURITE") {
                        favouriteStateUseCases.unfavourite(favouriteId)
                    } else {
                        Timber.e("OPTION NOT FOUND: $option")
                    }
                }
            }

            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("UnavailableFavouriteContextActions - onCreateNewPlaylist")
            }

            override fun onPlayListSelected(playlistId: String) {
                Timber.e("UnavailableFavouriteContextActions - onPlayListSelected")
            }
        }
    }
}
