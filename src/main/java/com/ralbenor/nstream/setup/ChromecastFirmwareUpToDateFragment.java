package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;

/*
 * This class handles the firmware up to date layout.
 *
 * @see FragmentLeoSetup
 */

public class ChromecastFirmwareUpToDateFragment extends FragmentLeoSetup {
    private static final String TAG = ChromecastFirmwareUpToDateFragment.class.getSimpleName();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
         View view = inflater.inflate(R.layout.ui_setup_leo__chromecast_firmware_up_to_date, container, false);
        TextView title_view = (TextView)view.findViewById(R.id.ui_setup_leo__leo_title);
        Button button_1 = (Button)view.findViewById(R.id.ui_setup_leo__button_1);

        // The last clicked device is needed here, because its id is used to look up the
        // version shown. Without one the wizard is closed.
        Device device = getClickedDeviceOrQuit(null);
        if (device == null) {
            return view;
        }

        // The version string fills the placeholder in the title format string.
        title_view.setText(String.format(getString(R.string.ui_str_nstream_np800_setup_firmware_up_to_date), DeviceManager.deviceManager().getCurrentVersion(device.getId())));

        // Move on to the next screen when the button is clicked
        button_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Advances only when both arrays are set, and only their first entries are used.
                // Otherwise the button does nothing.
                if ((_args.nextScreen != null) && (_args.nextData != null)) {
                    NotificationCentre.instance().postNotification(_args.nextScreen[0], ChromecastFirmwareUpToDateFragment.this, _args.nextData[0]);
                }
            }
        });
        return view;
    }
 }
