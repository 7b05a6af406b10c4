/*
 * Variant of the LED check screen that reuses the parent's layout and button routing. It swaps in
 * different instruction text and shows the connected option as white instead of green.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.nstream.R;

/*
 * This class handles the Muso wifi check layout.
 *
 * @see CheckLEDColourFragment
 */
public class CheckLEDColourMusoFragment extends CheckLEDColourFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Both null checks mean a missing view or text id simply leaves the parent's text in
        // place.
        if(view != null) {
            TextView text_check_led = (TextView) view.findViewById(R.id.ui_setup_leo__leo_text_1);
            if (text_check_led != null) {
                text_check_led.setText(R.string.ui_str_nstream_wifi_setup_text_check_indicator);
            }
        }
        return view;
    }

    @Override
    protected void _setNetworkConnectedDetails(Button button, ImageView image) {
        button.setText(R.string.ui_str_nstream_wifi_setup_button_white);
        image.setImageResource(R.drawable.ui_wifi_setup__led_indicator_white);
    }
}
