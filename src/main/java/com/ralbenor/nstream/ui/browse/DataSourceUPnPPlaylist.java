package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiPlaylist;
import com.ralbenor.uniti.UnitiPlaylistTrack;

import java.util.List;

/**
 * The tracks of a playlist kept for an older product, whose tracks live on media servers.
 * Choosing a track plays the playlist from it, leaving out tracks whose server is offline or
 * that are missing; dragging reorders the playlist and saves it. The list follows the playlist's
 * changes and its integrity check.
 */
public class DataSourceUPnPPlaylist extends DataSourceComplex implements NotificationCentre.NotificationReceiver {

    private static final Object[] NOTIFICATIONS = {
            UnitiLibNotification.PLAYLIST_DID_CHANGE,
            UnitiLibNotification.PLAYLIST_DID_CHECK_TRACK,
            UnitiLibNotification.PLAYLIST_DID_FINISH_INTEGRITY_CHECK
    };

    private UnitiPlaylist _playlist;

    /**
     * For the selected product, which plays the tracks.
     */
    public DataSourceUPnPPlaylist() {
        super(_selectedProductId());
        for (Object type : NOTIFICATIONS) {
            NotificationCentre.instance().registerReceiver(this, type);
        }
    }

    private static com.prirador.domain.entities.ids.ProductId _selectedProductId() {
        Device device = DeviceManager.deviceManager().getSelectedDevice();
        return (device == null) ? null : device.getId();
    }

    public UnitiPlaylist getPlaylist() {
        return _playlist;
    }

    public void setPlaylist(UnitiPlaylist playlist) {
        _playlist = playlist;
        postNotifyDataSetChanged();
    }

    private List<UnitiPlaylistTrack> _tracks() {
        return (_playlist == null) ? null : _playlist.getTracks();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (_playlist != null && notification.getSender() == _playlist) {
            if (_browserViewContainer != null) {
                _browserViewContainer.showNoResults(getCount() == 0);
            }
            postNotifyDataSetChanged();
        }
    }

    @Override
    public boolean getSortable() {
        return false;
    }

    @Override
    public boolean getEditable() {
        return _playlist != null;
    }

    @Override
    public int getCount() {
        List<UnitiPlaylistTrack> tracks = _tracks();
        return (tracks == null) ? 0 : tracks.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return getCount();
    }

    @Override
    public Object getItem(int position) {
        List<UnitiPlaylistTrack> tracks = _tracks();
        return (tracks != null && position >= 0 && position < tracks.size()) ? tracks.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareViewForBrowseMode(convertView, parent);
        UnitiPlaylistTrack track = (UnitiPlaylistTrack) getItem(position);
        if (view == null || track == null) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.index = position;
        holder.label1.setText(track.getText());
        if (holder.label2 != null) {
            holder.label2.setText(track.getArtist());
            holder.label2.setVisibility(View.VISIBLE);
        }
        // Tracks that cannot be played are shown dimmed.
        UnitiPlaylistTrack.UnitiPlaylistTrackState state = track.getState();
        boolean playable = state != UnitiPlaylistTrack.UnitiPlaylistTrackState.SERVER_OFFLINE
                && state != UnitiPlaylistTrack.UnitiPlaylistTrackState.TRACK_MISSING;
        view.setAlpha(playable ? 1.0f : 0.5f);
        int placeholder = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_track_placeholder_grid);
        loadImage(track.getCoverImageURL(), holder.imageView, parent, placeholder);
        return view;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, com.prirador.domain.entities.ids.ProductId productId) {
        Device device = DeviceManager.deviceManager().getDevice(productId != null ? productId : getProductId());
        if (_playlist == null || device == null || index < 0 || index >= getCount()) {
            return null;
        }
        int[] startIndex = new int[1];
        List<GenericTrack> tracks = _playlist.playableTracks(index, startIndex);
        if (tracks != null && startIndex[0] >= 0) {
            device.playTracks(tracks, startIndex[0]);
        }
        return null;
    }

    @Override
    public void drop(int from, int to) {
        if (_playlist != null && from != to) {
            _playlist.moveTrack(from, to, true);
            postNotifyDataSetChanged();
        }
    }

    @Override
    public void cleanUp() {
        for (Object type : NOTIFICATIONS) {
            NotificationCentre.instance().removeReceiver(this, type);
        }
        super.cleanUp();
    }
}
