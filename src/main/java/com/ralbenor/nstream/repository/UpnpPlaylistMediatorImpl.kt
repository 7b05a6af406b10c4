/*
 * Adapts the connection manager's playlist helper (truePlaylistHelper) to UpnpPlaylistMediator by
 * turning its Uniti playlists and tracks into domain PlaylistSummary and PlaylistTrack values. On
 * construction it registers for four playlist and server-list notifications. Each one re-checks
 * the loaded playlists that need it and then republishes every summary through the update flow on
 * modelScope. Add, remove and move act on the helper first, then reread the list through getTracks
 * so callers get the resulting tracks. Migration wraps the migrater's completion callback in a
 * suspending call and refreshes the helper's playlists before returning.
 */
package com.ralbenor.nstream.repository

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.Images
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack
import com.prirador.domain.entities.media.UnavailablePlaylistTrack
import com.ralbenor.NotificationCentre
import com.ralbenor.audiometadata.core.UPnPIdentifyBodger
import com.ralbenor.audiometadata.core.sources.upnp.UpnpPlaylistMediator
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiPlaylist
import com.ralbenor.uniti.UnitiPlaylistTrack
import com.ralbenor.upnp.service.PlatinumLibNotification

import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class UpnpPlaylistMediatorImpl(
    val context: Context,
    val modelScope: CoroutineScope
) : NotificationCentre.NotificationReceiver, UpnpPlaylistMediator {

    /**
     * Shared by migrationRequired and migrate, so both work against the same migrater instance.
     */
    private val migrater = UpnpPlaylistMigrater()

    /**
     * Starts empty, and within this class it is only refilled in onReceive, so collectors see no
     * playlists until one of the registered notifications arrives.
     */
    override val update: MutableStateFlow<List<PlaylistSummary>> =
        MutableStateFlow<List<PlaylistSummary>>(emptyList())


    /**
     * Registers for exactly the notification types that onReceive's single branch handles, so any
     * other type reaching onReceive falls through the when and does nothing.
     */
    init {
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE)
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK)
        NotificationCentre.instance().registerReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED)
    }


    override fun onReceive(notification: NotificationCentre.Notification) {
        when (notification.type) {
            UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE,
            UnitiLibNotification.PLAYLIST_DID_CHANGE,
            UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK,
            PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED -> {
                // An empty string means the address has not been looked up yet, so Wi-Fi is
                // queried only when some playlist actually needs checking. If the service is not a
                // WifiManager it stays empty and the lookup is tried again for the next playlist.
                var ipAddress = ""

                // Re-check loaded playlists whose tracks are unchecked, or whose server went offline
                DeviceManager.getConnectionManager().truePlaylistHelper.loadedPlaylists
                    .forEach {
                        if (it.loadState == UnitiPlaylist.UnitiPlaylistLoadState.LOADED) {
                            // Only the first track's state stands in for the whole playlist, and
                            // playlists with no tracks are skipped. UNCHECKED triggers a check on
                            // any of the four notifications, while SERVER_OFFLINE triggers one
                            // only when the server device list changed.
                            if (it.tracks.size > 0 && (it.tracks[0].state == UnitiPlaylistTrack.UnitiPlaylistTrackState.UNCHECKED
                                        || (notification.type == PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED
                                        && it.tracks[0].state == UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE) )) {
                                if (ipAddress.length == 0) {
                                    val wifiMgr = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                                    if (wifiMgr is WifiManager) {
                                        // formatIpAddress turns the integer address from
                                        // connectionInfo into dotted text for checkPlaylist.
                                        ipAddress = Formatter.formatIpAddress(wifiMgr.connectionInfo.ipAddress)
                                    }
                                }
                                it.checkPlaylist(ipAddress)
                            }
                        }
                    }
                // Runs in a coroutine because getPlaylists suspends. The checks above have already
                // been started, so the published summaries show whatever state the playlists are
                // in at that moment.
                modelScope.launch {
                    update.value = getPlaylists()
                }
            }

        }
    }

    /**
     * The id is parsed with UUID.fromString, which throws IllegalArgumentException on a malformed
     * value instead of returning a Failure.
     */
    override suspend fun get(playlistId: PlaylistId): Request<PlaylistSummary, UpnpPlaylistMediator.Failure> =
        DeviceManager.getConnectionManager().truePlaylistHelper.getPlaylistForGuid(UUID.fromString(playlistId.value))?.let {
            Request.Success(it.toPlaylistSummary())
        } ?: Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, "Could not find Playlist: $playlistId")

    override suspend fun getPlaylists() =
        DeviceManager.getConnectionManager().truePlaylistHelper.loadedPlaylists.map {
            it.toPlaylistSummary()
        }

    override suspend fun getTracks(playlistId: PlaylistId): Request<List<PlaylistTrack>, UpnpPlaylistMediator.Failure> {
        val playlist = DeviceManager.getConnectionManager().truePlaylistHelper.getPlaylistForGuid(UUID.fromString(playlistId.value))
            ?: return Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, "Could not find Playlist: $playlistId")

        // A playlist that is SAVING is rejected outright. Any other state that is not LOADED still
        // returns a list, but every track in it is marked Unavailable.
        if (playlist.loadState == UnitiPlaylist.UnitiPlaylistLoadState.SAVING) {
            return Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, "UPnP Playlists still in load state.")
        }
        // For example, a LOADED playlist whose three tracks are TRACK_OK, SERVER_OFFLINE and
        // TRACK_OK maps to Available, Unavailable, Available.
        val tracks = playlist.tracks.map { track ->
            if (playlist.loadState == UnitiPlaylist.UnitiPlaylistLoadState.LOADED && track.state == UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_OK) {
                PlaylistTrack.Available(track.toTrack())
            } else {
                PlaylistTrack.Unavailable(object:UnavailablePlaylistTrack{
                    // Unavailable tracks get their id from UPnPIdentifyBodger.unavailableId and no
                    // artwork.
                    override val id = UPnPIdentifyBodger.unavailableId(track)
                    override val name = track.text
                    override val artwork = Images.noImage
                })
            }
        }

        return Request.Success(tracks)
    }

    override suspend fun createPlaylist(
        name: String,
        trackIds: List<TrackId>
    ): Acknowledgement<UpnpPlaylistMediator.Failure> {

        // When the conversion yields no success list, the chain below falls to a Failure that
        // carries the conversion's own message if it has one.
        val result = trackIdsToUnitiPlaylistTracks(trackIds)

        return result
            .success
            ?.let {
                // The helper's result is not inspected, so Success is reported as soon as this
                // call returns.
                DeviceManager.getConnectionManager().truePlaylistHelper.createPlaylist(name, it)
                Acknowledgement.Success
            }
            ?: Acknowledgement.Failure(UpnpPlaylistMediator.Failure.GENERIC, result.failure ?: "Failed to create playlist")
    }

    override suspend fun addTracks(
        playlistId: PlaylistId,
        trackIds: List<TrackId>
    ): Request<List<PlaylistTrack>, UpnpPlaylistMediator.Failure> {

        val result = trackIdsToUnitiPlaylistTracks(trackIds)

        return result
            .success
            ?.also {
                // If no playlist matches the id, addTracks is skipped but the chain goes on, and
                // getTracks then returns its "Could not find Playlist" failure.
                DeviceManager.getConnectionManager().truePlaylistHelper
                        .getPlaylistForGuid(UUID.fromString(playlistId.value))
                        ?.addTracks(it)
            }?.let {
                // A failed reread is rewrapped, with the original request's toString as the
                // message.
                when(val request = getTracks(playlistId)) {
                    is Request.Failure -> Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, request.toString())
                    is Request.Success -> Request.Success(request.result)
                }
            } ?: Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, result.failure ?: "Failed to create playlist")
    }

    override suspend fun removeTrack(
        playlistId: PlaylistId,
        position: Int
    ): Request<List<PlaylistTrack>, UpnpPlaylistMediator.Failure> {
        // A missing playlist skips the delete, and the reread below reports it as not found.
        DeviceManager.getConnectionManager().truePlaylistHelper.getPlaylistForGuid(UUID.fromString(playlistId.value))
                ?.deleteTrackAtIndex(position, true)

        return when(val request = getTracks(playlistId)) {
            is Request.Failure -> Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, request.toString())
            is Request.Success -> Request.Success(request.result)
        }
    }

    override suspend fun delete(playlistId: PlaylistId):Acknowledgement<UpnpPlaylistMediator.Failure> {
        // The returns inside also and after the elvis exit delete itself, so exactly one
        // Acknowledgement results.
        playlistId
            .toUnitiPlaylist()
            ?.also {
                DeviceManager.getConnectionManager().truePlaylistHelper.deletePlaylist(it)
                return Acknowledgement.Success
            } ?: return Acknowledgement.Failure(UpnpPlaylistMediator.Failure.GENERIC, "Unable to delete playlist ${playlistId.value}")
    }

    override suspend fun rename(playlistId: PlaylistId, newName:String): Request<PlaylistSummary, UpnpPlaylistMediator.Failure> {
        // The summary is built right after renamePlaylist returns, so it shows the name as the
        // playlist object holds it at that moment.
        playlistId.toUnitiPlaylist()?.let { unitiPlaylist ->
                unitiPlaylist.renamePlaylist(newName)
                val playlistSummary: PlaylistSummary = unitiPlaylist.toPlaylistSummary()
            return Request.Success(playlistSummary)
            }?:
        return Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, "Failed to rename")

    }


    override suspend fun moveTrack(
        playlistId: PlaylistId,
        from: Int,
        to: Int
    ): Request<List<PlaylistTrack>, UpnpPlaylistMediator.Failure> {
        val unitiPlaylist =
            playlistId.toUnitiPlaylist() ?: return Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, "Unable to move track ${playlistId.value}")

        // from and to are passed straight through, with no bounds check here.
        unitiPlaylist.moveTrack(from, to, true)

        return when(val request = getTracks(playlistId)) {
            is Request.Failure -> Request.Failure(UpnpPlaylistMediator.Failure.GENERIC, request.toString())
            is Request.Success -> Request.Success(request.result)
        }

    }

    override fun migrationRequired():Boolean =
        migrater.migrationRequired()

    override suspend fun migrate() {
        // Suspends the caller until the migrater invokes its completion callback.
        suspendCoroutine<Unit> { continuation ->
            val helper = DeviceManager.getConnectionManager().truePlaylistHelper
            val contentDirectoryService = DeviceManager.deviceManager().uPnPContentDirectoryService
            // Requires the connection manager to have a playlist helper, otherwise the !! throws
            // NullPointerException before migration starts.
            migrater.migrate(contentDirectoryService, helper!!) {
                // The refresh is requested before resuming, so callers of migrate continue only
                // after the helper has been asked to reload.
                helper.refreshPlaylists()
                continuation.resume(Unit)
            }
        }
    }



}
