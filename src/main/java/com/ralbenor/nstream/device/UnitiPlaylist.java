/*
 * Mirrors a library playlist into the Playlist model by copying its name and track counts. It then
 * keeps those values current by listening for PLAYLIST_DID_CHANGE through NotificationCentre. Each
 * such notification carries the new library playlist, or null, and is copied in the same way.
 * Browsing and loading delegate to the wrapped object when one is present.
 */
package com.ralbenor.nstream.device;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.DataSourceUPnPPlaylist;
import com.ralbenor.uniti.UnitiLibNotification;

/**
 * <p>
 * Handle UPnP and Uniti playlist by call into Uniti Library
 *
 */
public class UnitiPlaylist extends Playlist implements NotificationCentre.NotificationReceiver {

    private com.ralbenor.uniti.UnitiPlaylist _unitiPlaylist;

    public UnitiPlaylist() {

    }

    public static UnitiPlaylist playlistFromUnitiPlaylist(com.ralbenor.uniti.UnitiPlaylist unitiPlaylist) {
        UnitiPlaylist playlist = new UnitiPlaylist();
        playlist.setFromUnitiPlaylist(unitiPlaylist);
        return playlist;
    }

    /**
     * Null clears every field to empty or zero. Registration happens whenever the wrapped playlist
     * switches between null and non-null, in either direction.
     */
    private void setFromUnitiPlaylist(com.ralbenor.uniti.UnitiPlaylist unitiPlaylist) {

        boolean firstTime = false;

        if(unitiPlaylist == null) {

            if(_unitiPlaylist != null) {
                firstTime = true;
            }

            setName("");
            _offlineTrackCount = 0;
            _missingTrackCount = 0;
            _unitiPlaylist = null;
            setTrackCount(0);
        }
        else{

            if(_unitiPlaylist == null) {
                firstTime = true;
            }

            // The name event fires before _unitiPlaylist is replaced, while the track-count event
            // fires after it.
            setName(unitiPlaylist.getName());
            _offlineTrackCount = unitiPlaylist.offlineTrackCount();
            _missingTrackCount = unitiPlaylist.missingTrackCount();
            _unitiPlaylist = unitiPlaylist;
            setTrackCount(unitiPlaylist.getTracks().size());
        }

        if(firstTime) {
            NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE);
        }
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {

        // Any playlist-change notification replaces the wrapped playlist, whichever playlist it
        // carries.
        if(notification.getType() == UnitiLibNotification.PLAYLIST_DID_CHANGE) {
            com.ralbenor.uniti.UnitiPlaylist unitiPlaylist  = (com.ralbenor.uniti.UnitiPlaylist) notification.getUserInfo();
            setFromUnitiPlaylist(unitiPlaylist);

        }
    }

    @Override
    public com.ralbenor.uniti.UnitiPlaylist unitiPlaylist() {
        return _unitiPlaylist;
    }

    /**
     * Builds a new data source on each call and checks the playlist with the application context
     * only when one is wrapped.
     */
    @Override
    public DataSourceBrowse browserDataSource() {

        DataSourceUPnPPlaylist dataSource = new DataSourceUPnPPlaylist();
        dataSource.setPlaylist(_unitiPlaylist);

        if(_unitiPlaylist != null)
            _unitiPlaylist.checkPlaylist(NStreamApplication.getAppContext());

        dataSource.setTitle(getName());
        return dataSource;
    }

    @Override
    public void loadPlaylist() {
        if(_unitiPlaylist != null) {
            _unitiPlaylist.loadPlaylist();
        }
    }
}
