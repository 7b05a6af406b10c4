/*
 * Loads a Leo browse list by fetching the given ussi path in pages of 50 items, starting each next
 * request from the previous response until the reported total is reached. Each page is parsed by
 * populateDataFromJson, which subclasses must override. Progress goes to reloadData as a
 * percentage plus a finished flag. An error ends the chain, marks the list complete and posts an
 * internal error notification.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RetryPolicy;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class DataSourceLeoBrowse  extends DataSourceLeoList<LeoUSSIObject> {

    public static final String TAG = "DataSourceLeoBrowse";

    private String _ussi;

    /**
     * Null until setRetryPolicy is called, and passed unchanged to every page request.
     */
    private RetryPolicy _retryPolicy;

    private static final int FIRST_CHUNK_LIMIT = 50;
    private static final int NEXT_CHUNK_LIMIT = 50;

    public DataSourceLeoBrowse(ProductId device, String title, LeoProduct leoProduct, String ussi) {
        super(device, title, null, null, null, leoProduct);

        _ussi = ussi;
    }

    protected String getUssi() { return _ussi; }

    @Override
    public boolean hasContextMenu()
    {
        return false;
    }

    @Override
    public boolean hasGlobalContextMenu()
    {
        return false;
    }

    @Override
    public boolean getSearchable() { return false; }

    @Override
    public boolean getSortable() { return false; }

    protected void prepareData() {
        super.prepareData();
        // Clearing _data lets the first response allocate the list with the reported total as its
        // capacity.
        _data = null;

        populateDateRecursive(0, FIRST_CHUNK_LIMIT);
    }

    /**
     * Worked example with totalCount 120. Offset 0 gives newOffset 50 and 41%. Offset 50 gives 100
     * and 83%. Offset 100 gives 150, clamped to 120, so the result is 100% with the finished flag
     * set and no further request.
     */
    private void populateDateRecursive(final int offset, final int limit) {
        String url = _ussi + "?offset=" + offset + "&limit=" + limit;
        LeoProduct leoProduct = getLeoProduct();
        // Without a product, no request is made and reloadData is never called.
        if (leoProduct == null) {
            return;
        }
        leoProduct.getPath(url, _retryPolicy, new LeoRootObject.OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error != null) {
                    // A failure on any page stops paging. Items already parsed are kept, and
                    // progress is reported as complete.
                    if (_data == null)
                        _data = new ArrayList<>();
                    reloadData(100, true);

                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, DataSourceLeoBrowse.this, "get items failed: " + error.getMessage() );
                } else {
                    String totalCountStr = json.optString("totalCount");
                    int totalCount = 16;
                    // A missing or empty totalCount means the first page is treated as the whole
                    // list.
                    if (totalCountStr == null || totalCountStr.equals("")) {
                        // Call it complete if no total count is supplied
                    } else {
                        totalCount = Integer.parseInt(totalCountStr);
                    }

                    if (_data == null) {
                        _data = new ArrayList<>(totalCount);
                    }

                    populateDataFromJson(json);

                    // Only update progress if there is a value supplied.
                    if (totalCountStr == null || totalCountStr.equals("")) {
                        reloadData(100, true);
                    } else {
                    // Update progress and get more data
                        if (totalCount > 0) { // Avoid divide by zero
                            int percentComplete = 100;
                            int newOffset = offset + limit;
                            // Clamping keeps the percentage at or below 100 and makes the last
                            // page land exactly on totalCount, which is what sets the finished
                            // flag.
                            if (newOffset > totalCount) {
                                newOffset = totalCount;
                            }
                            percentComplete = (100 * (newOffset)) / totalCount;
                            reloadData(percentComplete, newOffset != totalCount ? false : true);
                            if (totalCount > newOffset) {
                                populateDateRecursive(newOffset, NEXT_CHUNK_LIMIT);
                            }
                        } else {
                            // A total of zero or less ends loading straight after the first page.
                            reloadData(100, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called once per page response, after _data exists. The base version throws
     * UnsupportedOperationException, so every concrete browse source must override it.
     */
    protected void populateDataFromJson(JSONObject json) {
        // This method must be overridden in a derived class

        throw new UnsupportedOperationException("Must be overridden in derived class");
    }

    @Override
    protected void initialiseView(ProductId id, LeoUSSIObject leoUSSIObject, ViewHolder holder, ViewGroup parent) {
        // label2 is made visible but is given no text here.
        holder.label1.setVisibility(View.VISIBLE);
        holder.label2.setVisibility(View.VISIBLE);
        holder.label1.setText(leoUSSIObject.getName());
    }

    public RetryPolicy getRetryPolicy() {
        return _retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        _retryPolicy = retryPolicy;
    }

    @Override
    public boolean getShowGlobalSearch() {
        return true;
    }


    @Override
    public boolean hasFilterOptions() {
        return false;
    }

}
