/*
 * Holds a playlist's name and track counts copied from a UnitiPlaylist and fires property-change
 * events when the name or track count is set. A null source gives an empty name and zero counts.
 */
package com.ralbenor.nstream.device;

import com.ralbenor.uniti.UnitiPlaylist;

import java.beans.PropertyChangeSupport;

public class UpnpPlaylist
{
    private static final String kKeyNMPlaylistTrackCount = "trackCount";
    private static final String kKeyNMPlaylistName = "name";
    
    private PropertyChangeSupport _pcs = new PropertyChangeSupport(this);
    private String _name;
    private int _trackCount;
    protected int _offlineTrackCount;
    protected int _missingTrackCount;
    
    public UpnpPlaylist( UnitiPlaylist uPlaylist )
    {
        if ( uPlaylist == null )
        {
            setName("");
            _offlineTrackCount = 0;
            _missingTrackCount = 0;
            // _trackCount already starts at 0, so this call fires no event.
            setTrackCount(0);
        }
        else
        {
            setName(uPlaylist.getName());
            _offlineTrackCount = uPlaylist.offlineTrackCount();
            _missingTrackCount = uPlaylist.missingTrackCount();
            setTrackCount(uPlaylist.getTracks().size());
        }
    }
    
    public void setTrackCount( int trackCount )
    {
        // Fires only on a real change, with the old and new counts as event values.
        if ( trackCount != _trackCount )
        {
            int prev = _trackCount;
            _trackCount = trackCount;
            _pcs.firePropertyChange(kKeyNMPlaylistTrackCount, prev, trackCount);
        }
    }
    
    public String getName() {
        return _name;
    }
    
    public void setName(String name) {
        String prevName = _name;
        _name = name;
        // Called on every set, but PropertyChangeSupport itself skips firing when the old and new
        // values are equal and non-null.
        _pcs.firePropertyChange(kKeyNMPlaylistName, prevName, name);
    }
}
