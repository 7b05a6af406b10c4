/*
 * Builds and maintains a stack of browser view controllers for the bound product's current browse
 * type, and rebuilds that stack whenever a TYPE_CHANGED notification arrives. onReceive picks the
 * root data source, then either starts an asynchronous UPNPHistoryRestorer, whose didFinish pushes
 * one controller per saved history entry, or runs a handshake with the Uniti connection manager
 * that pushes one DataSourceBC controller per active-list level. _pendingTypeNotification defers a
 * type change until the next onResume, and _cancelHistoryRestore holds the cancel action for
 * whichever restore is in progress. The BrowserUIHelper singleton's restore flag gates both
 * restores. onCreate seeds the pending notification and onStart registers for it, so the first
 * onResume builds the initial browser.
 */
package com.ralbenor.nstream.ui.browse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.browser.viewmodel.BoundProductViewModel;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.nstream.ui.ConnectionFragmentBase;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.OldBrowsersActivity;
import com.ralbenor.uniti.BCMessageGetActiveList;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiBCMessage;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerNull;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.UPNPHistoryRestorer;
import com.ralbenor.upnp.list.UPNPHistoryStack;
import com.ralbenor.upnp.list.UPnPRow;
import com.ralbenor.upnp.service.CtrlPointService;
import com.ralbenor.upnp.service.PlatinumLibNotification;

import java.util.ArrayList;
import java.util.List;

public class BrowserUIFragment extends ConnectionFragmentBase implements NotificationCentre.NotificationReceiver, UPNPHistoryRestorer.Delegate
{
	private static final String TAG = "BrowserUIFragment";

    private View _rootView;
	private BoundProductViewModel _boundProductViewModel;
	private NavigationController _browserNavigationController;
	private BrowserViewController _rootBrowserViewController;
    private UPNPHistoryRestorer _UPNPHistoryRestorer;
    /**
     * Holds the cancel runnable that matches the restore in progress, or null if none is running.
     * It is run before a new type is applied and when a different IP address connects, so a late
     * reply from the old restore cannot push controllers onto the new stack.
     */
    private Runnable _cancelHistoryRestore;
    /**
     * Cancels the UPnP restore in the helper and drops the live restorer. Nulling the field
     * matters because _restoreUPnPHistory only starts a new restorer when _UPNPHistoryRestorer is
     * null.
     */
    private Runnable _cancelRestoreUPnPHistory = new Runnable()
    {
        @Override
        public void run()
        {
            BrowserUIHelper.instance().cancelRestoreUPnPHistory();
            if (_UPNPHistoryRestorer != null)
            {
                _UPNPHistoryRestorer.cancel();
                _UPNPHistoryRestorer = null;
            }
        }
    };
    /**
     * Cancels a BC restore by unregistering both steps of the handshake, the input helper update
     * and the active list reply, and then clearing the restore flag.
     */
    private Runnable _bcCancelRestoreBCBrowse = new Runnable()
    {
        @Override
        public void run()
        {
            NotificationCentre notificationCentre = NotificationCentre.instance();
            notificationCentre.removeReceiver(BrowserUIFragment.this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
            notificationCentre.removeReceiver(BrowserUIFragment.this, UnitiLibNotification.BC_GETACTIVELIST);
            BrowserUIHelper.instance().setRestoreUPnPHistory(false);
        }
    };
    /**
     * Shows or hides the activity indicator on a child's data source. A null child, a fragment
     * that is not a BrowserViewController, or a controller without a data source is ignored.
     */
    private void _setShowActivityForChildFragment(Fragment childFragment, boolean show)
    {
        if (childFragment instanceof BrowserViewController)
        {
            BrowserViewController bvc = (BrowserViewController)childFragment;
            DataSourceBrowse dsb = bvc.getDataSource();
            if (dsb != null)
            {
                dsb.setShowActivityView(show);
            }
        }
    }
	/**
	 * IP address read from preferences in onCreate; _didConnect compares it with the stored
	 * address to detect a connection to a different device.
	 */
	private String _lastConnectedIP;
	/**
	 * TYPE_CHANGED notification to replay on the next onResume. It is cleared on stop, when a
	 * TYPE_CHANGED is handled, and when the connected IP address changes.
	 */
	private NotificationCentre.Notification _pendingTypeNotification;
	/**
	 * When non-empty, onReceive rebuilds the stack from these data sources instead of the device
	 * root. Element 0 becomes the root, and later elements are pushed until the first null one.
	 */
	private DataSourceBrowse[] _restoreStack;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Scoped to the activity, so the product id is shared with other fragments of the same
		// activity.
		_boundProductViewModel = new ViewModelProvider(requireActivity()).get(BoundProductViewModel.class);
		_lastConnectedIP = AppPrefs.getPreference("UnitiLibConnectedIPAddress", "");
		// onDestroy nulls this controller, which is why the notification handlers check it for
		// null.
		if (_browserNavigationController == null)
		{
			_browserNavigationController = new NavigationController(this);
		}

		// Seeding this means the first onResume posts TYPE_CHANGED and builds the initial root
		// browser. The only exception is LEO_RADIO_SEARCH.
		_pendingTypeNotification = NotificationCentre.instance().newNotification(BrowserUIHelper.BrowserEvent.TYPE_CHANGED, this, null);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		NotificationCentre notificationCentre = NotificationCentre.instance();
		// Only the type change is registered here. The UPnP and connect notifications are
		// registered in registerForUnitiNotifications, and the BC ones are registered on demand
		// during a restore.
		notificationCentre.registerReceiver(this, BrowserUIHelper.BrowserEvent.TYPE_CHANGED);
	}

	@Override
	public void onResume()
	{
		super.onResume();
        if (_browserNavigationController != null)
        {
            // The top child is read before reconnectToChildren. Its onResume is forwarded only if
            // it reports itself as resumed.
            Fragment nestedFragment = _browserNavigationController.topChild();
            _browserNavigationController.reconnectToChildren();
            if (nestedFragment != null && nestedFragment.isResumed())
            {
                nestedFragment.onResume();
            }
        }

		BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
		Device.BrowserType type = browserUIHelper.getType();
		// With LEO_RADIO_SEARCH, resume leaves the browser untouched: nothing is replayed and the
		// saved type is not applied.
		if (type != Device.BrowserType.LEO_RADIO_SEARCH)
		{
			if (_pendingTypeNotification != null)
			{
				NotificationCentre.Notification notification = _pendingTypeNotification;
				_pendingTypeNotification = null;
				// Reposted through NotificationCentre rather than handled inline, so every
				// TYPE_CHANGED receiver sees it, including this fragment, which registered in
				// onStart.
				NotificationCentre.instance().postNotification(notification.getType(), notification.getSender(), notification.getUserInfo());
			}
			else
			{
				// "Nothing" means no type has been saved. When one has been saved, both branches
				// replace the helper's type with it. For example, a helper at TIDAL with "UPNP"
				// saved becomes UPNP. valueOf throws IllegalArgumentException for a name that is
				// not in the enum.
				if (!AppPrefs.getPreference("pref_browse_last_type","Nothing").equals("Nothing"))
				{
					if (type == Device.BrowserType.NONE)
					{
						type = Device.BrowserType.valueOf(AppPrefs.getPreference("pref_browse_last_type",
								Device.BrowserType.NONE.name()));
					}
					else if (type != Device.BrowserType.valueOf(AppPrefs.getPreference("pref_browse_last_type",
							Device.BrowserType.NONE.name())))
					{
						type = Device.BrowserType.valueOf(AppPrefs.getPreference("pref_browse_last_type",
								Device.BrowserType.NONE.name()));
					}
				}

				// The type is applied even when it is unchanged.
				browserUIHelper.setType(type);
			}
		}
	}

	@Override
	public void onPause()
	{
        // Pauses the top child before this fragment's own onPause, mirroring the order used in
        // onResume.
        if (_browserNavigationController != null)
        {
            Fragment nestedFragment = _browserNavigationController.topChild();
            if (nestedFragment != null && nestedFragment.isResumed())
            {
                nestedFragment.onPause();
            }
        }

		super.onPause();
	}

	@Override
	public void onStop()
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();
		// onStart does not recreate the pending notification, so after a stop the next resume
		// takes the saved-preference branch instead of a replay.
		notificationCentre.removeReceiver(this, BrowserUIHelper.BrowserEvent.TYPE_CHANGED);
		_pendingTypeNotification = null;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// Not null-checked, so this relies on onCreate having created the controller. Nulling it
		// makes _topChild and the notification handlers treat the fragment as torn down.
		_browserNavigationController.cleanUp();
		_browserNavigationController = null;
		super.onDestroy();
	}

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        _rootView = layoutInflater.inflate(R.layout.ui_browse__fragment, viewGroup, false);
        return _rootView;
    }


	private ProductId getProductId()
	{
		return _boundProductViewModel.getProductId();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		BrowserUIHelper.instance().onLowMemory();
	}

	public void saveUPnPHistory()
	{
		UpnpManager upnpManager = UpnpManager.getInstance();
		upnpManager.saveUPnPHistory();
	}

	/**
	 * Builds the root browser with its activity indicator hidden if none exists yet, so callers
	 * such as didFinish always get a controller with a root.
	 */
	public NavigationController browserNavigationController()
	{
		if (_rootBrowserViewController == null)
		{
			_setRootViewBrowser(false);
		}
		return _browserNavigationController;
	}

	@Override
	public void onReceive(NotificationCentre.Notification notification)
	{
		Object notificationType = notification.getType();
		if (notificationType instanceof PlatinumLibNotification)
		{
			if (notificationType == PlatinumLibNotification.DID_CLEAR_CACHE)
			{
				_clearedUPnPCache();
			}
			else
			{
				// Covers UPNP_STARTED and SERVER_DEVICE_LIST_CHANGED. Both retry a pending
				// restore, since the server may only now be known.
				_deviceListChanged(notification);
			}
		}
		else if (notificationType instanceof UnitiLibNotification)
		{
			if (notificationType == UnitiLibNotification.BC_GETACTIVELIST)
			{
				// An IllegalStateException is swallowed. In that case the active-list receiver
				// stays registered, because it is only removed at the end of _bcGotActiveList.
				try
				{
					_bcGotActiveList(notification);
				}
				catch (IllegalStateException ex)
				{
					// Ignored.
				}
			}
			else if (notificationType == UnitiLibNotification.INPUT_HELPER_DID_UPDATE)
			{
				_bcChangedToBrowseState(notification);
			}
		}
		else if (notificationType == Device.Notification.DID_CONNECT)
		{
			_didConnect(notification);
		}
		else if (notificationType == BrowserUIHelper.BrowserEvent.TYPE_CHANGED)
		{
			// Cleared because this notification is being handled now. The BC branch below may
			// store it again.
			_pendingTypeNotification = null;

            if (_browserNavigationController != null)
            {
                BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
                Device.BrowserType type = browserUIHelper.getType();
                // Cancels the previous type's restore before the stack is replaced. The field
                // itself is reassigned by the type branches below.
                if (_cancelHistoryRestore != null)
                {
                    _cancelHistoryRestore.run();
                }
                boolean showActivity;
                if (_restoreStack != null && _restoreStack.length != 0)
                {
                    // If the stack to restore is the same size as the current stack and both roots
                    // are TIDAL sources, the existing stack is kept and only the restore stack is
                    // dropped.
                    if (_restoreStack.length == _browserNavigationController.childCount() && _restoreStack[0] instanceof DataSourceTidalBase
                            && ((BrowserViewController)_browserNavigationController.childAt(0)).getDataSource() instanceof DataSourceTidalBase)
                    {
                        _restoreStack = null;
                    }
                    else
                    {
                        DataSourceBrowse[] restoreStack = _restoreStack;
                        _restoreStack = null;

                        // A null first element falls back to the device root, with the activity
                        // indicator shown only for UPnP, where a history restore may follow.
                        DataSourceBrowse dataSource = restoreStack[0];
                        if (dataSource != null)
                        {
                            _setRootViewBrowser(dataSource);

                            for (int i = 1; i < restoreStack.length; ++i)
                            {
                                dataSource = restoreStack[i];
                                if (dataSource == null)
                                {
                                    break;
                                }
                                _createBrowserForDataSource(dataSource);
                                _browserNavigationController.pushChildViewController(restoreStack[i].getBrowserViewController(), false);
                            }
                        }
                        else
                        {
                            showActivity = type == Device.BrowserType.UPNP;
                            _setRootViewBrowser(showActivity);
                        }
                    }
                }
                else if (type != Device.BrowserType.DATA_SOURCE)
                {
                    // The notification may carry a BrowserChanged object. Its root is passed to
                    // rootDataSourceForBrowseType to choose where browsing starts.
                    BrowserUIHelper.BrowserChanged browserChanged = (BrowserUIHelper.BrowserChanged)notification.getUserInfo();
                    Object root = browserChanged != null ? browserChanged.getRoot() : null;
                    _setRootViewBrowser(type == Device.BrowserType.UPNP, root);
                }
                if (type == Device.BrowserType.UPNP)
                {
                    // The restore flag is set only when a saved UPnP history string exists. If the
                    // saved server is not known yet, SERVER_DEVICE_LIST_CHANGED later retries the
                    // restore through _deviceListChanged.
                    _cancelHistoryRestore = _cancelRestoreUPnPHistory;
                    showActivity = UpnpManager.getInstance().savedUPnPHistoryStackString() != null;
                    browserUIHelper.setRestoreUPnPHistory(showActivity);
                    _restoreUPnPHistory();
                }
                else if (type == Device.BrowserType.DATA_SOURCE)
                {
                    if (_cancelHistoryRestore != null)
                    {
                        _cancelHistoryRestore.run();
                        _cancelHistoryRestore = null;
                    }
                    _createDataSourceBrowser();
                }
                else if (type == Device.BrowserType.TIDAL)
                {
                    // The helper's pending controller is pushed after a 1000 ms delay on the main
                    // looper, unless it is already on top. The runnable checks the controller
                    // again because the fragment may be destroyed during the delay.
                    final BrowserViewController pushController = BrowserUIHelper.instance().getPendingController();
                    _cancelHistoryRestore = null;
                    if (pushController != null && pushController != _browserNavigationController.topChild())
                    {
                        _browserNavigationController.topChild();
                        Runnable run = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (_browserNavigationController != null)
                                {
                                    _browserNavigationController.pushChildViewController(pushController, false);
                                }
                            }
                        };
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(run, 1000); // 1 second!
                    }

                    // A host activity that implements OnInteraction is asked for an OAuth prompt
                    // on every change to TIDAL.
                    if (getActivity() instanceof OnInteraction)
                    {
                        ((OnInteraction)getActivity()).promptForOAuthUpdate();
                    }
                }
                else if (type == Device.BrowserType.DAB || type == Device.BrowserType.NONE || type == Device.BrowserType.PRESETS)
                {
                    // No restore runs for these types, and NONE sends the app back to the main
                    // home screen.
                    _cancelHistoryRestore = null;
                    if (type == Device.BrowserType.NONE)
                    {
                        NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_HOME, this, null);
                    }
                }
                else
                {
                    // All remaining types restore BC browse history, so the cancel hook becomes
                    // the BC receiver cleanup.
                    _cancelHistoryRestore = _bcCancelRestoreBCBrowse;
                    browserUIHelper.setRestoreUPnPHistory(true);
                    boolean readyToPresentBrowse;
                    Device abstractDevice = DeviceManager.deviceManager().getDevice(getProductId());
                    UnitiDevice unitiDevice = abstractDevice instanceof UnitiDevice ? (UnitiDevice)abstractDevice : null;
                    // A device that is not a UnitiDevice falls back to the null connection
                    // manager, so the calls below need no null checks.
                    UnitiConnectionManager connectionManager = unitiDevice != null ? unitiDevice.getConnectionManager() : UnitiConnectionManagerNull.instance();
                    UnitiInputHelper inputHelper = connectionManager.getCurrentInputHelper();
                    UnitiBCInputHelper bcHelper = inputHelper instanceof UnitiBCInputHelper ? (UnitiBCInputHelper)inputHelper : null;

                    // Restore now if the old browser is showing without now playing on top of it,
                    // or if the input is already in browse state; otherwise wait until resumed.
                    AppCompatActivity currentActivity = NStreamApplication.getCurrentActivity();
                    readyToPresentBrowse = (currentActivity instanceof OldBrowsersActivity
                            && !((OldBrowsersActivity)currentActivity).isNowPlayingShowing() && isShowing())
                            || (bcHelper != null && bcHelper.inputState() == UnitiBCInputHelper.BCInputState.Browse);
                    // Otherwise the notification is kept and replayed by the next onResume, when
                    // the browser can present it.
                    if (readyToPresentBrowse)
                    {
                        _restoreBCBrowseHistory();
                    }
                    else
                    {
                        _pendingTypeNotification = notification;
                    }
                }
            }
		}
	}

	@Override
	public void didFinish(UPNPHistoryRestorer historyRestorer, Throwable throwable)
	{
        // Fetched through the accessor, which creates a root browser if none exists.
        NavigationController navigationController = browserNavigationController();

        // A partial restore is treated as success and rebuilds whatever was restored. Any other
        // error leaves the stack unchanged, and only the indicator and restorer are reset below.
        if (throwable == null || throwable == UPNPHistoryRestorer.PARTIAL_RESTORE)
        {
            BrowserUIHelper.instance().setRestoreUPnPHistory(false);

            CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
            UPNPHistoryStack historyUPnP = historyRestorer.getRestoredStack();
            // Copied up front, so the loop reads a fixed snapshot while pushHistoryStack changes
            // the live history.
            List<UPNPHistoryStack.StackEntry> entries = new ArrayList(historyUPnP.getStack());
            UPNPDevice mediaServerDevice = upnp == null ? null : upnp.findServer(historyUPnP.getUUID());
            if (mediaServerDevice != null)
            {
                UPNPHistoryStack upnpHistory = upnp.getListManager().getUPNPHistoryStack();
                // The live history is reset to the restored server's UUID, then each entry is
                // pushed again so it matches the controllers pushed below.
                upnpHistory.resetHistoryStack(historyUPnP.getUUID());
                if (navigationController != null)
                {
                    Device device = DeviceManager.deviceManager().deviceForIPAddress(mediaServerDevice.getHost());
                    DataSourceBrowse dataSource = null;
                    // The server's host is matched to a known device. A Leo gets
                    // DataSourceLeoMore; anything else gets a UPnP list for the server itself,
                    // with a null row. This controller goes directly above the root.
                    if (device instanceof Leo)
                    {
                        dataSource = new DataSourceLeoMore(getProductId(), (Leo)device);
                    }
                    else
                    {
                        dataSource = new DataSourceUPnPList(getProductId(), mediaServerDevice.getFriendlyName(), mediaServerDevice, null);
                    }
                    BrowserViewController bvc = dataSource.createBrowserViewController(getProductId());
                    dataSource.setBrowserViewContainer(bvc);
                    navigationController.pushChildViewController(bvc, false);
                    for (UPNPHistoryStack.StackEntry entry : entries)
                    {
                        String title = entry.text;
                        String query = entry.objectId;
                        int rowNumber = entry.rowNumber;

                        // Each history entry becomes a container row carrying its title, object id
                        // and row number, and is pushed as its own browser.
                        UPnPRow row = new UPnPRow();
                        row.mainText = title;
                        row.objID = query;
                        row.trackOrdinal = rowNumber;
                        row.isContainer = true;
                        bvc = BrowserViewController.newInstance(getProductId());
                        dataSource = new DataSourceUPnPList(getProductId(), title, mediaServerDevice, row);
                        upnpHistory.pushHistoryStack(title, rowNumber);
                        dataSource.setBrowserViewContainer(bvc);
                        bvc.setDataSource(dataSource, dataSource.isAlbumLayout());
                        navigationController.pushChildViewController(bvc, false);
                        // Records the history depth reported after this entry's push. For entries
                        // A then B, A's row gets the depth after one push and B's row the depth
                        // after two.
                        row.browseDepth = upnpHistory.depthOfHistoryStack();
                    }

                    UpnpManager.getInstance().saveUPnPHistory();
                }
            }
        }
        // Runs in every outcome, hiding the indicator on the root and clearing the restorer so a
        // later restore can start.
        _setShowActivityForChildFragment(_rootBrowserViewController, false);
		_UPNPHistoryRestorer = null;
	}

	/**
	 * Restorer delegate callbacks. Restored rows are cached in the BrowserUIHelper singleton
	 * rather than in this fragment.
	 */
	@Override
	public void cacheRows(UPnPRow[] rows, String query, String stringQuery, int firstRow, int pageSize, int totalRows, int treeDepth)
	{
        BrowserUIHelper.instance().cacheRows(rows, query, stringQuery, firstRow, pageSize, totalRows, treeDepth);
	}

	@Override
	public UPNPHistoryRestorer.CachedRows getCachedRows(String query, String stringQuery, int firstRow, int pageSize)
	{
		return BrowserUIHelper.instance().getCachedRows(query, stringQuery, firstRow, pageSize);
	}

	public boolean hasStackToRestore()
	{
		// Always false.
		return false;
	}

	@Override
	public void handleCheckVisibility()
	{
		BrowserViewController bvc = _topChild();
		if (bvc != null)
		{
			bvc.handleCheckVisibility();
		}
	}

	@Override
	public boolean furnishActionBar(Activity activity, ActionBar actionBar, int[] titleViewRef)
	{
		BrowserViewController bvc = _topChild();
		// The home-as-up icon is always set from the theme. With no top browser, the title and
		// subtitle are cleared and true is returned.
		actionBar.setHomeAsUpIndicator(NStreamApplication.getAppContext().styledResource(R.attr.ui__button_toolbar_home));
		boolean result;
		if (bvc == null)
		{
			activity.setTitle("");
			actionBar.setSubtitle(null);
			result = true;
		}
		else
		{
			result = bvc.furnishActionBar(activity, actionBar, titleViewRef);
		}
		return result;
	}

	@Override
	public int addMenuItems(Menu menu)
	{
		BrowserViewController bvc = _topChild();
		if (bvc == null)
		{
			// With no top browser, no menu items are added.
			return 0;
		}
		return bvc.addMenuItems(menu);
	}

	@Override
	public boolean handleOptionsItemSelected(MenuItem item)
	{
		BrowserViewController bvc = _topChild();
		boolean result;
		result = (bvc != null && bvc.handleOptionsItemSelected(item));
		// If the top browser does not consume the home button, the app returns to the main home
		// screen with a cross fade.
		if (!result && item.getItemId() == android.R.id.home)
		{
			NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_HOME, this, HomeActivity.Transition.CROSS_FADE);
			result = true;
		}
		return result;
	}

	@Override
	public boolean handleBackPressed()
	{
		BrowserViewController bvc = _topChild();

        // Back is always consumed: either the top browser handles it, or the app returns home.
        if(bvc != null && bvc.handleBackPressed())
        	return true;

        NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_HOME, this, HomeActivity.Transition.CROSS_FADE);
		return true;
	}

	private BrowserViewController _topChild()
	{
        // The cast assumes every child of the navigation controller is a BrowserViewController.
        return _browserNavigationController == null ? null : (BrowserViewController)_browserNavigationController.topChild();
    }

	@Override
	protected void registerForUnitiNotifications()
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();
		// Registered here and removed in deregisterFromUnitiNotifications. The two lists must be
		// kept matching.
		notificationCentre.registerReceiver(this, PlatinumLibNotification.UPNP_STARTED);
		notificationCentre.registerReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);
		notificationCentre.registerReceiver(this, PlatinumLibNotification.DID_CLEAR_CACHE);
		notificationCentre.registerReceiver(this, Device.Notification.DID_CONNECT);
	}

	@Override
	protected void deregisterFromUnitiNotifications()
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();
		notificationCentre.removeReceiver(this, Device.Notification.DID_CONNECT);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.UPNP_STARTED);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED);
		notificationCentre.removeReceiver(this, PlatinumLibNotification.DID_CLEAR_CACHE);
	}

	private void _setRootViewBrowser(boolean showActivity)
	{
		_setRootViewBrowser(showActivity, null);
	}

	/**
	 * Asks the bound device for the root data source of the current type. With no device, no
	 * source, or an invalid source, it uses an empty DataSourceBrowse with a null collection view.
	 * Any exception is swallowed and the previous root stays.
	 */
	private void _setRootViewBrowser(boolean showActivity, Object userObject)
	{
		try
		{
			Device device = DeviceManager.deviceManager().getDevice(getProductId());
			DataSourceBrowse dataSource = device == null ? null : device.rootDataSourceForBrowseType(getProductId(), BrowserUIHelper.instance().getType(), userObject);
			if (dataSource == null || !dataSource.isValid())
			{
				dataSource = new DataSourceBrowse(getProductId());
				dataSource.initWithCollectionView(null);
			}
			dataSource.setShowActivityView(showActivity);
			_setRootViewBrowser(dataSource);
		}
		catch (Exception ex)
		{

		}
	}

	private void _setRootViewBrowser(DataSourceBrowse dataSource)
	{
		try
		{
			// Android app will keep the existing stack for TIDAL connections.
			if (dataSource instanceof DataSourceTidalBase && _rootBrowserViewController != null && _rootBrowserViewController.getDataSource() instanceof DataSourceTidalBase)
			{
				return;
			}

			// The old root is cleaned up only after the new controller is built. If the navigation
			// controller is null, the resulting exception is caught and the root field already
			// points at the new controller.
			_createBrowserForDataSource(dataSource);
			BrowserViewController bvc = dataSource.getBrowserViewController();
			if (_rootBrowserViewController != null)
			{
				_rootBrowserViewController.cleanUp();
			}
			_rootBrowserViewController = bvc;
			NavigationController navigationController = _browserNavigationController;
			navigationController.setRootViewController(bvc);
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Creates the data source's controller, initialises the source, links the two and copies the
	 * title. _setRootViewBrowser then reads the controller back through getBrowserViewController.
	 */
	private void _createBrowserForDataSource(DataSourceBrowse dataSource)
	{
		BrowserViewController bvc = dataSource.createBrowserViewController(getProductId());
		dataSource.initWithCollectionView(null);
		dataSource.setBrowserViewContainer(bvc);
		bvc.setTitle(dataSource.getTitle());
	}

	private void _didConnect(NotificationCentre.Notification notification)
	{
		String ptable= "UnitiLibConnectedIPAddress";
		String IPAddress = AppPrefs.getPreference(ptable,"");

		// Reacts only to a change of address. For example, going from "A" to "B" cancels any
		// restore, drops the pending notification and rebuilds the root with the indicator hidden.
		// The initial "" followed by any address counts as a change.
		if ((_lastConnectedIP != null) && !_lastConnectedIP.equals(IPAddress))
		{
			_pendingTypeNotification = null;
			_lastConnectedIP = IPAddress;
			NavigationController navigationController = _browserNavigationController;
			if (navigationController != null)
			{
				if (_cancelHistoryRestore != null)
				{
					_cancelHistoryRestore.run();
					_cancelHistoryRestore = null;
				}
				_setRootViewBrowser(false);
			}
		}
	}

	/**
	 * Clears the live UPnP history and cancels any restorer. If UPnP is the current type, the root
	 * is rebuilt now when this browser is showing in HomeActivity; otherwise a TYPE_CHANGED is
	 * queued for onResume.
	 */
	private void _clearedUPnPCache()
	{
		CtrlPointService plugin = UpnpManager.getInstance().getUPnP();
		UPNPHistoryStack history = plugin == null ? null : plugin.getListManager().getUPNPHistoryStack();
		if (history != null)
		{
			history.clearHistoryStack();
		}

		_cancelRestoreUPnPHistory.run();

		if (BrowserUIHelper.instance().getType() == Device.BrowserType.UPNP)
		{
			Activity activity = NStreamApplication.getCurrentActivity();
			if (activity instanceof HomeActivity && isShowing())
			{
				_setRootViewBrowser(false);
			}
			else
			{
				NotificationCentre notificationCentre = NotificationCentre.instance();
				_pendingTypeNotification = notificationCentre.newNotification(BrowserUIHelper.BrowserEvent.TYPE_CHANGED, this, null);
			}
		}
	}

	private void _deviceListChanged(NotificationCentre.Notification notification)
	{
		BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
		Device.BrowserType type = browserUIHelper.getType();
		// UPnP retries the UPnP restore, and every type except DAB retries the BC restore. Both
		// restores do nothing unless the helper's restore flag is set.
		if (type == Device.BrowserType.UPNP)
		{
			_restoreUPnPHistory();
		}
		else if (browserUIHelper.getType() != Device.BrowserType.DAB)
		{
			_restoreBCBrowseHistory();
		}
	}

	private void _restoreUPnPHistory()
	{
		BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
		// A restorer starts only if the flag is set, the UPnP service exists, a non-empty history
		// is saved, no restorer is already running, and the saved UUID's server is known. The
		// restorer reports back through didFinish.
		if (browserUIHelper.getRestoreUPnPHistory())
		{
			CtrlPointService plugin = UpnpManager.getInstance().getUPnP();
			String historyString = UpnpManager.getInstance().savedUPnPHistoryStackString();

			if (plugin != null && historyString != null && !historyString.equals("") && (_UPNPHistoryRestorer == null))
			{
				String uuid = UPNPHistoryStack.uuidFromHistoryStackString(historyString);
				UPNPDevice mediaServerDevice = plugin.findServer(uuid);

				if (mediaServerDevice != null)
				{
					UPNPHistoryRestorer restorer = new UPNPHistoryRestorer(plugin, historyString, this);

					_setShowActivityForChildFragment(_rootBrowserViewController, true);

					_UPNPHistoryRestorer = restorer;
					restorer.start();
				}
			}
		}

		// Hides the indicator when no restore is running.
		if ((_UPNPHistoryRestorer == null) && (_browserNavigationController != null))
		{
			_setShowActivityForChildFragment(_rootBrowserViewController, false);
		}
	}

	private void _bcGotActiveList(NotificationCentre.Notification notification)
	{
		UnitiBCMessage message = (UnitiBCMessage)notification.getUserInfo();
		// An error reply is ignored, and the receiver stays registered for the next reply.
		if ("error".equals(message.getMessageType()))
		{
			return;
		}
		if (message instanceof BCMessageGetActiveList)
		{
			BCMessageGetActiveList activeListMessage = (BCMessageGetActiveList)message;
			BrowserViewController bvc = _rootBrowserViewController;
			DataSourceBrowse dataSource = bvc.getDataSource();
			if (dataSource instanceof DataSourceBC && _browserNavigationController != null)
			{
				DataSourceBC dataSourceBC = (DataSourceBC)dataSource;

				int browseDepth = activeListMessage.getBrowseDepth();
				// Levels pushed run from start to browseDepth inclusive. With depth 4 and start 2,
				// sources for depths 2, 3 and 4 are pushed. With UPNP_COMPAT, start is 1 and the
				// root depth is reset to 0, so depths 1 to 4 are pushed.
				int start = 2;

				if (BrowserUIHelper.instance().getType() == Device.BrowserType.UPNP_COMPAT)
				{
					start = 1;
					dataSourceBC.setDepth(0);
				}

				// If the device is browsing deeper than the root's level, the root is marked as
				// not showing.
				if (browseDepth > dataSourceBC.getDepth()) {
					dataSourceBC.setIsShowing(false);
				}
				dataSourceBC.rootViewListenToActiveList();

				// Push one browser per level of the active list below the root.
				for (int i = start; i <= browseDepth; i++)
				{
					dataSource = new DataSourceBC(getProductId(), i);
					bvc = dataSource.createBrowserViewController(getProductId());
					dataSource.setBrowserViewContainer(bvc);
					bvc.setDataSource(dataSource, dataSourceBC.isAlbumLayout());
					_browserNavigationController.pushChildViewController(bvc, false);
				}

				// bvc is the last browser pushed, or the root when browseDepth is below start.
				// That source receives the active list.
				dataSourceBC = (DataSourceBC)bvc.getDataSource();
				if (dataSourceBC != null)
				{
					dataSourceBC.setActiveList(activeListMessage, true);
				}

				// The flag is cleared only when a stack was built, but the receiver is removed for
				// every active-list message that reaches this point.
				BrowserUIHelper.instance().setRestoreUPnPHistory(false);
			}

			NotificationCentre notificationCentre = NotificationCentre.instance();
			notificationCentre.removeReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
		}
	}

	private void _bcChangedToBrowseState(NotificationCentre.Notification notification)
	{
		// Second step of the BC handshake. Once the input reports Browse, it switches from waiting
		// for helper updates to waiting for the active list and requests it. If the input is not
		// in Browse but allows navigation and is not SimpleAudio, it asks for the browse view
		// state again. With no BC helper, it stops listening.
		UnitiConnectionManager connectionManager = DeviceManager.getConnectionManager();
		UnitiInputHelper inputHelper = connectionManager.getCurrentInputHelper();
		UnitiBCInputHelper bcHelper = inputHelper instanceof UnitiBCInputHelper ? (UnitiBCInputHelper)inputHelper : null;
		if (bcHelper == null)
		{
			NotificationCentre notificationCentre = NotificationCentre.instance();
			notificationCentre.removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
		}
		else
		{
			if (bcHelper.inputState() == UnitiBCInputHelper.BCInputState.Browse)
			{
				NotificationCentre notificationCentre = NotificationCentre.instance();
				notificationCentre.removeReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
				notificationCentre.registerReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
				connectionManager.browseGetActiveList();
			}
			else if (bcHelper.allowNavAndTransport() && bcHelper.iPodState() != UnitiBCInputHelper.BCiPodState.SimpleAudio)
			{
				connectionManager.setViewStateBrowse();
			}
		}
	}

	private void _restoreBCBrowseHistory()
	{
		BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
		// Entry point of the BC restore, gated on the restore flag. If the input is not in Browse,
		// it waits for helper updates and asks to switch when allowed; if it is already in Browse,
		// it requests the active list directly. With no BC helper, it does nothing.
		if (browserUIHelper.getRestoreUPnPHistory())
		{
			UnitiConnectionManager connectionManager = DeviceManager.getConnectionManager();
			UnitiInputHelper inputHelper = connectionManager.getCurrentInputHelper();
			UnitiBCInputHelper bcHelper = inputHelper instanceof UnitiBCInputHelper ? (UnitiBCInputHelper)inputHelper : null;
			if (bcHelper != null)
			{
				if (bcHelper.inputState() != UnitiBCInputHelper.BCInputState.Browse)
				{
					NotificationCentre notificationCentre = NotificationCentre.instance();
					notificationCentre.registerReceiver(this, UnitiLibNotification.INPUT_HELPER_DID_UPDATE);
					if (bcHelper.allowNavAndTransport())
					{
						connectionManager.setViewStateBrowse();
					}
				}
				else
				{
					NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.BC_GETACTIVELIST);
					connectionManager.browseGetActiveList();
				}
			}
		}
	}

	/**
	 * Implemented by a host activity that can prompt for OAuth when the TIDAL type is selected.
	 */
	public interface OnInteraction
	{
		void promptForOAuthUpdate();
	}

	private void _createDataSourceBrowser()
	{
		BrowserUIHelper browserUIHelper = BrowserUIHelper.instance();
		// The helper's queued data source becomes the root. If none is queued, the current stack
		// is unchanged.
		DataSourceBrowse ds = browserUIHelper.popDataSource();
		if (ds != null)
		{
			_setRootViewBrowser(ds);
		}
	}

	public void applyFilter(String query)
	{
        // Forwards to the root browser's own navigation controller and does nothing if either is
        // missing. The display methods below follow the same pattern.
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.applyFilter(query);
            }
        }
	}

	public void onFullscreenNowPlayingOpen()
	{
        // Tells the root browser's navigation controller that full-screen now playing opened.
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.onFullscreenNowPlayingOpen();
            }
        }
	}

	public void onFullscreenNowPlayingClose()
	{
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.onFullscreenNowPlayingClose();
            }
        }
	}

	public void applyGridView()
	{
        // Switches the root browser's navigation controller to grid layout.
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.applyGridView();
            }
        }
	}

	public void applyListView()
	{
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.applyListView();
            }
        }
	}

	public void onSortSelected()
	{
        // Passes a sort selection to the root browser's navigation controller.
        if (_rootBrowserViewController != null)
        {
            NavigationController navigationController = _rootBrowserViewController.getNavigationController();
            if (navigationController != null)
            {
                navigationController.onSortSelected();
            }
        }
	}

}
