/*
 * Runs a step-by-step device setup wizard: it turns screen requests into configured fragments, and
 * it leaves the wizard for separate Wi-Fi and firmware activities where those steps need them. A
 * request arrives as a LeoSetupScreen plus an optional LeoNP800SetupScreen payload.
 * getFragmentFromType resolves the request and callMethodByName picks the builder method; the
 * builders that return a fragment give it a screen number and the screen or screens to go to next.
 * Notifications carrying Firmware or WifiSetup are caught in onReceive and start activities whose
 * results come back through onActivityResult, which continues with the firmware check or the
 * country screen. Several builders read the device manager's last-clicked device, so the route
 * after naming depends on whether that device supports Chromecast setup through Google Home.
 */
package com.ralbenor.nstream.setup;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.ralbenor.navigation.ActivityParameters;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductType;
import com.ralbenor.firmwareupdate.FirmwareUpdateActivity;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.setupleo.CollectDataFragment;
import com.ralbenor.nstream.ui.settings.ThirdParty;
import com.ralbenor.wifisetup.WifiSetupActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class SetupLeoNP800Activity extends SetupLeoActivity {

	@SuppressWarnings("unused")
	private static final String TAG = SetupLeoNP800Activity.class
			.getSimpleName();

	/**
	 * Highest screen number any builder here passes, since the final screens use 18.
	 * getMaximumWizardSteps and the Done screen both report it, and the Wi-Fi fractions in
	 * launchWifiSetup divide by the same 18.
	 */
	protected static final int SCREEN_COUNT = 18;
	/**
	 * Screens specific to this wizard, carried as the payload of a DeviceCustom request. None is
	 * the fallback when no payload matches. Firmware and WifiSetup have no builder and are served
	 * by onReceive starting activities. Info and the NetworkLight entries map to builders that
	 * return null.
	 */
	protected enum LeoNP800SetupScreen {
		None,	
		Remote,
		Info,
		Product,
		NetworkLight,
		NetworkLightNetworkConnected,
		NetworkLightNetworkStarting,
		NetworkLightNetworkFailed,
		NetworkLightOther,
		WifiSetup,
		SelectWired,
		Firmware,
		ChooseLocationCountry,
		ChooseLocationRegion,
		ChooseName,
		Name,
		EnableChromecast,
		ChromecastDeclined,
		ChromecastLearn,
		ChromecastMultiRoom,
		UPnPServer,
		CollectData
	}

	/**
	 * Request codes for the two child activities. They must stay distinct because onActivityResult
	 * tells the two results apart only by this value.
	 */
	private final static int WIFISETUP_WIZARD = 1;
	private final static int FIRMWARE_WIZARD = 0;


	/**
	 * Resolves a request in two stages. This switch handles FirstDeviceCustom (always the Remote
	 * screen), DeviceCustom (its payload, if that is a LeoNP800SetupScreen) and Done, and it hands
	 * every other type to the base class. callMethodByName runs only when no fragment exists yet.
	 * So a DeviceCustom request with a missing or foreign payload stays at None and yields null,
	 * and a null from the base class also ends as null.
	 */
	@Override
	protected Fragment getFragmentFromType(LeoSetupScreen type, Fragment previousFragment, Object o) {
		Fragment setupFragment = null;

		LeoNP800SetupScreen newType = LeoNP800SetupScreen.None;
		switch(type) {
		case FirstDeviceCustom:
			newType = LeoNP800SetupScreen.Remote;
			break;
		case DeviceCustom:
			if (o instanceof LeoNP800SetupScreen) {
				newType = (LeoNP800SetupScreen) o;
			}
			break;
		case Done:
			setupFragment = new DoneFragment();
			// Done is given SCREEN_COUNT, 18, as its screen number, the same value as the last
			// screen of either Chromecast route.
			setupFragment.setArguments(FragmentArguments.makeBundle(SCREEN_COUNT));
			break;
		default:
			setupFragment = super.getFragmentFromType(type, previousFragment, o);
			break;
		}
		if (setupFragment == null) {
			setupFragment = callMethodByName(newType, previousFragment);
		}
		return setupFragment;
	}
	
	/**
	 * Dispatches a screen to its builder and passes on the previous fragment, which only
	 * ChooseLocationRegion reads. None, WifiSetup and Firmware have no case and fall through to
	 * null.
	 */
	protected Fragment callMethodByName(LeoNP800SetupScreen type, Fragment fragment) {
        switch (type) {
        case Remote:
        	return Remote(fragment);
        case Info:
        	return Info(fragment);
        case Product:
        	return Product(fragment);
        case NetworkLight:
        	return NetworkLight(fragment);
        case NetworkLightNetworkConnected:
        	return NetworkLightNetworkConnected(fragment);
        case NetworkLightNetworkStarting:
        	return NetworkLightNetworkStarting(fragment);
        case NetworkLightNetworkFailed:
        	return NetworkLightNetworkFailed(fragment);
        case NetworkLightOther:
        	return NetworkLightOther(fragment);
        case SelectWired:
        	return SelectWired(fragment);
        case ChooseLocationCountry:
        	return ChooseLocationCountry(fragment);
        case ChooseLocationRegion:
        	return ChooseLocationRegion(fragment);
        case ChooseName:
        	return ChooseName(fragment);
        case Name:
         	return Name(fragment);
        case EnableChromecast:
         	return EnableChromecast(fragment);
        case ChromecastDeclined:
         	return ChromecastDeclined(fragment);
        case ChromecastLearn:
         	return ChromecastLearn(fragment);
        case ChromecastMultiRoom:
         	return ChromecastMultiRoom(fragment);
        case UPnPServer:
         	return UPnPServer(fragment);
        case CollectData:
        	return CollectData(fragment);
        }
        return null;
	}

    /**
     * Kept in one field, so getOnFormattingCompleteHandler returns the same instance on every
     * call. getBackStackEntryAt(0) needs at least one back-stack entry, or it throws.
     */
    private final Runnable ON_FORMATTING_COMPLETE = new Runnable() {
		@Override
		public void run() {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// pop back to the first fragment on the stack, then continue with the UPnP server step
			FragmentManager.BackStackEntry top = fragmentManager.getBackStackEntryAt(0);
			// POP_BACK_STACK_INCLUSIVE removes that first entry as well, so no back-stack entry
			// remains when the UPnPServer screen, number 17, is requested.
			fragmentManager.popBackStack(top.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom,
					SetupLeoNP800Activity.this, LeoNP800SetupScreen.UPnPServer);
		}
	};

    @Override
    protected Runnable getOnFormattingCompleteHandler() {
        return ON_FORMATTING_COMPLETE;
    }

	/**
	 * Catches the two payloads that leave the fragment flow for a separate activity: Firmware
	 * starts the firmware check, and WifiSetup starts Wi-Fi setup limited to four product types.
	 * Every other notification, including other payload screens, goes to the base class unchanged.
	 */
	@Override
	public void onReceive(NotificationCentre.Notification notification) {
		Object data = notification.getUserInfo();
		if (data instanceof LeoNP800SetupScreen) {
			LeoNP800SetupScreen type = (LeoNP800SetupScreen) data;
			if (type == LeoNP800SetupScreen.Firmware) {
				checkFirmware();
			} else if (type == LeoNP800SetupScreen.WifiSetup) {
				launchWifiSetup(Arrays.asList(ProductType.ATOM, ProductType.ATOM_HEADPHONE, ProductType.NOVA, ProductType.STAR));
			} else {
				super.onReceive(notification);
			}
		} else {
			super.onReceive(notification);
		}
	}

	/**
	 * Needs a last-clicked device, because a null one fails on getId.
	 */
	protected void checkFirmware() {
		Device device = DeviceManager.deviceManager().getLastClicked();
		// Started with FIRMWARE_WIZARD, so its result arrives in the FIRMWARE_WIZARD branch of
		// onActivityResult.
		FirmwareUpdateActivity.Companion.start(this, FIRMWARE_WIZARD, device.getId());
	}

	protected void launchWifiSetup(List<ProductType> types) {
		// Discovery stays stopped while the Wi-Fi activity runs, and onActivityResult restarts it
		// whatever the result code.
		DeviceManager.deviceManager().stopDiscovery();
		// The two floats are steps 3 and 4 as fractions of 18, about 0.167 and 0.222. The .0f
		// literals force float division, because 3/18 in int arithmetic would be 0.
		WifiSetupActivity.Companion.start(this, WIFISETUP_WIZARD, types, (3.0f/18.0f), (4.0f/18.0f));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case WIFISETUP_WIZARD:
			// Runs before the result code is checked, so it pairs with stopDiscovery in
			// launchWifiSetup on success and on cancel alike.
			DeviceManager.deviceManager().startDiscovery();
			if (resultCode == RESULT_OK) {
				// should have id in params
				
				ProductId id = data.getParcelableExtra(ActivityParameters.ACTIVITY_RESULT_PRODUCT_ID);
				DeviceManager manager = DeviceManager.deviceManager();
				Device device = manager.getDevice(id);
				manager.selectDevice(device);

				// After a Wi-Fi success the Firmware screen request is not posted at all; the
				// firmware activity starts directly.
				checkFirmware();
			} else if(resultCode == RESULT_CANCELED) {
				//if the user clicked the cross, they actually want to get out of this entirely
				if(data != null) {
					if(data.hasExtra("com.ralbenor.wifisetup.WifiSetupActivity.CROSS_SELECTED_TO_EXIT")) {
						if(data.hasExtra("com.ralbenor.wifisetup.WifiSetupActivity.CROSS_SELECTED_TO_EXIT")) {
							//yes, user wants to exit setup completely
							finish();
						}
					}
				}
			}
			break;
		case FIRMWARE_WIZARD:
			if(resultCode == RESULT_OK) {
				Device lastClicked = DeviceManager.deviceManager().getLastClicked();
				// Setup stops here with RESULT_OK if the device has disappeared or a firmware
				// update is running. The null test comes first, so getId is never called on null.
				if (lastClicked == null || DeviceManager.deviceManager().isUpdatingFirmware(lastClicked.getId())) {
					// device gone or updating firmware. do not continue with rest of setup
					setResult(RESULT_OK);
					finish();
				} else {
					onFirmwareCheckComplete();
				}
			} else if(resultCode == RESULT_CANCELED) {
				//if the user clicked the cross, they actually want to get out of this entirely
				if(data != null) {
					if(data.hasExtra("com.ralbenor.firmwareupdate.FirmwareUpdateActivity.CROSS_SELECTED_TO_EXIT")) {
						if(data.hasExtra("com.ralbenor.firmwareupdate.FirmwareUpdateActivity.CROSS_SELECTED_TO_EXIT")) {
							//yes, user wants to exit setup completely
							finish();
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Resumes after a successful firmware check by posting a DeviceCustom request with the country
	 * screen, screen 9, as its payload.
	 */
	protected void onFirmwareCheckComplete() {
		NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.ChooseLocationCountry);
	}
	
	/**
	 * First screen, number 1. Its single Next button leads to Product, unless the selected device
	 * is already connected. In that case the wired or wireless choice is skipped and Next leads to
	 * Firmware, which onReceive turns into the firmware activity.
	 */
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
                new int[]{R.string.ui_str_nstream_np800_setup_pair_remote},	//content text
                new int[]{R.string.ui_str_nstream_np800_setup_next}, 	//button text
                new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},	//next screen type
                new Serializable[]{nextStep}));
		return setupFragmentGeneric;
	}

	protected Fragment Info(Fragment fragment) {
		return null;
	}

	/**
	 * Screen 2 has two buttons and two targets in matching order. Wired leads to SelectWired, and
	 * Wireless leads to WifiSetup, which is no fragment but is caught by onReceive to start the
	 * Wi-Fi activity.
	 */
	protected Fragment Product(Fragment fragment) {
		Fragment setupFragmentGeneric = new FragmentLeoSetupGeneric();
		setupFragmentGeneric.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                0,					//not used
                R.drawable.knp800icon_settings_large_regular, 	//image for screen
                R.drawable.ui_background__uniti,
                2,					//screen number
                new int[]{R.string.ui_str_nstream_np800_setup_instructions, R.string.ui_str_nstream_np800_setup_connection},	//content text
                new int[]{R.string.ui_str_nstream_setup_network_wired, R.string.ui_str_nstream_setup_network_wireless}, 	//button text
                new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},	//next screen type
                new Serializable[]{LeoNP800SetupScreen.SelectWired, LeoNP800SetupScreen.WifiSetup}));
		return setupFragmentGeneric;
	}
	
	protected Fragment NetworkLight(Fragment fragment) {
		return null;
	}

	protected Fragment NetworkLightNetworkConnected(Fragment fragment) {
		return null;
	}

	protected Fragment NetworkLightNetworkStarting(Fragment fragment) {
		return null;
	}

	protected Fragment NetworkLightNetworkFailed(Fragment fragment) {
		return null;
	}

	protected Fragment NetworkLightOther(Fragment fragment) {
		return null;
	}

	/**
	 * Screen 3 lists devices of the four given product types, and its onward request is
	 * DeviceCustom with Firmware, again handled by onReceive. The type list matches the one
	 * onReceive passes to Wi-Fi setup.
	 */
	protected Fragment SelectWired(Fragment fragment) {
		Fragment selectLeoFragment = new SelectLeoFragment();
		selectLeoFragment.setArguments(SelectLeoFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				3,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.Firmware,
				new ProductType[] {
						ProductType.ATOM,
						ProductType.ATOM_HEADPHONE,
						ProductType.NOVA,
						ProductType.STAR
				}
		));
		return selectLeoFragment;
	}
	
	/**
	 * Screen 9 has two onward targets, the region screen and ChooseName, so a country can lead
	 * either to a region choice or straight to naming. The choice between them is left to
	 * SelectCountryFragment, and the content and button arrays are null.
	 */
	protected Fragment ChooseLocationCountry(Fragment fragment) {
		Fragment selectCountryFragment = new SelectCountryFragment();
		selectCountryFragment.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                R.string.ui_str_nstream_np800_setup_choose_location_country,	//screen heading
                0,
                R.drawable.ui_background__uniti,
                9,
                null,
                null,
                new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},	//next screen type
                new Serializable[]{LeoNP800SetupScreen.ChooseLocationRegion, LeoNP800SetupScreen.ChooseName}));
		return selectCountryFragment;
	}
	
	/**
	 * Reads the chosen country from the previous fragment, so this screen may only follow
	 * ChooseLocationCountry. Any other previous fragment fails the cast, and a null one fails on
	 * getChosenCountry. It is screen 10 and leads to ChooseName.
	 */
	protected Fragment ChooseLocationRegion(Fragment fragment) {
		Fragment fragmentToReturn = new SelectRegionFragment();
		SelectCountryFragment selectCountryFragment = (SelectCountryFragment)fragment;
		fragmentToReturn.setArguments(SelectRegionFragment.Arguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                R.string.ui_str_nstream_np800_setup_choose_location_region,	//screen heading
                R.drawable.ui_background__uniti,
                10,
                LeoSetupScreen.DeviceCustom,
                LeoNP800SetupScreen.ChooseName,
                selectCountryFragment.getChosenCountry()));
		return fragmentToReturn;
	}
	
	/**
	 * Screen 11 has two targets. The second is always Name, and the first depends on the
	 * last-clicked device: a Leo with the ChromecastSetupViaGoogleHome capability goes to
	 * CollectData, and any other device, or none, goes to EnableChromecast.
	 */
	protected Fragment ChooseName(Fragment fragment) {
		Fragment selectQuickNameFragment = new SelectQuickNameFragment();
		LeoNP800SetupScreen nextPage = LeoNP800SetupScreen.EnableChromecast;

		Device device = DeviceManager.deviceManager().getLastClicked();
		if(device instanceof Leo) {
			Leo leo = (Leo) device;
			if (leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)) {
				// chromecast is enabled via Google Home after the data collection screen
				nextPage = LeoNP800SetupScreen.CollectData;
			}
		}

		selectQuickNameFragment.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                R.string.ui_str_nstream_np800_setup_choose_name,	//screen heading
                0,
                R.drawable.ui_background__uniti,
                11,
                new int[]{R.string.ui_str_nstream_np800_setup_choose_name_message},
                null,
                new Serializable[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},
                new Serializable[]{nextPage, LeoNP800SetupScreen.Name}));
		return selectQuickNameFragment;
	}
	
	/**
	 * Screen 12 makes the same capability choice as ChooseName for its single target. The two
	 * checks must agree, so that both naming routes reach the same next screen.
	 */
	protected Fragment Name(Fragment fragment) {
		Fragment nameLeoFragment = new NameLeoFragment();
		LeoNP800SetupScreen nextPage = LeoNP800SetupScreen.EnableChromecast;

		Device device = DeviceManager.deviceManager().getLastClicked();
		if(device instanceof Leo) {
			Leo leo = (Leo) device;
			if (leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)) {
				// chromecast is enabled via Google Home after the data collection screen
				nextPage = LeoNP800SetupScreen.CollectData;
			}
		}

		nameLeoFragment.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                R.string.ui_str_nstream_np800_setup_choose_name,	//screen heading
                R.drawable.ui_background__uniti,
                12,
                0,
                0,
                LeoSetupScreen.DeviceCustom,
                nextPage));
		return nameLeoFragment;
	}

	/**
	 * Builds one of two variants, chosen by capability. For a Google Home capable Leo this is the
	 * last screen, 18, and its button quits setup as complete; for other devices it is screen 13
	 * with Learn and Declined targets. A capable device goes ChooseName 11, CollectData 13,
	 * EnableChromecast 18. Any other device goes Name 12, EnableChromecast 13, ChromecastLearn 15,
	 * ChromecastMultiRoom 16, UPnPServer 17, CollectData 18.
	 */
	protected Fragment EnableChromecast(Fragment fragment) {
		Fragment enableChromecastFragment;
		Device device = DeviceManager.deviceManager().getLastClicked();
		if(device instanceof Leo) {
			Leo leo = (Leo) device;
			if (leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)) {
				enableChromecastFragment = new EnableChromecastV2Fragment();
				// The label is chosen when the screen is built: the open-Google-Home text if the
				// app is installed, otherwise the download text.
				boolean googleHomeAppReallyInstalled = ThirdParty.AppId.CHROMECAST.isInstalled();
				int buttonText;
				if (googleHomeAppReallyInstalled){
					buttonText = R.string.ui_str_nstream_np800_setup_open_google_home_button;
				} else {
					buttonText = R.string.ui_str_nstream_np800_setup_download_google_home_button;
				}
				enableChromecastFragment.setArguments(FragmentArguments.makeBundle(
						R.string.ui_str_nstream_setup_heading_setup,	//screen heading
						0,	//screen heading
						R.drawable.ui_background__uniti,
						18,
						0,
						buttonText,
						LeoSetupScreen.QuitSetupComplete,
						null));
			} else {
				enableChromecastFragment = new EnableChromecastFragment();

				enableChromecastFragment.setArguments(FragmentArguments.makeBundle(
						R.string.ui_str_nstream_setup_heading_setup,	//screen heading
						0,	//screen heading
						0,	//screen heading
						R.drawable.ui_background__uniti,
						13,
						null,
						null,
						new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},	//next screen type
						new Serializable[]{LeoNP800SetupScreen.ChromecastLearn, LeoNP800SetupScreen.ChromecastDeclined}));
			}
		} else {
			// A device that is not a Leo, including a null last-clicked device, gets the same
			// screen-13 variant as a Leo without the capability.
			enableChromecastFragment = new EnableChromecastFragment();

			enableChromecastFragment.setArguments(FragmentArguments.makeBundle(
					R.string.ui_str_nstream_setup_heading_setup,	//screen heading
					0,	//screen heading
					0,	//screen heading
					R.drawable.ui_background__uniti,
					13,
					null,
					null,
					new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},	//next screen type
					new Serializable[]{LeoNP800SetupScreen.ChromecastLearn, LeoNP800SetupScreen.ChromecastDeclined}));
		}
		return enableChromecastFragment;
	}
	
	/**
	 * Screen 14 is reached from the non-capable EnableChromecast. It skips Learn and MultiRoom and
	 * rejoins the flow at UPnPServer.
	 */
	protected Fragment ChromecastDeclined(Fragment fragment) {
		Fragment enableChromecastFragmentGeneric = new FragmentLeoSetupGeneric();
		enableChromecastFragmentGeneric.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,	//screen heading
				R.string.ui_str_nstream_np800_setup_chromecast_title,	//screen heading
				R.drawable.knp800icon_chromecast_logo_stacked_large_regular,
				R.drawable.ui_background__uniti,
				14,
				new int[]{R.string.ui_str_nstream_np800_setup_terms_of_service_title, R.string.ui_str_ac_hint_general_empty_image, R.string.ui_str_nstream_np800_setup_googlecast_declined},
				new int[]{R.string.ui_str_nstream_np800_setup_next},
				new LeoSetupScreen[]{LeoSetupScreen.DeviceCustom},
				new Serializable[]{LeoNP800SetupScreen.UPnPServer}));
		return enableChromecastFragmentGeneric;
	}

	/**
	 * Screen 15 is always followed by ChromecastMultiRoom, screen 16.
	 */
	protected Fragment ChromecastLearn(Fragment fragment) {
		Fragment enableChromecastFragment = new ChromecastLearnFragment();
		enableChromecastFragment.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,	//screen heading
				0,	//screen heading
				R.drawable.ui_background__uniti,
				15,
				0,
				0,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.ChromecastMultiRoom));
		return enableChromecastFragment;
	}
	
	/**
	 * Screen 16 leads to UPnPServer, the same target ChromecastDeclined uses, so both Chromecast
	 * answers meet there.
	 */
	protected Fragment ChromecastMultiRoom(Fragment fragment) {
		Fragment enableChromecastFragment = new ChromecastMultiroomFragment();
		enableChromecastFragment.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,	//screen heading
				0,	//screen heading
				R.drawable.ui_background__uniti,
				16,
				0,
				0,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.UPnPServer));
		return enableChromecastFragment;
	}
	
	/**
	 * Screen 17 is also the screen the formatting-complete handler requests. Both the No and the
	 * Yes button lead to CollectData, so the answer does not change the route.
	 */
	protected Fragment UPnPServer(Fragment fragment) {
		Fragment setupFragment = new SetupUPnPServerFragment();
		setupFragment.setArguments(FragmentArguments.makeBundle(
                R.string.ui_str_nstream_setup_heading_setup,	//screen heading
                0,	//screen heading
                R.drawable.knp800icon_network_hdd_large_regular,
                R.drawable.ui_background__uniti,
                17,
                new int[]{R.string.ui_str_nstream_np800_setup_upnp_server},
                new int[]{R.string.ui_str_nstream_general_no, R.string.ui_str_nstream_general_yes},
                new Serializable[]{LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom},
                new Serializable[]{LeoNP800SetupScreen.CollectData, LeoNP800SetupScreen.CollectData}));
		return setupFragment;
	}
	
	/**
	 * Its place in the flow depends on the capability check. For a Google Home capable Leo it is
	 * screen 13, and its Next button leads to EnableChromecast, which then ends setup. For any
	 * other device, or none, it is the final screen 18, and Done quits setup as complete.
	 */
	protected Fragment CollectData(Fragment fragment) {
		Fragment setupFragment = new CollectDataFragment();

        Device device = DeviceManager.deviceManager().getLastClicked();
        if(device instanceof Leo) {
            Leo leo = (Leo) device;
            if (leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.ChromecastSetupViaGoogleHome)) {
                setupFragment.setArguments(FragmentArguments.makeBundle(
                        R.string.ui_str_nstream_np800_setup_share_usage_title,
                        0,
                        R.drawable.ui_background__uniti,
                        13,
                        0,
                        R.string.ui_str_nstream_np800_setup_next_button,
                        LeoSetupScreen.DeviceCustom,
                        LeoNP800SetupScreen.EnableChromecast));
            } else {
                setupFragment.setArguments(FragmentArguments.makeBundle(
                        R.string.ui_str_nstream_np800_setup_share_usage_title,
                        0,
                        R.drawable.ui_background__uniti,
                        18,
                        0,
                        R.string.ui_str_nstream_general_done,
                        LeoSetupScreen.QuitSetupComplete,
                        null));
            }
        } else {
            setupFragment.setArguments(FragmentArguments.makeBundle(
                    R.string.ui_str_nstream_np800_setup_share_usage_title,
                    0,
                    R.drawable.ui_background__uniti,
                    18,
                    0,
                    R.string.ui_str_nstream_general_done,
                    LeoSetupScreen.QuitSetupComplete,
                    null));
        }
		return setupFragment;
	}

    /**
     * Returns the same 18 that the Done screen and both final screens use.
     */
    @Override
    public int getMaximumWizardSteps() {
        return SCREEN_COUNT;
    }
}
