/*
 * Keeps one playlist in memory and mirrors it to an XML file in the helper's playlists directory,
 * named from the playlist's UUID plus ".nmpl". Loading and saving run in AsyncTasks whose
 * onPostExecute sets _loadState and posts PLAYLIST_DID_CHANGE. Tracks added before the list is
 * loaded wait in _tracksToAdd and are applied when a load or save completes. Additions to a loaded
 * list pass through resizedTrackArray, which caps the list at
 * UnitiLib.MAXIMUM_PLAYLIST_SIZE_ALL_PRODUCTS, and edits are either saved at once or flagged in
 * _unsavedChanges. checkPlaylist first repoints track hosts at the servers the ContentDirectory
 * finds, then checks tracks one at a time: startRebuild starts a UPNPHistoryRestorer for the queue
 * head, and didFinish records the result and starts the next until the queue is empty.
 */
package com.ralbenor.uniti;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.widget.Toast;

import com.ralbenor.CommonLib;
import com.ralbenor.ErrorType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.UserMessageQueue;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.UPNPHistoryRestorer;
import com.ralbenor.upnp.list.UPNPHistoryStack;
import com.ralbenor.upnp.list.UPnPRow;
import com.ralbenor.upnp.service.ContentDirectory;
import com.ralbenor.util.FileUtils;
import com.ralbenor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the delegate of UPNPHistoryRestorer: didFinish receives each restore result, and
 * cacheRows and getCachedRows hold rows for the length of one integrity check.
 */
public class UnitiPlaylist implements UPNPHistoryRestorer.Delegate {
    private static final String TAG = "UnitiPlaylist";
    /**
     * One shared list instance that getTracks returns to every caller while the playlist is not
     * loaded.
     */
    private static final List<UnitiPlaylistTrack> EMPTY_PLAYLIST = new ArrayList<>();
    public static final String XML_TAG_VERSION_ELEMENT = "PlaylistFormatVersion";
    public static final String XML_TAG_PLAYLIST_ELEMENT = "Playlist";
    public static final String XML_TAG_PLAYLIST_NAME = "PlaylistName";
    public static final String XML_TAG_PLAYLIST_ID = "Id";
    public static final String XML_TAG_TRACKS_ELEMENT = "Tracks";
    public static final String XML_TAG_TRACK_ELEMENT = "Track";
    public static final String XML_TAG_TRACK_PLAYLIST_INDEX = "Index";
    public static final String XML_TAG_TRACK_UUID = "UUID";
    public static final String XML_TAG_TRACK_NAME = "Name";
    public static final String XML_TAG_TRACK_PERFORMER = "Performer";
    public static final String XML_TAG_TRACK_COMPOSER = "Composer";
    public static final String XML_TAG_TRACK_CONDUCTOR = "Conductor";
    public static final String XML_TAG_TRACK_ALBUM = "Album";
    public static final String XML_TAG_TRACK_ARTIST = "Artist";
    public static final String XML_TAG_TRACK_GENRE = "Genre";
    public static final String XML_TAG_TRACK_DATE = "Date";
    public static final String XML_TAG_TRACK_DURATION = "Duration";
    public static final String XML_TAG_TRACK_URI = "URI";
    public static final String XML_TAG_TRACK_MIME = "MIME";
    public static final String XML_TAG_TRACK_OBJ_ID = "ObjID";
    public static final String XML_TAG_TRACK_COVER_IMAGE_URL = "CoverImageURL";
    public static final String XML_TAG_CREATED_ELEMENT_AT = "CreatedTime";
    public static final String XML_TAG_MODIFIED_ELEMENT_AT = "ModifiedTime";
    public static final String XML_TAG_VERSION_INFO_ELEMENT = "VersionInfo";
    public static final int PLAYLIST_FILE_FORMAT_VERSION = 2;
    /**
     * Identity of the playlist and the base of its file name; a completed load replaces it with
     * the id read from the file.
     */
    private UUID _guid;
    private String _name;
    /**
     * Both times are milliseconds since the epoch, as given by Date.getTime or by the caller.
     */
    private long _createdAt;
    private long _modifiedAt;
    /**
     * Holds content only while LOADED or SAVING; unloadPlaylist empties it and a load replaces its
     * contents rather than the list object.
     */
    private List<UnitiPlaylistTrack> _tracks;
    private UnitiPlaylistHelper _playlistHelper;
    private UnitiPlaylistLoadState _loadState;
    /**
     * Queue of indexes into _tracks awaiting an integrity check; while a restore runs, its track's
     * index is at position 0.
     */
    private List<Integer> _tracksToCheck;
    /**
     * Non-null only while one restore is running, which keeps startRebuild from starting a second
     * one.
     */
    private UPNPHistoryRestorer _UPNPHistoryRestorer;
    /**
     * Both counters are zeroed or rebuilt by checkPlaylist and didFinish and adjusted by the
     * delete methods so they keep matching the track states.
     */
    private int _offlineTrackCount;
    private int _missingTrackCount;
    /**
     * Set by edits that were not written at once; cleared only when a SavePlaylistTask finishes
     * without error.
     */
    private boolean _unsavedChanges;
    /**
     * May also be an Android Context, in which case it is used to fetch localized message strings.
     */
    private ContentDirectory _contentDirectory;
    /**
     * Keyed by "parentId:progressTag:startIndex"; created on the first cacheRows call and dropped
     * when the check queue empties.
     */
    private Map<String, UPNPHistoryRestorer.CachedRows> _tmpRowCache;
    public enum UnitiPlaylistLoadState {
        NOT_LOADED,
        LOADED,
        LOADING,
        SAVING,
        ERROR
    }
    /**
     * Batch of tracks requested while the playlist was not loaded; it is applied and cleared when
     * a load or a successful save completes.
     */
    private List<UnitiPlaylistTrack> _tracksToAdd;

    /**
     * Used for a playlist that already exists on disk under this UUID; nothing is read until
     * loadPlaylist, so the timestamps hold the current time until a load replaces them.
     */
    public UnitiPlaylist(ContentDirectory contentDirectory, UUID uuid, UnitiPlaylistHelper playlistHelper) {
        _guid = uuid;
        _contentDirectory = contentDirectory;
        _playlistHelper = playlistHelper;
        _tracks = new ArrayList<>();
        _tracksToCheck = new ArrayList<>();
        _createdAt = new Date().getTime();
        _modifiedAt = _createdAt;
        _loadState = UnitiPlaylistLoadState.NOT_LOADED;
    }

    /**
     * Creates a brand-new playlist with a random UUID and writes it at once; _loadState stays null
     * unless savePlaylist can start and set it to SAVING.
     */
    public UnitiPlaylist(ContentDirectory contentDirectory, String name, long currentTime, List<GenericTrack> tracks, UnitiPlaylistHelper playlistHelper) {
        _guid = UUID.randomUUID();
        _contentDirectory = contentDirectory;
        _name = name;
        _playlistHelper = playlistHelper;

        _tracks = new ArrayList<>(tracks.size());
        _createdAt = currentTime;
        _modifiedAt = currentTime;

        // Each source track becomes TRACK_OK; no size cap is applied here, unlike addTracks.
        _addGenericTracks(_tracks, tracks);
        _tracksToCheck = new ArrayList<>();
        savePlaylist();
    }

    public UUID getId() {
        return _guid;
    }

    /**
     * Linear scan that returns the first track whose object id equals objId, or null when none
     * does.
     */
    public UnitiPlaylistTrack trackForObjId(String objId) {
        for (int i = 0; i < _tracks.size(); i++) {
            if (_tracks.get(i).getObjID().equals(objId)) {
                return _tracks.get(i);
            }
        }
        return null;
    }

    public String getName() {
        return _name;
    }

    public long getCreatedAtTime() {
        return _createdAt;
    }

    public long getModifiedAtTime() {
        return _modifiedAt;
    }

    /**
     * Collects at most four cover URLs, taken from the first tracks that have a non-empty cover
     * URL. Unparsable URLs are logged and skipped, so a later track can fill the slot. When the
     * playlist is not loaded, the list is empty.
     */
    public List<URL> images() {
        List<URL> urls = new ArrayList<>();
        
        if (_loadState == UnitiPlaylistLoadState.LOADED) {
            for (int i = 0; i < _tracks.size(); i++) {
                if (urls.size() >= 4) {
                    break;
                }
                UnitiPlaylistTrack track = _tracks.get(i);
                if (track.getCoverImageURL() != null && !track.getCoverImageURL().isEmpty()) {
                    try {
                        urls.add(new URL(track.getCoverImageURL()));
                    }
                    catch (Exception ex) {
                        Log.e(TAG, "Failed to parse: " + track.getCoverImageURL());
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Depends only on _guid, so renaming the playlist never changes its file name.
     */
    private String _getFilename() {
        return _guid.toString();
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public UnitiPlaylistLoadState getLoadState() {
        return _loadState;
    }

    public void setLoadState(UnitiPlaylistLoadState loadState) {
        this._loadState = loadState;
    }

    public int offlineTrackCount() {
        return _offlineTrackCount;
    }

    public int missingTrackCount() {
        return _missingTrackCount;
    }

    /**
     * Writes only when some edit has set _unsavedChanges, so callers can invoke it freely after
     * batch operations.
     */
    public void savePlaylistUnsavedChanges() {
        if (_unsavedChanges) {
            savePlaylist();
        }
    }

    /**
     * Does nothing, and leaves _loadState unchanged, when storage is not writable or the playlists
     * path is null. Otherwise it marks SAVING, notifies listeners, and hands the current tracks,
     * name and id to a background task.
     */
    public void savePlaylist() {
        if (_playlistHelper.isExternalStorageWritable()) {
            if (_playlistHelper.playlistsPath() != null) {
                _loadState = UnitiPlaylistLoadState.SAVING;
                NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this,this);
                new SavePlaylistTask(_tracks, _playlistHelper.playlistsPath(), getName(), getId()).execute();
            }
        }
    }

    private String loadStateDescription() {
        return _loadState == null ? null : _loadState.toString();
    }

    /**
     * Acts only from NOT_LOADED, so repeated calls while LOADING, SAVING, LOADED or ERROR start
     * nothing; ERROR persists until setLoadState changes it. With playlistsPath "/p", the file
     * read is "/p/<uuid>.nmpl". When storage is unreadable or no path is set, the state becomes
     * ERROR at once.
     */
    public void loadPlaylist() {
        if (_loadState == UnitiPlaylistLoadState.NOT_LOADED) {
            if (_playlistHelper.isExternalStorageReadable() && _playlistHelper.playlistsPath() != null) {
                String path = String.format("%s/%s.nmpl", _playlistHelper.playlistsPath(), _getFilename());
                _loadState = UnitiPlaylistLoadState.LOADING;
                NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this,this);
                new LoadPlaylistTask(path).execute();
            }
            else {
                _loadState = UnitiPlaylistLoadState.ERROR;
                NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this,this);
            }

        }
    }

    /**
     * The file name must contain ".nmpl": for "Mix.nmpl" the text "Mix" is passed to
     * decodeFilename and becomes the name. Unlike loadPlaylist, no change notification is posted
     * before the task starts. A parsed non-empty name and the file's id replace these values when
     * the task completes.
     */
    public void loadLegacyPlaylist(File oldPlaylist) {
        String oldPlaylistFileName = oldPlaylist.getName();
        _name = FileUtils.decodeFilename(oldPlaylistFileName.substring(0, oldPlaylistFileName.indexOf(".nmpl")));
        _loadState = UnitiPlaylistLoadState.LOADING;
        new LoadPlaylistTask(oldPlaylist.getPath()).execute();
    }

    /**
     * Only a LOADED playlist is emptied; the next loadPlaylist reads it from disk again.
     */
    public void unloadPlaylist() {
        if (_loadState == UnitiPlaylistLoadState.LOADED) {
            _tracks.clear();
            _loadState = UnitiPlaylistLoadState.NOT_LOADED;
        }
    }

    /**
     * Wraps the single track in a list so it follows the same capacity and deferred-add rules as a
     * batch.
     */
    public void addTrack(UnitiPlaylistTrack track) {
        if (track == null) {
            return;
        }
        List<UnitiPlaylistTrack> tracks = new ArrayList<>(1);
        tracks.add(track);
        addUnitiPlaylistTracks(tracks);
    }
    public void addTracks(List<GenericTrack> tracks) {
        if (tracks == null) {
            return;
        }
        // While not loaded, the tracks wait in _tracksToAdd and are added when LoadPlaylistTask
        // or SavePlaylistTask finishes. A second call before then replaces the waiting batch.
        if (_loadState != UnitiPlaylistLoadState.LOADED) {
            _tracksToAdd = new ArrayList<>(tracks.size());
            _addGenericTracks(_tracksToAdd, tracks);
            loadPlaylist();
            if (_contentDirectory instanceof Context) {
                Context context = (Context)_contentDirectory;
                UserMessageQueue.sendUserMessage(context.getString(R.string.ui_str_unitilib_playlists_message_loading_playlist, _name), 0);
            }
        }
        else {
            // resizedTrackArray returns null when the list is full or a shortened list when it is
            // nearly full, and posts the matching user message.
            tracks = resizedTrackArray(tracks);
            if (tracks != null) {
                _addGenericTracks(_tracks, tracks);
                savePlaylist();
            }
        }
    }
    /**
     * While not loaded, the caller's list object itself is kept as the pending batch, replacing
     * any earlier one. Tracks added to a loaded list keep their existing states, unlike
     * _addGenericTracks, which resets them to TRACK_OK.
     */
    public void addUnitiPlaylistTracks(List<UnitiPlaylistTrack> tracks) {
        if (tracks == null) {
            return;
        }
        if (_loadState != UnitiPlaylistLoadState.LOADED) {
            _tracksToAdd = tracks;
            loadPlaylist();
            if (_contentDirectory instanceof Context) {
                Context context = (Context)_contentDirectory;
                UserMessageQueue.sendUserMessage(context.getString(R.string.ui_str_unitilib_playlists_message_loading_playlist, _name), 0);
            }
        }
        else {
            tracks = resizedTrackArray(tracks);
            if (tracks != null) {
                _tracks.addAll(tracks);
                savePlaylist();
            }
        }
    }

    /**
     * Reads this device's Wi-Fi IPv4 address as an int and formats it in dotted form, so the
     * string overload can spot servers running on the same device.
     */
    public void checkPlaylist(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wifiMgr.getConnectionInfo().getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        checkPlaylist(ipAddress);
    }
    
    /**
     * The first pass marks each track SERVER_ONLINE or SERVER_OFFLINE from the ContentDirectory
     * and rewrites hosts that have moved. The second pass queues every index for a full restore.
     * _missingTrackCount is zeroed here and rebuilt by didFinish as restores fail.
     */
    public void checkPlaylist(String localIpAddress) {
        _missingTrackCount = 0;
        _offlineTrackCount = 0;
        for (int i = 0; i < _tracks.size(); i++) {
            UnitiPlaylistTrack track = _tracks.get(i);
            String trackServerUuid = UPNPHistoryStack.uuidFromHistoryStackString(track.getUUID());
            String serverHostName = null;

            if (_contentDirectory != null) {
                UPNPDevice server = _contentDirectory.findServer(trackServerUuid);
                if (server != null) {
                    String ipAddress = server.getIpAddress();
                    if (ipAddress.equalsIgnoreCase(localIpAddress)) {
                        String trackUri = track.getTrackURI();
                        String addressAndPort = trackUri.substring(trackUri.indexOf("/") + 2);
                        ipAddress = addressAndPort.substring(0, addressAndPort.indexOf(":"));
                        server.getData().setIpAddress(ipAddress);
                    }
                    serverHostName = ipAddress;
                }
            }

            URL oldTrackURL = null;
            URL newTrackURL = null;

            try {
                oldTrackURL = new URL(track.getTrackURI());
            } catch (MalformedURLException e) {}

            if (serverHostName != null) {//server is online
                try {
                    newTrackURL = new URL("http://" + serverHostName);
                }
                catch (MalformedURLException e) {}
                if (oldTrackURL != null && newTrackURL != null && !oldTrackURL.getHost().equals(newTrackURL.getHost())) {
                    String trackUri = track.getTrackURI();
                    String coverImageUrl = track.getCoverImageURL();
                    if (trackUri != null) {
                        trackUri = trackUri.replace(oldTrackURL.getHost(), newTrackURL.getHost());
                        track.setTrackURI(trackUri);
                    }
                    if (coverImageUrl != null) {
                        coverImageUrl = coverImageUrl.replace(oldTrackURL.getHost(), newTrackURL.getHost());
                        track.setCoverImageURL(coverImageUrl);
                    }
                    _unsavedChanges = true;
                }
                track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_ONLINE);
            }
            else {
                track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE);
                _offlineTrackCount++;
            }
        }

        NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this,this);
        // Posts the new online and offline states first, then writes any host rewrites before the
        // slower restores begin.
        savePlaylistUnsavedChanges();

        // Every index is queued, including offline tracks; startRebuild drops those whose server
        // is not found.
        // A restore still running keeps its index at the head, where didFinish reads it.
        Integer checkingIndex = (_UPNPHistoryRestorer != null && _tracksToCheck.size() > 0) ? _tracksToCheck.get(0) : null;
        _tracksToCheck.clear();
        if (checkingIndex != null) {
            _tracksToCheck.add(checkingIndex);
        }
        // Skips the preserved head index so it is not queued twice.
        for (int i = 0; i < _tracks.size(); i++) {
            if (checkingIndex == null || i != checkingIndex) {
                _tracksToCheck.add(i);
            }
        }

        if (_tracksToCheck.size() == 0) {
            return;
        }

        startRebuild();
    }

    /**
     * The index must not be negative, and it refers to the current _tracks even when loadPlaylist
     * has just started a background load. The counter of the removed track's state is decremented
     * first, so the counts stay consistent.
     */
    public void deleteTrackAtIndex(int index, boolean save) {
        loadPlaylist();
        if (index < _tracks.size()) {
            UnitiPlaylistTrack.UnitiPlaylistTrackState state = _tracks.get(index).getState();
            if (state == UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE) {
                _offlineTrackCount--;
            } else if (state == UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING) {
                _missingTrackCount--;
            }
            _tracks.remove(index);
        }
        if (save) {
            savePlaylist();
        } else {
            _unsavedChanges = true;
        }
    }

    /**
     * Gathers the tracks before removing them so that _tracks is not changed while it is being
     * iterated. The counter can then drop to zero, because every track in that state is gone.
     */
    public void deleteMissingTracks() {
        List<UnitiPlaylistTrack> tracksToDelete = new ArrayList<>(1);
        for (UnitiPlaylistTrack track: _tracks) {
            if (track.getState() == UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING) {
                tracksToDelete.add(track);
            }
        }
        if (tracksToDelete.size() > 0) {
            _tracks.removeAll(tracksToDelete);
            _missingTrackCount = 0;
            _unsavedChanges = true;
            savePlaylistUnsavedChanges();
        }
    }

    /**
     * Mirrors deleteMissingTracks for tracks whose server was offline at the last check.
     */
    public void deleteOfflineTracks() {
        List<UnitiPlaylistTrack> tracksToDelete = new ArrayList<>(1);
        for (UnitiPlaylistTrack track: _tracks) {
            if (track.getState() == UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE) {
                tracksToDelete.add(track);
            }
        }
        if (tracksToDelete.size() > 0) {
            _tracks.removeAll(tracksToDelete);
            _offlineTrackCount = 0;
            _unsavedChanges = true;
            savePlaylistUnsavedChanges();
        }
    }

    /**
     * Both indexes must lie within the current list. Example with five tracks moving from 0 to 4:
     * the removal leaves four, and add(4) appends the track, so it ends up last. The save or
     * unsaved flag is applied even when the two indexes are equal.
     */
    public void moveTrack(int fromIndex, int toIndex, boolean save) {
        loadPlaylist();
        if ((fromIndex < _tracks.size()) && (toIndex < _tracks.size())) {
            if (fromIndex != toIndex) {
                UnitiPlaylistTrack movedTrack = _tracks.get(fromIndex);
                _tracks.remove(fromIndex);
                if (toIndex > _tracks.size()) {
                    _tracks.add(movedTrack);
                } else {
                    _tracks.add(toIndex, movedTrack);
                }
            }
            if (save) {
                savePlaylist();
            } else {
                _unsavedChanges = true;
            }
        }
    }

    /**
     * Returns a new list holding the same track objects, so callers can reorder it without
     * affecting the playlist, but changes to a track are shared.
     */
    public List<UnitiPlaylistTrack> getTracks() {
        loadPlaylist();
        if (_loadState != UnitiPlaylistLoadState.LOADED) {
            return EMPTY_PLAYLIST;
        }
        return new ArrayList<>(_tracks);
    }

    public List<GenericTrack> playableTracks() {
        return playableTracks(0, null);
    }

    /**
     * Drops offline and missing tracks and maps a position in the full list to its position in the
     * filtered one. Example: with states OK, OFFLINE, OK, OK and startAtIndexInFullArray 2, the
     * result holds tracks 0, 2 and 3 and outStartIndex[0] becomes 1. That value stays -1 when the
     * start track itself is not playable. The method returns null, not an empty list, when nothing
     * is playable or the playlist is not loaded.
     */
    public List<GenericTrack> playableTracks(int startAtIndexInFullArray, int[] outStartIndex) {
        loadPlaylist();
        int currentIndex = 0;
        int startIndex = 0;
        if (outStartIndex != null) {
            outStartIndex[0] = -1;
        }
        if (_loadState == UnitiPlaylistLoadState.LOADED) {
            List<GenericTrack> tracks = new ArrayList<>(_tracks.size());
            for (UnitiPlaylistTrack track: _tracks) {
                if (track.getState() != UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE
                    && track.getState() != UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING) {
                    tracks.add(track);
                    if (startAtIndexInFullArray == currentIndex) {
                        if (outStartIndex != null) {
                            outStartIndex[0] = startIndex;
                        }
                    }
                    startIndex++;
                }
                currentIndex++;
            }
            if (tracks.size() > 0) {
                return tracks;
            }
        }
        return null;
    }

    public boolean isFull() {
        loadPlaylist();
        return _tracks.size() >= UnitiLib.MAXIMUM_PLAYLIST_SIZE_ALL_PRODUCTS;
    }

    /**
     * Never negative, even if the list already holds more than the maximum.
     */
    public int numberOfFreeSpacesInPlaylist() {
        loadPlaylist();
        if (_tracks.size() > UnitiLib.MAXIMUM_PLAYLIST_SIZE_ALL_PRODUCTS) {
            return 0;
        } else {
            return UnitiLib.MAXIMUM_PLAYLIST_SIZE_ALL_PRODUCTS - _tracks.size();
        }
    }

    /**
     * newName must not be null. The rename applies only if the playlist is already loaded;
     * otherwise this call just starts the load and the name is unchanged.
     */
    public void renamePlaylist(String newName) {
        if (newName.equals(_name)) {
            return;
        }
        loadPlaylist();
        if (_loadState == UnitiPlaylistLoadState.LOADED) {
            String existingFileName = _getFilename();
            setName(newName);
            savePlaylist();

            File toDelete = new File(_playlistHelper.playlistsPath(), String.format("%s.nmpl", existingFileName));
            // The old file is deleted only when its name differs from the new file name, and the
            // file name comes from _guid alone.
            if (toDelete.exists() && !existingFileName.equals(_getFilename())) {
                toDelete.delete();
            }
            _playlistHelper.sortPlaylists();
            NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this, this);
        }
    }

    /**
     * Scans the queue from the head and drops indexes that are past the end of the list or whose
     * server cannot be found, until it reaches one that can be restored. Because every index
     * before it is removed, that track's index ends up at position 0, which is the index didFinish
     * reads.
     */
    private void startRebuild() {
        if (_UPNPHistoryRestorer != null) {
            return;
        }

        List<Integer> indexesToRemove = new ArrayList<>(1); //tracks whose server cannot be found on the network
                                                            // are not checked
        for (int i = 0; i < _tracksToCheck.size(); i++) {
            int index = _tracksToCheck.get(i);
            if (index < _tracks.size()) {
                UnitiPlaylistTrack track = _tracks.get(index);
                String uuid = UPNPHistoryStack.uuidFromHistoryStackString(track.getUUID());
                UPNPDevice server = null;
                if (_contentDirectory != null) {
                    server = _contentDirectory.findServer(uuid);
                }

                if (server != null) {
                    track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.CHECKING);
                    // The restorer receives the track's stored history stack string and reports
                    // back through didFinish.
                    _UPNPHistoryRestorer = new UPNPHistoryRestorer(_contentDirectory, track.getUUID(), this);
                    _UPNPHistoryRestorer.start();
                    break;
                }
                else {
                    indexesToRemove.add(_tracksToCheck.get(i));
                }
            }
            else {
                indexesToRemove.add(_tracksToCheck.get(i));
            }
        }
        if (indexesToRemove.size() > 0) {
            // removeAll removes by Integer value, which is exact here because each index appears
            // in the queue only once.
            _tracksToCheck.removeAll(indexesToRemove);
        }
        // If every queued index was dropped, this ends the check at once; otherwise the running
        // restore keeps the queue non-empty.
        checkIfRebuildFinished();
    }

    @Override
    public void didFinish(UPNPHistoryRestorer restorer, Throwable error) {
        int index = _tracksToCheck.get(0);
        if (index < _tracks.size()) {
            UnitiPlaylistTrack track = _tracks.get(index);
            if (error == null) {
                String stackString = restorer.getRestoredStack().encodeHistoryStack();
                String trackUUID = track.getUUID();
                if (trackUUID == null || !trackUUID.equals(stackString)) {
                    track.setUUID(stackString);
                    _unsavedChanges = true;
                }

                UPnPRow row = restorer.getResultRow();
                if (row != null) {
                    String trackUri = track.getTrackURI();
                    String coverImageUrl = track.getCoverImageURL();
                    if (trackUri == null || !trackUri.equals(row.uri)) {
                        track.setTrackURI(row.uri);
                        _unsavedChanges = true;
                    }
                    if (coverImageUrl == null || !coverImageUrl.equals(row.coverImageURL)) {
                        track.setCoverImageURL(row.coverImageURL);
                        _unsavedChanges = true;
                    }
                }
                track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_OK);
            } else if (error.equals(UPNPHistoryRestorer.PARTIAL_RESTORE)) {
                track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING);
                _missingTrackCount++;
            } else {
                track.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING);
                _missingTrackCount++;
            }
        }

        // Must be cleared before startRebuild, which returns at once while a restorer is set.
        _UPNPHistoryRestorer = null;

        if (_tracksToCheck.size() > 0) {
            _tracksToCheck.remove(0);
        }

        if (_tracksToCheck.size() > 0) {
            startRebuild();
        } else {
            checkIfRebuildFinished();
        }

        // Carries the index of the track that was checked, so listeners can refresh that row.
        NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK, this, Integer.valueOf(index));
    }

    /**
     * Runs only once the queue is empty: it releases the row cache, writes any URIs that were
     * repaired, and announces the end of the check.
     */
    private void checkIfRebuildFinished() {
        if (_tracksToCheck.size() == 0) {
            if (_tmpRowCache != null) {
                _tmpRowCache.clear();
                _tmpRowCache = null;
            }
            savePlaylistUnsavedChanges();
            NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_FINISH_INTEGRITY_CHECK, this, null);
        }
    }

    /**
     * An existing UnitiPlaylistTrack is added as the same object with its state reset to TRACK_OK;
     * any other track is wrapped in a new UnitiPlaylistTrack.
     */
    private static void _addGenericTracks(List<UnitiPlaylistTrack> destination, List<GenericTrack> source) {
        for (GenericTrack genericTrack : source) {
            UnitiPlaylistTrack playlistTrack;
            if (genericTrack instanceof UnitiPlaylistTrack) {
                playlistTrack = (UnitiPlaylistTrack)genericTrack;
                playlistTrack.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_OK);
                destination.add(playlistTrack);
            }
            else {
                playlistTrack = new UnitiPlaylistTrack(genericTrack);
                playlistTrack.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_OK);
                destination.add(playlistTrack);
            }
        }
    }

    /**
     * The tracks are copied one by one in the constructor, on the calling thread, so edits made
     * while the write runs in the background do not reach the writer.
     */
    private class SavePlaylistTask extends AsyncTask<Void, Void, Throwable> {
        final Throwable[] _error = new Throwable[1];
        private final UnitiPlaylistXmlWriter _writer;

        public SavePlaylistTask(List<UnitiPlaylistTrack> tracks, String playlistsPath, String name, UUID uuid) {
            List<UnitiPlaylistTrack> copyOfTracks = new ArrayList<>(tracks.size());
            for (UnitiPlaylistTrack track : tracks) {
                copyOfTracks.add(new UnitiPlaylistTrack(track));
            }
            _writer = new UnitiPlaylistXmlWriter(this, copyOfTracks, playlistsPath, name, _createdAt, uuid.toString());
        }

        protected void onPreExecute() {

        }

        /**
         * OutOfMemoryError is caught alongside exceptions, so a failure of either kind reaches
         * onPostExecute as the result instead of ending the task.
         */
        protected Throwable doInBackground(Void... params) {
            try {
                _writer.WriteXml();
                return null;
            }
            catch (Exception ex) {
                return ex;
            }
            catch (OutOfMemoryError err) {
                return err;
            }

        }

        /**
         * Runs on the UI thread. Success clears _unsavedChanges and marks the playlist LOADED;
         * failure shows a toast, sets ERROR and asks the helper to reload the playlist list.
         */
        protected void onPostExecute(Throwable result) {
            if (result == null) {
                _unsavedChanges = false;
                _loadState = UnitiPlaylistLoadState.LOADED;
            }
            else {
                Toast.makeText(CommonLib.getContext(), "Failed to save playlist", Toast.LENGTH_LONG).show();
                _loadState = UnitiPlaylistLoadState.ERROR;

                // Refresh playlists, as their contents may no longer be correct.
                _playlistHelper.refreshPlaylists();
            }
            NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this, UnitiPlaylist.this);
            // The pending batch is cleared before addUnitiPlaylistTracks runs, so that call starts
            // with no batch waiting. Pending tracks are applied only after a successful save.
            if (result == null && _tracksToAdd != null) {
                List<UnitiPlaylistTrack> tracksToAdd = _tracksToAdd;
                _tracksToAdd = null;
                addUnitiPlaylistTracks(tracksToAdd);
            }
        }
    }

    private class LoadPlaylistTask extends AsyncTask<Void, Void, UnitiPlaylistXmlParser.PlaylistParseResults> {
        private final String _playlistsPath;

        public LoadPlaylistTask(String playlistsPath) {
            _playlistsPath = playlistsPath;
        }

        protected void onPreExecute() {}

        /**
         * A missing file, an XML error or an I/O error all yield null, which onPostExecute turns
         * into ERROR. The stream is closed in finally on every path.
         */
        protected UnitiPlaylistXmlParser.PlaylistParseResults doInBackground(Void... p) {
            FileInputStream input = null;

            try {
                UnitiPlaylistXmlParser parser = new UnitiPlaylistXmlParser();
                File playlistFile = new File(_playlistsPath);
                if (playlistFile.exists()) {
                    input = new FileInputStream(playlistFile);
                    return parser.parse(input);
                }
            }
            catch (FileNotFoundException e) {

            }
            catch (XmlPullParserException e) {

            }
            catch (IOException e) {

            }
            finally {
                if (input != null) {
                    try {
                        input.close();
                    }
                    catch (IOException e) {}
                }
            }
            return null;
        }

        protected void onPostExecute(UnitiPlaylistXmlParser.PlaylistParseResults result) {
            if (result != null) {
                _guid = result.id;
                // An empty parsed name keeps the current one, for example the name derived from a
                // legacy file name.
                _name = !result.name.isEmpty() ? result.name : _name;
                _tracks.clear();
                _tracks.addAll(result.tracks);
                _createdAt = result.creationTime;
                _modifiedAt = result.modifiedTime;
                _loadState = UnitiPlaylistLoadState.LOADED;
            } else {
                _loadState = UnitiPlaylistLoadState.ERROR;
            }
            NotificationCentre.instance().postNotification(UnitiLibNotification.PLAYLIST_DID_CHANGE, this, UnitiPlaylist.this);
            // Pending tracks are applied after either outcome; the batch is then cleared.
            if (_tracksToAdd != null) {
                addUnitiPlaylistTracks(resizedTrackArray(_tracksToAdd));
                _tracksToAdd = null;
            }
        }
    }

    /**
     * Returns null when the playlist is full, a leading sublist view of the input when it would
     * overflow, and otherwise the input unchanged. Example: with 3 free slots and 5 tracks
     * requested, the first 3 are returned and the "now full" message reports 3. Messages are
     * posted only when _contentDirectory is a Context.
     */
    private <T extends Object> List<T> resizedTrackArray(List<T> tracks) {
        NotificationCentre centre = NotificationCentre.instance();
        Context context = null;
        if (_contentDirectory instanceof Context) {
            context = (Context)_contentDirectory;
        }
        if (isFull()) {
            if (context != null) {
                centre.postNotification(ErrorType.ERROR, this, context.getString(R.string.ui_str_unitilib_playlists_message_playlist_full_no_tracks_can_be_added));
            }
            tracks = null;
        }
        else if (tracks.size() > numberOfFreeSpacesInPlaylist()) {
            int spaces = numberOfFreeSpacesInPlaylist();
            if (context != null) {
                centre.postNotification(ErrorType.ERROR, this, context.getString(R.string.ui_str_unitilib_playlists_message_playlist_now_full_n_tracks_were_added, spaces));
            }
            tracks = tracks.subList(0, spaces);
        }
        else {
            if (context != null) {
                if (tracks.size() == 1) {
                    centre.postNotification(ErrorType.INFORMATION, this, context.getString(R.string.ui_str_unitilib_playlists_message_1_track_was_added));
                }
                else {
                    centre.postNotification(ErrorType.INFORMATION, this, context.getString(R.string.ui_str_unitilib_playlists_message_n_tracks_were_added, tracks.size()));
                }
            }
        }
        return tracks;
    }

    /**
     * A later call with the same parentId, progressTag and startIndex overwrites the earlier
     * entry.
     */
    public void cacheRows(UPnPRow[] rows, String parentId, String progressTag,
                          int startIndex, int requestedCount, int resultCount, int totalRowCount) {
        if (_tmpRowCache == null) {
            _tmpRowCache = new HashMap<>();
        }
        _tmpRowCache.put(parentId + ":" + progressTag + ":" + startIndex, new UPNPHistoryRestorer.CachedRows(rows, requestedCount, resultCount, totalRowCount));
    }

    /**
     * A hit requires the same requestedCount as when the rows were cached; any other count returns
     * null, so the caller fetches again. The result and total counts are not compared.
     */
    public UPNPHistoryRestorer.CachedRows getCachedRows(String parentId, String progressTag, int startIndex, int requestedCount) {
        UPNPHistoryRestorer.CachedRows cachedRows = _tmpRowCache == null ? null : _tmpRowCache.get(parentId + ":" + progressTag + ":" + startIndex);
        if (cachedRows != null) {
            if (cachedRows.requestedCount != requestedCount) {
                cachedRows = null;
            }
        }
        return cachedRows;
    }

}
