package com.ralbenor.nstream.setup;

import androidx.fragment.app.Fragment;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Muso version of the streamer flow, which adds a welcome Info card before Product. The orange and
 * failed light cards are inherited unchanged from SetupLeoNP800StreamerNoScreenActivity.
 */
public class SetupMusoActivity extends SetupLeoNP800StreamerNoScreenActivity {

	private static final String TAG = SetupMusoActivity.class.getSimpleName();

	/**
	 * Get the next fragment for our discovery.
	 * each screen calls method by name and returns a card.
	 *
	 * @param obj the requested screen
	 * @param fragment the fragment which requested the screen
	 * @param data data passed with the request
	 * @return the fragment for the requested screen
	 */
	@Override
	protected Fragment getFragmentFromType(LeoSetupScreen obj, Fragment fragment, Object data) {

		// Same dispatch as the parent, except that FirstDeviceCustom starts at Info instead of
		// Product. Anything the parent returns null for falls through with state None.
		LeoNP800SetupScreen state = LeoNP800SetupScreen.None;
		Fragment nextFragment = null;

		switch (obj) {

			case FirstDeviceCustom:
				state = LeoNP800SetupScreen.Info;
				break;

			default:
				nextFragment = super.getFragmentFromType(obj, fragment, data);
				break;
		}

		if (nextFragment == null)
			nextFragment = callMethodByName(state, fragment);

		return nextFragment;
	}

	/**
	 * Info screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment Info(Fragment fragment) {

		// Welcome card with the product image and two text paragraphs. Start setup posts
		// DeviceCustom with Product.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_wifi_setup_heading_welcome,
				0,
				R.drawable.ic_product_muso_qb_composite,
				R.drawable.ui_background__uniti,
				0,
				new int[]{R.string.ui_str_nstream_wifi_setup_text_welcome_1,
						R.string.ui_str_nstream_wifi_setup_text_welcome_2},
				new int[]{R.string.ui_str_nstream_firmware_button_start_setup},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.Product}));

		return card;
	}

	/**
	 * Product screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment Product(Fragment fragment) {

		// Unlike the parent, this card shows the product image and intro text. Next still goes to
		// NetworkLight.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.ic_product_muso_qb_composite,
				R.drawable.ui_background__uniti,
				1,
				new int[]{R.string.ui_str_nstream_wifi_setup_text_setup_intro},
				new int[]{R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.NetworkLight}));

		return card;
	}

	/**
	 * NetworkLight screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment NetworkLight(Fragment fragment) {

		// Uses the Muso LED check fragment and indicator text. Null arrays mean no generic buttons
		// are defined.
		Fragment card = new CheckLEDColourMusoFragment();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_wifi_setup_text_check_indicator},
				null,
				null,
				null));

		return card;
	}

	/**
	 * NetworkLightOther screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment NetworkLightOther(Fragment fragment) {

		// Differs from the parent: the second button goes back to NetworkLight instead of posting
		// Quit. As a result this card never leaves the setup.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_other_light},
				new int[]{R.string.ui_str_nstream_connection_try_again,
						R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom,
						LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.Product,
						LeoNP800SetupScreen.NetworkLight}));

		return card;
	}

	/**
	 * NetworkLightNetworkConnected screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment NetworkLightNetworkConnected(Fragment fragment) {

		// Same routing as the parent, but with pinhole text instead of the white light text.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_pinhole},
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_wi_fi,
						R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom,
						LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.NetworkLight,
						LeoNP800SetupScreen.SelectWired}));

		return card;
	}

	/**
	 * SelectWired screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */

	@Override
	protected Fragment SelectWired(Fragment fragment) {

		// Offers the four Muso types. This list has to match the one given to launchWifiSetup in
		// onReceive.
		Fragment card = new SelectLeoFragment();
		card.setArguments(SelectLeoFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				3,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.Firmware,
				new ProductType[]{ProductType.MUSO_MINI, ProductType.MUSO, ProductType.MUSO2, ProductType.MUSO_QB2}));

		return card;
	}

	/**
	 * For MUSO and MUSO_MINI, setup ends here by posting QuitSetupComplete. Other types, or no
	 * last clicked device, continue through the parent.
	 */
	@Override
	protected void onFirmwareCheckComplete() {
		// The null check must come first, because getLastClicked is called again for each product
		// type test.
		if (DeviceManager.deviceManager().getLastClicked() != null &&
				(DeviceManager.deviceManager().getLastClicked().getProductType() == com.prirador.domain.entities.ProductType.MUSO ||
						DeviceManager.deviceManager().getLastClicked().getProductType() == com.prirador.domain.entities.ProductType.MUSO_MINI)) {
			NotificationCentre.instance().postNotification(LeoSetupScreen.QuitSetupComplete, this, null);
		} else {
			super.onFirmwareCheckComplete();
		}

	}

	/**
	 * Called when a NotificationCentre message is received
	 *
	 * @param note Notification
	 */
	@Override
	public void onReceive(NotificationCentre.Notification note) {

		Object obj = note.getUserInfo();
		if (obj instanceof LeoNP800SetupScreen) {

			LeoNP800SetupScreen state = (LeoNP800SetupScreen) obj;
			// WifiSetup launches Wi-Fi setup for the same four Muso types that SelectWired offers.
			if (state == LeoNP800SetupScreen.WifiSetup) {

				launchWifiSetup(Arrays.asList(new ProductType[]{ProductType.MUSO, ProductType.MUSO_MINI, ProductType.MUSO2, ProductType.MUSO_QB2}));
			} else {
				super.onReceive(note);
			}
		} else {
			super.onReceive(note);
		}
	}
}
