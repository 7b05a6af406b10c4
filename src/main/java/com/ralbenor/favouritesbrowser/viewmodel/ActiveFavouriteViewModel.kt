/*
 * Reports, as a live set, which favourite categories hold at least one entry for a product. Nine
 * per-category list sources are attached to one MediatorLiveData inside a liveData builder. A
 * shared generic callback folds each source's emissions into the hasCategory set. That set is only
 * changed under its own lock, and the mediator republishes it when a category flips between empty
 * and non-empty.
 */
package com.ralbenor.favouritesbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.browser.FavouriteCategory

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ActiveFavouriteViewModel(
    val productId: ProductId
) : ViewModel(), KoinComponent {

    /**
     * Categories whose latest emission was non-empty. This same set instance is what gets posted
     * to observers.
     */
    private val hasCategory = mutableSetOf<FavouriteCategory>()

    val isFavouritePresent: LiveData<Set<FavouriteCategory>> = liveData {
        val data = MediatorLiveData<Set<FavouriteCategory>>()

        // Every request below asks for a limit of 1, because the callback only checks whether a
        // list is empty.
        val favouritesUseCases: FavouritesUseCases = get()
        updateForFavouriteCount(
            FavouriteCategory.ALBUMS,
            favouritesUseCases.getAlbums(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.ARTISTS,
            favouritesUseCases.getArtists(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.DAB,
            favouritesUseCases.getDab(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.TRACKS,
            favouritesUseCases.getTracks(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.FM,
            favouritesUseCases.getFm(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.IRADIO,
            favouritesUseCases.getIRadio(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.SPOTIFY,
            favouritesUseCases.getSpotify(productId, 1).content,
            data
        )
        updateForFavouriteCount(
            FavouriteCategory.PLAYLISTS,
            favouritesUseCases.getPlaylists(productId, 1).content,
            data
        )

        // Presets come from a separate use case as a Flow, and asLiveData converts them so they
        // fit the same callback.
        val presetsUseCases: PresetsUseCases = get()
        updateForFavouriteCount(
            FavouriteCategory.PRESETS,
            presetsUseCases.getPresets(productId).asLiveData(),
            data
        )

        // From here on, observers of isFavouritePresent receive whatever the mediator posts.
        emitSource(data)
    }

    private fun <T> updateForFavouriteCount(
        category: FavouriteCategory,
        source: LiveData<List<T>>,
        mediated: MediatorLiveData<Set<FavouriteCategory>>
    ) {
        // Example: ALBUMS emits one item, so ALBUMS is added and {ALBUMS} is posted. A later
        // non-empty ALBUMS emission changes nothing and posts nothing. An empty one removes ALBUMS
        // and posts again.
        mediated.addSource(source) { favouriteCount ->
            // Only post when the category's presence actually changes, or when nothing has been
            // emitted yet
            val hasDataChanged = synchronized(hasCategory) {
                if (favouriteCount.isEmpty()) {
                    return@synchronized if (hasCategory.contains(category)) {
                        hasCategory.remove(category)
                        true
                    } else false
                } else {
                    return@synchronized if (!hasCategory.contains(category)) {
                        hasCategory.add(category)
                        true
                    } else false
                }
            }
            // The null check lets a first emission that changed nothing, such as an empty list,
            // still publish, so observers get an initial empty set.
            if (hasDataChanged || mediated.value == null) {
                mediated.postValue(hasCategory)
            }
        }
    }

    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActiveFavouriteViewModel(productId) as T
    }
}
