package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.RequestManager;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SortData;

import java.util.List;

/**
 * Artist list paged through a RequestManager sorted by name ascending; choosing an artist opens
 * its albums. Sort options persist under sortPreference().
 */
public class DataSourceLeoListArtists extends DataSourceLeoList<LeoArtist> {

    private static final String TAG = DataSourceLeoListArtists.class.getSimpleName();

    public DataSourceLeoListArtists(ProductId productId, LeoProduct leoProduct) {
        this(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_artists_title), null, null, leoProduct);
    }

    public DataSourceLeoListArtists(ProductId productId, String name, List<LeoArtist> data, Filter[] filter, LeoProduct leoProduct) {
        super(productId, name, data, null, filter, leoProduct);
        DebugCloud.traceBrowser(TAG, null);
    }

    @Override
    protected void prepareData() {
        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct != null && (_data == null || _requestManagerIsDirty)) {
            _requestManager = new RequestManager<>(leoProduct, leoProduct.ARTISTS, 0, _filter, LeoArtist.NAME_ASCENDING, _onRequestManagerUpdate);
        }
    }

    @Override
    protected void initialiseView(ProductId productId, LeoArtist artist, ViewHolder holder, ViewGroup parent) {
        holder.label1.setText(artist.getName());
        holder.label2.setVisibility(View.GONE);
        loadViewImageFromDataSource(artist.getArtworkUrl(), holder, parent, this);
    }

    @Override
    protected String artWorkUrl(int position) {
        return _sortedData.get(position).getArtworkUrl();
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        return (_sortedData != null && index >= 0 && index < _sortedData.size()) ? new DataSourceLeoArtist(productId, _sortedData.get(index)) : null;
    }

    /**
     * The preference the sort options are kept under.
     */
    protected String sortPreference() {
        return "leoArtistSortInfo";
    }

    @Override
    protected SortData<LeoArtist> initSortOptions() {
        SortData<LeoArtist> sortData = new SortData<LeoArtist>(AppPrefs.getPreference(sortPreference(), (String) null));
        return (sortData.size() == 0) ? initSortOptionsAsDefault() : sortData;
    }

    @Override
    public void saveSortOptions() {
        AppPrefs.setPreference(sortPreference(), sortOptions().encode());
    }
}
