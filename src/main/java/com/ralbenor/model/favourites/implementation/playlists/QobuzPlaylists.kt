/*
 * Adapts the Qobuz mediator to the shared third-party playlist base, turning each mediator result
 * into a Request or Acknowledgement that carries a GENERIC failure and the mediator's failure
 * text. On construction it starts a collector on the login credentials flow in the model scope,
 * and calls updatePlaylists for each true value it receives. Whether a product supports Qobuz is
 * decided by its product feature set, and isLoggedIn depends on that check. fetchTracks pages
 * through the mediator with getAllPages, while fetchPlaylist reads only the first page.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.sources.FetchResult
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzMediator
import com.ralbenor.model.favourites.implementation.favourites.getAllPages
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class QobuzPlaylists(
    private val qobuzMediator: QobuzMediator,
    private val naimProducts: NaimProducts,
    modelScope: CoroutineScope,
    private val qobuzLogin: QobuzLogin,
    logger: InAppLogger
) : ThirdPartyPlaylists<QobuzPlaylists.FavouritePlaylistEntry>(logger, modelScope) {

    /**
     * Favourite entry that records the Qobuz login id alongside the summary, favourite id and
     * whether the user owns the playlist.
     */
    data class FavouritePlaylistEntry(
        val userId: Long,
        override val favouriteId: FavouriteId,
        override val playlist: PlaylistSummary,
        override val isUserPlaylist: Boolean
    ) : ThirdPartyPlaylists.FavouritePlaylistEntry {
        /**
         * Derived on each read, so the entry's playlist id always matches the id inside the stored
         * summary.
         */
        override val playlistId: PlaylistId
            get() = playlist.id
    }

    override val sourceType: SourceType = SourceType.QOBUZ

    init {
        // The collector lives as long as modelScope, and false emissions are ignored, so a logout
        // triggers nothing in this class.
        modelScope.launch {
            qobuzLogin.observeCredentials.collect { loggedIn ->
                if (loggedIn) {
                    updatePlaylists()
                }
            }
        }
    }

    /**
     * Read from the login on every access, so it follows the currently stored account id rather
     * than a cached value.
     */
    override val userId: String get() = qobuzLogin.id.toString()

    /**
     * For a product without the Qobuz feature, a new flow fixed at false is returned, so callers
     * see it as logged out whatever the credentials say; otherwise they share the live credentials
     * flow.
     */
    override fun isLoggedIn(productId: ProductId): StateFlow<Boolean> {
        return if (arePlaylistAvailableForProduct(productId)) {
            qobuzLogin.observeCredentials
        } else {
            MutableStateFlow(false)
        }

    }

    override suspend fun fetchPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, PlaylistDataSource.Failure> {
        // Offset 0 asks for the first page only; of the success triple, just the second element,
        // the summary, is returned.
        val result = qobuzMediator.fetchPlaylist(playlistId, 0)
        return result.success
            ?.let {
                Request.Success(it.second)
            }
            ?: Request.Failure(PlaylistDataSource.Failure.GENERIC, result.failure)
    }

    override suspend fun fetchTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure> {
        // For each value getAllPages passes in, the block fetches that page and keeps the first
        // and third elements of the triple as a pair for aggregation. It requires the mediator to
        // set failure whenever success is null, because the non-null assertion throws otherwise.
        val aggregatedSummary = getAllPages(
            limit = Int.MAX_VALUE
        ) {
            val result = qobuzMediator.fetchPlaylist(playlistId, it)
            result.success
                ?.let { resultPair -> FetchResult.success(Pair(resultPair.first, resultPair.third)) }
                ?: FetchResult.failure(result.failure!!)
        }

        // If the aggregate has neither a value nor failure text, the failure message becomes an
        // empty string.
        return aggregatedSummary.success?.let {
            Request.Success(it)
        } ?: Request.Failure(PlaylistDataSource.Failure.GENERIC, aggregatedSummary.failure ?: "")
    }

    override suspend fun createPlaylist(
        name: String,
        trackIds: List<TrackId>
    ): Request<PlaylistId, PlaylistDataSource.Failure> {
        val result = qobuzMediator.createPlaylist(name, trackIds)
        // On success the new playlist's id from the mediator is returned unchanged.
        return result.success?.let {
            Request.Success(it)
        }
            ?: Request.Failure(PlaylistDataSource.Failure.GENERIC, result.failure)
    }

    override suspend fun add(playlistId: PlaylistId, tracks: List<TrackId>): Acknowledgement<PlaylistDataSource.Failure> {
        val result = qobuzMediator.addTracks(playlistId, tracks)
        // The success value itself is discarded; only its presence decides between Success and
        // Failure.
        return result.success?.let {
            Acknowledgement.Success
        }
            ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, result.failure ?: "")
    }

    override suspend fun deleteTrack(playlistId: PlaylistId, position: Int): Acknowledgement<PlaylistDataSource.Failure> {
        // The position is passed to the mediator as given, with no range check here, so its base
        // and bounds are whatever the service expects.
        val result = qobuzMediator.deleteTrack(playlistId, position)
        return result.success?.let {
            Acknowledgement.Success
        }
            ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, result.failure ?: "")
    }

    override suspend fun deletePlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {
        // Same mapping as the other acknowledgements, except the failure text is passed through
        // without an empty-string default.
        return qobuzMediator.delete(playlistId).let {
            it.success?.let {
                Acknowledgement.Success
            }
                ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, it.failure)
        }
    }

    override suspend fun subscribeToPlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {
        return qobuzMediator.subscribe(playlistId).let {
            it.success?.let {
                Acknowledgement.Success
            }
                ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, it.failure)
        }
    }

    override suspend fun unsubscribeFromPlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> {
        return qobuzMediator.unsubscribe(playlistId).let {
            it.success?.let {
                Acknowledgement.Success
            }
                ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, it.failure)
        }
    }

    override suspend fun renamePlaylist(playlistId: PlaylistId, name: String): Acknowledgement<PlaylistDataSource.Failure> {
        return qobuzMediator.rename(playlistId, name).let {
            it.success?.let {
                Acknowledgement.Success
            }
                ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, it.failure)
        }
    }

    override suspend fun movePlaylistTrack(playlistId: PlaylistId, from: Int, to: Int): Acknowledgement<PlaylistDataSource.Failure> {
        // Both positions go to the mediator unchanged, and the reordering itself is done by the
        // service.
        return qobuzMediator.moveTrack(playlistId, from, to).let {
            it.success?.let {
                Acknowledgement.Success
            } ?: Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, it.failure)
        }
    }

    /**
     * Lists the playlists the user may edit, as opposed to those they only follow, which
     * fetchSubscribedPlaylists returns.
     */
    override suspend fun fetchEditablePlaylists(): Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure> {
        val result = qobuzMediator.fetchEditablePlaylists()
        return result.success?.let {
            Request.Success(it)
        } ?: Request.Failure(PlaylistDataSource.Failure.GENERIC, result.failure)
    }


    override suspend fun fetchSubscribedPlaylists(): Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure> {
        val result = qobuzMediator.fetchSubscribedPlaylists()
        return result.success?.let {
            Request.Success(it)
        } ?: Request.Failure(PlaylistDataSource.Failure.GENERIC, result.failure)
    }

    /**
     * qobuzLogin.id is read when the entry is built, so an entry keeps the account id that was
     * current at that moment.
     */
    override fun createEntry(playlist: PlaylistSummary, favouriteId: FavouriteId, isUserPlaylist: Boolean): FavouritePlaylistEntry {
        return FavouritePlaylistEntry(qobuzLogin.id, favouriteId, playlist, isUserPlaylist)
    }

    /**
     * The product's feature set is looked up on every call, so a change in the product repository
     * takes effect the next time this runs.
     */
    override fun arePlaylistAvailableForProduct(productId: ProductId): Boolean =
        naimProducts.getFeaturesForProduct(productId).hasFeature(ProductFeature.Qobuz)

}
