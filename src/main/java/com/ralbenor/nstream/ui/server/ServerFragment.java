/*
 * Lists discovered devices in a grid and connects to the one tapped, then leaves the screen by
 * posting NotificationCentre screens once a connection succeeds or setup must continue. While
 * resumed, a HandlerThread pings each available device with the system ping tool, marks
 * unreachable ones disabled, passes the results to the adapter on another looper, and reschedules
 * itself. _allowPing, written under _lock, stops that loop when the user leaves. A 20-second timer
 * switches an empty list from a spinner to a "no rooms found" label, and that flag is kept in the
 * saved state. Front-panel setup mode blocks navigation and shows a single warning dialog.
 */
package com.ralbenor.nstream.ui.server;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.firmware.FirmwareHelper;
import com.ralbenor.nstream.ui.FragmentBase;
import com.ralbenor.nstream.ui.MainActivity;
import com.ralbenor.ui.AlertView;
import com.ralbenor.uniti.UnitiConnectionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ServerFragment extends FragmentBase implements NotificationCentre.NotificationReceiver {

	private static final String TAG = ServerFragment.class.getSimpleName();

	/**
	 * Delay in milliseconds before pretendGivenUp runs.
	 */
	private static final int GIVE_UP_PERIOD = 20*1000;
	/**
	 * Bound to the constructing thread's looper; it runs the give-up timer and also carries
	 * updateModel from the ping thread, and onStop clears both.
	 */
	private Handler _mPretendGiveUpHandler = new Handler();

	private static final String SAVE_GIVEN_UP = "SAVE_GIVEN_UP";

	private ServerListAdapter _adapServerList;
	private boolean _mPretendGivenUp;
	private boolean _isPhoneLayout;
	private GridView _gvServerList;
	private ImageButton _ibAddProduct;
	private boolean    _inFrontPanelMode;
	private AlertDialog _frontPanelWarning;
	private int             _menuItemIdAddRoomManually;
	private int             _menuItemIdRemoveManualRooms;
	private ProgressBar _pbConnecting;
	/**
	 * Synchronized because the ping thread fills it while updateModel hands it to the adapter on
	 * another looper.
	 */
	private List<Device>  _pingedDevices;
	private TextView _tvConnectingStatus;
	private HandlerThread _backgroundHandlerThread = null;
	/**
	 * Replaced on each onResume by a handler on the new HandlerThread; ping passes and their
	 * rescheduling run there.
	 */
	private Handler _backgroundHandler = new Handler();
	/**
	 * Rebuilt by each pass and read by pingCheck, both on the ping thread.
	 */
	private List<Ping> _pings;
	/**
	 * The write lock is taken when clearing _allowPing before leaving this screen. The ping pass
	 * holds the read lock while checking _allowPing before each ping and around pingCheck, so no
	 * new ping or reschedule starts once the writer has finished.
	 */
	private ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
	private Boolean _allowPing = true;
	/**
	 * Marks the search as given up and refreshes visibility, so an empty list shows the "no rooms
	 * found" label instead of the spinner.
	 */
	private Runnable pretendGivenUp = new Runnable() {
		@Override
		public void run() {
			_mPretendGivenUp = true;
			showComponents();
		}
	};

	private AdapterView.OnItemClickListener _onServerListClick = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
			Device d = (Device) _adapServerList.getItem(position);
			if (d != null) {
				// The write lock waits for any pass holding the read lock in pingCheck, so once
				// _allowPing is false no later pass is scheduled and queued ones stop at
				// _isPingAllowed.
				_lock.writeLock().lock();
				_allowPing = false;
				connectAndShowDeviceScreen(d);
				_lock.writeLock().unlock();
			}
		}
	};

	private final View.OnClickListener _onAddProductClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Drops the current connection and the stored address and UDN before opening product
			// setup.
			UnitiConnectionManager connectionManager = DeviceManager.getConnectionManager();
			connectionManager.closeConnection();
			connectionManager.clearIPAddressAndUDN();
			_gotoProductSetup();
		}
	};

	private final Runnable _pingAllDevices = new Runnable() {
		@Override
		public void run() {
			// Removes any other queued copy, such as the one posted by onResume or by pingCheck,
			// so only one pass is pending.
			_backgroundHandler.removeCallbacks(_pingAllDevices);
			pingAllDevices();

		}
	};
	/**
	 * Posted 100 ms after each pass to give the adapter the freshly pinged list.
	 */
	private Runnable updateModel = new Runnable() {
		@Override
		public void run() {
			_adapServerList.setPingedServerList(_pingedDevices);
			_adapServerList.notifyDataSetChanged();
		}
	};
	/**
	 * Runs 1 s after a pass; pingAllDevices also clears the list at its start.
	 */
	private Runnable _clearPingedDevices = new Runnable() {
		@Override
		public void run() {
			_pingedDevices.clear();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Registers for seven notifications, starts a fresh HandlerThread because onPause quit the
	 * previous one, and re-enables pinging with the first pass 5 s later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NotificationCentre centre = NotificationCentre.instance();
		centre.registerReceiver(this, Device.Notification.DID_CONNECT);
		centre.registerReceiver(this, Device.Notification.DID_FAIL_CONNECT);
		centre.registerReceiver(this, Device.Notification.UPDATE_STATUS);
		centre.registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
		centre.registerReceiver(this, DeviceManager.Notification.DISCOVERY_COMPLETE);
		centre.registerReceiver(this, FirmwareHelper.FirmwareEvent.VersionDataUpdated);
		centre.registerReceiver(this, DeviceManager.Notification.ORDER_UPDATED);

		// A new thread on each resume; _isPingAllowed compares against this field, so a pass still
		// running on an older thread stops.
		_backgroundHandlerThread = new HandlerThread("BackgroundThread");
		_backgroundHandlerThread.start();
		_backgroundHandler = new Handler(_backgroundHandlerThread.getLooper());

		if (_pingedDevices == null) {
			this._pingedDevices = Collections.synchronizedList(new ArrayList<Device>());
		}


		_lock.writeLock().lock();
		_allowPing = true;
		_lock.writeLock().unlock();
		FirmwareHelper.instance().refreshVersionData();
		_backgroundHandler.postDelayed(_pingAllDevices, 5000);

		// Refreshes the list and visibility, shows the front-panel warning if the selected device
		// needs it, then connects to a just-set-up device.
		deviceListChanged();
		_checkNotInFrontPanelMode(Device.nonNullSelectedDevice());
		goToMusoDeviceScreenIfJustSetup();

	}

	/**
	 * The "MusoJustSetup" preference is a one-shot flag: it is removed before connecting, so the
	 * jump happens once, and only if a device of model "Mu-so" is known.
	 */
	private void goToMusoDeviceScreenIfJustSetup() {
		boolean musoBeenSetup = AppPrefs.getPreference("MusoJustSetup", false);
		if( musoBeenSetup) {

			AppPrefs.removePreference("MusoJustSetup");
			Device musoDevice = DeviceManager.deviceManager().getFirstDeviceForModel("Mu-so");

			if( musoDevice!=null ) {
				connectAndShowDeviceScreen(musoDevice);
			}
		}
	}

	/**
	 * Removes all seven receivers registered in onResume and drops queued ping work. quit() stops
	 * the looper after the message in progress, so a pass already pinging is not interrupted.
	 */
	@Override
	public void onPause() {
		NotificationCentre center = NotificationCentre.instance();
		center.removeReceiver(this, Device.Notification.DID_CONNECT);
		center.removeReceiver(this, Device.Notification.DID_FAIL_CONNECT);
		center.removeReceiver(this, Device.Notification.UPDATE_STATUS);
		center.removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
		center.removeReceiver(this, DeviceManager.Notification.DISCOVERY_COMPLETE);
		center.removeReceiver(this, FirmwareHelper.FirmwareEvent.VersionDataUpdated);
		center.removeReceiver(this, DeviceManager.Notification.ORDER_UPDATED);

		_backgroundHandler.removeCallbacksAndMessages(null);
		_backgroundHandlerThread.quit();

		// Dismissed here so the warning is not left showing after the fragment leaves the
		// foreground.
		if (_frontPanelWarning != null) {
			_frontPanelWarning.dismiss();
			_frontPanelWarning = null;
		}

		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Removing first keeps the post from onCreateView and this one from stacking into two
		// timers.
		if (!_mPretendGivenUp) {
			_mPretendGiveUpHandler.removeCallbacks(pretendGivenUp);
			_mPretendGiveUpHandler.postDelayed(pretendGivenUp, GIVE_UP_PERIOD);
		}
	}

	@Override
	public void onStop() {
		// Only the two discovery receivers are removed here; onPause has already removed all
		// seven.
		NotificationCentre center = NotificationCentre.instance();
		center.removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
		center.removeReceiver(this, DeviceManager.Notification.DISCOVERY_COMPLETE);

		_backgroundHandler.removeCallbacksAndMessages(null);
		// This cancels the give-up timer. onCreateView and onStart start it again unless already
		// given up.
		_mPretendGiveUpHandler.removeCallbacksAndMessages(null);

		super.onStop();
	}


	public void deviceListChanged() {
		deviceListChanged(false);
	}


	/**
	 * With true, only the adapter is refreshed; otherwise device freshness is checked and
	 * visibility updated first.
	 */
	public void deviceListChanged(boolean bCalledFromDeviceFreshness) {
		if (!bCalledFromDeviceFreshness) {
			DeviceManager.deviceManager().checkDeviceFreshness();
			showComponents();
		}
		_adapServerList.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.ui_server__fragment, container, false);
		setTitle(getString(R.string.ui_str_nstream_rooms_heading_rooms));

		// Layout size determines the item arrangement
		_isPhoneLayout = (rootView.findViewById(R.id.ui__size_indicator_phone)!=null);

		_gvServerList = (GridView)rootView.findViewById(R.id.ui_server__room_list);

		_pbConnecting = (ProgressBar)rootView.findViewById(R.id.pbConnecting);
		_tvConnectingStatus = (TextView) rootView.findViewById(R.id.tvConnectingStatus);

		_ibAddProduct = (ImageButton)rootView.findViewById(R.id.ui_server__add_new_muso_button);

		_adapServerList = new ServerListAdapter(getActivity(), _isPhoneLayout);

		_gvServerList.setAdapter(_adapServerList);
		_gvServerList.setOnItemClickListener(_onServerListClick);

		_ibAddProduct.setOnClickListener(_onAddProductClick);

		// After a while, pretend we have given up looking for devices and show "no rooms found"
		_mPretendGivenUp = savedInstanceState != null && savedInstanceState.getBoolean(SAVE_GIVEN_UP, false);
		if (!_mPretendGivenUp) {
			_mPretendGiveUpHandler.postDelayed(pretendGivenUp , GIVE_UP_PERIOD);
		}

		showComponents();

		return rootView;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putBoolean(SAVE_GIVEN_UP, _mPretendGivenUp);
		super.onSaveInstanceState(outState);
	}

	public void hideServerView() {
		NotificationCentre.instance().postNotification(MainActivity.Screen.HIDE_FULLSCREEN, this, null);

	}

	/**
	 * Empty list and not given up: spinner and status view visible. Empty and given up: status
	 * shows "no rooms found", spinner hidden. Non-empty: both hidden.
	 */
	public void showComponents() {
		_pbConnecting.setVisibility(View.GONE);
		if (_adapServerList.getCount() == 0) {
			_tvConnectingStatus.setVisibility(View.VISIBLE);
			if (_mPretendGivenUp) {
				_tvConnectingStatus.setText(R.string.ui_str_nstream_rooms_label_no_rooms_found);
			} else {
				_pbConnecting.setVisibility(View.VISIBLE);
			}
		} else {
			_tvConnectingStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * Recording the last-clicked device lets onReceive match later DID_CONNECT and
	 * DID_FAIL_CONNECT notifications to it.
	 */
	private void connectAndShowDeviceScreen(Device d) {
		DeviceManager.deviceManager().setLastDeviceClicked(d);
		_connectToDevice(d);
	}

	@Override public boolean handleOptionsItemSelected(MenuItem item){
		boolean bHandled = false;

		int id = item.getItemId();
		if (id == android.R.id.home) {
			// User clicked on back
			if( isShowing() ) {
				bHandled = true;
				hideServerView();
			}
		} else if (id == _menuItemIdAddRoomManually) {
			NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_ADD_ROOM_MANUALLY, this, MainActivity.Transition.SLIDE_LEFT);
			bHandled = false;
		} else if (id == _menuItemIdRemoveManualRooms) {
			// Removes every manually added device in turn.
			List<Device> devices = DeviceManager.deviceManager().getManualDevices();
			for (Device d : devices) {
				DeviceManager.deviceManager().removeStaticDevice(d);
			}
		}

		return bHandled;
	}

	@Override
	public boolean furnishActionBar(Activity activity, ActionBar actionbar, int[] outOptionsDrawable) {

		activity.setTitle(activity.getString(R.string.ui_str_nstream_rooms_heading_rooms));
		actionbar.setSubtitle(null);

		actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

		actionbar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_close));


		return true; // Handled
	}

	@Override
	public boolean handleBackPressed() {
		// Back is consumed only when connected and not in front-panel mode; otherwise false leaves
		// it to other handling.
		boolean bHandled = false;
		DeviceManager deviceManager = DeviceManager.deviceManager();
		if (deviceManager.isConnected()) {
			if( _checkNotInFrontPanelMode(Device.nonNullSelectedDevice())) {
				bHandled = true;
				hideServerView();
			}
		}

		return bHandled;
	}

	@Override
	public void onReceive(NotificationCentre.Notification notification) {

		Object notificationType = notification.getType();
		// DID_CONNECT acts only when its user info equals this device. DID_FAIL_CONNECT compares
		// IP addresses and skips the FailedNoConfig state before posting the failure alert.
		Device lastClicked = DeviceManager.deviceManager().getLastClicked();
		if (notificationType == Device.Notification.DID_CONNECT) {
			// Any connection cancels the give-up timer, even one for a different device.
			_mPretendGiveUpHandler.removeCallbacks(pretendGivenUp);
			if( lastClicked != null
					&& lastClicked.equals(notification.getUserInfo()) ) {
				if (_checkNotInFrontPanelMode(lastClicked)) {
					if( lastClicked.needsToContinueSetup() ) {
						// Selects the device before setup only when it is not already the selected
						// one.
						if( Device.nonNullSelectedDevice() != lastClicked ) {
							DeviceManager.deviceManager().selectDevice( lastClicked );
						}
						_gotoProductSetup();
					} else {
						hideServerView();
					}
				}
			}
		} else if (notificationType == Device.Notification.DID_FAIL_CONNECT) {

			if (lastClicked != null && notification.getUserInfo() instanceof Device &&
					lastClicked.getIpAddress().equals(((Device) notification.getUserInfo()).getIpAddress()) &&
					lastClicked.getConnectionState() != Device.ConnectionState.FailedNoConfig) {
				NotificationCentre.instance().postNotification(MainActivity.Screen.CONNECTION_FAILED_ALERT, this, notification);
				NotificationCentre.instance().postNotification(MainActivity.Screen.DISMISS_CONNECTING, this, MainActivity.Transition.CROSS_FADE);
			}
			_adapServerList.notifyDataSetChanged();
		} else if (notificationType == Device.Notification.UPDATE_STATUS) {
			// Captured before _checkNotInFrontPanelMode overwrites _inFrontPanelMode, so the list
			// is left only on a change from front-panel mode to normal while connected.
			boolean bPrevInFrontPanel = _inFrontPanelMode;
			if( _checkNotInFrontPanelMode(Device.nonNullSelectedDevice())
					&& DeviceManager.deviceManager().isConnected()
					&& bPrevInFrontPanel ) {
				// exited front panel setup mode, leave the server list
				hideServerView();
			}
		} else if (notificationType == DeviceManager.Notification.DISCOVERED_DEVICES) {
			_deviceManagerDiscoveredDevices();
		} else if (notificationType == DeviceManager.Notification.DISCOVERY_COMPLETE) {
			_deviceManagerDiscoveryComplete();
		} else if (notificationType == DeviceManager.Notification.ORDER_UPDATED) {
			// nothing to do here
		}

		// Runs for every notification type so the spinner and label follow the latest list size.
		showComponents();
	}

	@Override
	public int addMenuItems(Menu menu) {
		// The first item is added with id Menu.NONE; the remove item is added with id 1, and only
		// when manual devices exist.
		MenuItem genericItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.ui_str_nstream_rooms_add_room_manually);
		_menuItemIdAddRoomManually = genericItem.getItemId();

		List<Device> devices = DeviceManager.deviceManager().getManualDevices();
		if (devices.size() > 0) {
			genericItem = menu.add(Menu.NONE, 1, 1, R.string.ui_str_app_rooms_screen_remove_manual_rooms);
			_menuItemIdRemoveManualRooms = genericItem.getItemId();
		}
		return super.addMenuItems(menu);
	}

	private void _deviceManagerDiscoveredDevices() {
		// Copied so iterating is not affected by the manager changing its list meanwhile.
		List<Device> availableDevices = new ArrayList<>(DeviceManager.deviceManager().getAvailableDevices());
		List<Device> activeDevices = new ArrayList<>();
		for( final Device device: availableDevices ) {
			if( !device.isDisabled() ) {
				activeDevices.add(device);
			}
			// A Leo that is already connected starts firmware monitoring at once. Otherwise it is
			// background-connected, unless it is already connecting, and monitoring starts when
			// the callback reports Connected or ConnectedBackground.
			if (device instanceof Leo) {
				if (device.isConnected(true)) {
					((Leo) device).monitorFirmwareUpdate();
				} else if (device.getConnectionState() != Device.ConnectionState.Connecting) {
					device.backgroundConnect(new Device.OnConnectedListener() {
						@Override
						public void deviceConnected(Device device) {
							if (device.getConnectionState() == Device.ConnectionState.Connected
									|| device.getConnectionState() == Device.ConnectionState.ConnectedBackground) {
								((Leo) device).monitorFirmwareUpdate();
							}
						}
					});
				}
			}
		}

		if (Device.nonNullSelectedDevice().getConnectionState() != Device.ConnectionState.Connecting) {   // don't change while connecting
			_adapServerList.notifyDataSetChanged();
		}

	}

	private void _deviceManagerDiscoveryComplete() {
		_adapServerList.notifyDataSetChanged();
	}

	/**
	 * Records the mode and returns true when the device is not in front-panel setup. At most one
	 * warning exists at a time, because a new one is built only while _frontPanelWarning is null.
	 */
	private boolean _checkNotInFrontPanelMode(Device device) {
		_inFrontPanelMode = device.inFrontPanelSetup();
		if( _inFrontPanelMode
				&& _frontPanelWarning == null ) {

			AlertView.Builder alertBuilder = new AlertView.Builder(getActivity());

			alertBuilder.setTitle( R.string.ui_str_nstream_connection_message_front_panel_setup_mode_active );
			alertBuilder.setMessage( R.string.ui_str_nstream_connection_message_exit_setup_mode_to_continue );

			alertBuilder.setPositiveButton( R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The field is cleared only if it still refers to this dialog, so a newer
					// warning is not forgotten.
					if( _frontPanelWarning == dialog ) {
						_frontPanelWarning = null;
					}

					dialog.dismiss();
				}
			});
			_frontPanelWarning = alertBuilder.show();
			_frontPanelWarning.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if( _frontPanelWarning == dialog ) {
						_frontPanelWarning = null;
					}
				}
			});
		}

		return !_inFrontPanelMode;
	}

	/**
	 * A device updating firmware opens the firmware screen. An already selected and connected
	 * device asks for the max volume, hides the list and shows now playing, unless it is in
	 * front-panel mode. Any other device is only selected, and onReceive handles the later connect
	 * result.
	 */
	private void _connectToDevice(Device device) {
		if( device.isUpdatingFirmware() ) {
			NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_FIRMWARE_UPDATE, this, MainActivity.Transition.SLIDE_LEFT);
			FirmwareHelper.instance().refreshVersionData();
		} else {
			if (device == DeviceManager.deviceManager().getSelectedDevice() && device.isConnected()) {
				if( _checkNotInFrontPanelMode(device) ) {
					DeviceManager.getConnectionManager().getMaxVolumeCommand();       // request the max volume as part of connecting

					hideServerView();
					device.onShowNowPlaying();
				}
			} else {
				DeviceManager.deviceManager().selectDevice(device);
				_adapServerList.notifyDataSetChanged();
			}
		}
	}

    /**
     * Stops pinging under the write lock before leaving for product setup.
     */
    private void _gotoProductSetup() {
		_lock.writeLock().lock();
		_allowPing = false;
		_lock.writeLock().unlock();
        NotificationCentre.instance().postNotification(MainActivity.Screen.FULLSCREEN_SETUP_PRODUCT, this, MainActivity.Transition.CROSS_FADE);
    }

	/**
	 * Runs on the ping thread under the read lock. Each pinged device is added to _pingedDevices,
	 * with its disabled flag set to the opposite of its ping result. For a pass ending at time t,
	 * the adapter updates at t+100 ms, the list clears at t+1 s and the next pass starts at t+2 s.
	 */
	private void pingCheck() {

		if(_pings != null && _pings.size() > 0) {
			for (Ping ping : _pings) {
				if(ping != null) {
					if (!ping.success) {
						if (!ping._device.isDisabled()) {
							ping._device.setDisabled(true);
						}
						_pingedDevices.add(ping._device);
					} else {
						if (ping._device.isDisabled()) {
							ping._device.setDisabled(false);
						}
						_pingedDevices.add(ping._device);
					}
				}
			}
		}

		boolean changed = true;
		if(changed) {
			_mPretendGiveUpHandler.postDelayed(updateModel, 100);
		}

		if(_allowPing) {
			_backgroundHandler.postDelayed(_clearPingedDevices, 1000);
			_backgroundHandler.postDelayed(_pingAllDevices, 2000);
		}
	}


	/**
	 * Pings in its constructor, so creating one blocks the calling thread until the ping process
	 * exits.
	 */
	public static class Ping {

		Device _device;
		String ip;
		boolean success;

		public Ping(String ipAddress, Device device) {
			_device = device;
			ip = ipAddress;
			success = executePingCommand(ipAddress);
		}

		private boolean executePingCommand(String ipAddress) {
			boolean success = false;
			Runtime runtime = Runtime.getRuntime();
			Process mIpAddrProcess;

			try {
				// pass the address as a single argument so it cannot add options
				mIpAddrProcess = runtime.exec(new String[] {"/system/bin/ping", "-c", "4", "-W", "1", String.valueOf(ipAddress)});

				int mExitValue = mIpAddrProcess.waitFor();
				if(mExitValue==0){
					success=true;
				} else {
					success=false;
				}
			} catch (InterruptedException | IOException ignore) {

			}

			return success;
		}
	}

	/**
	 * Pings available devices one at a time. An exception ends the pass early, but the recorded
	 * results still reach pingCheck.
	 */
	private void pingAllDevices() {
		try {
			List<Device> deviceCollection = DeviceManager.deviceManager().getAvailableDevices();
			Device device = null;
			_pingedDevices.clear();

			Iterator<Device> devices = deviceCollection.iterator();
			if( _pings == null ) {
				_pings = new ArrayList<>();
			} else {
				_pings.clear();
			}

			while (devices.hasNext()) {
				device = devices.next();
				// Checked before each device, so clearing _allowPing stops the pass between pings.
				// A pass left over from an earlier thread stops too.
				if (_isPingAllowed()) {
					Ping ping = new Ping(device.getIpAddress(), device);
					// Checked again after the ping returns, so a result that finishes after the
					// user leaves is dropped.
					if (_isPingAllowed()) {
						_pings.add(ping);
					}
				}
			}

		} catch (Exception ignore) {
		}

		// Holding the read lock across pingCheck makes a writer clearing _allowPing wait until any
		// reschedule has been posted; that rescheduled pass then stops at _isPingAllowed.
		_lock.readLock().lock();
		if(_allowPing && Thread.currentThread() == _backgroundHandlerThread) {
			pingCheck();
		}
		_lock.readLock().unlock();

	}

	/**
	 * True only while pinging is allowed and the caller is the current background thread.
	 */
	private boolean _isPingAllowed() {
		_lock.readLock().lock();
		try {
			return _allowPing && Thread.currentThread() == _backgroundHandlerThread;
		} finally {
			_lock.readLock().unlock();
		}
	}
}
