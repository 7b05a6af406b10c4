/*
 * Drives the multi-screen setup wizard for an NP800 streamer. The base wizard asks
 * getFragmentFromType for each screen, and screen values carried as user data become fragments by
 * reflectively calling the public method with the same name as the enum value. Most
 * screen-building methods fill a bundle with texts, images, a step number out of SCREEN_COUNT and
 * the follow-on screens their buttons lead to. Two timed polling loops share _recheckCount: one
 * waits for firmware information after CheckFirmware, the other waits for the device to reappear
 * on the network after wireless credentials are sent. Both loops end by posting a DeviceCustom
 * notification naming the next screen, are cancelled in onPause and restarted in onResume, and
 * their state survives recreation through the saved instance bundle.
 */
package com.ralbenor.nstream.setupleo;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ralbenor.NotificationCentre;
import com.ralbenor.ProductDetails;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUpdate;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.firmware.FirmwareArguments;
import com.ralbenor.nstream.firmware.FirmwareUpdateFragment;
import com.ralbenor.nstream.firmware.FirmwareUpdateSuccess;
import com.ralbenor.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Setup wizard for the NP800; each LeoNP800SetupScreen value is built by the public method of the same name.
public class SetupLeoNP800Activity extends SetupLeoActivity {
	/**
	 * Step total shown by the wizard; FirmwareInstalling, CollectData and DoneFragment all use
	 * this last step.
	 */
	protected static final int SCREEN_COUNT = 18;
	private final static String TAG = SetupLeoNP800Activity.class.getSimpleName();

	/**
	 * Values double as method names for callMethodByName, so renaming a value requires renaming
	 * its builder method as well; a value with no matching public method produces a null fragment.
	 */
	protected static enum LeoNP800SetupScreen { None, Remote, Product, NetworkLight, NetworkLightGreen, NetworkLightOrange, NetworkLightOther, SelectWired, SelectWireless, WirelessNetwork, WaitForReconnect, CouldNotConnect, CheckFirmware, FirmwareUpdate, FirmwareInstalling, FirmwareUpToDate, ChooseLocationCountry, ChooseLocationRegion, ChooseName, Name, EnableChromecast, ChromecastDeclined, ChromecastLearn, ChromecastMultiRoom, Storage, UPnPServer, CollectData, Tips }

	/**
	 * Friendly name of the device expected to reappear after wireless setup. When non-null, the
	 * wizard is in the device-wait phase, and onReceive and onResume route to device polling
	 * instead of firmware polling.
	 */
	private String _waitingForDeviceName;
	/**
	 * Remaining attempts for whichever polling loop is active. It is set to 45 for firmware and 25
	 * for device discovery and drops by one per attempt; a value above zero tells onResume to
	 * restart polling.
	 */
	private int _recheckCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the polling state so onResume can continue a loop that was interrupted by
		// recreation.
		if(savedInstanceState != null) {
			_waitingForDeviceName = savedInstanceState.getString(TAG + ".waitingForDeviceName");
			_recheckCount = savedInstanceState.getInt(TAG + ".recheckCount");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(TAG + ".waitingForDeviceName", _waitingForDeviceName);
		outState.putInt(TAG + ".recheckCount", _recheckCount);
	}

	@Override
	public void onPause() {
		// Pending checks are cancelled so no poll runs while paused; onResume reposts one if
		// attempts remain.
		NStreamApplication.removeCallbacks(CHECK_FIRMWARE);
		NStreamApplication.removeCallbacks(CHECK_DEVICES);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resuming consumes an attempt: a device wait with 10 left restarts through
		// _postRecheckDevices, which drops the count to 9 before scheduling.
		if(_recheckCount > 0) {
			if(_waitingForDeviceName != null) {
				_postRecheckDevices();
			} else {
				// Treated as a first check, so versions are requested again if the device is
				// connected.
				_checkForFirmwareUpdate(true);
			}
		}
	}

	@Override
	public int getMaximumWizardSteps() {
		return SCREEN_COUNT;
	}

	@Override
	protected Fragment getFragmentFromType(LeoSetupScreen type, Fragment previousScreen, Object userData){
		// None is the default, so when the super call returns null the reflective lookup uses the
		// name "None".
		LeoNP800SetupScreen np800Type = LeoNP800SetupScreen.None;
		Fragment frag = null;
		switch(type) {
			case FirstDeviceCustom:
				np800Type = LeoNP800SetupScreen.Remote;
				break;
			case DeviceCustom:
				// Screens reached by a DeviceCustom transition carry their target as user data;
				// for example, a button configured with CheckFirmware ends in a call to
				// CheckFirmware(previousScreen).
				if(userData instanceof LeoNP800SetupScreen) {
					np800Type = (LeoNP800SetupScreen)userData;
				} else {
					np800Type = LeoNP800SetupScreen.None;
				}
				break;
			case Done:
				frag = new DoneFragment();
				// Done shows the last step number, SCREEN_COUNT.
				frag.setArguments(FragmentArguments.makeBundle(SCREEN_COUNT));
				break;
			default:
				frag = super.getFragmentFromType(type, previousScreen, userData);
				break;
		}

		// Reached for FirstDeviceCustom, for DeviceCustom and whenever the super call returned
		// null.
		if (frag == null) {
			frag = callMethodByName(np800Type, previousScreen);
		}

		return frag;
	}

	/**
	 * Looks up a public method, inherited ones included, named exactly as the enum value with one
	 * Fragment parameter, and invokes it on this instance. A missing method, a failing call or a
	 * non-Fragment result all produce null, because every exception is caught.
	 */
	protected Fragment callMethodByName(LeoNP800SetupScreen np800Type, Fragment previousScreen) {
		Fragment frag = null;
		try {
			final Class klass = this.getClass();
			final String type = np800Type.toString();
			final Class[] params = new Class[1];
			params[0] = Fragment.class;
			final Method method = klass.getMethod(type, params);
			frag = (Fragment) method.invoke(this, previousScreen);
		} catch (Exception ex) {}
		return frag;
	}
	// these functions are called via invoke(), so the compiler does not check these member names
	public Fragment Remote(Fragment previousScreen) {
		// A Leo that is already selected and connected skips product choice and network setup and
		// goes straight to CheckFirmware.
		final Leo dev = Leo.selectedLeoDevice();
		final LeoNP800SetupScreen nextData;
		if((dev != null) && dev.isConnected())
			nextData = LeoNP800SetupScreen.CheckFirmware;
		else
			nextData = LeoNP800SetupScreen.Product;
		Fragment frag;
		frag = new FragmentLeoSetupGeneric();
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.ui_setup__atom_remote,
				R.drawable.ui_background__uniti,
				1,
				new int[] {R.string.ui_str_nstream_np800_setup_pair_remote},
				new int[] {R.string.ui_str_nstream_np800_setup_next},
				new LeoSetupScreen[] { LeoSetupScreen.DeviceCustom },
				new Serializable[] {nextData}));
		return frag;
	}

	public Fragment Product(Fragment previousScreen) {
		Fragment frag;
		frag = new FragmentLeoSetupGeneric();
		// Two buttons, wired and wireless, each a DeviceCustom transition to the matching
		// selection screen.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.knp800icon_settings_large_regular,
				R.drawable.ui_background__uniti,
				2,
				new int[] {R.string.ui_str_nstream_np800_setup_instructions,
					R.string.ui_str_nstream_np800_setup_connection},
				new int[] {R.string.ui_str_nstream_setup_network_wired,
					R.string.ui_str_nstream_setup_network_wireless},
				new LeoSetupScreen[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.SelectWired, LeoNP800SetupScreen.SelectWireless }));
		return frag;
	}

	public Fragment SelectWired(Fragment previousScreen) {
		Fragment frag;
		frag = new SelectLeoFragment();
		// Lists ATOM, NOVA and STAR devices; the single configured transition leads to
		// CheckFirmware.
		frag.setArguments(SelectLeoFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				3,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.CheckFirmware,
				new ProductDetails.ProductType[]{
						ProductDetails.ProductType.ATOM,
						ProductDetails.ProductType.NOVA,
						ProductDetails.ProductType.STAR}));
		return frag;
	}

	public Fragment SelectWireless(Fragment previousScreen) {
		Fragment frag;
		frag = new SelectWirelessLeoFragment();
		// Two outcomes are configured, WirelessNetwork first and CouldNotConnect second;
		// WirelessNetwork relies on this fragment being its previous screen.
		frag.setArguments(SelectLeoFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				3,
				new LeoSetupScreen[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.WirelessNetwork, LeoNP800SetupScreen.CouldNotConnect },
				new ProductDetails.ProductType[]{
						ProductDetails.ProductType.ATOM,
						ProductDetails.ProductType.NOVA,
						ProductDetails.ProductType.STAR}));
		return frag;
	}

	public Fragment WirelessNetwork(Fragment previousScreen) {
		Fragment frag;
		frag = new ConnectWirelessFragment();
		// Casts previousScreen to SelectWirelessLeoFragment to prefill the SSID, so this screen
		// must only be entered from SelectWireless.
		frag.setArguments(ConnectWirelessFragment.Arguments.makeBundle(
				R.drawable.ui_background__uniti,
				4,
				new LeoSetupScreen[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.WaitForReconnect, LeoNP800SetupScreen.CouldNotConnect },
				((SelectWirelessLeoFragment)previousScreen).getCurrentSSID()));
		return frag;
	}

	public Fragment WaitForReconnect(Fragment previousScreen) {
		// Requires the previous screen to be a ConnectWirelessFragment; building this screen
		// starts sending the entered network name and password to the device.
		ConnectWirelessFragment prev = (ConnectWirelessFragment)previousScreen;
		_configureWirelessSettings(prev.getOriginalSSID(), prev.getPassword());
		Fragment frag;
		frag = new FragmentLeoSetupGeneric();
		// Has no buttons or targets; the screen stays until reconnect polling posts CheckFirmware
		// or CouldNotConnect.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_wifi_setup_heading_wifi_setup,
				R.drawable.knp800icon_wifi_large_regular,
				R.drawable.ui_background__uniti,
				5,
				new int[] { R.string.ui_str_nstream_wifi_setup_heading_transferring_settings },
				null, null, null));
		return frag;
	}

	public Fragment CouldNotConnect(Fragment previousScreen) {
		Fragment frag = new FragmentLeoSetupGeneric();
		// Done quits the wizard; Retry pops the back stack to the FirstDeviceCustom entry, which
		// is the Remote screen.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_could_not_connect_android,
				0,
				R.drawable.ui_background__uniti,
				5,
				null,
				new int[] {R.string.ui_str_nstream_general_done, R.string.ui_str_nstream_np800_setup_retry},
				new LeoSetupScreen[] { LeoSetupScreen.Quit, LeoSetupScreen.PopTo },
				new Serializable[] { true, LeoSetupScreen.FirstDeviceCustom.toString()}));
		return frag;
	}

	public Fragment CheckFirmware(Fragment previousScreen) {
		// 45 attempts means the first check plus up to 44 more at 2 s intervals, roughly 88 s
		// before CouldNotConnect.
		_recheckCount = 45;
		_checkForFirmwareUpdate(true);
		Fragment frag;
		frag = new FragmentLeoSetupGeneric();
		// Like WaitForReconnect, this waiting screen has no buttons and is replaced by whichever
		// screen the polling posts.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_firmware_title_firmware_update,
				R.string.ui_str_nstream_firmware_title_firmware_update,
				R.drawable.knp800icon_download_large_regular,
				R.drawable.ui_background__uniti,
				6,
				new int[] {R.string.ui_str_nstream_firmware_title_firmware_update }, null, null, null));
		return frag;
	}

	public Fragment FirmwareUpdate(Fragment previousScreen) {
		// Inclusively drops the waiting screen's entry, named from the transition type plus user
		// data ("DeviceCustomCheckFirmware"), so it is no longer on the back stack beneath the
		// update screen.
		popToScreen(LeoSetupScreen.DeviceCustom.toString() + LeoNP800SetupScreen.CheckFirmware, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Fragment frag;
		frag = new FirmwareUpdateFragment();
		// Success leads to FirmwareInstalling; the other outcomes either quit or return to the
		// FirstDeviceCustom screen.
		frag.setArguments(FirmwareArguments.makeBundle(
				R.drawable.ui_background__uniti,
				7,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.FirmwareInstalling,
				LeoSetupScreen.Quit, null,
				LeoSetupScreen.FirstDeviceCustom, null));
		return frag;
	}

	public Fragment FirmwareInstalling(Fragment previousScreen) {
		// Flag 0 pops the entries above FirstDeviceCustom but keeps that entry itself.
		popToScreen(LeoSetupScreen.FirstDeviceCustom.toString(), 0);
		Fragment frag;
		frag = new FirmwareInstallingFragment();
		Device dev = DeviceManager.deviceManager().getLastClicked();
		// Falls back to an empty model name when no device was clicked.
		String message = getString(R.string.ui_str_return_to_homescreen_message, dev == null ? "" : dev.getModelName());
		// Shown at step 18 of 18, with the formatted message passed in the user-data array and no
		// buttons or targets.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_firmware_title_firmware_update,
				R.string.ui_str_return_to_homescreen_title,
				R.drawable.knp800icon_download_large_regular,
				R.drawable.ui_background__uniti, 18, null, null, null,
				new Serializable[] { message } ));
		return frag;
	}

	public Fragment FirmwareUpToDate(Fragment previousScreen) {
		// Makes the same non-inclusive pop as FirmwareInstalling, then continues at step 8 towards
		// ChooseLocationCountry.
		popToScreen(LeoSetupScreen.FirstDeviceCustom.toString(), 0);
		Fragment frag;
		frag = new FirmwareUpdateSuccess();
		frag.setArguments(FirmwareArguments.makeBundle(
				R.drawable.ui_background__uniti, 8, LeoSetupScreen.DeviceCustom, LeoNP800SetupScreen.ChooseLocationCountry, LeoSetupScreen.Quit, null, LeoSetupScreen.FirstDeviceCustom, null));
		return frag;
	}

	public Fragment ChooseLocationCountry(Fragment previousScreen) {
		Fragment frag;
		frag = new SelectCountryFragment();
		// The first target, ChooseLocationRegion, needs this fragment as its previous screen; the
		// second skips straight to ChooseName.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_choose_location_country,
				0,
				R.drawable.ui_background__uniti,
				9, null, null,
				new LeoSetupScreen[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.ChooseLocationRegion, LeoNP800SetupScreen.ChooseName }));
		return frag;
	}

	public Fragment ChooseLocationRegion(Fragment previousScreen) {
		Fragment frag;
		frag = new SelectRegionFragment();
		// Casts previousScreen to SelectCountryFragment to pass on the chosen country, so only the
		// country screen may lead here.
		frag.setArguments(SelectRegionFragment.Arguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_choose_location_region,
				R.drawable.ui_background__uniti,
				10,
				LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.ChooseName,
				((SelectCountryFragment)previousScreen).getChosenCountry()));
		return frag;
	}

	public Fragment ChooseName(Fragment previousScreen) {
		Fragment frag;
		frag = new SelectQuickNameFragment();
		// The first target skips custom naming and goes to EnableChromecast; the second opens the
		// Name screen, which also continues to EnableChromecast.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_choose_name,
				0,
				R.drawable.ui_background__uniti,
				11,
				new int[] {R.string.ui_str_nstream_np800_setup_choose_name_message },	null,
				new Serializable[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.EnableChromecast, LeoNP800SetupScreen.Name }));
		return frag;
	}

	public Fragment Name(Fragment previousScreen) {
		Fragment frag;
		frag = new NameLeoFragment();
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_choose_name,
				R.drawable.ui_background__uniti, 12, 0, 0, LeoSetupScreen.DeviceCustom, LeoNP800SetupScreen.EnableChromecast));
		return frag;
	}

	public Fragment EnableChromecast(Fragment previousScreen) {
		Fragment frag;
		frag = new EnableChromecastFragment();
		// The first target is ChromecastLearn and the second is ChromecastDeclined; both paths
		// rejoin at UPnPServer.
		frag.setArguments(FragmentArguments.makeBundle(R.string.ui_str_nstream_setup_heading_setup, 0, 0,
				R.drawable.ui_background__uniti, 13, null, null,
								new Serializable[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
								new Serializable[] { LeoNP800SetupScreen.ChromecastLearn, LeoNP800SetupScreen.ChromecastDeclined }));
		return frag;
	}

	public Fragment ChromecastDeclined(Fragment previousScreen) {
		Fragment frag;
		frag = new FragmentLeoSetupGeneric();
		// A single Next button goes to UPnPServer, bypassing the learn and multi-room screens.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				R.string.ui_str_nstream_np800_setup_chromecast_title,
				R.drawable.knp800icon_chromecast_logo_stacked_large_regular,
				R.drawable.ui_background__uniti,
				14,
				new int[] { R.string.ui_str_nstream_np800_setup_terms_of_service_title,
						R.string.ui_str_ac_hint_general_empty_image,
						R.string.ui_str_nstream_np800_setup_googlecast_declined},
				new int[] {R.string.ui_str_nstream_np800_setup_next},
				new Serializable[] { LeoSetupScreen.DeviceCustom },
				new Serializable[] { LeoNP800SetupScreen.UPnPServer }));
		return frag;
	}

	public Fragment ChromecastLearn(Fragment previousScreen) {
		Fragment frag;
		frag = new ChromecastLearnFragment();
		// Continues to ChromecastMultiRoom, which in turn leads to UPnPServer.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup, 0,
				R.drawable.ui_background__uniti,
				15,
				0, 0, LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.ChromecastMultiRoom));
		return frag;
	}

	public Fragment ChromecastMultiRoom(Fragment previousScreen) {
		Fragment frag;
		frag = new ChromecastMultiroomFragment();
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup, 0,
				R.drawable.ui_background__uniti,
				16,
				0, 0, LeoSetupScreen.DeviceCustom,
				LeoNP800SetupScreen.UPnPServer));
		return frag;
	}

	public Fragment UPnPServer(Fragment previousScreen) {
		Fragment frag;
		frag = new SetupUPnPServerFragment();
		// Both the No and Yes buttons target CollectData, so the answer does not change the next
		// screen.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_setup_heading_setup,
				0,
				R.drawable.knp800icon_network_hdd_large_regular,
				R.drawable.ui_background__uniti,
				17,
				new int[] {R.string.ui_str_nstream_np800_setup_upnp_server,},
				new int[] {R.string.ui_str_nstream_general_no, R.string.ui_str_nstream_general_yes},
				new Serializable[] { LeoSetupScreen.DeviceCustom, LeoSetupScreen.DeviceCustom },
				new Serializable[]{ LeoNP800SetupScreen.CollectData, LeoNP800SetupScreen.CollectData }));
		return frag;
	}

	public Fragment CollectData(Fragment previousScreen) {
		Fragment frag;
		frag = new CollectDataFragment();
		// Last screen at step 18; its Done button ends the wizard through QuitSetupComplete.
		frag.setArguments(FragmentArguments.makeBundle(
				R.string.ui_str_nstream_np800_setup_share_usage_title,
				0,
				R.drawable.ui_background__uniti,
				18,
				0, R.string.ui_str_nstream_general_done,
				LeoSetupScreen.QuitSetupComplete, null));
		return frag;
	}

	@Override
	public void onReceive(NotificationCentre.Notification notification) {
		// Discovery notifications are handled here only during the device wait; all other
		// notifications, and discovery outside the wait, go to the base class.
		if(_waitingForDeviceName != null && notification.getType() == DeviceManager.Notification.DISCOVERED_DEVICES)
			_checkIfWaitedForDevicePresent();
		else
			super.onReceive(notification);
	}

	@Override
	protected Runnable getOnFormattingCompleteHandler() {
		return ON_FORMATTING_COMPLETE;
	}

	private final Runnable ON_FORMATTING_COMPLETE = new Runnable() {
		@Override
		public void run() {
			FragmentManager fm = getSupportFragmentManager();
			// Pops back past the first back-stack entry, removing every wizard screen, then posts
			// UPnPServer with this activity as sender.
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			NotificationCentre.instance().postNotification(LeoNP800SetupScreen.UPnPServer, SetupLeoNP800Activity.this, null);
		}
	};

	/**
	 * Polls once for firmware information on the last clicked device, then either posts the next
	 * screen or schedules CHECK_FIRMWARE again; firstTime only controls whether versions are
	 * requested.
	 */
	private void _checkForFirmwareUpdate(boolean firstTime) {
		final Device dev = DeviceManager.deviceManager().getLastClicked();
		final Leo leo = (dev instanceof Leo) ? (Leo)dev : null;
		final LeoUpdate firmware = (leo == null) ? null : leo.getLeoProduct().FIRMWARE;
		final Boolean updateAvailable = (leo != null) ? leo.isFirmwareUpdateAvailable() : null;
		final int firmwareState = (firmware != null) ? firmware.getState() : 0;
		// Without a Leo to check, the wizard quits at once.
		if(leo == null)
			quitWizard();// failed!
		else if(leo.isConnected(true) && (updateAvailable != null) && (firmwareState >= 2)) {
			_recheckCount = 0;// stop
			if(updateAvailable)
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.FirmwareUpdate);
			else
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.FirmwareUpToDate);
		} else {
			// Versions are requested only on a first check with a connected device; later polls
			// refresh only through update.
			if(firstTime && leo.isConnected(true))
				firmware.getVersions(null);
			// Predecrement: the 45th unsuccessful check brings the count to 0 and posts
			// CouldNotConnect instead of rescheduling.
			if(--_recheckCount > 0) {
				firmware.update(null);
				NStreamApplication.postDelayed(CHECK_FIRMWARE, 2000);
			} else {
				_recheckCount = 0;
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.CouldNotConnect);
			}
		}
	}

	private final Runnable CHECK_FIRMWARE = new Runnable() {
		@Override
		public void run() {
			_checkForFirmwareUpdate(false);
		}
	};

	// sends the wireless credentials to the device, then switches the phone back to the original network,
	// forgets the device's own network and waits for the device to be discovered again
	private void _configureWirelessSettings(String originalSSID, String password) {
		final Device dev = DeviceManager.deviceManager().getLastClicked();
		if(!(dev instanceof Leo))
			quitWizard();// failed!
		else {
			final Leo device = (Leo)dev;
			// The device's network entry is matched as its friendly name wrapped in double quotes,
			// the form WifiConfiguration.SSID uses.
			final String oldSSID = '"' + dev.getFriendlyName() + '"';
			// Strips the first and last characters (the quotes), so "\"Home\"" becomes Home; an
			// empty originalSSID gives an empty string.
			final String s = StringUtils.isEmpty(originalSSID) ? "" : originalSSID.substring(1, (originalSSID.length() - 1));
			// Registered before the request, so discovery notifications reach onReceive once the
			// wait begins.
			NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
			device.getLeoProduct().NETWORK.connectToWirelessNetwork(s, password, new LeoRootObject.OnResult<Boolean>() {
				@Override
				public void result(Boolean ok, Throwable error) {
					// The current connection and device selection are dropped whatever the result.
					device.disconnectFromStreamingAPI();
					final DeviceManager dm = DeviceManager.deviceManager();
					dm.clearIpAddressOfLastClicked();
					dm.selectDevice(null);
					// On failure the wait is abandoned and CouldNotConnect is posted, but the
					// phone's Wi-Fi is still restored below.
					if((error != null) || !ok) {
						NotificationCentre.instance().removeReceiver(SetupLeoNP800Activity.this, DeviceManager.Notification.DISCOVERED_DEVICES);
						NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, SetupLeoNP800Activity.this, LeoNP800SetupScreen.CouldNotConnect);
					}
					final WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
					if(configuredNetworks != null) {
						int oldNetworkId = -1;
						boolean enabledNew = false;
						// Finds the device's entry and enables the original network with the
						// others disabled; the loop stops as soon as both are found, in either
						// order.
						for(WifiConfiguration network : configuredNetworks) {
							if(network.SSID.equals(oldSSID)) {
								oldNetworkId = network.networkId;
								if(enabledNew)
									break;
							}
							if(network.SSID.equals(originalSSID)) {
								wifiManager.enableNetwork(network.networkId, true);// enable; exclude other networks while connecting
								if(oldNetworkId != -1)
									break;
								enabledNew = true;
							}
						}
						// Forgets the device's network and persists the change.
						wifiManager.removeNetwork(oldNetworkId);
						wifiManager.saveConfiguration();
					} else
						error = new NullPointerException();
					// Only a successful request starts the wait; a missing network list then
					// counts as an error.
					if(ok) {
						if(error != null) {
							NotificationCentre.instance().removeReceiver(SetupLeoNP800Activity.this, DeviceManager.Notification.DISCOVERED_DEVICES);
							NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, SetupLeoNP800Activity.this, LeoNP800SetupScreen.CouldNotConnect);
						} else {
							_waitingForDeviceName = device.getFriendlyName();
							// 25 attempts means a first check after 10 s, then up to 24 rechecks 5
							// s apart, about 130 s in all; discovery notifications that miss the
							// device also use up attempts.
							_recheckCount = 25;
							NStreamApplication.postDelayed(CHECK_DEVICES, 10000);
						}
					}
				}
			});
		}
	}

	private void _checkIfWaitedForDevicePresent() {
		// Copies the discovered list so the loop iterates over a snapshot.
		final ArrayList<Device> devices = new ArrayList<Device>(DeviceManager.deviceManager().getDiscoveredDevices());
		final String waitingFor = _waitingForDeviceName;
		if(waitingFor != null) {
			for(Device dev : devices) {
				final String model = dev.getFriendlyName();
				// Matching is by exact friendly name, and only the first matching device is tried.
				if(waitingFor.equals(model)) {
					if(dev.getIpAddress().equals("192.168.200.1")) {
					}
					// Stops discovery-triggered checks while the background connect is in
					// progress; no timed check is pending either, so only the callback continues
					// the wait.
					NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
					dev.backgroundConnect(new Device.OnConnectedListener() {
						@Override
						public void deviceConnected(Device device) {
							// Connecting counts as success: the wait ends, the device becomes the
							// last clicked one and the wizard moves on to CheckFirmware.
							if(device.getConnectionState().isConnectingOrConnected()) {
								_waitingForDeviceName = null;
								DeviceManager.deviceManager().setLastDeviceClicked(device);
								NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.CheckFirmware);
							} else {
								// Otherwise waiting resumes with notifications and a timed
								// recheck.
								NotificationCentre.instance().registerReceiver(SetupLeoNP800Activity.this, DeviceManager.Notification.DISCOVERED_DEVICES);
								_postRecheckDevices();
							}
						}
					});
					return;
				}
			}
			// No match: keep listening and schedule another check.
			NotificationCentre.instance().registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
			_postRecheckDevices();
		}
	}

	private void _postRecheckDevices() {
		// Each call uses one attempt; when none remain, or the wait has been cleared, listening
		// stops and CouldNotConnect is posted.
		if((_waitingForDeviceName != null) && (--_recheckCount > 0))
			NStreamApplication.postDelayed(CHECK_DEVICES, 5000);
		else {
			NotificationCentre.instance().removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
			NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, this, LeoNP800SetupScreen.CouldNotConnect);
		}
	}

	private final Runnable CHECK_DEVICES = new Runnable() {
		@Override
		public void run() {
			_checkIfWaitedForDevicePresent();
		}
	};
}
