package com.ralbenor.nstream.ui.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.tidal.TDLCategory;
import com.ralbenor.tidal.TidalAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the streaming service's browser: Home, Rising, Genres, Moods and My Collection. Genres
 * and Moods open a page of the same class listing the service's categories of that kind.
 */
public class DataSourceTidal extends DataSourceTidalBase {

    private static final String TAG = "DataSourceTidal";

    private static final TidalOptionSelectedType[] ROOT_OPTIONS = {
            TidalOptionSelectedType.Home,
            TidalOptionSelectedType.Rising,
            TidalOptionSelectedType.Genres,
            TidalOptionSelectedType.Moods,
            TidalOptionSelectedType.MyCollection
    };

    private static final int[] ROOT_TITLES = {
            R.string.ui_str_nstream_tidal_home_title,
            R.string.ui_str_nstream_tidal_rising_title,
            R.string.ui_str_nstream_tidal_genres_title,
            R.string.ui_str_nstream_tidal_moods_title,
            R.string.ui_str_nstream_tidal_mycollection_title
    };

    /**
     * Null on the root; the categories listed on a Genres or Moods page.
     */
    private List<TDLCategory> _categories;

    public DataSourceTidal(ProductId productId) {
        super(productId);
        _title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_title);
        DebugCloud.traceBrowser(TAG, null);
    }

    /**
     * A page listing the categories of type (Genres or Moods).
     */
    private DataSourceTidal(ProductId productId, String title, TDLCategory.Type type) {
        super(productId);
        _title = title;
        _categories = new ArrayList<>();
        _showActivityView = true;
        TDLCategory.categoriesOfType(type, new TidalAPI.CallCompletionHandler<List<TDLCategory>>() {
            @Override
            public void onTidalAPICallComplete(final Throwable error, final List<TDLCategory> result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        _categories = (result == null) ? new ArrayList<TDLCategory>() : result;
                        _showActivityView = false;
                        if (_browserViewContainer != null) {
                            _browserViewContainer.showActivityIndicator(false);
                            _browserViewContainer.showNoResults(_categories.isEmpty());
                        }
                        postNotifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Once shown, a root with a selected option opens that option's page.
     */
    @Override
    public void setBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        super.setBrowserViewContainer(browserViewContainer);
        if (browserViewContainer != null && browserViewContainer.getNavigationController() != null
                && _categories == null && _dataSourceType != null) {
            TidalOptionSelectedType type = _dataSourceType;
            _dataSourceType = null;
            DataSourceBrowse dataSource = dataSourceForOption(type);
            navigateToNewDataSource(dataSource, dataSource.getTitle());
        }
    }

    private DataSourceBrowse dataSourceForOption(TidalOptionSelectedType type) {
        String title = NStreamApplication.getResourceContext().getString(ROOT_TITLES[type.ordinal()]);
        DataSourceBrowse dataSource;
        switch (type) {
            case Rising:
                dataSource = new DataSourceTidalCategory(getProductId(), new TDLCategory(TDLCategory.Type.Rising));
                break;
            case Genres:
                dataSource = new DataSourceTidal(getProductId(), title, TDLCategory.Type.Genres);
                break;
            case Moods:
                dataSource = new DataSourceTidal(getProductId(), title, TDLCategory.Type.Moods);
                break;
            case MyCollection:
                dataSource = new DataSourceTidalMyCollection(getProductId());
                break;
            case Home:
            default:
                dataSource = new DataSourceTidalCategory(getProductId(), new TDLCategory(TDLCategory.Type.Featured));
                break;
        }
        dataSource.setTitle(title);
        return dataSource;
    }

    @Override
    public boolean getSearchable() {
        return false;
    }

    @Override
    public boolean getSortable() {
        return false;
    }

    @Override
    public int getCount() {
        return (_categories == null) ? ROOT_OPTIONS.length : _categories.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return getCount();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return (_categories == null) ? ROOT_OPTIONS[position] : _categories.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareViewForBrowseMode(convertView, parent);
        if (view == null || position < 0 || position >= getCount()) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.index = position;
        if (holder.label2 != null) {
            holder.label2.setVisibility(View.GONE);
        }
        if (holder.options != null) {
            holder.options.setVisibility(View.GONE);
        }
        int placeholder = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_folder_placeholder_grid);
        if (_categories == null) {
            holder.label1.setText(ROOT_TITLES[position]);
            loadImage(null, holder.imageView, parent, placeholder);
        } else {
            TDLCategory category = _categories.get(position);
            holder.label1.setText(category.getName());
            loadImage(category.imageURL(), holder.imageView, parent, placeholder);
        }
        return view;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        if (index < 0 || index >= getCount()) {
            return null;
        }
        if (_categories == null) {
            return dataSourceForOption(ROOT_OPTIONS[index]);
        }
        TDLCategory category = _categories.get(index);
        DataSourceTidalCategory dataSource = new DataSourceTidalCategory(productId, category);
        dataSource.setTitle(category.getName());
        return dataSource;
    }
}
