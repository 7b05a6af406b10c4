/*
 * Lists a product's genres and opens a DataSourceLeoGenre for the one chosen. prepareData builds a
 * RequestManager over the product's GENRES, sorted by name ascending with the optional filter, and
 * registers for Update.Genres notifications. Each notification then stops the running request and
 * starts a new one, and checkChanged runs when it ends. The registered item handler lets other
 * sources show and open genres through the same static helpers. Sort choices persist under the
 * preference leoGenreSortInfo, and both context menus are off.
 */
package com.ralbenor.nstream.ui.browse;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoGenre;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.RequestManager;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SortData;

import java.util.List;
import java.util.Map;

public class DataSourceLeoListGenres extends DataSourceLeoList<LeoGenre> implements NotificationCentre.NotificationReceiver {

    private static final String TAG = DataSourceLeoListGenres.class.getSimpleName();

    protected static void registerItemHandler(Map<Class<? extends LeoRootObject>, IndirectItemHandler> handlers) {
        handlers.put(LeoGenre.class, GENRE_ITEM_HANDLER);
    }

    private static final IndirectItemHandler GENRE_ITEM_HANDLER = new IndirectItemHandler() {
        @Override
        public void initialiseView(LeoRootObject dataItem, ViewHolder cell, ViewGroup parent, DataSourceComplex dataSource) {
            if (dataItem instanceof LeoGenre) {
                initialiseViewFromDataSource((LeoGenre)dataItem, cell, parent, dataSource);
            }
        }
        @Override
        public DataSourceBrowse dataSourceOrPerformActionForItem(ProductId context, LeoRootObject dataItem, Drawable image, DataSourceComplex creationSource) {
            if (dataItem instanceof LeoGenre) {
                return _dataSourceOrPerformActionFromDataSource(context, (LeoGenre) dataItem, image, creationSource);
            }
            return null;
        }
    };

    public DataSourceLeoListGenres(ProductId productId,LeoProduct leoProduct) {
        // Default entry: the localised genres title, no initial data and no filter, so prepareData
        // loads everything.
        this(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_genres_title), null, null, leoProduct);
    }

    public DataSourceLeoListGenres(ProductId productId, String name, List<LeoGenre> data, Filter[] filter, LeoProduct leoProduct) {
        super(productId, name, data, null, filter, leoProduct);
        DebugCloud.traceBrowser(TAG, null);

    }

    protected void prepareData() {
        LeoProduct leoProduct = getLeoProduct();
        // A new manager is built only when there is no data yet or the current one is marked
        // dirty; without a product nothing is requested.
        if (leoProduct != null && (_data == null || _requestManagerIsDirty)) {
            _requestManager = new RequestManager<>(leoProduct, leoProduct.GENRES, 0, _filter, LeoGenre.NAME_ASCENDING, _onRequestManagerUpdate);
            NotificationCentre.instance().registerReceiver(DataSourceLeoListGenres.this, LeoKitNotification.Update.Genres);
        }
    }

    public void onReceive(NotificationCentre.Notification notification) {
        // For a genres update the running request is stopped before a new one starts.
        if (notification.getType() == LeoKitNotification.Update.Genres) {
            _requestManager.stopRequest();
        }
        try {
            _requestManager.startRequest(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean object, Throwable e) {
                    try {
                        // checkChanged runs whether or not the request succeeded; exceptions from
                        // it or from startRequest are only printed.
                        _requestManager.checkChanged();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initialiseView(ProductId context, LeoGenre genre, ViewHolder cell, ViewGroup parent) {
        initialiseViewFromDataSource(genre, cell, parent, this);
    }

    protected static void initialiseViewFromDataSource(LeoGenre dataItem, final ViewHolder cell, final ViewGroup parent, final DataSourceComplex dataSource) {
        cell.label1.setText(dataItem.getName());
        cell.label2.setVisibility(View.GONE);

        // The styled placeholder is shown at once and also given to loadCoverArt; a null bitmap
        // leaves it in place.
        final int imageId = NStreamApplication.getAppContext().styledResource(R.attr.ui__image_upnp_track_placeholder_grid);
        cell.imageView.setImageResource(imageId);

        dataItem.loadCoverArt(NStreamApplication.getResourceContext(), imageId, new LeoRootObject.OnResult<Bitmap>() {
            @Override
            public void result(Bitmap bitmap, Throwable e) {
                if (bitmap != null) {
                    cell.imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId context) {
        // An index outside _sortedData gives null and opens nothing.
        return (_sortedData != null && index >= 0 && index < _sortedData.size()) ? _dataSourceOrPerformActionFromDataSource(context, _sortedData.get(index), null, this) : null;
    }

    private static DataSourceBrowse _dataSourceOrPerformActionFromDataSource(ProductId productId, LeoGenre dataItem, Drawable image, DataSourceComplex creationSource) {

        return (dataItem != null) ? new DataSourceLeoGenre(productId, dataItem) : null;
    }

    // Parent Override
    protected SortData<LeoGenre> initSortOptions() {
        // A missing or empty saved value decodes to no entries, which falls back to the default
        // sort options.
        SortData<LeoGenre> sortData = new SortData<LeoGenre>(AppPrefs.getPreference("leoGenreSortInfo", (String) null));
        if (sortData.size() == 0) {
            return initSortOptionsAsDefault();
        } else {
            return sortData;
        }
    }

    // Parent Override
    public void saveSortOptions() {
        // Writes to the same key that initSortOptions reads, so the chosen order survives
        // restarts.
        AppPrefs.setPreference("leoGenreSortInfo", sortOptions().encode());
    }

    public boolean hasContextMenu() {
        return(false);
    }

    public boolean hasGlobalContextMenu() {
        return(false);
    }

}
