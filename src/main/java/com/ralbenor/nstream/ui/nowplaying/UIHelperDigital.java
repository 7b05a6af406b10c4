/*
 * Drives the now-playing screen for the digital input. It holds the current
 * UnitiDigitalInputHelper, which is null for other inputs, shows a blank row with the digital
 * background, and sets the subtitle from whether a signal is detected. No button keys are mapped.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.uniti.UnitiDigitalInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;

public class UIHelperDigital extends UIHelperUniti {

    UnitiDigitalInputHelper _inputHelper;

    UIHelperDigital(ProductId productId, UIManager parentUIManager) {
        super(productId, parentUIManager);
        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        UnitiInputHelper inputHelper = getUCM().getCurrentInputHelper();
        if (inputHelper instanceof UnitiDigitalInputHelper) {
            _inputHelper = (UnitiDigitalInputHelper) inputHelper;
        } else {
            _inputHelper = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = prepareQueueView(convertView, parent, false);
        // Clears the row label and shows the digital-input background image.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.label1);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (textView != null) {
                textView.setText("");
            }
            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_digital);
        }
        return view;
    }

    @Override
    public String nowPlayingSubtitle() {
        // The "not connected" text is shown both when no signal is detected and when no digital
        // helper is present.
        int id = ((null != _inputHelper) && _inputHelper.getSignalDetected()) ? R.string.ui_str_nstream_digital_input_signal_locked : R.string.ui_str_nstream_digital_input_not_connected;
        return NStreamApplication.getResourceContext().getString(id);
    }

}
