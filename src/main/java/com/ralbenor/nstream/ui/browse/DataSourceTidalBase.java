package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLModel;
import com.ralbenor.tidal.TidalAPI;

/**
 * Base of the pages of the streaming service's browser. The browser keeps a stack of these when
 * it is asked to show the service again, rather than starting over.
 */
public class DataSourceTidalBase extends DataSourceComplex {

    /**
     * The option of the service's root menu a page shows.
     */
    public enum TidalOptionSelectedType {
        Home, Rising, Genres, Moods, MyCollection
    }

    protected TidalOptionSelectedType _dataSourceType;

    public DataSourceTidalBase(ProductId productId) {
        super(productId);
    }

    public TidalOptionSelectedType getDataSourceType() {
        return _dataSourceType;
    }

    public void setDataSourceType(TidalOptionSelectedType type) {
        _dataSourceType = type;
    }

    /**
     * Whether a page's image header shows the page's text (an artist's bio) itself; on a phone the
     * text gets a page of its own instead.
     */
    protected boolean imageHeaderHasText() {
        return !NStreamApplication.isPhoneLayout();
    }

    /**
     * What the page redraws once a context menu option on itemObject has been applied; null when
     * nothing needs redrawing.
     */
    protected Runnable getUiUpdate(TDLModel itemObject, String menuOptionId) {
        return null;
    }

    /**
     * Applies a context menu option to a model; uiUpdate runs on the main thread once the service
     * has answered without an error.
     */
    protected void applyContextMenuOption(ProductId productId, TDLModel model, String optionId, NavigationController navigationController, Context context, final Runnable uiUpdate) {
        TidalContextMenuUtilities.applyContextMenuOption(productId, model, optionId, navigationController, context,
                new TidalAPI.CallCompletionHandler<Object>() {
                    @Override
                    public void onTidalAPICallComplete(Throwable error, Object result) {
                        if (error == null && uiUpdate != null) {
                            new Handler(Looper.getMainLooper()).post(uiUpdate);
                        }
                    }
                });
    }

    /**
     * Redraws the page from what it holds.
     */
    protected void reloadData() {
        postNotifyDataSetChanged();
    }
}
