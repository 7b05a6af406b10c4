package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.nstream.R;

/**
 * List adapter of a product's drives: each row shows a device's name and a detail line.
 */
public abstract class AdapterGenericDevice<T> extends ArrayAdapter<T> {

    protected static class ViewHolder {
        public TextView title;
        public TextView detail;
    }

    private final ProductId _productId;

    public AdapterGenericDevice(Context context, ProductId productId) {
        super(context, 0);
        _productId = productId;
    }

    protected ProductId getProductId() {
        return _productId;
    }

    /**
     * Reuses convertView when given, else inflates a row; the row's tag is its ViewHolder.
     */
    protected View prepareView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ui_settings__device_row, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.title = convertView.findViewById(R.id.tvDeviceTitle);
            vh.detail = convertView.findViewById(R.id.tvDeviceDetail);
            convertView.setTag(vh);
        }
        return convertView;
    }

    /**
     * Title is the device's name (a location's title row shows it alone); the detail is the format and free space of a
     * file system, or the vendor, model and size of a disk.
     */
    protected void populateConvertView(View convertView, ViewHolder vh, LeoDevice device) {
        vh.title.setText(device.getName());
        vh.detail.setVisibility(LeoDevice.TITLE.equals(device.getUssi()) ? View.GONE : View.VISIBLE);
        if (device instanceof LeoFileSystem) {
            LeoFileSystem fs = (LeoFileSystem) device;
            vh.detail.setText(fs.getFormatAsString() + "  " + Formatter.formatShortFileSize(getContext(), fs.getAvailable())
                    + " / " + Formatter.formatShortFileSize(getContext(), fs.getCapacity()));
        } else if (device instanceof LeoDisk) {
            LeoDisk disk = (LeoDisk) device;
            vh.detail.setText(disk.getVendor() + " " + disk.getModel() + "  " + Formatter.formatShortFileSize(getContext(), disk.getCapacity()));
        } else {
            vh.detail.setText(device.getModel());
        }
    }
}
