package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoDevice;

/**
 * Drives a missing store can be restored to, one row per drive.
 */
public class AdapterMissingDevice extends AdapterGenericDevice<AdapterMissingDevice.DeviceEntry> {

    public static class DeviceEntry {
        public LeoDevice leoDevice;
        public LeoBackupStore backupStore;

        public DeviceEntry(LeoDevice leoDevice, LeoBackupStore backupStore) {
            this.leoDevice = leoDevice;
            this.backupStore = backupStore;
        }
    }

    public AdapterMissingDevice(ProductId productId, Context context) {
        super(context, productId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = prepareView(convertView, parent);
        populateConvertView(convertView, (ViewHolder) convertView.getTag(), getItem(position).leoDevice);
        return convertView;
    }
}
