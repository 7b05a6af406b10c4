package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.RequestManager;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SortData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A flat list of Leo objects. The rows come either from the list given at construction or from a
 * RequestManager that a subclass creates in prepareData; _sortedData holds the rows shown, sorted
 * by the sort options and narrowed by the search filter.
 */
public class DataSourceLeoList<T extends LeoRootObject> extends DataSourceLeoBase implements SortData.Reloadable<T> {

    /**
     * How rows of one Leo type are shown and opened when they appear in a list of another source.
     */
    public interface IndirectItemHandler {
        void initialiseView(LeoRootObject dataItem, ViewHolder cell, ViewGroup parent, DataSourceComplex dataSource);

        DataSourceBrowse dataSourceOrPerformActionForItem(ProductId context, LeoRootObject dataItem, Drawable image, DataSourceComplex creationSource);
    }

    protected List<T> _data;
    protected List<T> _sortedData;
    protected Filter[] _filter;
    protected RequestManager<T> _requestManager;
    protected boolean _requestManagerIsDirty;
    private SortData<T> _sortData;

    protected final RequestManager.UpdateListener<T> _onRequestManagerUpdate = new RequestManager.UpdateListener<T>() {
        @Override
        public void onRequestManagerUpdated(RequestManager<T> requestManager, boolean completed, int progressPercent, Throwable error) {
            if (requestManager != _requestManager) {
                return;
            }
            _data = requestManager.dataObjects();
            _requestManagerIsDirty = false;
            reloadData(error != null ? 100 : progressPercent, completed || error != null);
        }
    };

    public DataSourceLeoList(ProductId productId, String title, List<T> data, SortData<T> sortData, Filter[] filter, LeoProduct leoProduct) {
        super(productId, leoProduct);
        _title = title;
        _data = data;
        _sortData = sortData;
        _filter = filter;
        _sortedData = new ArrayList<>();
    }

    @Override
    public DataSourceBrowse initWithCollectionView(AbsListView collectionView) {
        super.initWithCollectionView(collectionView);
        _load();
        return this;
    }

    /**
     * Subclasses that fetch their rows create _requestManager here.
     */
    protected void prepareData() {
    }

    private void _load() {
        prepareData();
        if (_requestManager != null && (_data == null || _requestManagerIsDirty)) {
            _showActivityView = true;
            _requestManager.startRequest(null);
        } else {
            reloadData(100, true);
        }
    }

    /**
     * Called when the stored objects change: the rows are fetched again.
     */
    protected void browseObjectsDirtyNotification() {
        _requestManagerIsDirty = true;
        _load();
    }

    /**
     * Rebuilds the rows shown from _data and reports how far loading has got.
     */
    protected void reloadData(int progress, boolean complete) {
        List<T> sorted = (_data == null) ? new ArrayList<T>() : new ArrayList<T>(_data);
        SortData<T> sortData = sortOptions();
        if (sortData != null && sortData.selected() != null) {
            Collections.sort(sorted, sortData.comparator);
        }
        if (_searchFilter != null && _searchFilter.length() > 0) {
            String filter = _searchFilter.toLowerCase(Locale.getDefault());
            List<T> filtered = new ArrayList<>();
            for (T item : sorted) {
                String name = _nameOf(item);
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(filter)) {
                    filtered.add(item);
                }
            }
            sorted = filtered;
        }
        _sortedData = sorted;
        _progress = progress;
        _showActivityView = !complete;

        if (_browserViewContainer != null) {
            _browserViewContainer.setProgress(progress);
            _browserViewContainer.showActivityIndicator(!complete);
            _browserViewContainer.showNoResults(complete && _sortedData.isEmpty());
        }
        postNotifyDataSetChanged();
    }

    private static String _nameOf(LeoRootObject item) {
        Object name = item.getValue("name");
        return (name instanceof String) ? (String) name : null;
    }

    @Override
    public void setSearchFilter(String searchFilter) {
        super.setSearchFilter(searchFilter);
        reloadData(_progress, !_showActivityView);
    }

    @Override
    public int getCount() {
        return _sortedData == null ? 0 : _sortedData.size();
    }

    @Override
    public int getUnfilteredCount() {
        return _data == null ? 0 : _data.size();
    }

    @Override
    public Object getItem(int position) {
        return (_sortedData != null && position >= 0 && position < _sortedData.size()) ? _sortedData.get(position) : null;
    }

    @Override
    public int getCountForHeader(int header) {
        return getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareViewForBrowseMode(convertView, parent);
        if (view == null || position < 0 || position >= getCount()) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.index = position;
        if (holder.options != null) {
            holder.options.setVisibility(hasContextMenu(position) ? View.VISIBLE : View.GONE);
        }
        initialiseView(getProductId(), _sortedData.get(position), holder, parent);
        return view;
    }

    /**
     * Fills one row. The plain form shows the object's name.
     */
    protected void initialiseView(ProductId productId, T item, ViewHolder holder, ViewGroup parent) {
        holder.label1.setText(_nameOf(item));
        if (holder.label2 != null) {
            holder.label2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the artwork at url in the row's image, with the track placeholder until it arrives.
     */
    protected static void loadViewImageFromDataSource(String url, ViewHolder holder, ViewGroup parent, DataSourceComplex dataSource) {
        int placeholder = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_track_placeholder_grid);
        dataSource.loadImage(url, holder.imageView, parent, placeholder);
    }

    /**
     * As above, showing fallbackUrl when the item has no artwork of its own.
     */
    protected static void loadViewImageFromDataSource(String url, ViewHolder holder, ViewGroup parent, DataSourceComplex dataSource, String fallbackUrl) {
        loadViewImageFromDataSource((url == null || url.isEmpty()) ? fallbackUrl : url, holder, parent, dataSource);
    }

    public List<T> getData() {
        return _data;
    }

    public void setData(List<T> data) {
        _data = data;
        reloadData(100, true);
    }

    protected String getGroupContextTitle() {
        return _title;
    }

    protected String artWorkUrl(int position) {
        return null;
    }

    // Sorting

    /**
     * The sort options read when first needed; subclasses restore their saved ones here.
     */
    protected SortData<T> initSortOptions() {
        return initSortOptionsAsDefault();
    }

    protected SortData<T> initSortOptionsAsDefault() {
        return new SortData<T>("name", true);
    }

    public SortData<T> sortOptions() {
        if (_sortData == null) {
            _sortData = initSortOptions();
        }
        return _sortData;
    }

    /**
     * Subclasses keep their sort options here.
     */
    public void saveSortOptions() {
    }

    @Override
    public void reloadAfterSortDataChanged(SortData<T> sortData) {
        _sortData = sortData;
        saveSortOptions();
        reloadData(_progress, !_showActivityView);
    }

    @Override
    public void cleanUp() {
        if (_requestManager != null) {
            _requestManager.stopRequest();
            _requestManager.cleanUp();
        }
        super.cleanUp();
    }
}
