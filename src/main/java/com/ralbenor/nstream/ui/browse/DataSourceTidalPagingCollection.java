package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLModel;

/**
 * A TIDAL collection shown as the first of several pages; the other pages are the data sources
 * given to setPagedDataSources, each under its title.
 */
public class DataSourceTidalPagingCollection<T extends TDLModel> extends DataSourceTidalCollection<T> {
    private DataSourceBrowse[] _pagedDataSources = new DataSourceBrowse[0];
    private String[] _titles;

    public DataSourceTidalPagingCollection(ProductId productId, TDLCollection<T> collection) {
        super(productId, collection);
    }

    public void setPagedDataSources(DataSourceBrowse[] dataSources) {
        _pagedDataSources = dataSources;
        for (DataSourceBrowse dataSource : dataSources) {
            dataSource.setParentDataSource(this);
        }
    }

    public void setTitles(String[] titles) {
        _titles = titles;
    }

    @Override
    public DataSourceBrowse[] getPagedDataSources() {
        return _pagedDataSources;
    }

    @Override
    public boolean hasPagedDataSources() {
        return _pagedDataSources.length > 0;
    }

    @Override
    public String[] getTitles() {
        return _titles != null ? _titles : super.getTitles();
    }
}
