/*
 * Adapts a Tidal mediator to the shared third-party playlist base by forwarding each playlist
 * operation and turning every mediator failure into one generic playlist failure that carries the
 * original failure's text. Login state is chosen per product: the product's feature set decides
 * whether playlists are available, then the product's Tidal settings pick the OAuth or the
 * username login flow. Reloading the playlist list goes through refreshWorkaround, which calls the
 * base class's updatePlaylists, while the per-product refresh does nothing. Entries pair a
 * playlist summary with its favourite id and a flag for user-owned playlists.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.audiometadata.core.sources.tidal.TidalMediator
import com.ralbenor.naimproduct.model.ProductFeature
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class TidalPlaylists(
	private val tidalMediator: TidalMediator,
	private val naimProducts: NaimProducts,
	modelScope: CoroutineScope,
	private val login: TidalLogin,
	logger: InAppLogger
) : ThirdPartyPlaylists<TidalPlaylists.TidalEntry>(logger, modelScope) {
	data class TidalEntry(
		override val playlist: PlaylistSummary,
		override val favouriteId: FavouriteId,
		override val isUserPlaylist: Boolean
	) : FavouritePlaylistEntry {
		/**
		 * Taken from the summary, so the id always matches the playlist it describes.
		 */
		override val playlistId: PlaylistId
			get() = playlist.id
	}

	/**
	 * For example, a product without the Tidal feature gets a new flow fixed at false, and a
	 * product with the feature but no Tidal settings gets the username login flow.
	 */
	override fun isLoggedIn(productId: ProductId): StateFlow<Boolean> =
		if (arePlaylistAvailableForProduct(productId)) {
			naimProducts.getTidalForDevice(productId)?.let {
				// The OAuth flag is read once, when this is called, so a later change does not
				// switch the flow already handed to a caller.
				if (it.oAuthSupportedSnapshot) {
					login.observeOAuthLogin
				} else {
					login.observeUsernameLogin
				}
			} ?: login.observeUsernameLogin
		} else {
			MutableStateFlow(false)
		}

	override val sourceType: SourceType
		get() = SourceType.TIDAL

	/**
	 * A stored username and password take precedence over an OAuth login, and null means neither
	 * kind of login is present.
	 */
	override val userId: String?
		get() = if (login.hasUsernamePassword) {
			"OLD"
		} else if (login.observeOAuthLogin.value) {
			"OAUTH"
		} else {
			null
		}

	override suspend fun add(
		playlistId: PlaylistId,
		tracks: List<TrackId>
	): Acknowledgement<PlaylistDataSource.Failure> = tidalMediator.addTracks(playlistId, tracks).toPlaylistDataSource()

	/**
	 * This is the only path here that reaches updatePlaylists, because refresh(productId) below
	 * has an empty body.
	 */
	suspend fun refreshWorkaround() {
		updatePlaylists()
	}

	override suspend fun refresh(productId: ProductId) {
	}

	override suspend fun createPlaylist(
		name: String,
		trackIds: List<TrackId>
	): Request<PlaylistId, PlaylistDataSource.Failure> =
		tidalMediator.createPlaylist(name, trackIds).toPlaylistDataSource()

	override suspend fun deletePlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> =
		tidalMediator.delete(playlistId).toPlaylistDataSource()

	override suspend fun deleteTrack(
		playlistId: PlaylistId,
		position: Int
	): Acknowledgement<PlaylistDataSource.Failure> =
		tidalMediator.deleteTrack(playlistId, position).toPlaylistDataSource()

	override suspend fun fetchEditablePlaylists(): Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure> =
		tidalMediator.fetchUserPlaylists().toPlaylistDataSource()

	override suspend fun fetchPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, PlaylistDataSource.Failure> =
		tidalMediator.fetchPlaylist(playlistId).toPlaylistDataSource()

	override suspend fun fetchSubscribedPlaylists(): Request<Collection<PlaylistSummary>, PlaylistDataSource.Failure> =
		tidalMediator.fetchSubscribedPlaylists().toPlaylistDataSource()

	override suspend fun fetchTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, PlaylistDataSource.Failure> =
		tidalMediator.getTracks(playlistId).toPlaylistDataSource()

	override suspend fun movePlaylistTrack(
		playlistId: PlaylistId,
		from: Int,
		to: Int
	): Acknowledgement<PlaylistDataSource.Failure> = tidalMediator.moveTrack(playlistId, from, to).toPlaylistDataSource()

	override suspend fun renamePlaylist(
		playlistId: PlaylistId,
		name: String
	): Acknowledgement<PlaylistDataSource.Failure> = tidalMediator.rename(playlistId, name).toPlaylistDataSource()

	/**
	 * Subscribing and unsubscribing both call setFavourite and differ only in the flag passed,
	 * true here and false below, and each maps its failure the same way as toPlaylistDataSource.
	 */
	override suspend fun subscribeToPlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> =
		tidalMediator.setFavourite(playlistId, true).let {
			when (it) {
				is Acknowledgement.Failure -> Acknowledgement.Failure(
					PlaylistDataSource.Failure.GENERIC,
					it.toString()
				)

				Acknowledgement.Success -> Acknowledgement.Success
			}
		}

	override suspend fun unsubscribeFromPlaylist(playlistId: PlaylistId): Acknowledgement<PlaylistDataSource.Failure> =
		tidalMediator.setFavourite(playlistId, false).let {
			when (it) {
				is Acknowledgement.Failure -> Acknowledgement.Failure(
					PlaylistDataSource.Failure.GENERIC,
					it.toString()
				)

				Acknowledgement.Success -> Acknowledgement.Success
			}
		}

	override fun createEntry(
		playlist: PlaylistSummary,
		favouriteId: FavouriteId,
		isUserPlaylist: Boolean
	): TidalEntry =
		TidalEntry(playlist, favouriteId, isUserPlaylist)

	/**
	 * This feature check is also the first test in isLoggedIn, so a product without it never
	 * reports a login.
	 */
	override fun arePlaylistAvailableForProduct(productId: ProductId): Boolean =
		naimProducts.getFeaturesForProduct(productId).hasFeature(ProductFeature.Tidal)

	/**
	 * The specific mediator failure type is lost, and only its toString text survives, so callers
	 * cannot tell one cause from another.
	 */
	private fun Acknowledgement<TidalMediator.Failure>.toPlaylistDataSource(): Acknowledgement<PlaylistDataSource.Failure> =
		when (this) {
			is Acknowledgement.Failure -> Acknowledgement.Failure(PlaylistDataSource.Failure.GENERIC, toString())
			Acknowledgement.Success -> Acknowledgement.Success
		}

	/**
	 * A success is rebuilt with the same result so that only the failure type parameter changes.
	 */
	private fun <T> Request<T, TidalMediator.Failure>.toPlaylistDataSource(): Request<T, PlaylistDataSource.Failure> =
		when (this) {
			is Request.Failure -> Request.Failure(PlaylistDataSource.Failure.GENERIC, toString())
			is Request.Success -> Request.Success(result)
		}
}
