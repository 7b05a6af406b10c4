package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;

/**
 * The tracks of a TIDAL playlist.
 */
public class DataSourceTidalPlaylist extends DataSourceTidalCollection<TDLTrack> {
    private final TDLPlaylist _playlist;

    public DataSourceTidalPlaylist(ProductId productId, TDLPlaylist playlist) {
        super(productId, playlist.tracks(null));
        _playlist = playlist;
    }

    public TDLPlaylist getPlaylist() {
        return _playlist;
    }
}
