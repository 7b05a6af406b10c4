/*
 * Base playlist model that holds a name, a track count and offline and missing counts. Listeners
 * registered through PropertyChangeSupport hear about name and track-count changes. The loading,
 * browsing, checking and deleting methods do nothing or return null here and are filled in by
 * subclasses such as UnitiPlaylist.
 */
package com.ralbenor.nstream.device;

import com.ralbenor.GenericTrack;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * <p>
 * Playlist class
 *
 */
public class Playlist {

    /**
     * Listeners match on these property names, so renaming them changes what events they see.
     */
    private static final String kKeyNMPlaylistTrackCount = "trackCount";
    private static final String kKeyNMPlaylistName = "name";

    private PropertyChangeSupport _pcs = new PropertyChangeSupport(this);
    private int _trackCount;
    protected int _offlineTrackCount;
    protected int _missingTrackCount;
    private String _name;

    public int getTrackCount() {
        return _trackCount;
    }

    /**
     * Fires only on a real change, so setting 5 twice yields one event.
     */
    public void setTrackCount(int trackCount) {

        if(trackCount != _trackCount) {
            int old = _trackCount;
            _trackCount = trackCount;
            _pcs.firePropertyChange(kKeyNMPlaylistTrackCount, old, _trackCount);
        }
    }

    public int getOfflineTrackCount() {
        return _offlineTrackCount;
    }

    /**
     * Sets the value silently, with no change event.
     */
    public void setOfflineTrackCount(int offlineTrackCount) {
        _offlineTrackCount = offlineTrackCount;
    }

    public int getMissingTrackCount() {
        return _missingTrackCount;
    }

    public void setMissingTrackCount(int missingTrackCount) {
        _missingTrackCount = missingTrackCount;
    }

    public String getName() {
        return _name;
    }

    /**
     * No explicit equality check; PropertyChangeSupport itself drops the event when old and new
     * are equal and non-null.
     */
    public void setName(String name) {
        String old = _name;
        _name = name;
        _pcs.firePropertyChange(kKeyNMPlaylistName, old, _name);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        _pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        _pcs.removePropertyChangeListener(listener);
    }

    public void loadPlaylist() {

    }

    public com.ralbenor.uniti.UnitiPlaylist unitiPlaylist() {
        return null;
    }

    public DataSourceBrowse browserDataSource() {
        return null;
    }

    public List<GenericTrack> playableTracks() {
        return null;
    }

    public void checkPlaylist() {

    }

    public void deleteTrackAtIndex(int anIndex, boolean save) {

    }

    public void deleteOfflineTracks() {

    }
}
