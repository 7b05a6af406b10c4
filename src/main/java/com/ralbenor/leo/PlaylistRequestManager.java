/*
 * Serves the product's playlist list to a RequestManager as a single unpaged set. startRequest
 * copies the current list from PLAYLISTS and subscribes to playlist-change notifications. Each
 * change notification copies the list again and tells the listener. stopRequest unsubscribes. Both
 * counts are the size of the held list.
 */
package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRequestManager extends RequestManager<LeoPlaylist> implements NotificationCentre.NotificationReceiver {
    public PlaylistRequestManager(LeoProduct leo, int batchSize, Filter[] initialFilters, SortOption sortOption, RequestManager.UpdateListener<LeoPlaylist> closure) {
        super(leo, null, batchSize, initialFilters, sortOption, closure);
    }

    public PlaylistRequestManager(LeoProduct leo, Filter[] initialFilters, SortOption sortOption, RequestManager.UpdateListener<LeoPlaylist> closure) {
        // Uses a batch size of 0.
        this(leo, 0, initialFilters, sortOption, closure);
    }

    /**
     * A shared empty list is held until the first startRequest, so dataObjects and the counts work
     * before it, with counts of 0.
     */
    private static final List<LeoPlaylist> EMPTY_LIST = new ArrayList<>();

    private List<LeoPlaylist> _items = EMPTY_LIST;

    public List<LeoPlaylist> dataObjects() {
        return _items;
    }

    public void startRequest() {
        _updatePlaylists();
        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Playlists.Changed);
    }
    public void stopRequest() {
        NotificationCentre.instance().removeReceiver(this, LeoKitNotification.Playlists.Changed);
    }

    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == LeoKitNotification.Playlists.Changed) {
            _updatePlaylists();
        }
    }

    private void _updatePlaylists() {
        _items = _leo.PLAYLISTS.getPlaylistsList();
        if (_closure != null) {
            // After each refresh the listener is called with the fixed values true, 100 and no
            // error.
            _closure.onRequestManagerUpdated(this, true, 100, null);
        }
    }

    public void checkChanged() throws Exception {

    }

    /**
     * The whole list is held at once, so the total and current counts are always equal.
     */
    public int totalCount() {
        return _items.size();
    }

    public int count() {
        return _items.size();
    }
}
