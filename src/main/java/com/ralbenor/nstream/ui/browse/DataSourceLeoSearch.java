/*
 * Presents search results grouped into category sections, each item carrying the data source that
 * produced it. Results arrive through addItems and are sorted with COMPARE_ITEMS. Each change runs
 * postNotifyDataSetChanged, which rebuilds the SearchSectionCache that the adapter methods read
 * positions and counts from. Headers follow the fixed ALL_CATEGORIES order, limited to categories
 * that have received results, and a collapsed section shows at most three rows. Drawing, menus and
 * taps for each item go to item.source through hooks that do nothing in this class, and results
 * are also forwarded to a linked DataSourceLeoSearchAll.
 */
package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.MainActivity;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSourceLeoSearch extends DataSourceComplex {
    private static final String TAG = DataSourceLeoSearch.class.getSimpleName();

    /**
     * Ties a category key used in _sections to its header title string resource and icon resource;
     * an icon of 0 is passed to loadImage as-is.
     */
    protected static final class Category {
        public static final String RADIO_STATIONS = "Radio stations";
        public static final String PRESETS = "Presets";
        public static final String PLAYLISTS = "Playlists";
        public static final String ALBUMS = "Albums";
        public static final String ARTISTS = "Artists";
        public static final String TRACKS = "Tracks";
        public static final String GENRES = "Genres";

        public final String name;
        public final int title;
        public final int icon;

        public Category(String name, int title, int icon) {
            this.name = name;
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Pairs a result object with the data source that owns it, so a list can hold items from
     * several sources and each one is still handled by its own source.
     */
    public static class Item {
        public Object item;
        public DataSourceLeoSearch source;
    }

    public static class Section {
        public List<Item> items = new ArrayList<Item>();
        public boolean expanded;
    }

    /**
     * Rows shown for a collapsed section; the header's more button appears only when a section has
     * more items than this.
     */
    protected static final int UNEXPANDED_ITEM_COUNT = 3;

    protected String _searchString;
    /**
     * Categories that currently have a section, kept in ALL_CATEGORIES order; index n here is
     * header n and cache section n.
     */
    protected List<Category> _categories = new ArrayList<Category>();
    /**
     * Categories this source expects to report; noResults compares against how many have arrived.
     */
    protected String[] _myCategories = new String[0];
    protected Map<String, Section> _sections = new HashMap<String, Section>();
    /**
     * Rebuilt on each postNotifyDataSetChanged; until then counts and positions reflect the
     * previous data.
     */
    protected SearchSectionCache _cache = new SearchSectionCache(0);
    protected DataSourceLeoSearchAll _allDataSource;

    //set the order here.
    protected static final Category[] ALL_CATEGORIES = {new Category(Category.ALBUMS, R.string.ui_str_nstream_tidal_albums_title, R.drawable.ui_browse__tidal_section_album_icon), new Category(Category.ARTISTS, R.string.ui_str_nstream_tidal_artists_title, R.drawable.ui_browse__tidal_section_artist_icon), new Category(Category.TRACKS, R.string.ui_str_nstream_tidal_tracks_title, R.drawable.ui_browse__tidal_section_track_icon), new Category(Category.GENRES, R.string.ui_str_nstream_tidal_genres_title, 0), new Category(Category.RADIO_STATIONS, R.string.ui_str_nstream_heading_iradio_stations, 0), new Category(Category.PRESETS, R.string.ui_str_nstream_heading_presets, 0), new Category(Category.PLAYLISTS, R.string.ui_str_nstream_tidal_playlists_title, R.drawable.ui_browse__tidal_section_playlist_icon)};

    protected static final Section[] EMPTY_SECTIONS = new Section[0];

    public static final Parcelable.Creator<DataSourceLeoSearch> CREATOR = new Parcelable.Creator<DataSourceLeoSearch>() {
        @Override
        public DataSourceLeoSearch createFromParcel(Parcel in) {
            return new DataSourceLeoSearch(in);
        }

        @Override
        public DataSourceLeoSearch[] newArray(int size) {
            return new DataSourceLeoSearch[size];
        }
    };

    public DataSourceLeoSearch() { }
    public DataSourceLeoSearch(Parcel in) { super(in); }

    /**
     * Shares the linked all-results source's container and collection view, and addItems forwards
     * each non-empty batch to it.
     */
    public DataSourceLeoSearch(DataSourceLeoSearchAll allDataSource) {
        _allDataSource = allDataSource;
        if (allDataSource != null) {
            slaveToBrowserViewContainer(allDataSource.getBrowserViewContainer());
            slaveToCollectionView(allDataSource.getCollectionView());
        }
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One-element array used as an out parameter that receives the row's index within its
        // section.
        final int[] i = new int[1];
        int sectionNumber = _cache.sectionNumberForPosition(position, i);

        View view = prepareViewForBrowseMode(convertView, parent, BrowseViewType.LIST_WITH_THUMBNAILS);
        if (view == null)
            return null;

        ViewHolder vh = (ViewHolder)view.getTag();
        vh.imageView.setVisibility(View.GONE);
        vh.index = position;

        // A negative section number means the position maps to no section, and the row is blanked.
        if (sectionNumber < 0) {
            vh.label1.setText("");
            vh.label2.setText("");
        } else {
            Section section = _cache.section(sectionNumber);
            Item item = section.items.get(i[0]);
            item.source.populateCellForItem(item, vh, view, parent);

            // Asks for more results once fewer than 20 items of the section remain past this row;
            // with 25 items, rows from index 6 onward trigger a request.
            if (section.items.size() - i[0] < 20) {
                requestItemsForCategory(_categories.get(sectionNumber).name);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return _cache.totalCount();
    }

    @Override
    public int getCountForHeader(int header) {
        return _cache.countForSection(header);
    }

    @Override
    public int getNumHeaders() {
        return _categories.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View sectionHeaderView = TidalBrowserSectionHeaderViewHolder.initialiseView(convertView, parent, _inflater);
        TidalBrowserSectionHeaderViewHolder sectionHeaderViewHolder = (TidalBrowserSectionHeaderViewHolder)sectionHeaderView.getTag();

        // Guards against positions beyond the categories or the cache, which can differ between a
        // data change and the next cache rebuild.
        if (position < 0 || _categories == null || _cache == null || position >= _categories.size() || position >= _cache.numberOfSections()) {
            sectionHeaderViewHolder.setText("");
            sectionHeaderViewHolder.setExpandable(false);
            sectionHeaderViewHolder.setIsExpanded(false);
            sectionHeaderViewHolder.setShowMoreButton(false);
            sectionHeaderViewHolder.setOnMoreButtonClickListener(null);

        } else {
            final Category category = _categories.get(position);
            final Section section = _cache.section(position);

            loadImage(null, sectionHeaderViewHolder.icon, parent, category.icon);
            sectionHeaderViewHolder.setText(NStreamApplication.getResourceContext().getString(category.title));
            sectionHeaderViewHolder.setExpandable(true);
            sectionHeaderViewHolder.setIsExpanded(section.expanded);
            sectionHeaderViewHolder.setShowMoreButton(section.items.size() > UNEXPANDED_ITEM_COUNT);

            sectionHeaderViewHolder.setOnMoreButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the section, and the cache rebuild then switches its row count
                    // between UNEXPANDED_ITEM_COUNT and the full size.
                    section.expanded = !section.expanded;
                    postNotifyDataSetChanged();
                }
            });
        }

        return sectionHeaderView;
    }

    @Override
    public void postNotifyDataSetChanged() {
        // The cache must be rebuilt before the list is told to refresh, or the list would read old
        // counts.
        _cache = _cache.recalculateCache();
        super.postNotifyDataSetChanged();
    }

    protected void requestItemsForCategory(String categoryName) {
    }

    protected void populateCellForItem(Item item, ViewHolder cell, View convertView, ViewGroup parent) {
    }

    protected Item itemForPosition(int position) {
        final int[] i = new int[1];
        Section s = _cache.sectionForPosition(position, i);
        // Returns null for positions that map to no section or past the section's items.
        return s == null || i[0] < 0 || i[0] >= s.items.size() ? null : s.items.get(i[0]);
    }

    @Override
    public boolean hasItemOptions() {
        return true;
    }

    @Override
    public void addOptionsForIndex(int position, Menu menu, MenuInflater inflater) {
        Item item = itemForPosition(position);
        if (item != null) {
            item.source.addOptionsForItem(item.item, menu, inflater);
        }
    }

    protected void addOptionsForItem(Object item, android.view.Menu menu, android.view.MenuInflater inflater) {
    }

    @Override
    public boolean handleOptionsItemSelected(android.view.MenuItem menuItem, int position) {
        Item item = itemForPosition(position);
        // Falls back to the superclass when the position maps to no item.
        return item != null ? item.source.handleOptionSelectedForItem(menuItem, item.item) : super.handleOptionsItemSelected(menuItem, position);
    }

    protected boolean handleOptionSelectedForItem(android.view.MenuItem menuItem, Object item) {
        return false;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(android.view.View v, int position) {
        DataSourceBrowse dataSource = null;
        Item item = itemForPosition(position);
        if (item != null) {
            Drawable image = null;
            Object tag = v.getTag();
            // Passes the row's current thumbnail, if any, to the item's source along with the
            // item.
            if (tag instanceof ViewHolder && ((ViewHolder)tag).imageView != null) {
                image = ((ViewHolder)tag).imageView.getDrawable();
            }
            dataSource = item.source.dataSourceOrPerformActionForItem(item.item, image);
        }
        return dataSource;
    }

    protected void dismissKeyboard() {
        if (_allDataSource != null) {
            _allDataSource.dismissKeyboard();
        }
    }

    protected DataSourceBrowse dataSourceOrPerformActionForItem(Object item, Drawable image) {
        return null;
    }

    protected boolean isFavourite(Item item) {
        return false;
    }

    protected boolean isLocal(Item item) {
        return true;
    }

    protected String name(Item item) {
        return null;
    }

    public void addItems(List<Item> items, String category) {

        // Checked before the section is created, since the category list is rebuilt only when a
        // new category first appears.
        boolean newCategory = !_sections.containsKey(category);

        // Only non-empty batches are forwarded, but an empty batch still creates a section here,
        // which counts toward noResults.
        if (_allDataSource != null && items.size() > 0) {
            _allDataSource.addItems(items, category, this);
        }

        Section section;
        if (!newCategory) {
            section = _sections.get(category);
        } else {
            section = new Section();
            _sections.put(category, section);
            _categories.clear();
            // Rebuilt from ALL_CATEGORIES rather than appended, so headers keep the fixed order
            // whatever order results arrive in.
            for (Category cat: ALL_CATEGORIES) {
                if (_sections.containsKey(cat.name)) {
                    _categories.add(cat);
                }
            }
        }
        section.items.addAll(items);
        // The whole section is re-sorted on every batch, so new items are merged into their ranked
        // places.
        Collections.sort(section.items, COMPARE_ITEMS);

        postNotifyDataSetChanged();
        NotificationCentre.instance().postNotification(MainActivity.Screen.REFRESH_ACTION_BAR, this, null);

        if (_allDataSource != null) {
            _allDataSource.noResults();
        }
    }

    /**
     * Ranks items by favourite first, then local, then closeness of the name to _searchString. For
     * the search "rock", "Rock" beats "Hard Rock Hits" as an exact match. "Classic Rock" beats
     * "Rocket" because only it contains rock as a whole word. "Rock Anthems" beats "Soft Rock"
     * because its match starts at 0 rather than 5.
     */
    private final Comparator<Item> COMPARE_ITEMS = new Comparator<Item>() {
        public int compare(Item item1, Item item2) {
            //favourites come before non-favourites
            int result;
            String search = _searchString;
            if (item1.source.isFavourite(item1) != item2.source.isFavourite(item2)) {
                result = item1.source.isFavourite(item1) ? -1 : 1;

            } else if (isLocal(item1) != isLocal(item2)) {
                //local items come before non-local items
                result = isLocal(item1) ? -1 : 1;

            } else {
                // Null names are treated as empty strings so the comparisons below never meet
                // null.
                String name1 = StringUtils.NonNull(item1.source.name(item1));
                String name2 = StringUtils.NonNull(item2.source.name(item2));

                //a name equal to the search string (ignoring case) sorts first
                boolean match1 = search == null || search.compareToIgnoreCase(name1) == 0;
                boolean match2 = search == null || search.compareToIgnoreCase(name2) == 0;
                if (match1 && match2) {
                    //without a search string sort alphabetically, ignoring case
                    result = search == null ? name1.compareToIgnoreCase(name2) : 0;

                } else if (match1 != match2) {
                    //implicit  - search is non-null.
                    result = match1 ? -1 : 1;

                } else {
                    //prefer whole-word matches, then any match, earlier match positions first
                    String quotSearch = Pattern.quote(search);
                    Pattern startWord = Pattern.compile("\\b" + quotSearch + "\\b", Pattern.CASE_INSENSITIVE);
                    Matcher startWord1 = startWord.matcher(name1);
                    Matcher startWord2 = startWord.matcher(name2);
                    boolean found1 = startWord1.find();
                    boolean found2 = startWord2.find();
                    if (!found1 && !found2) {
                        // No whole-word match on either side, so the search is repeated as a plain
                        // case-insensitive substring match.
                        startWord = Pattern.compile(quotSearch + "", Pattern.CASE_INSENSITIVE);
                        startWord1 = startWord.matcher(name1);
                        startWord2 = startWord.matcher(name2);
                        found1 = startWord1.find();
                        found2 = startWord2.find();
                    }
                    if (found1 && found2) {
                        // Earlier match positions sort first, and equal positions fall back to
                        // case-insensitive name order.
                        result = startWord1.start() - startWord2.start();
                        if (result == 0) {
                            result = name1.compareToIgnoreCase(name2);
                        }
                    } else if (found1 || found2) { //at most one of these matches.
                        result = found1 ? -1 : 1;
                    } else {
                        result = name1.compareToIgnoreCase(name2);
                    }
                }
            }
            return result;
        }
    };


    public boolean noResults() {
        // Only decides once every expected category has reported; before that it returns false
        // even when nothing has arrived.
        if (_categories.size() == _myCategories.length) {
            int total = 0;
            for (Section section: _sections.values()) {
                total += section.items.size();
            }
            return total == 0;
        }
        return false;
    }

    public boolean allResults() {
        postNotifyDataSetChanged();
        return true;
    }

    public boolean readyToSearch() {
        return true;
    }

    public void search(String searchString) {
        // Clears previous results and rebuilds the cache, so the list shows zero rows until new
        // batches arrive.
        _searchString = searchString;
        _categories.clear();
        _sections.clear();

        postNotifyDataSetChanged();
    }


    /**
     * Used to cache data restructured as sections.
     *
     * Search keeps data order by category but scrobbles through each -
     * 0 .. n - 1 == a, 0 .. m - 1 == b,
     * but repackages it splitting the data into sections by category -
     * 0 .. n - 1 == 0, n .. n + m - 1 == 1,
     */
    protected final class SearchSectionCache extends SectionCache<Section> {
        public SearchSectionCache(int sectionCount) {
            super(sectionCount, EMPTY_SECTIONS);
        }

        /**
         * Builds a new cache rather than changing this one, and returns this same instance when
         * there were and still are no sections. With two sections of 10 (collapsed) and 2 items,
         * the totals are 3 and 2 and the total is 5.
         */
        public SearchSectionCache recalculateCache() {
            int sectionCount = DataSourceLeoSearch.this._categories.size();
            SearchSectionCache cache;
            if (sectionCount == 0 && _sectionTotals.length == 0) {
                cache = this;

            } else {
                int cachedTotal = 0;
                cache = new SearchSectionCache(sectionCount);
                int i = 0;
                for (Category c: DataSourceLeoSearch.this._categories) {
                    Section s = DataSourceLeoSearch.this._sections.get(c.name);
                    // Each category in _categories has a section, because addItems adds both
                    // together and search clears both.
                    int count = s.items.size();

                    if (!s.expanded) {
                        count = Math.min(UNEXPANDED_ITEM_COUNT, count);
                    }
                    cache._sections[i] = s;
                    cache._sectionTotals[i++] = count;
                    cachedTotal += count;
                }
                cache._total = cachedTotal;
            }
            return cache;
        }
    }
}
