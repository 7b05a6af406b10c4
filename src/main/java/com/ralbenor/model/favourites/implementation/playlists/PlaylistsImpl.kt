/*
 * Routes every playlist operation to one of four source-specific data sources, chosen by the
 * SourceType carried in the playlist or audio id, or passed in directly. Most operations go
 * through getPlaylistsForSource. They then rewrap the result so that any failure becomes
 * Playlists.Failure.GENERIC, with the original failure's text kept in the message. Subscription
 * and ownership queries branch by hand instead, because only the Qobuz and Tidal sources are asked
 * about them, while Naim and UPnP get fixed answers. The class holds no state beyond the four
 * injected sources. Migration requests go only to the UPnP source.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.SourceType.NAIM
import com.prirador.domain.entities.media.SourceType.QOBUZ
import com.prirador.domain.entities.media.SourceType.TIDAL
import com.prirador.domain.entities.media.SourceType.UPNP
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Each SourceType maps to exactly one of these sources: QOBUZ and TIDAL to their own sources, NAIM
 * to productPlaylists, and UPNP to upnpPlaylists.
 */
internal class PlaylistsImpl(
    private val productPlaylists: ProductPlaylists,
    private val qobuzPlaylists: QobuzPlaylists,
    private val tidalPlaylists: TidalPlaylists,
    private val upnpPlaylists: UpnpPlaylists
) : Playlists {

    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, Playlists.Failure> {
        // The failure's string form is embedded in the new message, so the failure kind is always
        // GENERIC while the detail survives as text.
        return when (val result = getPlaylistsForSource(playlistId.source).getTracks(playlistId)) {
            is Request.Failure -> {
                Request.Failure(Playlists.Failure.GENERIC, "Could not find tracks: $result")
            }
            is Request.Success -> {
                // On success, the list is passed through unchanged inside a fresh Request.Success.
                Request.Success(result.result)
            }
        }
    }

    override suspend fun observeTracks(playlistId: PlaylistId): Flow<List<PlaylistTrack>> {
        // The flow is returned as is, with no error mapping, so any failure handling is up to the
        // collector.
        return getPlaylistsForSource(playlistId.source).observeTracks(playlistId)
    }

    override suspend fun toggleSubscription(playlistId: PlaylistId): Acknowledgement<Playlists.Failure> =
        when (val result = when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.toggleSubscription(playlistId)
            TIDAL -> tidalPlaylists.toggleSubscription(playlistId)
            NAIM ->
                return Acknowledgement.Failure(
                    Playlists.Failure.GENERIC,
                    "Cannot subscribe to a Naim playlist"
                )
            UPNP ->
                return Acknowledgement.Failure(
                    Playlists.Failure.GENERIC,
                    "Cannot subscribe to a UPNNP playlist"
                )
        }) {
            is Acknowledgement.Failure -> {
                // Only the inner failure's toString() survives; its own failure kind is replaced
                // by GENERIC.
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    override suspend fun getPlaylist(playlistId: PlaylistId): Request<PlaylistSummary, Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).getPlaylist(playlistId)) {
            is Request.Failure -> {
                Request.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            is Request.Success -> {
                Request.Success(result.result)
            }
        }

    /**
     * The return type is inferred from the source's observe(), so it follows whatever
     * PlaylistDataSource declares.
     */
    override suspend fun observePlaylist(playlistId: PlaylistId) =
        getPlaylistsForSource(playlistId.source).observe(playlistId)

    /**
     * Routing here uses audioId.source, because there is no playlist id to take the source from.
     */
    override suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId) = getPlaylistsForSource(audioId.source).getEditablePlaylists(productId, audioId)

    override suspend fun addTracks(playlistId: PlaylistId, trackIds: List<TrackId>): Acknowledgement<Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).addTracks(playlistId, trackIds)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    /**
     * No range check on position happens here; it reaches the source unchanged.
     */
    override suspend fun removeTrack(playlistId: PlaylistId, position: Int): Acknowledgement<Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).removeTrack(playlistId, position)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    /**
     * The source comes from the explicit sourceType argument, since a playlist being created has
     * no id yet.
     */
    override suspend fun createPlaylist(
        productId: ProductId,
        sourceType: SourceType,
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<Playlists.Failure> = when (val result = getPlaylistsForSource(sourceType).createPlaylist(productId, name, trackIds)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    override suspend fun delete(playlistId: PlaylistId): Acknowledgement<Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).delete(playlistId)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    override suspend fun rename(
        playlistId: PlaylistId,
        newName: String
    ): Acknowledgement<Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).rename(
            playlistId,
            newName
        )) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    /**
     * from and to are passed through unchecked. Any index meaning, such as whether `to` is counted
     * before or after the removal, is defined by the source.
     */
    override suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Acknowledgement<Playlists.Failure> =
        when (val result = getPlaylistsForSource(playlistId.source).moveTrack(playlistId, from, to)) {
            is Acknowledgement.Failure -> {
                Acknowledgement.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            Acknowledgement.Success -> {
                Acknowledgement.Success
            }
        }

    override suspend fun canSubscribed(playlistId: PlaylistId): Request<Boolean, Playlists.Failure> {
        // Same early-return pattern as toggleSubscription, but here unsupported sources answer
        // Request.Success(false) rather than a failure.
        return when (val result = when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.canSubscribed(playlistId)
            TIDAL -> tidalPlaylists.canSubscribed(playlistId)

            NAIM -> return Request.Success(false)// A Naim playlist can never be 'Subscribed'
            UPNP -> return Request.Success(false)// A upnp playlist can never be 'Subscribed'
        }) {
            is Request.Failure -> {
                Request.Failure(Playlists.Failure.GENERIC, result.toString())
            }
            is Request.Success -> {
                Request.Success(result.result)
            }
        }
    }

    /**
     * This returns a plain Boolean, so no failure can reach the caller through this method.
     */
    override suspend fun isOwner(playlistId: PlaylistId): Boolean =
        when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.isOwner(playlistId)
            TIDAL -> tidalPlaylists.isOwner(playlistId)

            NAIM -> true// A Naim playlist is always owned by the current user
            UPNP -> true// An upnp playlist is always owned by the current user
        }

    /**
     * Unlike canSubscribed, this is not wrapped in a Request. The Qobuz or Tidal answer is
     * returned directly.
     */
    override suspend fun isSubscribed(playlistId: PlaylistId): Boolean =
        when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.isSubscribed(playlistId)
            TIDAL -> tidalPlaylists.isSubscribed(playlistId)

            NAIM -> false// A Naim playlist is never 'Subscribed'
            UPNP -> false// A upnp playlist is never 'Subscribed'
        }

    override suspend fun observeSubscription(playlistId: PlaylistId): Flow<Boolean> {
        return when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.observeSubscription(playlistId)
            TIDAL -> tidalPlaylists.observeSubscription(playlistId)

            // emptyFlow completes without emitting, so a collector receives no value at all, not
            // even false.
            NAIM -> emptyFlow() // A Naim playlist is never 'Subscribed'
            UPNP -> emptyFlow() // A upnp playlist is never 'Subscribed'
        }
    }

    /**
     * All four sources are asked here, so Naim and UPnP deletion status comes from
     * productPlaylists and upnpPlaylists rather than a fixed value.
     */
    override suspend fun isDeleted(playlistId: PlaylistId) =
        when (playlistId.source) {
            QOBUZ -> qobuzPlaylists.isDeleted(playlistId)
            TIDAL -> tidalPlaylists.isDeleted(playlistId)
            NAIM -> productPlaylists.isDeleted(playlistId)
            UPNP -> upnpPlaylists.isDeleted(playlistId)
        }

    /**
     * This is not a suspend function, unlike the other overrides, and only the UPnP source is
     * consulted.
     */
    override fun migrationRequired(): Boolean {
        return upnpPlaylists.migrationRequired()
    }

    /**
     * Delegates only to the UPnP source; the other three are never migrated through this class.
     */
    override suspend fun migrate() {
        upnpPlaylists.migrate()
    }

    /**
     * This is an exhaustive `when` over the enum with no else branch. Adding a SourceType constant
     * makes this and every other `when` on source fail to compile until the new case is handled.
     */
    private fun getPlaylistsForSource(source: SourceType): PlaylistDataSource =
        when (source) {
            QOBUZ -> qobuzPlaylists
            TIDAL -> tidalPlaylists
            NAIM -> productPlaylists
            UPNP -> upnpPlaylists
        }
}
