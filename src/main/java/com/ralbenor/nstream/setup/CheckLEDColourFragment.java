/*
 * Setup wizard screen that asks the user which colour the network LED shows. Each of its five
 * buttons posts a DeviceCustom notification through the shared NotificationCentre, with this
 * fragment as sender and a distinct NP800 setup screen as payload. Whatever listens for
 * DeviceCustom then chooses the next step. The label and image of the "connected" choice come from
 * an overridable hook, so subclasses can change only that option while keeping the same layout and
 * routing.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;

/*
 * This class handles the leo wifi check layout.
 *
 * @see FragmentLeoSetup
 */
public class CheckLEDColourFragment extends FragmentLeoSetup {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.ui_setup_leo__check_led, container, false);

        Button button_led_network_starting = (Button) view.findViewById(R.id.ui_setup_leo__button_led_network_starting);
        Button button_led_wifi_setup_mode = (Button) view.findViewById(R.id.ui_setup_leo__button_led_wifi_setup_mode);
        Button button_led_wifi_not_setup_mode = (Button) view.findViewById(R.id.ui_setup_leo__button_led_wifi_not_setup_mode);
        Button button_led_other = (Button) view.findViewById(R.id.ui_setup_leo__button_led_other);
        Button button_led_network_connected = (Button) view.findViewById(R.id.ui_setup_leo__button_led_network_connected);
        ImageView image_led_network_connected = (ImageView) view.findViewById(R.id.ui_setup_leo__image_led_network_connected);
        // Runs before the listeners are attached; a subclass override changes only this button's
        // text and image, not its routing.
        _setNetworkConnectedDetails(button_led_network_connected, image_led_network_connected);
        button_led_network_connected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                        CheckLEDColourFragment.this, SetupLeoNP800Activity.LeoNP800SetupScreen.NetworkLightNetworkConnected);
            }
        });
        button_led_network_starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "network starting" colour leads to the NetworkLightNetworkStarting screen.
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                        CheckLEDColourFragment.this, SetupLeoNP800Activity.LeoNP800SetupScreen.NetworkLightNetworkStarting);
            }
        });
        button_led_wifi_setup_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Wi-Fi setup mode colour leads straight to the WifiSetup screen.
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                        CheckLEDColourFragment.this, SetupLeoNP800Activity.LeoNP800SetupScreen.WifiSetup);
            }
        });
        button_led_wifi_not_setup_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button for the non-setup-mode light is routed to the network-failed screen.
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                    CheckLEDColourFragment.this, SetupLeoNP800Activity.LeoNP800SetupScreen.NetworkLightNetworkFailed);
            }
        });
        button_led_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catch-all for any light not matched by the other four buttons.
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom,
                        CheckLEDColourFragment.this, SetupLeoNP800Activity.LeoNP800SetupScreen.NetworkLightOther);
            }
        });

        return view;
    }

    /**
     * Default look for the connected option: green text and a green LED image.
     */
    protected void _setNetworkConnectedDetails(Button button, ImageView image) {
        button.setText(R.string.ui_str_nstream_wifi_setup_button_green);
        image.setImageResource(R.drawable.ui_wifi_setup__led_indicator_green);
    }
}
