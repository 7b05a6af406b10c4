package com.ralbenor.nstream.ui.browse;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.SortData;

import java.util.List;
import java.util.Locale;

/**
 * The tracks of one album in album order, under the album's cover and title. Choosing a track
 * plays the album from that track.
 */
public class DataSourceLeoAlbum extends DataSourceLeoList<LeoTrack> {

    private final LeoAlbum _album;

    public DataSourceLeoAlbum(ProductId productId, LeoAlbum album) {
        super(productId, album == null ? "" : album.getName(), null, null, null, album == null ? null : album.getProductItem());
        _album = album;
        _subtitle = album == null ? null : album.artistName();
    }

    public String getAlbumUSSI() {
        return _album == null ? null : _album.getUssi();
    }

    @Override
    public boolean isValid() {
        return _album != null;
    }

    @Override
    public boolean isAlbumLayout() {
        return true;
    }

    @Override
    protected void prepareData() {
        if (_album == null || (_data != null && !_requestManagerIsDirty)) {
            return;
        }
        _showActivityView = true;
        _album.tracks(_requestManagerIsDirty, new LeoRootObject.OnResult<List<LeoTrack>>() {
            @Override
            public void result(List<LeoTrack> tracks, Throwable error) {
                _requestManagerIsDirty = false;
                if (tracks != null) {
                    _data = tracks;
                }
                reloadData(100, true);
            }
        });
    }

    /**
     * Tracks keep the album's order.
     */
    @Override
    protected SortData<LeoTrack> initSortOptionsAsDefault() {
        return null;
    }

    // The album layout: cover, title, then the tracks.

    @Override
    public int getNumHeaders() {
        return (_browserViewContainer != null && !_browserViewContainer.albumLayoutWithCoverArt()) ? 3 : 0;
    }

    @Override
    public int getCountForHeader(int header) {
        return header < 2 ? 0 : getCount();
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return getAlbumHeaderView(section, convertView, parent, _album == null ? null : _album.getArtworkUrl(), R.drawable.ui_placeholder__browse_lists_track);
    }

    @Override
    protected void initialiseView(ProductId productId, LeoTrack track, ViewHolder holder, ViewGroup parent) {
        holder.label1.setText(track.getName());
        if (holder.label2 != null) {
            holder.label2.setText(track.getArtistName());
        }
        if (holder.label3 != null) {
            holder.label3.setText(String.valueOf(holder.index + 1));
        }
        if (holder.label4 != null) {
            SpannableString ripState = labelForRipState(track, holder.label4);
            holder.label4.setText(ripState);
            holder.label4.setVisibility(ripState == null ? View.GONE : View.VISIBLE);
        }
        if (holder.label5 != null) {
            long seconds = track.getDurationSeconds();
            holder.label5.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    protected String artWorkUrl(int position) {
        return _album == null ? null : _album.getArtworkUrl();
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        if (device != null && _sortedData != null && index >= 0 && index < _sortedData.size()) {
            device.playTracks(_sortedData, index);
        }
        return null;
    }
}
