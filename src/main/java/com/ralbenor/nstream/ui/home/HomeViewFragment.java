/*
 * Runs the home screen for the selected device, showing its input sources in a child
 * SourcesFragment and furnishing the action bar and options menu. Source lists and selection come
 * from HomeViewModel LiveData, while device events arrive as NotificationCentre notifications and
 * as property changes from the current Device. Most changes end by posting REFRESH_ACTION_BAR,
 * which makes the host rebuild the title and menu. A property listener is attached to the current
 * device when it is set or when the fragment resumes, and removed on pause or when the device
 * changes; _isMonitoring records whether it is attached. Quit, sleep and marketing requests go to
 * a host activity that implements OnInteraction.
 */
package com.ralbenor.nstream.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoRipMonitor;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.AnalyticEvents;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.ModularisationNavigationWorkaroundKt;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.ConnectionFragmentBase;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.viewmodel.HomeViewModel;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;
import com.ralbenor.util.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Pattern;

public class HomeViewFragment
        extends ConnectionFragmentBase
        implements NotificationCentre.NotificationReceiver {

    private static final String TAG = HomeViewFragment.class.getSimpleName();
    // UI Attrs
    private SourcesFragment _sourcesFragment;
    private HomeViewModel viewModel;
    /**
     * One shared listener instance, so the exact object added to a device can later be removed
     * from it. Events whose source is not a Device are ignored.
     */
    private PropertyChangeListener _kvoController = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            Object source = propertyChangeEvent.getSource();
            if (source instanceof Device) {
                _handleDevicePropertyChange((Device) source, propertyChangeEvent);
            }
        }
    };

    // Data
    private Device _currentDevice;

    /**
     * Read only when the options menu is built, where it hides the settings and search items, so a
     * change shows only after the menu is next rebuilt.
     */
    private boolean _isFullScreenNowplayingIsShowing = false;

    private OnInteraction _listener;

    /**
     * True exactly while _kvoController is attached to _currentDevice. onResume, onPause and
     * _setCurrentDevice check it so the listener is never added twice or removed when absent.
     */
    private boolean _isMonitoring = false;
    private Handler _handler;

    private Runnable checkDeviceNull = new Runnable() {
        @Override
        public void run() {
            if (_currentDevice != null && _currentDevice.getCurrentSource() == null && _currentDevice instanceof Leo) {
                ((Leo) _currentDevice).getLeoProduct().ensureComplete(
                    new LeoRootObject.OnResult<Boolean>() {
                        @Override
                        public void result(Boolean success, Throwable error) {
                            NotificationCentre.instance().postNotification(Device.Notification.UPDATE_STATUS, null, null);
                        }
                    });
            }
            _handler.removeCallbacks(checkDeviceNull);
        }
    };
    // Lifecycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound to the main looper, so posted work runs on the UI thread.
        _handler = new Handler(Looper.getMainLooper());
        // Stays null when the host does not implement OnInteraction; the quit paths check for null
        // before calling it.
        if (context instanceof HomeViewFragment.OnInteraction) {
            _listener = (HomeViewFragment.OnInteraction) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks cannot reach an activity that has gone.
        _listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ui_home__fragment, container, false);
        // The sources fragment is declared in the layout, so it can only be found after inflation.
        _sourcesFragment = (SourcesFragment) getChildFragmentManager().findFragmentById(R.id.fragment_homeview_sources);
        setTitle("");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model and menu exist only when a device is selected, and the factory keys the
        // model to that device's id.
        if (Device.selectedDevice() != null) {
            HomeViewModel.Factory factory = new HomeViewModel.Factory(Device.selectedDevice().getId());
            viewModel = new ViewModelProvider(this, factory).get(HomeViewModel.class);
            viewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean != null) {
                        // The title is refreshed only while the device listener is attached, that
                        // is, between resume and pause with a current device.
                        if (_isMonitoring) {
                            setActionBarTitleToRoomName(getActivity(), ((AppCompatActivity) getActivity()).getSupportActionBar());
                        }
                    }
                }
            });

            viewModel.getAvailableInputSources().observe(getViewLifecycleOwner(),
                    (availableInputSources) -> {
                        _sourcesFragment.temporarySetSources(availableInputSources);
                    });
            viewModel.getCurrentInputSource().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    _sourcesFragment.temporarySetSelected(s);
                }
            });
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reattaches the listener that onPause removed, then re-syncs sources and the action bar.
        if (_currentDevice != null && !_isMonitoring) {
            _currentDevice.addPropertyChangeListener(_kvoController);
            _isMonitoring = true;
            _refreshDeviceItems();
        }
    }

    @Override
    public void onPause() {
        // Detaches before super.onPause so the device stops calling into a paused fragment.
        if (_currentDevice != null && _isMonitoring) {
            _currentDevice.removePropertyChangeListener(_kvoController);
            _isMonitoring = false;
        }
        super.onPause();
    }

    @Override
    public void onReceive(NotificationCentre.Notification n) {
        // Notification types are shared constants, so they are matched by identity with == rather
        // than equals.
        Object name = n.getType();

        if (name == Device.Notification.DID_CONNECT) {
            Device device = Device.selectedDevice();
            // Acts only when the connected device is the selected one; connections of other
            // devices are ignored.
            if (n.getUserInfo().equals(device)) _didConnect(device);
        } else if (name == AppNotification.DID_CHANGE_INPUT) {
            AnalyticEvents.trackUXEvent("screen_main_app", "action_selected_input", Device.nonNullSelectedDevice().getCurrentSource());
            _didChangeInput(n);
        } else if (name == DeviceManager.Notification.DISCOVERED_DEVICES) {
            _deviceDiscoveryDidUpdate(n);
        } else if (name == Device.Notification.DID_ENTER_STANDBY) {
            if (_listener != null) _listener.quitHome();
        } else if (name == UnitiLibNotification.TUNNEL_GETROOMNAME) {
            UnitiTunnelMessage tm = (UnitiTunnelMessage) n.getUserInfo();
            // The room name is at index 1 of the tunnel message. The device is renamed only when
            // it differs from the current title, so a repeated reply causes no extra refresh.
            if (!getActivity().getTitle().equals(tm.getStringAtIndex(1))) {
                Device d = Device.nonNullSelectedDevice();
                d.setFriendlyName(tm.getStringAtIndex(1));
                _refreshView();
            }
        } else if (name == LeoKitNotification.TrackType.Update) {
            LeoKitNotification.TrackType.Data data = (LeoKitNotification.TrackType.Data) n.getUserInfo();
            // Maps track type values to source ids to highlight: 0x02 and 0x04 both give "upnp",
            // while 0x10 and 0x0F both give "upnp" and "tidal". Any other value leaves the
            // highlights unchanged.
            switch (data._trackType) {

                case 0x01:
                    _sourcesFragment.temporaryHighlightSource("tidal");
                    break;
                case 0x02:
                    _sourcesFragment.temporaryHighlightSource("upnp");
                    break;
                case 0x04:
                    _sourcesFragment.temporaryHighlightSource("upnp");
                    break;
                case 0x08:
                    _sourcesFragment.temporaryHighlightSource("qobuz");
                    break;
                case 0x10:
                    _sourcesFragment.temporaryHighlightSources("upnp", "tidal");
                    break;
                case 0x0F:
                    _sourcesFragment.temporaryHighlightSources("upnp", "tidal");
                    break;
                default:
                    break;
            }

        } else if (name == LeoRipMonitor.Notification.BEGIN || name == LeoRipMonitor.Notification.END) {
            // Rip start and end change whether the rip action is visible, so the action bar is
            // rebuilt.
            NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
        }
    }

    @Override
    public boolean furnishActionBar(final Activity activity, final ActionBar actionBar, int[] currentCounts) {
        // Set up the action bar.
        NStreamApplication application = NStreamApplication.getAppContext();

        // When the friendly name is still an IP address, a room name request has just been sent,
        // so the title is set after 5000 ms to give the reply time to arrive. Otherwise it is set
        // at once.
        if (_getUnitiDeviceFriendlyNameIfNotSet()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setActionBarTitleToRoomName(activity, actionBar);
                }
            }, 5000);
        } else setActionBarTitleToRoomName(activity, actionBar);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // The back arrow comes from the current theme's styled attribute rather than a fixed
        // drawable.
        actionBar.setHomeAsUpIndicator(application.styledResource(R.attr.ui__button_toolbar_back));
        return true;
    }

    // Implementations
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated afresh on every rebuild, and items are then hidden to match the
        // current state.
        inflater.inflate(R.menu.ui_home__menu, menu);

        if (_isFullScreenNowplayingIsShowing) {
            MenuItem actionSettings = menu.findItem(R.id.action_settings);
            actionSettings.setVisible(false);
        }

        // Search shows only when no fullscreen now playing view is open and the current device
        // reports search enabled.
        if (_isFullScreenNowplayingIsShowing || _currentDevice == null || !_currentDevice.isSearchEnabled()) {
            MenuItem search = menu.findItem(R.id.ui_browse__action_search);
            search.setVisible(false);
        }
        // The rip item shows only for a Leo device whose rip monitor reports ripping. The BEGIN
        // and END notifications rebuild the menu to update it.
        if (!(_currentDevice instanceof Leo) || !((Leo) _currentDevice).getLeoProduct().RIP_MONITOR.isRipping()) {
            MenuItem actionRip = menu.findItem(R.id.action_rip);
            actionRip.setVisible(false);
        }

        // Each rebuild creates new MenuItem objects, so observers from the previous menu are
        // removed first. Otherwise stale observers would pile up and keep toggling items that are
        // no longer shown.
        viewModel.getSleepActive().removeObservers(this);
        if (_currentDevice != null) {
            MenuItem sleep = menu.findItem(R.id.ui_browse__action_sleep);
            // Starts hidden, and the sleep LiveData observer then sets its real visibility.
            sleep.setVisible(false);
            viewModel.getSleepActive().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean != null) {
                        sleep.setVisible(aBoolean);
                    }
                }
            });
        }
        MenuItem marketingIcon = menu.findItem(R.id.ui_action_marketing);
        // The initial visibility comes from the current value, and the observer below keeps it
        // updated afterwards.
        marketingIcon.setVisible(viewModel.getShowMarketingIcon().getValue().booleanValue());
        viewModel.getShowMarketingIcon().removeObservers(this);
        viewModel.getShowMarketingIcon().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showIcon) {
                if (showIcon != null) {
                    marketingIcon.setVisible(showIcon.booleanValue());
                }
            }
        });
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int menuId = item.getItemId();
        // The home (up) button leaves the home screen, and returning true consumes the event.
        if (menuId == android.R.id.home) {
            if (_listener != null) {
                _listener.quitHome();
            }
            return true;
        } else if (menuId == R.id.action_settings) {

            if (_currentDevice != null) {
                NotificationCentre.instance().postNotification(HomeActivity.Screen.SETTINGS, this, _currentDevice.settingsViewClass());
            }
            return true;
        } else if (menuId == R.id.ui_browse__action_search) {
            // Search is keyed by the selected device's id. This branch falls through to return
            // false.
            if (_currentDevice != null)
                ModularisationNavigationWorkaroundKt.NavigateToSearch(Device.selectedDevice().getId(), requireActivity());
        } else if (menuId == R.id.action_rip) {
            NotificationCentre.instance().postNotification(HomeActivity.Screen.FULLSCREEN_RIP_MONITOR, this, HomeActivity.Transition.PULL_DOWN);
        } else if (menuId == R.id.ui_browse__action_sleep) {
            _listener.openSleep();
        } else if (menuId == R.id.ui_action_marketing) {
            viewModel.showInAppMarketing();
            _listener.openMarketing();
        }
        // Search, rip, sleep and marketing also end here and return false even though they were
        // acted on.
        return false;
    }

    @Override
    protected void registerForUnitiNotifications() {
        // Must register the same types that deregisterFromUnitiNotifications removes.
        NotificationCentre nc = NotificationCentre.instance();
        nc.registerReceiver(this, Device.Notification.DID_CONNECT);
        nc.registerReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        nc.registerReceiver(this, UnitiLibNotification.TUNNEL_GETROOMNAME);
        nc.registerReceiver(this, LeoKitNotification.TrackType.Update);
        nc.registerReceiver(this, LeoRipMonitor.Notification.BEGIN);
        nc.registerReceiver(this, LeoRipMonitor.Notification.END);
        nc.registerReceiver(this, Device.Notification.DID_ENTER_STANDBY);
        nc.registerReceiver(this, AppNotification.DID_CHANGE_INPUT);

        // A device that was already connected before registration would never deliver DID_CONNECT
        // here, so the connection is handled now.
        Device device = Device.nonNullSelectedDevice();
        if (device.getConnectionState() == Device.ConnectionState.Connected) {
            _didConnect(device);
        }
    }

    @Override
    protected void deregisterFromUnitiNotifications() {
        NotificationCentre nc = NotificationCentre.instance();
        nc.removeReceiver(this, Device.Notification.DID_CONNECT);
        nc.removeReceiver(this, DeviceManager.Notification.DISCOVERED_DEVICES);
        nc.removeReceiver(this, UnitiLibNotification.TUNNEL_GETROOMNAME);
        nc.removeReceiver(this, LeoKitNotification.TrackType.Update);
        nc.removeReceiver(this, LeoRipMonitor.Notification.BEGIN);
        nc.removeReceiver(this, LeoRipMonitor.Notification.END);
        nc.removeReceiver(this, Device.Notification.DID_ENTER_STANDBY);
        nc.removeReceiver(this, AppNotification.DID_CHANGE_INPUT);
    }

    private void _didConnect(Device device) {
        // Records in preferences that a connection has happened at least once.
        AppPrefs.setPreference("pref_has_connected", true);
        _setCurrentDevice(device);
    }

    private void _didChangeInput(NotificationCentre.Notification n) {
        Device device = Device.selectedDevice();
        if (null != device) {
            _sourcesFragment.temporarySetSelected(device.getCurrentSource());
            _refreshView();
        }
    }

    private void _deviceDiscoveryDidUpdate(NotificationCentre.Notification n) {
        _refreshView();
    }

    private void _refreshDeviceItems() {
        if (_currentDevice != null) {
            String currentSource = _currentDevice.getCurrentSource();
            if (_currentDevice instanceof Leo) {
                // A Leo device with no sources yet is asked to complete its inputs, with no
                // callback. The result arrives later through the view model's LiveData.
                if (_currentDevice.getSources().size() == 0) {
                    ((Leo) _currentDevice).getLeoProduct().INPUTS.ensureComplete(null);
                    Log.v(TAG, "FORCING SOURCES UPDATE" + _currentDevice);
                }
            }
            if (_sourcesFragment != null) {
                // Sources are taken from the view model's current value. The current source, read
                // before this step, is then re-applied to the device and the list so the selection
                // stays the same.
                _sourcesFragment.temporarySetSources(viewModel.getAvailableInputSources().getValue());
                _currentDevice.selectSource(currentSource, false);
                _sourcesFragment.temporarySetSelected(currentSource);
            }
            _refreshView();
        }
    }

    private void _refreshView() {
        // Ask the hosting activity to refresh the action bar.
        NotificationCentre.instance().postNotification(HomeActivity.Screen.REFRESH_ACTION_BAR, this, null);
    }

    private void _setCurrentDevice(Device device) {
        // Switching devices moves the listener from the old device to the new one. If the same
        // device is passed again, the listener is left alone but the refresh below still runs.
        if (_currentDevice != device) {
            if (_currentDevice != null && _isMonitoring) {
                _currentDevice.removePropertyChangeListener(_kvoController);
                _isMonitoring = false;
            }
            _currentDevice = device;
            if (_currentDevice != null &&  !_isMonitoring) {
                device.addPropertyChangeListener(_kvoController);
                _isMonitoring = true;
            }
        }
        // Runs only while resumed, since onResume does the refresh otherwise. Each time, stored
        // Tidal credentials are passed to the device's login.
        if (_currentDevice != null && isResumed()) {
            _refreshDeviceItems();
            if (TidalAPI.hasLoginCredentials()) {
                device.tidalLogin(TidalAPI.getUsername(), TidalAPI.getPassword(), null);
            }
        }
    }

    private void _handleDevicePropertyChange(Device device, PropertyChangeEvent propertyChangeEvent) {
        // Events from a device that is no longer current are ignored. Only the three property
        // names below cause a refresh.
        if (device != _currentDevice) return;
        switch (propertyChangeEvent.getPropertyName()) {
            case "playlists":
            case "presets":
            case "canShowBrowser":
                _refreshView();
                break;
        }
    }

    private boolean _getUnitiDeviceFriendlyNameIfNotSet() {
        String ipaddress = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
        Pattern pattern = Pattern.compile(ipaddress);

        Device dd = DeviceManager.deviceManager().getSelectedDevice();
        String fn = null;
        if (dd != null) {
            fn = dd.getFriendlyName();
        }

        // A friendly name that is only an IP address means the room name hasn't been fetched yet
        if (fn != null) {
            if (pattern.matcher(fn).matches()) {
                UnitiDevice device = UnitiDevice.selectedUnitiDevice();
                if (device != null && device.getConnectionManager() != null) {
                    // Sends the room name request, whose reply comes back as TUNNEL_GETROOMNAME.
                    // The method returns true only when a request was sent, and false when there
                    // is no selected device, the name is not an IP, or there is no connection
                    // manager.
                    device.getConnectionManager().getRoomName();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only sets the flag; the menu reflects it on its next rebuild.
     */
    public void onFullscreenNowPlayingOpen() {
        _isFullScreenNowplayingIsShowing = true;
    }

    public void onFullscreenNowPlayingClose() {
        _isFullScreenNowplayingIsShowing = false;
    }

    /**
     * The host activity implements this to receive the quit, sleep and marketing requests.
     */
    public interface OnInteraction extends OnSleepListener, OnMarketingListener, OnQuitHomeScreen { }
    private interface OnSleepListener {
        void openSleep();
    }

    private interface OnMarketingListener {
        void openMarketing();
    }

    private interface OnQuitHomeScreen {
        void quitHome();
    }
}
