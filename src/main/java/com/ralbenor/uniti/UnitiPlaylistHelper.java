package com.ralbenor.uniti;

import com.ralbenor.CommonLib;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.upnp.service.ContentDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The user's playlists kept on the phone, one <uuid>.nmpl file each in the app's playlists
 * folder: lists them (sorted by name), finds them by name or id, creates and deletes them, and
 * refreshes them from the files.
 */
public class UnitiPlaylistHelper {
    private final ContentDirectory _contentDirectory;
    private final List<UnitiPlaylist> _playlists = new ArrayList<>();

    public UnitiPlaylistHelper(ContentDirectory contentDirectory) {
        _contentDirectory = contentDirectory;
        refreshPlaylists();
    }

    public String playlistsPath() {
        File folder = new File(CommonLib.getContext().getFilesDir(), "playlists");
        return folder.isDirectory() || folder.mkdirs() ? folder.getPath() : null;
    }

    public boolean isExternalStorageWritable() {
        return playlistsPath() != null;
    }

    public boolean isExternalStorageReadable() {
        return playlistsPath() != null;
    }

    /** Rebuilds the list from the files; each playlist loads its tracks itself. */
    public void refreshPlaylists() {
        _playlists.clear();
        String path = playlistsPath();
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".nmpl")) continue;
            try {
                UnitiPlaylist playlist = new UnitiPlaylist(_contentDirectory, UUID.fromString(name.substring(0, name.length() - 5)), this);
                _playlists.add(playlist);
                playlist.loadPlaylist();
            } catch (IllegalArgumentException e) {
                // not a playlist file of ours
            }
        }
        sortPlaylists();
    }

    public void sortPlaylists() {
        Collections.sort(_playlists, new Comparator<UnitiPlaylist>() {
            @Override
            public int compare(UnitiPlaylist a, UnitiPlaylist b) {
                return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            }
        });
    }

    public List<UnitiPlaylist> getLoadedPlaylists() {
        return new ArrayList<>(_playlists);
    }

    public int playlistCount() {
        return _playlists.size();
    }

    public UnitiPlaylist playlistAtIndex(int index) {
        return _playlists.get(index);
    }

    public int indexForPlaylistName(String name) {
        for (int i = 0; i < _playlists.size(); i++) {
            if (_playlists.get(i).getName() != null && _playlists.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    public UnitiPlaylist playlistForName(String name) {
        int index = indexForPlaylistName(name);
        return index < 0 ? null : _playlists.get(index);
    }

    public UnitiPlaylist getPlaylistForGuid(UUID guid) {
        for (UnitiPlaylist playlist : _playlists) {
            if (playlist.getId().equals(guid)) return playlist;
        }
        return null;
    }

    /** The new playlist writes its file at once (see UnitiPlaylist). */
    public UnitiPlaylist createPlaylist(String name, List<UnitiPlaylistTrack> tracks) {
        UnitiPlaylist playlist = new UnitiPlaylist(_contentDirectory, name, System.currentTimeMillis(), new ArrayList<GenericTrack>(tracks), this);
        _playlists.add(playlist);
        sortPlaylists();
        NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE, this, this);
        return playlist;
    }

    public void deletePlaylist(UnitiPlaylist playlist) {
        _playlists.remove(playlist);
        String path = playlistsPath();
        if (path != null) {
            new File(path, playlist.getId() + ".nmpl").delete();
        }
        NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE, this, this);
    }
}
