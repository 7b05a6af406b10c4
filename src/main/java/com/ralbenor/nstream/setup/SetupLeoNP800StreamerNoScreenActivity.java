package com.ralbenor.nstream.setup;

import androidx.fragment.app.Fragment;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.nstream.R;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Setup flow whose first custom screen is Product. The light check, Wi-Fi and SelectWired cards
 * are built here, and the other screens come from SetupLeoNP800Activity.
 */
public class SetupLeoNP800StreamerNoScreenActivity extends SetupLeoNP800Activity {

	private static final String TAG = SetupLeoNP800StreamerNoScreenActivity.class.getSimpleName();

	@Override
	protected Fragment getFragmentFromType(LeoSetupScreen obj, Fragment fragment, Object data) {

		LeoNP800SetupScreen state = LeoNP800SetupScreen.None;
		Fragment nextFragment = null;

		switch (obj) {

			case FirstDeviceCustom:
				state = LeoNP800SetupScreen.Product;
				break;

			default:
				nextFragment = super.getFragmentFromType(obj, fragment, data);
				break;
		}

		// This is reached for FirstDeviceCustom, or when the parent gave no fragment. In the
		// second case state is still None.
		if (nextFragment == null)
			nextFragment = callMethodByName(state, fragment);

		return nextFragment;
	}

	/**
	 * Product screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment Product(Fragment fragment) {

		// The button label, screen and data arrays are indexed together, one entry per button. The
		// single button posts DeviceCustom with NetworkLight.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_on},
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

		// Null label, screen and data arrays, so this card sets up no generic buttons.
		Fragment card = new CheckLEDColourFragment();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_light},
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

		// Try again restarts at Product. The second button posts Quit with true as its data.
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
						LeoSetupScreen.Quit},
				new Serializable[]{LeoNP800SetupScreen.Product,
						true}));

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

		// Both buttons post DeviceCustom. The Wi-Fi button returns to NetworkLight and the next
		// button moves on to SelectWired.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_white_light},
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_wi_fi,
						R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom,
						LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.NetworkLight,
						LeoNP800SetupScreen.SelectWired}));

		return card;
	}

	/**
	 * NetworkLightNetworkStarting screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment NetworkLightNetworkStarting(Fragment fragment) {

		// The only button loops back to NetworkLight so the light can be checked again.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_np800_setup_streamer_orange_light},
				new int[]{R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.NetworkLight}));

		return card;
	}

	/**
	 * NetworkLightNetworkFailed screen
	 *
	 * @param fragment The fragment which called this method (can be used to derive layout settings if required)
	 * @return the fragment for this screen
	 */
	@Override
	protected Fragment NetworkLightNetworkFailed(Fragment fragment) {

		// As with the orange light, the only way on is back to NetworkLight.
		Fragment card = new FragmentLeoSetupGeneric();
		card.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.shim,
				R.drawable.ui_background__uniti,
				2,
				new int[]{R.string.ui_str_nstream_wifi_setup_text_not_in_setup_mode},
				new int[]{R.string.ui_str_nstream_np800_setup_next_button},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.NetworkLight}));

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
		// Only ND5XS2 products are offered. Choosing one posts DeviceCustom with Firmware.
		Fragment card = new SelectLeoFragment();
		card.setArguments(SelectLeoFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				3,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.Firmware,
				new ProductType[]{ProductType.ND5XS2}));

		return card;
	}

	/**
	 * Called when a NotificationCentre message is received
	 *
	 * @param note Notification
	 */

	@Override
	public void onReceive(NotificationCentre.Notification note) {

		// Null user info fails the instanceof check and goes to the parent.
		Object obj = note.getUserInfo();
		if (obj instanceof LeoNP800SetupScreen) {


			LeoNP800SetupScreen state = (LeoNP800SetupScreen) obj;
			// WifiSetup is taken here so the Wi-Fi setup is limited to ND5XS2. Every other screen
			// is left to the parent.
			if (state == LeoNP800SetupScreen.WifiSetup) {

				launchWifiSetup(Arrays.asList(new ProductType[]{ProductType.ND5XS2}));
			} else {
				super.onReceive(note);
			}
		} else {
			super.onReceive(note);
		}
	}
}
