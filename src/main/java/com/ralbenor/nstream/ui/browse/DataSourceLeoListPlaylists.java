package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists kept on a Leo product, by name. Choosing one lists its tracks; the list follows
 * the product's playlist changes.
 */
public class DataSourceLeoListPlaylists extends DataSourceLeoList<LeoPlaylist> implements NotificationCentre.NotificationReceiver {

    public DataSourceLeoListPlaylists(ProductId productId, Leo device) {
        super(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_title), null, null, null, device.getLeoProduct());
        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Playlists.Changed);
    }

    @Override
    protected void prepareData() {
        final LeoProduct leoProduct = getLeoProduct();
        if (leoProduct == null || (_data != null && !_requestManagerIsDirty)) {
            return;
        }
        _showActivityView = true;
        leoProduct.PLAYLISTS.update(new LeoRootObject.OnResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject value, Throwable error) {
                if (error == null) {
                    _requestManagerIsDirty = false;
                }
                List<LeoPlaylist> playlists = leoProduct.PLAYLISTS.getPlaylistsList();
                setData(playlists == null ? new ArrayList<LeoPlaylist>() : new ArrayList<>(playlists));
            }
        });
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == LeoKitNotification.Playlists.Changed) {
            browseObjectsDirtyNotification();
        }
    }

    @Override
    protected void initialiseView(ProductId productId, LeoPlaylist playlist, ViewHolder holder, ViewGroup parent) {
        holder.label1.setText(playlist.getName());
        holder.label2.setVisibility(View.GONE);
        loadViewImageFromDataSource(playlist.getArtworkUrl(), holder, parent, this);
    }

    /**
     * The tracks arrive after the page opens; it shows them when they do.
     */
    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        if (_sortedData == null || index < 0 || index >= _sortedData.size()) {
            return null;
        }
        LeoPlaylist playlist = _sortedData.get(index);
        final DataSourceLeoListTracks tracks = new DataSourceLeoListTracks(productId, playlist.getName(), new ArrayList<LeoTrack>(), null, getLeoProduct());
        playlist.tracks(new LeoRootObject.OnResult<List<LeoTrack>>() {
            @Override
            public void result(List<LeoTrack> value, Throwable error) {
                if (value != null) {
                    tracks.setData(value);
                }
            }
        });
        return tracks;
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, LeoKitNotification.Playlists.Changed);
        super.cleanUp();
    }
}
