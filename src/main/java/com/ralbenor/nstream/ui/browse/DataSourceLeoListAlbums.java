package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.RequestManager;
import com.ralbenor.leo.SortOption;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

/**
 * The albums of a Leo product, paged through a RequestManager with the given filters and sort.
 * Choosing an album opens its tracks.
 */
public class DataSourceLeoListAlbums extends DataSourceLeoList<LeoAlbum> {

    private final SortOption _sort;

    public DataSourceLeoListAlbums(ProductId productId, LeoProduct leoProduct) {
        this(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_albums_title), null, LeoAlbum.TITLE_ASCENDING, leoProduct);
    }

    public DataSourceLeoListAlbums(ProductId productId, String title, Filter[] filter, SortOption sort, LeoProduct leoProduct) {
        super(productId, title, null, null, filter, leoProduct);
        _sort = sort;
    }

    @Override
    protected void prepareData() {
        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct != null && (_data == null || _requestManagerIsDirty)) {
            if (_requestManager != null) {
                _requestManager.stopRequest();
                _requestManager.cleanUp();
            }
            _requestManager = new RequestManager<>(leoProduct, leoProduct.ALBUMS, 0, _filter, _sort, _onRequestManagerUpdate);
        }
    }

    /**
     * The order comes from the product's sort, so no local sort is applied.
     */
    @Override
    protected com.ralbenor.nstream.ui.SortData<LeoAlbum> initSortOptionsAsDefault() {
        return null;
    }

    @Override
    protected void initialiseView(ProductId productId, LeoAlbum album, ViewHolder holder, ViewGroup parent) {
        holder.label1.setText(album.getName());
        holder.label2.setText(album.artistName());
        holder.label2.setVisibility(View.VISIBLE);
        loadViewImageFromDataSource(album.getArtworkUrl(), holder, parent, this);
    }

    @Override
    protected String artWorkUrl(int position) {
        return _sortedData.get(position).getArtworkUrl();
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        return (_sortedData != null && index >= 0 && index < _sortedData.size()) ? new DataSourceLeoAlbum(productId, _sortedData.get(index)) : null;
    }
}
