package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.nstream.R;

import java.util.List;

/**
 * A section of albums; choosing one opens its tracks.
 */
public class SectionDescriptionLeoAlbums extends SectionDescription {

    private final List<LeoAlbum> _albums;

    public SectionDescriptionLeoAlbums(ProductId productId, List<LeoAlbum> albums) {
        super(productId);
        _albums = albums;
    }

    @Override
    public int count() {
        return _albums == null ? 0 : _albums.size();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent, DataSourceComplex owner) {
        View view = owner.prepareViewForBrowseMode(convertView, parent);
        if (view == null) {
            return null;
        }
        LeoAlbum album = _albums.get(index);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.label1.setText(album.getName());
        if (holder.label2 != null) {
            holder.label2.setText(album.artistName());
            holder.label2.setVisibility(View.VISIBLE);
        }
        owner.loadImage(album.getArtworkUrl(), holder.imageView, parent, R.drawable.ui_placeholder__browse_lists_track);
        return view;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        return (index >= 0 && index < count()) ? new DataSourceLeoAlbum(productId, _albums.get(index)) : null;
    }
}
