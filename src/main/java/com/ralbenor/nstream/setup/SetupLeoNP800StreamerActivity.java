/*
 * Reuses the whole parent wizard for streamer products and replaces only the product-specific
 * parts: the device types offered on the wired selection screen and to Wi-Fi setup, and the
 * remote-pairing text on the first screen. Every other screen, the firmware handling and the
 * activity results come from the parent unchanged.
 */
package com.ralbenor.nstream.setup;

import androidx.fragment.app.Fragment;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;

import java.io.Serializable;
import java.util.Arrays;

public class SetupLeoNP800StreamerActivity extends SetupLeoNP800Activity {
	/**
	 * Same screen 3 and Firmware target as the parent, but it offers only NDX2 and ND555 devices,
	 * matching the list onReceive below passes to Wi-Fi setup.
	 */
	@Override
	protected Fragment SelectWired(Fragment fragment) {
		Fragment selectLeoFragment = new SelectLeoFragment();
		selectLeoFragment.setArguments(SelectLeoFragment.Arguments.makeBundle(
                R.drawable.ui_background__uniti,
                3,
                LeoSetupScreen.DeviceCustom,
                LeoNP800SetupScreen.Firmware,
                new ProductType[] {
                		ProductType.NDX2,
                		ProductType.ND555
                }
                    ));
		return selectLeoFragment;
	}

	/**
	 * Same as the parent's Remote, including the shortcut to Firmware for a connected device; only
	 * the pairing text resource differs.
	 */
	@Override
	protected Fragment Remote(Fragment fragment) {
		LeoNP800SetupScreen nextStep = LeoNP800SetupScreen.Product;
		Leo device = Leo.selectedLeoDevice();
		if (device != null) {
			if (device.getConnectionState() == Device.ConnectionState.Connected) {
				nextStep = LeoNP800SetupScreen.Firmware;
			}
		}
		
		Fragment setupFragmentGeneric = new FragmentLeoSetupGeneric();
		setupFragmentGeneric.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                0,					//not used
                R.drawable.ui_setup__atom_remote, 	//image for screen
                R.drawable.ui_background__uniti,
                1,					//screen number
                new int[]{R.string.ui_str_nstream_np800_streamers_setup_pair_remote},	//content text
                new int[]{R.string.ui_str_nstream_np800_setup_next}, 	//button text
                new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},	//next screen type
                new Serializable[]{nextStep}));
		return setupFragmentGeneric;
	}

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object data = notification.getUserInfo();
        if (data instanceof LeoNP800SetupScreen) {
            LeoNP800SetupScreen type = (LeoNP800SetupScreen) data;
            // WifiSetup must be caught here, before the parent's onReceive, or the parent would
            // start Wi-Fi setup with its own four product types. Firmware and every other payload
            // still go through the parent.
            if (type == LeoNP800SetupScreen.WifiSetup) {
                launchWifiSetup(Arrays.asList(ProductType.NDX2, ProductType.ND555));
            } else {
                super.onReceive(notification);
            }
        } else {
            super.onReceive(notification);
        }
    }
}
