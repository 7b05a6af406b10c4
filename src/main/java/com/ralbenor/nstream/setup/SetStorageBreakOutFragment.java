/*
 * A setup screen with two choices. Skip marks initial setup complete on the last clicked device
 * when it is a connected Leo, then posts Done. The storage button posts SetStorage so the wizard
 * can continue to storage setup.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

public class SetStorageBreakOutFragment extends FragmentLeoSetup {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retval = inflater.inflate(R.layout.ui_setup_leo__step_4_storage_breakout, container, false);
        Button btn = (Button)retval.findViewById(R.id.ui_setup_leo__skip_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Leo leo = null;
                Device device = DeviceManager.deviceManager().getLastClicked();
                if (device instanceof Leo) {
                    leo = (Leo) device;
                }
                // Both foreground and background connections count. For a device that is not
                // connected, or is not a Leo, nothing is sent to the device.
                if (leo != null && (leo.getConnectionState() == Device.ConnectionState.Connected || leo.getConnectionState() == Device.ConnectionState.ConnectedBackground)) {
                    leo.getLeoProduct().OPTIONS.setInitialSetupComplete();
                }
                // Done is posted whether or not the device was marked complete.
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.Done, SetStorageBreakOutFragment.this, null);
            }
        });

        btn = (Button)retval.findViewById(R.id.ui_setup_leo__storage_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.SetStorage, SetStorageBreakOutFragment.this, null);
            }
        });

        return retval;
    }
}
