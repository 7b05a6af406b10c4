package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The internet radio directories of a Leo product, from its radio input down. Choosing a
 * directory opens it; choosing a station plays it.
 */
public class DataSourceLeoListInternetRadio extends DataSourceLeoBrowse {

    private static final String USSI_RADIO_ROOT = "inputs/radio";
    private static final String CLASS_STATION = "object.stream.radio";
    private static final String CLASS_USER_STATION = "object.stream.radio.user";

    public DataSourceLeoListInternetRadio(ProductId productId, String title, LeoProduct leoProduct) {
        this(productId, title, leoProduct, null);
    }

    /**
     * A null or empty root opens the radio input's top directory.
     */
    public DataSourceLeoListInternetRadio(ProductId productId, String title, LeoProduct leoProduct, String root) {
        super(productId, title, leoProduct, (root == null || root.isEmpty()) ? USSI_RADIO_ROOT : root);
    }

    private static boolean _isStation(LeoUSSIObject item) {
        String clz = item.getClassType();
        return CLASS_STATION.equals(clz) || CLASS_USER_STATION.equals(clz);
    }

    @Override
    protected void populateDataFromJson(JSONObject json) {
        JSONArray children = json.optJSONArray("children");
        if (children == null) {
            return;
        }
        for (int n = 0; n < children.length(); n++) {
            try {
                JSONObject child = children.getJSONObject(n);
                _data.add(CLASS_STATION.equals(child.optString("class")) || CLASS_USER_STATION.equals(child.optString("class"))
                        ? new LeoRadioObject(child) : new LeoUSSIObject(child));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initialiseView(ProductId productId, LeoUSSIObject item, ViewHolder holder, ViewGroup parent) {
        super.initialiseView(productId, item, holder, parent);
        holder.label2.setVisibility(View.GONE);
        if (_isStation(item)) {
            loadViewImageFromDataSource(item.getArtworkUrl(), holder, parent, this);
        } else {
            holder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_iradio);
        }
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct == null || _sortedData == null || index < 0 || index >= _sortedData.size()) {
            return null;
        }
        LeoUSSIObject item = _sortedData.get(index);
        if (!_isStation(item)) {
            return new DataSourceLeoListInternetRadio(productId, item.getName(), leoProduct, item.getUssi());
        }
        LeoRadioObject station = (item instanceof LeoRadioObject) ? (LeoRadioObject) item : new LeoRadioObject(item.getUssi(), item.getName(), leoProduct);
        leoProduct.INPUTS.playRadio(station, new LeoRootObject.OnResult() {
            @Override
            public void result(Object value, Throwable error) {
                if (error != null) {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, DataSourceLeoListInternetRadio.this, "play radio failed: " + error.getMessage());
                }
            }
        });
        return null;
    }
}
