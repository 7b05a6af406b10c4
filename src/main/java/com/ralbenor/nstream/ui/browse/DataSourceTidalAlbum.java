package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLTrack;

/**
 * The tracks of a TIDAL album, shown in the album layout. The artwork is the album cover the
 * caller already has, or null.
 */
public class DataSourceTidalAlbum extends DataSourceTidalCollection<TDLTrack> {
    private final TDLAlbum _album;
    private final Drawable _artwork;

    public DataSourceTidalAlbum(ProductId productId, TDLAlbum album, Drawable artwork) {
        super(productId, album.tracks(null));
        _album = album;
        _artwork = artwork;
    }

    public TDLAlbum getAlbum() {
        return _album;
    }

    public Drawable getArtwork() {
        return _artwork;
    }

    /**
     * Shows these tracks in place of the album's own.
     */
    public void setTracks(TDLCollection<TDLTrack> tracks) {
        setCollection(tracks);
    }

    @Override
    public boolean isAlbumLayout() {
        return true;
    }
}
