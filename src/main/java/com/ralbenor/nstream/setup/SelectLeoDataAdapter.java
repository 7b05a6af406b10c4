/*
 * An ArrayAdapter of Device that draws each row from the same row layout used by the item lists,
 * with the product icon for the device's type and its friendly name. A "-Setup" suffix is removed
 * from the name before it is shown.
 */
package com.ralbenor.nstream.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.sharedui.products.ProductIcons;

public class SelectLeoDataAdapter extends ArrayAdapter<Device> {
    private static final String TAG = SelectLeoDataAdapter.class.getSimpleName();

    public SelectLeoDataAdapter(Context context) {
        super(context, R.layout.ui_setup_leo__leo_item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (view == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.ui_setup_leo__leo_item, parent, false);
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.ui_setup_leo__leo_item_image);
        TextView textView = (TextView)view.findViewById(R.id.ui_setup_leo__leo_item_title);

        Device device = getItem(position);
        // INVISIBLE rather than GONE keeps the icon's space, so a blank row lines up with the
        // others.
        if (device == null) {
            imageView.setVisibility(View.INVISIBLE);
            textView.setText("");
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ProductIcons.imageResourceForDeviceType(device.getProductType(), getContext()));
            String friendlyName = device.getFriendlyName();
            // Removes the six-character suffix, so "Lounge-Setup" becomes "Lounge". A name without
            // the suffix is shown unchanged.
            if (friendlyName.endsWith("-Setup")) {
                friendlyName = friendlyName.substring(0, friendlyName.length() - "-Setup".length());
            }
            textView.setText(friendlyName);
        }

        return view;
    }
}
