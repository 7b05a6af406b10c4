package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.naimproduct.Preset;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;

import java.util.List;

/**
 * The presets stored on a product, in position order. Choosing one plays it; where the product
 * allows it, the list can be reordered by dragging. It reads the device's list on every call and
 * follows its preset updates.
 */
public class DataSourcePreset extends DataSourceComplex implements NotificationCentre.NotificationReceiver {

    private static final String TAG = "DataSourcePreset";

    public DataSourcePreset(ProductId productId) {
        super(productId);
        _title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_home_heading_presets);
        _noResultsText = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_presets_no_presets_stored);
        DebugCloud.traceBrowser(TAG, null);
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_UPDATE_PRESETS);
    }

    private Device _device() {
        return DeviceManager.deviceManager().getDevice(getProductId());
    }

    private List<Preset> _presets() {
        Device device = _device();
        return (device == null) ? null : device.getPresets();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == Device.Notification.DID_UPDATE_PRESETS) {
            if (_browserViewContainer != null) {
                _browserViewContainer.showNoResults(getCount() == 0);
            }
            postNotifyDataSetChanged();
        }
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
    public boolean getEditable() {
        Device device = _device();
        return device != null && device.presetReorderingSupported();
    }

    @Override
    public int getCount() {
        List<Preset> presets = _presets();
        return (presets == null) ? 0 : presets.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return getCount();
    }

    @Override
    public Object getItem(int position) {
        List<Preset> presets = _presets();
        return (presets != null && position >= 0 && position < presets.size()) ? presets.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareViewForBrowseMode(convertView, parent);
        Preset preset = (Preset) getItem(position);
        if (view == null || preset == null) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.index = position;
        holder.label1.setText(preset.getName());
        // Type strings are matched exactly; any other type gets no subtitle.
        String type = preset.getType();
        int subtitle = "INTERNET".equals(type) ? R.string.ui_str_unitilib_default_input_name_iradio_long
                : "DAB".equals(type) ? R.string.ui_str_unitilib_default_input_name_dab_long
                : "FM".equals(type) ? R.string.ui_str_unitilib_default_input_name_fm_long : 0;
        if (holder.label2 != null) {
            if (subtitle != 0) {
                holder.label2.setText(subtitle);
            }
            holder.label2.setVisibility(subtitle != 0 ? View.VISIBLE : View.GONE);
        }
        if (holder.options != null) {
            holder.options.setVisibility(View.GONE);
        }
        loadImage(preset.getImageUrl(), holder.imageView, parent,
                preset.isSpotify() ? R.drawable.ic_spotify_scaled : R.drawable.ui_placeholder__browse_lists_track);
        return view;
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        Preset preset = (Preset) getItem(index);
        Device device = _device();
        if (preset != null && device != null) {
            device.selectPreset(preset);
        }
        return null;
    }

    @Override
    public boolean canDrag(int idx) {
        return getEditable();
    }

    @Override
    public void drop(int from, int to) {
        Device device = _device();
        if (device != null && from != to && getEditable()) {
            // Rows count from 0 and presets from 1: the row at 0 holds preset 1.
            device.movePreset(from + 1, to + 1);
        }
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_UPDATE_PRESETS);
        super.cleanUp();
    }
}
