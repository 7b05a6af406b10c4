/*
 * Moves legacy .nmpl playlist files from the NaimPlaylists folder on external storage into the new
 * UnitiPlaylist format. migrate creates a playlist with a fresh UUID for each legacy file and
 * starts its load, then tracks progress in two lists driven by PLAYLIST_DID_CHANGE notifications.
 * A loaded playlist moves from playlistsToLoad to playlistsToSave and is saved, and once its save
 * completes its legacy file is deleted. When both lists are empty, the receiver unregisters, the
 * folder is removed and the callback runs.
 */
package com.ralbenor.nstream.repository

import android.os.Environment
import com.common.ralbenor.extensions.NO_OP
import com.ralbenor.NotificationCentre
import com.ralbenor.NotificationCentre.Notification
import com.ralbenor.NotificationCentre.NotificationReceiver
import com.ralbenor.uniti.UnitiLibNotification
import com.ralbenor.uniti.UnitiPlaylist
import com.ralbenor.uniti.UnitiPlaylistHelper
import com.ralbenor.upnp.service.ContentDirectory
import com.ralbenor.util.FileUtils
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

internal class UpnpPlaylistMigrater : NotificationReceiver {

    /**
     * Set once by migrate so the migration runs at most once per instance, and migrationRequired
     * reports false from then on.
     */
    private val migrationStarted = AtomicBoolean(false)
    private val playlistsFolder = File(Environment.getExternalStorageDirectory().toString() + "/NaimPlaylists")
    private val playlistsToLoad = mutableListOf<UnitiPlaylist>()
    private val playlistsToSave = mutableListOf<UnitiPlaylist>()

    private lateinit var migrationCompleted: () -> Unit

    fun migrationRequired(): Boolean {
        if (migrationStarted.get()) return false
        playlistsFolder.listFiles()?.forEach {
            // indexOf must be above 0, so "Jazz.nmpl" (index 4) matches while a file named just
            // ".nmpl" (index 0) does not.
            if (it.name.indexOf(".nmpl") > 0) {
                return true
            }
        }
        return false
    }

    fun migrate(contentDirectory: ContentDirectory, playlistHelper: UnitiPlaylistHelper, migrationCompleted: () -> Unit) {
        // compareAndSet lets only the first caller proceed, and later calls return at once without
        // replacing the callback.
        if (!migrationStarted.compareAndSet(false, true)) return

        this.migrationCompleted = migrationCompleted

        // Registered before any load starts so that change notifications raised by loading reach
        // onReceive.
        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)

        playlistsFolder.listFiles()?.forEach {
            if (it.name.indexOf(".nmpl") > 0) {
                val newFormatPlaylist = UnitiPlaylist(contentDirectory, UUID.randomUUID(), playlistHelper)
                this.playlistsToLoad.add(newFormatPlaylist)
                newFormatPlaylist.loadLegacyPlaylist(it)
            }
        }

        // With no legacy files there is nothing to wait for, so completion is reported at once.
        if (playlistsToLoad.isEmpty()) {
            migrationCompleted()
        }
    }

    override fun onReceive(notification: Notification?) {
        if (notification?.type == UnitiLibNotification.PLAYLIST_DID_CHANGE) {
            (notification.userInfo as? UnitiPlaylist)?.let { playlistInNotification ->
                when (playlistInNotification.loadState) {
                    UnitiPlaylist.UnitiPlaylistLoadState.NOT_LOADED -> NO_OP
                    UnitiPlaylist.UnitiPlaylistLoadState.LOADING -> NO_OP
                    // LOADED arrives twice per playlist: first after the legacy load, then again
                    // after the save. The playlistsToSave check runs first, so on the first pass
                    // the file is not deleted. Swapped, the playlist would be added to
                    // playlistsToSave and removed again in the same call, and its legacy file
                    // deleted before saving.
                    UnitiPlaylist.UnitiPlaylistLoadState.LOADED -> {
                        // it's loaded. And now there are two reason we might be here; one to save a playlist we just loaded from legacy format, and the other because it successfully saved
                        if (this.playlistsToSave.remove(playlistInNotification)) {
                            // baleeted legacy file, provided it's saved
                            val legacyFile = File(String.format("%s/%s.nmpl", this.playlistsFolder, FileUtils.encodeFilename(playlistInNotification.name)))
                            // The path is rebuilt from the encoded playlist name, and a failed
                            // delete is silently ignored.
                            legacyFile.delete()
                        }

                        if (this.playlistsToLoad.remove(playlistInNotification)) {
                            // it's loaded, so migrate it now
                            this.playlistsToSave.add(playlistInNotification)
                            playlistInNotification.savePlaylist()
                        }
                    }
                    // A failed playlist leaves both lists so the completion check can still
                    // finish, but its legacy file stays on disk.
                    UnitiPlaylist.UnitiPlaylistLoadState.ERROR -> {
                        this.playlistsToSave.remove(playlistInNotification)
                        this.playlistsToLoad.remove(playlistInNotification)
                    }

                    UnitiPlaylist.UnitiPlaylistLoadState.SAVING -> NO_OP
                }

                if (playlistsToLoad.isEmpty() && playlistsToSave.isEmpty()) {
                    NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE)
                    // File.delete removes only an empty directory, so the folder remains if any
                    // legacy file was not deleted.
                    playlistsFolder.delete()
                    this.migrationCompleted()
                }
            }
        }
    }
}
