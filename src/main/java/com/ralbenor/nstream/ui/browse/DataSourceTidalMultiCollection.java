/*
 * Merges several Tidal collection data sources into one sectioned list. Each collection that has
 * items, or always shows its header, becomes a section capped at a maximum row count. A
 * TidalMultiCache snapshot maps flat list positions to a section and an index within it, and every
 * postNotifyDataSetChanged rebuilds that snapshot from the current sources before notifying. Rows,
 * clicks, context menus and menu callbacks are routed through the cache to the child source that
 * owns them. When one section is expanded, the list shows only that section's rows, uncapped,
 * under a single header.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.tidal.TDLModel;

public class DataSourceTidalMultiCollection extends DataSourceTidalBase {
    private static final String TAG = "DataSourceTidalMultiCollection";
    /**
     * Per-section row cap used when no caps array has been set.
     */
    private static final int DEFAULT_MAX_ITEMS = 8;

    /**
     * Shared empty array, so _dataSources and fresh caches are never null.
     */
    private static final DataSourceTidalCollection<?>[] NO_DATA_SOURCES = new DataSourceTidalCollection[0];
    private DataSourceTidalCollection<? extends TDLModel>[] _dataSources = NO_DATA_SOURCES;
    /**
     * Indexed by position in _dataSources, not by visible section, so it must be at least as long
     * as the data source array.
     */
    private int[] _maxItemsToShowInSection;
    private boolean _expandableSections;

    /**
     * Snapshot of the visible sections and their capped row totals; recalculateCache builds a
     * replacement rather than editing the live one.
     */
    protected class TidalMultiCache extends SectionCache<DataSourceTidalCollection<? extends TDLModel>> {
        /**
         * -1 means no section is expanded; otherwise an index into _sections.
         */
        protected int _sectionExpanded = -1;

        public TidalMultiCache(int numberOfSections) {
            super(numberOfSections, DataSourceTidalMultiCollection.NO_DATA_SOURCES);
        }

        public int sectionExpanded() { return _sectionExpanded; }
        public void setSectionExpanded(int n) { _sectionExpanded = n; }

        public int getCountForExpandableList() {
            // An expanded section reports its source's full getCount, not the capped total, so a
            // source holding 20 items with a cap of 8 yields 20 rows.
            return _sectionExpanded < 0 ? _total : _sections[_sectionExpanded].getCount();
        }
        public int getCountForExpandableListSection(int sectionNum) {
            // While a section is expanded, sectionNum is ignored; otherwise an out-of-range
            // section counts as 0.
            return _sectionExpanded >= 0 ? _sections[_sectionExpanded].getCount() : (0 <= sectionNum) && (sectionNum < _sectionTotals.length) ? _sectionTotals[sectionNum] : 0;
        }
        public int getSectionCountForExpandableList() {
            // An expanded list has a single header.
            return _sectionExpanded < 0 ? _sectionTotals.length : 1;
        }
        public DataSourceTidalCollection<? extends TDLModel> getSectionForExpandableList(int section) {
            // Bounds are checked against the visible section count before the expanded section is
            // substituted.
            if ((0 > section) || (section >= _sectionTotals.length)) return null;
            return _sectionExpanded < 0 ? _sections[section] : _sections[_sectionExpanded];
        }
        @Override
        public int sectionNumberForPosition(int position, int[] sectionIndex) {
            // While expanded, flat positions run straight through the one section, so position 5
            // is item 5 of the expanded source.
            if (_sectionExpanded < 0) return super.sectionNumberForPosition(position, sectionIndex);
            if (sectionIndex != null) sectionIndex[0] = position;
            return _sectionExpanded;
        }


        /**
         * Two passes over the data sources: the first counts the visible ones and hides the rest,
         * the second fills a new cache sized to that count.
         */
        public TidalMultiCache recalculateCache()
        {
            int previousSectionExpanded = _sectionExpanded;
            int previousNumberOfSections = _sectionTotals.length;

            DataSourceTidalCollection<? extends TDLModel>[] dataSources = DataSourceTidalMultiCollection.this._dataSources;
            int numCollections = 0;
            // Only show data sources which are "always show" or have some data
            // Don't forget we're shrinking the array too: so number of sections
            // will not be the same as dataSources.length
            for(DataSourceTidalCollection<? extends TDLModel> dataSource : dataSources) {
                if (dataSource.alwaysShowSectionHeader() || (dataSource.getCount() > 0)) {
                    ++numCollections;
                } else {
                    dataSource.setIsShowing(false);
                }
            }

            TidalMultiCache newCache = this;
            // With no sections before or after, the current cache is returned as is.
            if ((numCollections != 0) || (previousNumberOfSections != 0)) {
                newCache = new TidalMultiCache(numCollections);
                // A changed section count drops the expansion, because the old index may now point
                // at a different source.
                if (numCollections != previousNumberOfSections) {
                    previousSectionExpanded = -1;
                }

                dataSources = DataSourceTidalMultiCollection.this._dataSources;
                int total = 0, collectionIndex = 0, dataSourceIndex = 0;
                for(DataSourceTidalCollection<? extends TDLModel> dataSource : dataSources) {
                    int count = dataSource.getCount();
                    if (dataSource.alwaysShowSectionHeader() || (count > 0)) {
                        newCache._sections[collectionIndex] = dataSource;
                        // Example: a source with 12 items and no caps array gets 8 rows; with a
                        // cap of 3 at its array position it gets 3; a source with 2 items keeps 2.
                        final int collectionCount = (DataSourceTidalMultiCollection.this._maxItemsToShowInSection == null)
                                                        ? Math.min(count, DEFAULT_MAX_ITEMS)
                                                        : Math.min(count, DataSourceTidalMultiCollection.this._maxItemsToShowInSection[dataSourceIndex]);
                        newCache._sectionTotals[collectionIndex] = collectionCount;
                        total += collectionCount;
                        // Visible children take on the parent's showing state.
                        dataSource.setIsShowing(DataSourceTidalMultiCollection.this._isShowing);
                        ++collectionIndex;
                    }
                    // Advances for hidden sources too, so caps stay aligned with the original
                    // array order.
                    ++dataSourceIndex;
                }

                // The earlier expansion is kept only if it still names an existing section.
                newCache._sectionExpanded = previousSectionExpanded < newCache._sectionTotals.length ? previousSectionExpanded : -1;
                newCache._total = total;
            }
            return newCache;
        }
    }
    /**
     * Starts empty until data sources are set and a notify rebuilds it.
     */
    protected TidalMultiCache _cache = new TidalMultiCache(0);

    public DataSourceTidalMultiCollection(ProductId productId) {
        super(productId);
    }

    protected DataSourceTidalCollection<? extends TDLModel>[] getDataSources() { return _dataSources; }

    public void setDataSources(DataSourceTidalCollection<? extends TDLModel>[] dataSources) {
        // Null or empty input becomes the shared empty array.
        _dataSources = (dataSources == null) || (dataSources.length == 0) ? NO_DATA_SOURCES : dataSources;
        for(DataSourceTidalCollection<? extends TDLModel> dataSource : _dataSources) {
            dataSource.setParentDataSource(this);
            // Views already attached are passed on at once; views attached later are passed on by
            // setCollectionView and setBrowserViewContainer.
            if (_collectionView != null) {
                dataSource.slaveToCollectionView(_collectionView);
            }
            if (_browserViewContainer instanceof BrowserViewController) {
                dataSource.slaveToBrowserViewContainer((BrowserViewController)_browserViewContainer);
            }
        }
        // Rebuilds the cache for the new sources, then notifies.
        postNotifyDataSetChanged();
    }

    protected void setMaxItemsToShowInSection(int[] maxItemsToShowInSection) {
        _maxItemsToShowInSection = maxItemsToShowInSection;
        // Caps change the section totals, so the cache is rebuilt.
        postNotifyDataSetChanged();
    }

    public boolean getExpandableSections() { return _expandableSections; }
    protected void setExpandableSections(boolean expandableSections) { _expandableSections = expandableSections; }

    public int getSectionExpanded() { return _cache.sectionExpanded(); }
    /**
     * Changes the live cache in place and notifies through the base class without a rebuild. Any
     * negative value passes the upper-bound check and collapses the list.
     */
    protected void setSectionExpanded(int section) {
        int previousSectionExpanded = _cache.sectionExpanded();
        if ((section != previousSectionExpanded) && (section < _cache.numberOfSections())) {
            _cache.setSectionExpanded(section);
            super.postNotifyDataSetChanged();
        }
    }


    @Override
    public void setIsShowing(boolean isShowing) {
        // The loop walks the cache snapshot taken before the base call.
        TidalMultiCache cache = _cache;
        super.setIsShowing(isShowing);
        // Only visible sections are updated; hidden ones were set to not showing during
        // recalculation.
        for(DataSourceTidalCollection<? extends TDLModel> dataSource : cache.sections()) {
            dataSource.setIsShowing(isShowing);
        }
    }

    @Override
    public void setCollectionView(AbsListView collectionView) {
        super.setCollectionView(collectionView);
        // Every source is attached, including those currently hidden.
        for(DataSourceTidalCollection<? extends TDLModel> dataSource : _dataSources) {
            dataSource.slaveToCollectionView(collectionView);
        }
    }

    @Override
    public void setBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        super.setBrowserViewContainer(browserViewContainer);
        if (browserViewContainer instanceof BrowserViewController) {
            BrowserViewController browserViewController = (BrowserViewController)browserViewContainer;
            for(DataSourceTidalCollection<? extends TDLModel> dataSource : _dataSources) {
                dataSource.slaveToBrowserViewContainer(browserViewController);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        int[] sectionIndex = new int[1];

        // sectionIndex[0] receives the row's index within its section.
        DataSourceTidalCollection<? extends TDLModel> tdlCache = _cache.sectionForPosition(position, sectionIndex);

        if (tdlCache != null) {
            // The child builds the row from its own index, then the holder's index is set to the
            // flat position so later lookups use parent positions.
            view = tdlCache.getView(sectionIndex[0], convertView, parent);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.index = position;

            if(viewHolder.options != null)
            {
                viewHolder.options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flat position is captured; getContextMenuContent maps it back to the
                        // owning section.
                        showContextMenu(view, position);
                    }
                });
            }
        }

        return view;

    }


    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        int[] sectionIndex = new int[1];
        DataSourceTidalCollection<? extends TDLModel> tdlCache = _cache.sectionForPosition(index, sectionIndex);
        // Returns null when the index maps to no section.
        return tdlCache == null ? null : tdlCache.dataSourceOrPerformActionForIndex(view, sectionIndex[0], productId);
    }

    @Override
    public boolean setLayout() {
        TidalMultiCache cache = _cache;
        // Reports a change if the base or any visible child does; the loop runs every child's
        // setLayout without stopping early.
        boolean result = super.setLayout();
        for(DataSourceTidalCollection<? extends TDLModel> dataSource : cache.sections()) {
            if (dataSource.setLayout()) {
                result = true;
            }
        }

        return result;
    }


    @Override
	public int getCount() {
        return _cache.getCountForExpandableList();
    }

    @Override
    public int getCountForHeader(int section) {
        return _cache.getCountForExpandableListSection(section);
    }

    @Override
    public int getNumHeaders() {
        return _cache.getSectionCountForExpandableList();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = TidalBrowserSectionHeaderViewHolder.initialiseView(convertView, parent, _inflater);
        TidalBrowserSectionHeaderViewHolder sectionHeaderViewHolder = (TidalBrowserSectionHeaderViewHolder) view.getTag();
        final TidalMultiCache cache = _cache;
        // When expanded, every header position resolves to the expanded source.
        final DataSourceTidalCollection<? extends TDLModel> sectionSource = cache.getSectionForExpandableList(position);
        if (sectionSource == null) {
            sectionHeaderViewHolder.setText("");
            sectionHeaderViewHolder.setIsExpanded(false);
            sectionHeaderViewHolder.setExpandable(false);
            sectionHeaderViewHolder.setShowMoreButton(false);
        } else {
            sectionHeaderViewHolder.setText(sectionSource.getTitle());
            sectionHeaderViewHolder.setIsExpanded(cache.sectionExpanded() > -1);
            sectionHeaderViewHolder.setExpandable(_expandableSections);
            // The more button appears while expanded, or when the source holds more items than the
            // cache reports for this section, for example 12 items shown as 8.
            if ((cache.sectionExpanded() >= 0) || (sectionSource.getCount() > cache.countForSection(position))) {
                sectionHeaderViewHolder.setShowMoreButton(true);
                sectionHeaderViewHolder.setOnMoreButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToNewDataSource(sectionSource, sectionSource.getTitle());
                    }
                });
            }
            else {
                sectionHeaderViewHolder.setShowMoreButton(false);
            }
        }
        return view;
    }

    @Override
    public void postNotifyDataSetChanged() {
        // The cache must be rebuilt before the base notify so counts and positions match the new
        // data.
        _cache = _cache.recalculateCache();
        super.postNotifyDataSetChanged();
    }


    @Override
    public void setSearchFilter(String searchFilter) {
        // Changed covers null to non-null, non-null to null and differing strings; null to null or
        // the same text is unchanged, yet children still receive the filter.
        boolean changed = (searchFilter == null) && (_searchFilter != null);
        if (!changed && (searchFilter != null)) {
            changed = !searchFilter.equals(_searchFilter);
        }
        for(DataSourceTidalCollection<? extends TDLModel> dataSource : _dataSources) {
            dataSource.setSearchFilter(searchFilter);
        }
        super.setSearchFilter(searchFilter);
        if (changed) postNotifyDataSetChanged();
    }

    @Override
    public boolean hasContextMenu() {
        return true;
    }

    @Override
    public ContextMenuContent getContextMenuContent(int position) {
        int sectionIndex[] = new int[1];
        DataSourceTidalCollection<? extends TDLModel> dataSource = _cache.sectionForPosition(position, sectionIndex);
        // sectionIndex[0] is the item's index within the owning section.
        return dataSource.getContextMenuContent(sectionIndex[0]);
    }

    @Override
    public void onCreateNewPlaylist(String modelId)
    {
        // Forwarded to the first visible section holding the model; ignored if none does.
        DataSourceTidalCollection<? extends TDLModel> dataSource = getSectionContainingId(modelId);
        if (dataSource != null)
            dataSource.onCreateNewPlaylist(modelId);
    }

    @Override
    public void onPlayListSelected(String playlistId, String albumId)
    {
        DataSourceTidalCollection<? extends TDLModel> dataSource = getSectionContainingId(playlistId);
        if (dataSource != null) {
            dataSource.onPlayListSelected(playlistId, albumId);
        }
    }

    @Override
    public void onOptionSelected(String id, String option)
    {
        DataSourceTidalCollection<? extends TDLModel> dataSource = getSectionContainingId(id);
        if (dataSource != null) {
            dataSource.onOptionSelected(id, option);
        }
        else {
            // Ids not found in any visible section fall back to the base handling.
            super.onOptionSelected(id, option);
        }
    }

    // Finds the visible section whose collection holds the model with this id
    private DataSourceTidalCollection<? extends TDLModel> getSectionContainingId(String id)
    {
        // Only visible sections are searched, in display order, and the first match wins.
        for(int section = 0; section < _cache.numberOfSections(); ++section) {
            DataSourceTidalCollection<? extends TDLModel> dataSource = _cache.section(section);
            if (dataSource.hasModel(id)) {
                return dataSource;
            }
        }
        return null;
    }

}
