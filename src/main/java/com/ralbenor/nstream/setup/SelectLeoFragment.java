/*
 * Lists the discovered devices whose product type is among the allowed models, and rebuilds the
 * list whenever DeviceManager posts DISCOVERED_DEVICES while the screen is resumed. Tapping a
 * device starts a background connect. When it connects, the list is swapped for the progress bar,
 * the device is recorded as last clicked, and the first next-screen notification is posted with
 * its data. Arguments adds the allowed models to the bundle that FragmentArguments builds.
 */
package com.ralbenor.nstream.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.uniti.UnitiConnectionManagerService;

import java.io.Serializable;

public class SelectLeoFragment extends FragmentLeoSetup implements NotificationCentre.NotificationReceiver {
    private static final String TAG = SelectLeoFragment.class.getSimpleName();
    protected ProgressBar _progressBar;
    protected SelectLeoDataAdapter _adapter;
    protected TextView _title;
    protected ListView _leoList;
    /**
     * Parsed in onCreate, before the view exists, because populateLeoList and the click handler
     * read validModels and the next-screen arrays.
     */
    protected SelectLeoFragment.Arguments _selectArgs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _selectArgs = new Arguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View retval = inflater.inflate(R.layout.ui_setup_leo__step_2_select_leo, container, false);

        _title = (TextView)retval.findViewById(R.id.ui_setup_leo__select_product_prompt);
        // Starts with the searching text. populateLeoList replaces it once a matching device has
        // been added.
        _title.setText(R.string.ui_str_nstream_setup_text_searching);

        _leoList = (ListView)retval.findViewById(R.id.ui_setup_leo__leo_list);
        _progressBar = (ProgressBar)retval.findViewById(R.id.ui_setup_leo__waiting);
        _adapter = new SelectLeoDataAdapter(getActivity().getBaseContext());
        _leoList.setAdapter(_adapter);
        // Shown while the adapter holds no devices.
        _leoList.setEmptyView(retval.findViewById(android.R.id.empty));
        _leoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device item = _adapter.getItem(position);
                if (item != null) {
                    // The connect is asynchronous. Nothing on screen changes until the listener
                    // reports a connected device.
                    item.backgroundConnect(new Device.OnConnectedListener() {
                        @Override
                        public void deviceConnected(Device device) {
                            _progressBar.setVisibility(View.VISIBLE);
                            _leoList.setVisibility(View.GONE);

                            DeviceManager.deviceManager().setLastDeviceClicked(device);
                            // Only the first entries of nextScreen and nextData are used here.
                            NotificationCentre.instance().postNotification(_selectArgs.nextScreen[0], SelectLeoFragment.this, _selectArgs.nextData[0]);

                        }
                    });
                }
            }
        });

        return retval;
    }

    public void onResume() {
        super.onResume();

        // Registering on resume and removing on pause limits rebuilds to while the screen is
        // visible. The direct populate call that follows picks up devices found while it was
        // paused.
        NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        // Brings back a list hidden by an earlier connect.
        _leoList.setVisibility(View.VISIBLE);

        populateLeoList();
    }

    public void onPause() {
        super.onPause();

        NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
    }

    public void onReceive(NotificationCentre.Notification notification) {
        // The type is compared by reference, so only the DISCOVERED_DEVICES constant itself
        // matches.
        if (notification.getType() == DeviceManager.Notification.DISCOVERED_DEVICES) {
            populateLeoList();
        }
    }

    /**
     * Clears and rebuilds the adapter from DeviceManager's current discovered devices. Only
     * UnitiDevice and Leo instances are considered. Each is kept only if its type is in
     * validModels.
     */
    protected void populateLeoList() {
        _adapter.clear();
        // This ProductType comes from a different package than the imported one used in
        // validModels, so the two are matched by enum name rather than by equality.
        com.prirador.domain.entities.ProductType deviceType;
        for (Device device : DeviceManager.deviceManager().getDiscoveredDevices()) {
            if (device instanceof UnitiDevice) {
                deviceType = device.getProductType();
            } else if (device instanceof Leo) {
                deviceType = device.getProductType();
            } else {
                continue;
            }

            boolean isValid = false;
            for (ProductType p : _selectArgs.validModels) {
                // For example, an allowed CORE matches a device whose type's name() is "CORE". A
                // device with no type never matches.
                if (deviceType != null && p.name().equals(deviceType.name())) {
                    isValid = true;
                    break;
                }
            }

            if (isValid) {
                _adapter.add(device);
                if (_selectArgs.validModels != null) {
                    // The title depends on the first allowed model, not on the device just added.
                    // It is set again for each device that is added.
                    if (_selectArgs.validModels[0] == ProductType.CORE) {
                        _title.setText(R.string.ui_str_nstream_setup_text_uniticore_select);
                    } else {
                        _title.setText(R.string.ui_str_nstream_np800_setup_select_product);
                    }
                }
            }
        }

        // The progress bar stays visible only while no device matches. For example, a count of 0
        // gives VISIBLE and a count of 2 gives GONE.
        int visibility = _adapter.getCount() > 0 ? View.GONE : View.VISIBLE;
        _progressBar.setVisibility(visibility);
        _adapter.notifyDataSetChanged();
    }

    static class Arguments extends FragmentArguments {
        private static final String TAG = Arguments.class.getSimpleName();

        final ProductType[] validModels;

        Arguments(Bundle args) {
            super(args);

            // TAG is the nested class's simple name, so the key is "Arguments.validModels".
            // makeBundle writes it under the same key.
            validModels = (ProductType[])args.getSerializable(TAG + ".validModels");
        }

        static Bundle makeBundle(int title, SetupLeoActivity.LeoSetupScreen nextScreen, Serializable nextData, ProductType[] validModels) {
            // Passes 0 as the title and moves the given title into the next-title slot.
            return makeBundle(0, title, nextScreen, nextData, validModels);
        }

        static Bundle makeBundle(int title, int nextTitle, Serializable nextScreen, Serializable nextData, ProductType[] validModels) {
            // Wraps the single screen and data in one-element arrays, so SelectLeoFragment reads
            // them back at index 0.
            Serializable[] nextScreens = new Serializable[] { nextScreen };
            Serializable[] nextDatas = new Serializable[] { nextData };

            return makeBundle(title, nextTitle, nextScreens, nextDatas, validModels);
        }

        static Bundle makeBundle(int title, int nextTitle, Serializable[] nextScreen, Serializable[] nextData, ProductType[] validModels) {
            // The heading is always the setup heading. The other FragmentArguments fields are 0 or
            // null.
            Bundle args = FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup, 0, 0, title, nextTitle, null, null, nextScreen, nextData);
            args.putSerializable(TAG + ".validModels", validModels);

            return args;
        }
    }
}
