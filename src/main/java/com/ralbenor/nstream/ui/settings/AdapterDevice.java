package com.ralbenor.nstream.ui.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoDevice;

/**
 * One row per drive (disk or file system).
 */
public class AdapterDevice extends AdapterGenericDevice<LeoDevice> {

    public AdapterDevice(Context context, ProductId productId) {
        super(context, productId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = prepareView(convertView, parent);
        populateConvertView(convertView, (ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }
}
