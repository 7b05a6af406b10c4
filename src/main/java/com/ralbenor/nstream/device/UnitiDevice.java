/*
 * Adapts a device reached through a shared connection manager, taken from DeviceManager, to the
 * app's generic Device model. Connection-library notifications reach onReceive, which mirrors
 * inputs, playlists and presets into the base class and reposts device-level notifications. The
 * connection-state handlers act only while the manager's connected IP equals this device's
 * address. selectSource decides which browser the shared BrowserUIHelper shows and whether an
 * input command is sent. MAC and lighting queries register a one-shot receiver, park their
 * callback in a map keyed by notification and answer on the main looper. connect registers
 * listeners before connecting; disconnect and appDidEnterBackground remove them.
 */
package com.ralbenor.nstream.device;

import android.os.Handler;
import android.os.Looper;

import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.PresetId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.inputsources.InputSourceAssets;
import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.UserMessageQueue;
import com.ralbenor.naimproduct.Preset;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.DataSourceBC;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.DataSourceDAB;
import com.ralbenor.nstream.ui.browse.DataSourcePreset;
import com.ralbenor.nstream.ui.browse.DataSourceTidal;
import com.ralbenor.nstream.ui.browse.DataSourceUPnPDevice;
import com.ralbenor.nstream.ui.nowplaying.MRAudioState;
import com.ralbenor.nstream.ui.nowplaying.MultiroomViewController;
import com.ralbenor.nstream.ui.nowplaying.MultiroomViewControllerUniti;
import com.ralbenor.nstream.ui.nowplaying.VolumeHelperUniti;
import com.ralbenor.provisioning.StillActive;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.types.IpAddress;
import com.ralbenor.uniti.UnitiBCRowCache;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerService;
import com.ralbenor.uniti.UnitiInputs;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiPlayQueueHelper;
import com.ralbenor.uniti.UnitiPlaylist;
import com.ralbenor.uniti.UnitiPlaylistHelper;
import com.ralbenor.uniti.UnitiPreset;
import com.ralbenor.uniti.UnitiPresetsHelper;
import com.ralbenor.uniti.UnitiTunnelMessage;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.ListBulkBrowser;
import com.ralbenor.upnp.service.CtrlPointService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UnitiDevice extends Device implements NotificationCentre.NotificationReceiver, ListBulkBrowser.Delegate
{
    /**
     * Milliseconds that necessaryDelayForInputBrowserSwitch returns after it sends an input
     * command to leave an input without a play queue; playCurrentQueue waits this long before it
     * starts playback.
     */
    private static final int INPUT_SWITCHING_DELAY = 3000;

    private static final String TAG = "UnitiDevice";

    /**
     * Set true by selectSource when the current source moves between two inputs that both have a
     * play queue; this class never resets it, only setRequestingPlayMode can.
     */
    private boolean _requestingPlayMode;
    /**
     * Stays false until the first selectSource call finishes, then stays true. The UPNP and TIDAL
     * branches use it to tell the first reported source from later automatic switches.
     */
    private boolean _sourceBrowserInitialised;
    /**
     * Source whose browser was last made showable. necessaryDelayForInputBrowserSwitch compares it
     * with the device's current input to decide whether an input switch is needed before playback.
     */
    private String _browserSourceType;
    private StillActive _heartbeat;

    /**
     * Formatted MAC from the last TUNNEL_GETMAC reply; once non-empty, getMacAddress answers from
     * it without asking the device.
     */
    private String _macAddress;
    /**
     * This class's own view of connecting or failure, kept apart from the manager's state and
     * merged with it in getConnectionState; Idle means no error is recorded.
     */
    private ConnectionState _errorState;
    /**
     * At most one pending callback per tunnel notification, so a second request before the reply
     * replaces the first callback. Set to null by cleanUp and disconnect, after which replies are
     * not delivered and new requests fall back or do nothing.
     */
    private HashMap<UnitiLibNotification, OnComplete> _tunnelCommandCallbacks;

    /**
     * Starts with no recorded error and the browser hidden. Notification listeners are not
     * registered here; connect or appDidEnterForeground does that.
     */
    public UnitiDevice(ProductId id, String name, String udn, ProductType type, IpAddress address, StillActive heartbeat) {
        super(id, name, type, address);

        _errorState = ConnectionState.Idle;
        _tunnelCommandCallbacks = new HashMap<UnitiLibNotification, OnComplete>();

        _volumeController = new VolumeHelperUniti(id);

        setCanShowBrowser(false);

        _heartbeat = heartbeat;
        setUDN(udn);
    }

    /**
     * The manager is shared, not owned by this device, which is why the handlers check
     * _managerIfThisIsConnectedDevice before acting on connection events.
     */
    public UnitiConnectionManager getConnectionManager() {
        return DeviceManager.getConnectionManager();
    }

    public boolean getRequestingPlayMode() {
        return _requestingPlayMode;
    }

    public void setRequestingPlayMode(boolean requestingPlayMode) {
        _requestingPlayMode = requestingPlayMode;
    }

    /**
     * Copies the fields of a device preset into the app's Preset and always marks it non-empty,
     * because _presetHelperDidUpdate passes only used presets here.
     */
    private static Preset presetFromUnitiPreset(UnitiPreset unitiPreset) {
        Preset preset = new Preset();
        preset.setNumber(unitiPreset.getNumber());
        preset.setUseForcedMono(unitiPreset.useForcedMono());
        preset.setName(unitiPreset.getName());
        preset.setType(unitiPreset.getType());
        preset.setFrequency(unitiPreset.getFrequency());
        preset.setFrequencyUnits(unitiPreset.getFrequencyUnits());
        preset.setEmpty(false);
        return preset;
    }

    public StillActive getHeartbeat() {
        return _heartbeat;
    }

    /**
     * Nulling the callback map first means a tunnel reply arriving later is not delivered, since
     * onReceive checks the map for null before using it.
     */
    @Override
    public void cleanUp() {
        _tunnelCommandCallbacks = null;

        _volumeController.cleanUp();

        super.cleanUp();
    }

    @Override
    public UnitiPlaylistHelper getPlaylistHelper() {
        return getConnectionManager().getPlaylistHelper();
    }

    @Override
    public UnitiConnectionManagerDelegate.VolumeType getDefaultVolumeControlType() {
        return getConnectionManager().volumeControlType();
    }

    @Override
    public MultiroomViewController createMultiroomViewController() {
        return new MultiroomViewControllerUniti(getId());
    }

    @Override
    public void sendMRGetMute(MRAudioState state) throws Exception {
        // Looks up the UPnP renderer by this device's UDN; if the control point or the renderer is
        // absent, no request is sent and no error is raised. The sendMR methods below follow the
        // same pattern on channel "Master", instance 0.
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        UPNPDevice renderer = (upnp == null) ? null : upnp.findRenderer(_UDN);
        if (renderer != null) {
            upnp.getMute(renderer, 0, "Master", null);
        }
    }

    @Override
    public void sendMRSetMute(MRAudioState state, boolean mute) throws Exception {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        UPNPDevice renderer = (upnp == null) ? null :  upnp.findRenderer(_UDN);
        if (renderer != null) {
            upnp.setMute(renderer, 0, "Master", mute, null);
        }
    }

    @Override
    public void sendMRGetVolume(MRAudioState state) throws Exception {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        UPNPDevice renderer = (upnp == null) ? null :  upnp.findRenderer(_UDN);
        if (renderer != null) {
            upnp.getVolume(renderer, 0, "Master", null);
        }
    }

    @Override
    public void sendMRSetVolume(MRAudioState state, int volume) throws Exception {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        UPNPDevice renderer = (upnp == null) ? null :  upnp.findRenderer(_UDN);
        if (renderer != null) {
            upnp.setVolume(renderer, 0, "Master", volume, volume);
        }
    }

    /**
     * Only UnitiLibNotification types are dispatched; notifications of any other type are ignored.
     */
    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object type = notification.getType();
        if (type instanceof UnitiLibNotification) {
            switch ((UnitiLibNotification) type) {
                case TUNNEL_PREAMP:
                    _didGetPreampStatus();
                    break;
                case DID_CONNECT:
                    // Stored Tidal credentials are pushed to the device on each connection, before
                    // _connected refreshes sources and presets.
                    if (hasTidalLoginCredentials()) {
                        tidalLogin();
                    }
                    _connected();
                    break;
                case DID_FAIL_TO_CONNECT:
                    _connectionFailed(notification);
                    break;
                case DID_ENTER_STANDBY:
                    _didEnterStandby();
                    break;
                case DID_RESTART_CONNECTION:
                    _connectionRestarted();
                    break;
                case PLAYLIST_DID_CHANGE:
                case PLAYLIST_HELPER_DID_CHANGE:
                    _playlistHelperDidUpdate();
                    break;
                case DID_UPDATE_PRESETS:
                    _presetHelperDidUpdate();
                    break;
                case DID_REQUIRE_UI_UPDATE:
                case DID_CHANGE_INPUT_LIST:
                    _didChangeInputList();
                    break;
                case TUNNEL_GETMAC:
                    // The receiver is removed before the reply is handled, so only the first reply
                    // is processed until getMacAddress registers again. _macAddress is cached even
                    // when no callback is waiting.
                    if (notification.getUserInfo() != null && (notification.getUserInfo() instanceof UnitiTunnelMessage)) {
                        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETMAC);
                        _macAddress = formatMacAddress(((UnitiTunnelMessage) notification.getUserInfo()));
                        if (_tunnelCommandCallbacks != null && _tunnelCommandCallbacks.containsKey(UnitiLibNotification.TUNNEL_GETMAC)) {
                            // Removing the callback from the map makes it one-shot, and posting to
                            // the main looper means the caller's callback always runs on the UI
                            // thread.
                            final OnComplete onComplete = _tunnelCommandCallbacks.remove(UnitiLibNotification.TUNNEL_GETMAC);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onComplete.result(_macAddress, null);
                                }
                            });
                        }
                    }
                    break;
                case TUNNEL_GETILLUM:
                    if (notification.getUserInfo() != null && (notification.getUserInfo() instanceof UnitiTunnelMessage)) {
                        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETILLUM);
                        // The light level is read from parameter index 1 of the tunnel reply.
                        final int lightLevel = ((UnitiTunnelMessage) notification.getUserInfo()).getIntAtIndex(1);
                        if (_tunnelCommandCallbacks != null && _tunnelCommandCallbacks.containsKey(UnitiLibNotification.TUNNEL_GETILLUM)) {
                            final OnComplete onComplete = _tunnelCommandCallbacks.remove(UnitiLibNotification.TUNNEL_GETILLUM);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onComplete.result(lightLevel, null);
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Posts DID_RESTART once per restart. Later restart notifications are ignored while the state
     * is already Connecting, until a connect or failure changes it.
     */
    private void _connectionRestarted() {
        if (_thisIsConnectedDevice() && _errorState != ConnectionState.Connecting) {
            _errorState = ConnectionState.Connecting;
            NotificationCentre.instance().postNotification(Notification.DID_RESTART, this, this);
        }
    }

    private void _didEnterStandby() {
        if (_thisIsConnectedDevice()) {
            NotificationCentre.instance().postNotification(Notification.DID_ENTER_STANDBY, this, this);
        }
    }

    /**
     * Syncs the current source from the device without forcing, so no input command goes back,
     * then asks listeners to refresh their status.
     */
    private void _didGetPreampStatus() {
        UnitiConnectionManager connectionManager = _managerIfThisIsConnectedDevice();
        if (connectionManager != null) {
            selectSource(connectionManager.getCurrentInput(), false);
            NotificationCentre.instance().postNotification(Notification.UPDATE_STATUS, this, this);
        }
    }

    /**
     * Maps the library's error to a ConnectionState that getConnectionState reports later. If
     * userInfo is not a ConnectionError, _errorState keeps its previous value, but
     * DID_FAIL_CONNECT is still posted.
     */
    private void _connectionFailed(NotificationCentre.Notification notification) {

        if (_thisIsConnectedDevice()) {

            Object userInfo =  notification.getUserInfo();
            if (userInfo instanceof UnitiConnectionManagerDelegate.ConnectionError) {
                UnitiConnectionManagerDelegate.ConnectionError connectionError = (UnitiConnectionManagerDelegate.ConnectionError) userInfo;
                switch (connectionError) {
                    case NO_CONFIG:
                        _errorState = ConnectionState.FailedNoConfig;
                        break;
                    case COULD_NOT_CONNECT:
                        _errorState = ConnectionState.FailedCouldNotConnect;
                        break;
                    case BAD_VERSION:
                        _errorState = ConnectionState.FailedBadVersion;
                        break;
                    case ANOTHER_CLIENT_CONNECTED:
                        _errorState = ConnectionState.FailedAnotherClient;
                        break;
                    default:
                        _errorState = ConnectionState.Idle;
                        break;
                }
            }
            NotificationCentre.instance().postNotification(Notification.DID_FAIL_CONNECT, this, this);
        }
    }

    /**
     * Acts only for the device the manager is connected to. It clears the error, loads the
     * selectable inputs as sources, refreshes playlists and presets, posts DID_CONNECT, adopts the
     * device's current input without forcing, and finally takes the device out of standby.
     */
    private void _connected() {
        UnitiConnectionManager connectionManager = getConnectionManager();

        if (_thisIsConnectedDevice()) {
            _errorState = ConnectionState.Idle;

            setSources(new ArrayList(createSourceAssets(connectionManager.getSelectableInputs())));
            _playlistHelperDidUpdate();
            _presetHelperDidUpdate();

            NotificationCentre.instance().postNotification(Notification.DID_CONNECT, this, this);
            selectSource(connectionManager.getCurrentInput(), false);

            // wake device
            getConnectionManager().setStandby(false);
        }
    }

    /**
     * Re-registers the listeners removed on entering the background. With OAuth support, marks the
     * Tidal access token for refresh.
     */
    @Override
    public void appDidEnterForeground() {
        _registerListeners();
        if (getConnectionManager().isTidalOAuthSupported()) {
            getConnectionManager().setTidalOauthAccessTokenRefreshRequired();
        }
    }

    /**
     * Removes every listener, including any pending tunnel receivers, and clears the recorded
     * error so a stale failure is not shown on return.
     */
    @Override
    public void appDidEnterBackground() {
        _removeListeners();
        _errorState = ConnectionState.Idle;
    }

    /**
     * Reports false unless this device is the one the manager is connected to.
     */
    @Override
    public boolean inFrontPanelSetup() {
        UnitiConnectionManager connectionManager = _managerIfThisIsConnectedDevice();
        return connectionManager != null && connectionManager.getInFrontPanelSetup();
    }

    private boolean _thisIsConnectedDevice() {
        return (_managerIfThisIsConnectedDevice() != null);
    }

    /**
     * Returns the shared manager only when its connected IP equals this device's address. A
     * missing manager or a null connected IP gives null, which callers treat as "not connected".
     */
    private UnitiConnectionManager _managerIfThisIsConnectedDevice() {
        UnitiConnectionManager managerService = getConnectionManager();

        String deviceIPAddress = (managerService == null) ? null : managerService.getConnectedDeviceIPAddress();
        boolean isConnected = (deviceIPAddress != null) && deviceIPAddress.equals(_ipAddress);
        return isConnected ? managerService : null;
    }

    /**
     * Rebuilds the whole playlist list from the helper each time, wrapping each device playlist. A
     * count of zero gives an empty list. No connected-device check is made here.
     */
    private void _playlistHelperDidUpdate() {
        UnitiPlaylistHelper playlistHelper = getConnectionManager().getPlaylistHelper();
        final int count = playlistHelper.playlistCount();
        List<UpnpPlaylist> playlists = new ArrayList<UpnpPlaylist>(count);

        for (int i = 0; i < count; i++) {
            UnitiPlaylist playlist = playlistHelper.playlistAtIndex(i);
            playlists.add(new UpnpPlaylist(playlist));
        }
        setUpnpPlaylists(playlists);
    }

    /**
     * Only runs once the helper reports loaded; otherwise the presets stay unchanged and nothing
     * is posted. Used presets are fetched one-based, so a count of 3 requests presets 1, 2 and 3.
     */
    private void _presetHelperDidUpdate() {
        UnitiPresetsHelper presetsHelper = getConnectionManager().getPresetsHelper();
        if (presetsHelper != null && presetsHelper.isLoaded()) {
            final int count = presetsHelper.getUsedPresetCount();
            List<Preset> presets = new ArrayList<Preset>(count);
            for (int i = 0; i < count; i++) {
                UnitiPreset unitiPreset = presetsHelper.getUsedPreset(i + 1);
                presets.add(UnitiDevice.presetFromUnitiPreset(unitiPreset));
            }
            setPresets(presets);
            NotificationCentre.instance().postNotification(Notification.DID_UPDATE_PRESETS, this, null);
        }
    }

    /**
     * Calls setSources only on a real change. A null new list clears the sources, a missing old
     * list takes a copy of the new one, and otherwise the lists are compared by size and then
     * element by element in order. Example: old [A, B] and new [A, C] have equal sizes, A equals
     * A, B differs from C, so the sources are replaced.
     */
    private void _didChangeInputList() {
        List<InputSourceAssets> newSourceList = createSourceAssets(getConnectionManager().getSelectableInputs());
        List<InputSourceAssets> sourceList = getSources();

        if (newSourceList == null) {
            setSources(new ArrayList());
        } else if (sourceList == null) {
            setSources(new ArrayList(newSourceList));
        } else {
            boolean equal = (sourceList.size() == newSourceList.size());
            if (equal) {
                Iterator<InputSourceAssets> sourcesIterator = sourceList.iterator();
                Iterator<InputSourceAssets> newSourcesIterator = newSourceList.iterator();
                while (equal && sourcesIterator.hasNext()) {
                    equal = sourcesIterator.next().equals(newSourcesIterator.next());
                }
            }

            if (!equal) {
                setSources(new ArrayList(newSourceList));
            }
        }
    }

    @Override
    public boolean presetsHelperLoaded() {
        UnitiPresetsHelper presetsHelper = getConnectionManager().getPresetsHelper();
        return presetsHelper != null && presetsHelper.isLoaded();
    }

    /**
     * Order of the checks matters. The CD icon also covers the device's CD automation input. FRONT
     * on the Muso platform gets the analogue icon before the generic front check is reached.
     * Digital and external-DAC inputs are tested before analogue. A null or unmatched source
     * returns 0.
     */
    @Override
    public int iconResourceForSource(String source) {

        int res = 0;
        NStreamApplication appContext = NStreamApplication.getAppContext();

        if ("CD".equals(source) || (source != null && source.equals(getConnectionManager().getCDAutomationInput()))) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_cd);
        } else if ("FM".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_fm);
        } else if ("DAB".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_dab);
        } else if ("UPNP".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_upnp);
        } else if ("USB".equals(source) || "IPOD".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_usb);
        } else if ("IRADIO".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_iradio);
        } else if (UnitiConnectionManagerService.inputIsDigital(source)
                || UnitiConnectionManagerService.inputIsExtDAC(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_digital);
        } else if (UnitiConnectionManagerService.inputIsAnalogue(source)
                || UnitiConnectionManagerService.inputIsExtPRE(source) || ("FRONT".equals(source) && getConnectionManager().isMusoPlatform())) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_analogue);
        } else if ("FRONT".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_front);
        } else if ("PHONO".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_phono);
        } else if ("SPOTIFY".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_spotify);
        } else if ("TIDAL".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_tidal);
        } else if ("BLUETOOTH".equals(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_bluetooth);
        } else if (UnitiConnectionManagerService.inputIsHDMI(source)) {
            res = appContext.styledResource(R.attr.ui__button_home_screen_source_hdmi);
        }

        return res;
    }

    /**
     * Derived on each call. It is Idle unless this is the connected device. While the manager is
     * CONNECTING, a recorded error wins over Connecting. CONNECTED gives Connected, and any other
     * manager state gives _errorState. Example: CONNECTING with _errorState FailedBadVersion
     * returns FailedBadVersion. setConnectionState is called only when the result differs from the
     * stored state.
     */
    @Override
    public ConnectionState getConnectionState() {
        ConnectionState state = ConnectionState.Idle;
        UnitiConnectionManager connectionManager = _managerIfThisIsConnectedDevice();

        ConnectionState currentState = _connectionState;
        if (connectionManager != null) {
            UnitiConnectionManagerDelegate.ConnectionState managerState = connectionManager.getConnectionState();
            if (managerState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTING) {
                state = (_errorState != ConnectionState.Idle) ? _errorState : ConnectionState.Connecting;
            } else if (managerState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED) {
                state = ConnectionState.Connected;
            } else {
                state = _errorState;
            }
        }

        if (currentState != state) {
            setConnectionState(state);
        }
        return state;
    }

    /**
     * forceSwitch is true for an explicit selection and false when the source is only being synced
     * from the device. The first phase handles a changed source, with UPNP and TIDAL
     * special-cased. The second phase picks a browser for browsable sources while forceSwitch is
     * still set. The end commits the current source, the browser source and the browser
     * visibility.
     */
    @Override
    public void selectSource(String source, boolean forceSwitch) {

        boolean canChangeSource = false;
        boolean wasShowingBrowser = canShowBrowser();
        boolean canShowBrowser = false;
        String existingSource = getCurrentSource();
        BrowserUIHelper helper = BrowserUIHelper.instance();
        UnitiConnectionManager connectionManager = getConnectionManager();

        // A null source is treated as "", so the equals calls below cannot fail and "" is what
        // gets stored as the current source.
        if (source == null) {
            source = "";
        }

        // we only care if the source has actually changed
        if (!source.equals(existingSource)) {

            if ("UPNP".equals(source)) {

                // without playlist support, use the compatibility browser
                boolean playlistSupported = connectionManager.getPlaylistsSupported();
                // Without playlist support the input is switched at once and the compatibility
                // browser is used.
                if (!playlistSupported) {
                    if (!source.equals(getCurrentSource()))
                        connectionManager.setInputCommand(source);
                    helper.setType(BrowserType.UPNP_COMPAT);
                } else {
                    // check to see if the play queue started this switch, if so don't reset the browser
                    // also, check to make sure not (switch and this was our last source), we already
                    // got our source initially, because that is what powered us on, not some automatic
                    // switch (we never want one of those to pull us to the browser - that is for the
                    // user alone to do)
                    if (!forceSwitch && UnitiInputs.HAS_PLAY_Q(existingSource) && _sourceBrowserInitialised) {
                        // nothing, because play queue already requested this
                    } else {
                        helper.setType(BrowserType.UPNP);
                    }
                }

                // A forced UPNP selection does not record UPNP as the current source here; only a
                // device-reported change does. Because _browserSourceType is still set to UPNP
                // below, necessaryDelayForInputBrowserSwitch later sends the input command when
                // playback starts.
                canChangeSource = !forceSwitch;

                // Turn off forcing, we only want to do this once, not change if this input is just
                // switching around the browser items
                forceSwitch = false;

                canShowBrowser = true;

            } else if ("TIDAL".equals(source)) {
                // Set browser to be shown if we are not forcing anything
                canShowBrowser = !forceSwitch;

                boolean sourceBrowserInitialised = _sourceBrowserInitialised;

                if (forceSwitch || !source.equals(getCurrentSource()) || !sourceBrowserInitialised) {
                    // check to see if the play queue started this switch, if so don't reset the browser
                    // also, check to make sure not (switch and this was our last source), we already
                    // got our source initially, because that is what powered us on, not some automatic
                    // switch (we never want one of those to pull us to the browser - that is for the
                    // user alone to do)
                    if (forceSwitch || !UnitiInputs.HAS_PLAY_Q(existingSource) || !sourceBrowserInitialised) {
                        BrowserUIHelper.instance().setType(BrowserType.TIDAL);
                        _browserSourceType = "TIDAL";
                    }

                    setCanShowBrowser(true);
                    // If the user has switched to TIDAL, open the browser.
                    if (forceSwitch) {
                        // A forced switch opens the main browse screen with a cross fade.
                        NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, this, HomeActivity.Transition.CROSS_FADE);
                    }
                }

                canChangeSource = !forceSwitch;

                // Turn off forcing, we only want to do this once, not change if this input is just
                // on TIDAL again
                forceSwitch = false;

            } else {
                // Not one we need to handle ourselves, switch to it only when forced
                if (forceSwitch) {
                    // Other inputs get an input command only when forced, and they are always
                    // recorded as the current source.
                    connectionManager.setInputCommand(source);
                }
                canChangeSource = true;
            }
        } else {
            // Re-selecting the current source keeps the browser visible only if not forced.
            // forceSwitch is raised whenever the browser type is neither UPNP, TIDAL nor a Leo
            // type, so the second phase picks the right browser for a browsable source.
            canShowBrowser = !forceSwitch && wasShowingBrowser;
            canChangeSource = false;

            BrowserType browserType = helper.getType();
            forceSwitch = forceSwitch || (browserType != BrowserType.UPNP && browserType != BrowserType.TIDAL && !browserType.isLeoType());
        }

        // For UPNP and TIDAL the forced branches below run only on the same-source path, because
        // the changed-source branches have already cleared forceSwitch.
        if ("IRADIO".equals(source)) {
            if (forceSwitch) {
                helper.setType(BrowserType.IRADIO);
                canShowBrowser = true;
            }
        } else if ("USB".equals(source)) {
            if (forceSwitch) {
                helper.setType(BrowserType.USB);
                canShowBrowser = true;
            }
        } else if ("DAB".equals(source)) {
            if (forceSwitch) {
                helper.setType(BrowserType.DAB);
                canShowBrowser = true;
            }
        } else if ("UPNP".equals(source)) {
            if (forceSwitch) {
                helper.setType(BrowserType.UPNP);
                canShowBrowser = true;
            }
        } else if ("TIDAL".equals(source)) {
            if (forceSwitch) {
                // Credentials are pushed again before the TIDAL browser is opened.
                if (hasTidalLoginCredentials()) {
                    tidalLogin();
                }
                BrowserUIHelper.instance().setType(BrowserType.TIDAL);
                _browserSourceType = "TIDAL";
                NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, this, HomeActivity.Transition.CROSS_FADE);
            }
        } else {
            // Non-browsable sources reset the browser type to NONE only when forced and no browser
            // is to be shown.
            if (!canShowBrowser && forceSwitch) {
                helper.setType(BrowserType.NONE);
            }
        }

        if (canChangeSource) {
            // switching between two inputs that both support the play queue requests play mode
            if (!source.equals(existingSource)) {
                // Example: a move between two inputs for which HAS_PLAY_Q is true sets the
                // play-mode flag; a move where either input lacks a play queue leaves it as it
                // was.
                if (UnitiInputs.HAS_PLAY_Q(existingSource) && UnitiInputs.HAS_PLAY_Q(source)) {
                    _requestingPlayMode = true;
                }
            }
            setCurrentSource(source);
        }
        if (canShowBrowser) {
            // The browser source is recorded even for "", so a later playback compares the current
            // input against it.
            _browserSourceType = source;
        }
        if (wasShowingBrowser != canShowBrowser) {
            setCanShowBrowser(canShowBrowser);
        }
        _sourceBrowserInitialised = true;
    }

    /**
     * Tunnel reply notifications are not registered here. getMacAddress and getLightingLevel
     * register them per request, and _removeListeners removes them as well.
     */
    private void _registerListeners() {
        NotificationCentre notifications = NotificationCentre.instance();
        notifications.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
        notifications.registerReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        notifications.registerReceiver(this, UnitiLibNotification.DID_RESTART_CONNECTION);
        notifications.registerReceiver(this, UnitiLibNotification.DID_ENTER_STANDBY);
        notifications.registerReceiver(this, UnitiLibNotification.DID_FAIL_TO_CONNECT);
        notifications.registerReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE);
        notifications.registerReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE);
        notifications.registerReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);
        notifications.registerReceiver(this, UnitiLibNotification.DID_CHANGE_INPUT_LIST);
        notifications.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
    }

    private void _removeListeners() {
        NotificationCentre notifications = NotificationCentre.instance();
        notifications.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
        notifications.removeReceiver(this, UnitiLibNotification.TUNNEL_PREAMP);
        notifications.removeReceiver(this, UnitiLibNotification.DID_RESTART_CONNECTION);
        notifications.removeReceiver(this, UnitiLibNotification.DID_ENTER_STANDBY);
        notifications.removeReceiver(this, UnitiLibNotification.DID_FAIL_TO_CONNECT);
        notifications.removeReceiver(this, UnitiLibNotification.PLAYLIST_HELPER_DID_CHANGE);
        notifications.removeReceiver(this, UnitiLibNotification.PLAYLIST_DID_CHANGE);
        notifications.removeReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);
        notifications.removeReceiver(this, UnitiLibNotification.DID_CHANGE_INPUT_LIST);
        notifications.removeReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
        notifications.removeReceiver(this, UnitiLibNotification.TUNNEL_GETMAC);
        notifications.removeReceiver(this, UnitiLibNotification.TUNNEL_GETILLUM);
    }

    /**
     * The manager's stored IP and UDN are cleared only if they belong to this device. Nulling the
     * callback map afterwards makes getLightingLevel do nothing and makes getMacAddress report
     * only the cached value.
     */
    public void disconnect() {
        UnitiConnectionManager connectionManager = getConnectionManager();
        connectionManager.closeConnection();
        if (_UDN != null && _UDN.equals(connectionManager.getConnectedDeviceUDN())) {
            connectionManager.clearIPAddressAndUDN();
        }
        _removeListeners();
        _tunnelCommandCallbacks = null;
    }

    public void connect() {
        // Listeners are registered before connecting so that DID_CONNECT or a failure notification
        // is not missed.
        _registerListeners();

        // set the error state to connecting
        _errorState = ConnectionState.Connecting;
        // update our stored state and see if it has changed ...
        _connectionState = ConnectionState.Connected;
        // Setting the stored state to Connected forces getConnectionState to call
        // setConnectionState with the derived state, unless that derived state is also Connected.
        // Before the manager has switched to this IP, the derived state is Idle.
        getConnectionState();
        // connect and mark the Tidal token as needing a refresh
        getConnectionManager().connectToNewServerIPAddress(_ipAddress, _UDN);
        getConnectionManager().setTidalOauthAccessTokenRefreshRequired();
    }

    @Override
    public void selectPreset(Preset preset) {
        getConnectionManager().gotoPresetCommand(preset.getNumber());
    }

    @Override
    public void play(PresetId id) {
        // The preset id's value is parsed as a decimal preset number; a non-numeric value throws
        // NumberFormatException.
        getConnectionManager().gotoPresetCommand(Integer.parseInt(id.getValue()));
    }

    @Override
    public void deletePreset(Preset preset) {
        // The preset operations below pass preset numbers straight to the device's presets helper;
        // the list is refreshed when DID_UPDATE_PRESETS arrives.
        getConnectionManager().getPresetsHelper().deletePreset(preset.getNumber());
    }

    @Override
    public void deletePreset(int preset) {
        getConnectionManager().getPresetsHelper().deletePreset(preset);
    }

    @Override
    public void renamePreset(Preset preset, String name) {
        getConnectionManager().getPresetsHelper().renamePreset(preset.getNumber(), name);
    }

    @Override
    public void renamePreset(int presetNumber, String name) {
        getConnectionManager().getPresetsHelper().renamePreset(presetNumber, name);
    }

    @Override
    public void movePreset(int fromPosition, int toPosition) {
        getConnectionManager().getPresetsHelper().movePreset(fromPosition, toPosition);
    }

    @Override
    public boolean presetReorderingSupported() {
        return getConnectionManager().getPresetReorderingSupported();
    }

    @Override
    public String nameForSource(String source) {
        return getConnectionManager().getInputName(source);
    }

    @Override
    public boolean presetRenamingSupported() {
        // Renaming is always reported as supported, unlike reordering, which depends on the
        // device.
        return true;
    }

    @Override
    public DataSourceBrowse rootDataSourceForBrowseType(ProductId id, BrowserType browserType, Object context) {
        // Each data source is built with this device's id. USB, IRADIO and UPNP_COMPAT share the
        // same browse data source, and any browser type not listed returns null.
        DataSourceBrowse datasource = null;

        switch (browserType) {
            case PRESETS:
                datasource = new DataSourcePreset(getId());
                break;
            case TIDAL:
                datasource = new DataSourceTidal(getId());
                break;
            case UPNP:
                datasource = new DataSourceUPnPDevice(getId());
                break;
            case USB:
            case IRADIO:
            case UPNP_COMPAT:
                datasource = new DataSourceBC(getId());
                break;
            case DAB:
                datasource = new DataSourceDAB(getId());
                break;
            case NONE:
                datasource = new DataSourceBrowse(getId());
                break;
        }
        return datasource;
    }

    @Override
    public boolean playlistsSupported() {
        UnitiConnectionManager connectionManager = getConnectionManager();
        return connectionManager.getPlaylistsSupported();
    }

    @Override
    public boolean briefNowPlayingSupported() {
        return getConnectionManager().getBriefNowPlayingSupported();
    }

    @Override
    public void volumeMayChange(boolean start) {

        // Disables the row cache while the volume is changing. Each end re-enables it 1000 ms
        // later through the base class's _delayHandler, so several quick ends queue several
        // enables.
        if (start) {
            UnitiBCRowCache.requestDisableCache();
        } else {
            // in 1 second enable the cache
            _delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnitiBCRowCache.requestEnableCache();
                }
            }, 1000);

        }
    }

    @Override
    public boolean hasTidalLoginCredentials() {
        // Devices with OAuth support need stored OAuth tokens; the rest need a stored username and
        // password.
        return getConnectionManager().isTidalOAuthSupported() ? TidalAPI.hasOAuthLoginCredentials() : TidalAPI.hasUsernamePassword();
    }

    @Override
    public void tidalLogin() {
        if (getConnectionManager().isTidalOAuthSupported()) {
            getConnectionManager().tidalOAuthLogin(TidalAPI.getAccessToken(), TidalAPI.getRefreshToken());
        } else {
            getConnectionManager().tidalLogin(TidalAPI.getUsername(), TidalAPI.getPassword());
        }
    }

    @Override
    public void tidalLogout(OnComplete<Boolean> onComplete) {
        if (getConnectionManager().isTidalOAuthSupported()) {
            getConnectionManager().tidalOAuthLogout();
        } else {
            // Without OAuth, logging out means sending empty credentials.
            getConnectionManager().tidalLogin("", "");
        }
        if (onComplete != null) {
            // The callback is called synchronously with true whatever the device does with the
            // request.
            onComplete.result(true, null);
        }
    }

    @Override
    public boolean hasTidalSupport() {
        // Feature support is taken from all available inputs, not only the selectable ones.
        return getConnectionManager().getAllAvailableInputs().contains("TIDAL");
    }

    @Override
    public boolean tidalOauthSupported() {
        return getConnectionManager().isTidalOAuthSupported();
    }

    public boolean hasSpotifySupport() {
        return getConnectionManager().getAllAvailableInputs().contains("SPOTIFY");
    }

    public boolean hasBluetoothSupport() {
        return getConnectionManager().getAllAvailableInputs().contains("BLUETOOTH");
    }

    public boolean hasMultiroomSupport() {
        return getConnectionManager().getAllAvailableInputs().contains("MULTIROOM");
    }

    @Override
    public boolean isSearchEnabled() {
        // Search is offered only when the device has a Tidal input and credentials are stored.
        return hasTidalSupport() && hasTidalLoginCredentials();
    }

    @Override
    protected boolean audioModePlayable(AudioMode mode) {
        // Only stereo audio is reported playable.
        return mode == AudioMode.Stereo;
    }

    @Override
    protected void playOrQueueTracksNow(List<GenericTrack> tracks, UPnPQueueType queueType, int queueIndex) {
        // A null track list does nothing. When the device is on the Tidal input, credentials are
        // pushed again before any tracks are sent.
        if (tracks != null) {
            UnitiConnectionManager connectionManager = getConnectionManager();
            if (connectionManager.getCurrentInput().equals("TIDAL")) {
                tidalLogin();
            }
            if (queueType == UPnPQueueType.PLAY_NOW) {
                // Play-now clears the play queue through playlistDeleteTracks(0, 0), then queues
                // the tracks at queueIndex + 1.
                connectionManager.playlistDeleteTracks(0, 0);
                connectionManager.playlistQueueTracks(tracks, false, queueIndex + 1, false);
            } else {
                int freeQSlots = getPlayQueueFreeForQueueType(queueType);
                // The full-queue message appears when the track count exceeds the free slots (6
                // tracks with 5 free slots), but the tracks are still sent.
                if (tracks.size() > freeQSlots) {
                    String alertMessage = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added);
                    UserMessageQueue.sendUserMessage(alertMessage);
                }
                connectionManager.playlistQueueTracks(tracks, queueType == UPnPQueueType.QUEUE_NEXT);
            }
        }
    }

    @Override
    protected int necessaryDelayForInputBrowserSwitch() {

        int wait = 0;

        UnitiConnectionManager connectionManager = getConnectionManager();
        if (_browserSourceType != null && !_browserSourceType.equals(connectionManager.getCurrentInput())) {

            boolean supportsPlayQ = UnitiInputs.HAS_PLAY_Q(connectionManager.getCurrentInput());

            if (!supportsPlayQ) {
                connectionManager.setInputCommand(_browserSourceType);
            }

            if (!supportsPlayQ) {
                wait = INPUT_SWITCHING_DELAY;
            }
        }

        return wait;
    }

    @Override
    public int getPlayQueueTotalSize() {
        UnitiPlayQueueHelper playQueueHelper = getConnectionManager().getPlayQueueHelper();
        // Both queue sizes report 0 when the device has no play-queue helper.
        return playQueueHelper == null ? 0 : playQueueHelper.maximumPlayQueueSize();
    }

    @Override
    public int getPlayQueueFreeSize() {
        UnitiPlayQueueHelper playQueueHelper = getConnectionManager().getPlayQueueHelper();
        return playQueueHelper == null ? 0 : playQueueHelper.numberOfFreeSpacesInPlayQueue();
    }

    @Override
    public boolean getDsdSupported() {
        return getConnectionManager().getDsdSupported();
    }

    public void playCurrentQueue() {

        // wait for any pending input switch before starting playback
        _delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConnectionManager().playerPlay();
            }
        }, necessaryDelayForInputBrowserSwitch());
    }

    @Override
    public void getMacAddress(final OnComplete<String> onComplete) {
        if (_macAddress == null || _macAddress.length() == 0) {
            if (_tunnelCommandCallbacks != null) {

                NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETMAC);
                _tunnelCommandCallbacks.put(UnitiLibNotification.TUNNEL_GETMAC, onComplete);

                // run this on the main looper in half a second
                Handler requestHandler = new Handler(Looper.getMainLooper());
                requestHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getConnectionManager().getMACAddress();
                    }
                }, 500);
            } else {
                // no callbacks available: report what we have
                Handler requestHandler = new Handler(Looper.getMainLooper());
                requestHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onComplete.result(_macAddress, null);
                    }
                });
            }
        } else {
            onComplete.result(_macAddress, null);
            // send us what we already have
        }
    }

    /**
     * Six parameters are joined with colons from indexes 1 to 6, e.g. "a","b","c","d","e","f"
     * gives "a:b:c:d:e:f". Any other count returns parameter 1 unchanged.
     */
    private String formatMacAddress(UnitiTunnelMessage message) {
        String output = null;
        if (message.getNumberOfParameters() != 6) {
            output = message.getStringAtIndex(1);
        } else {
            final String formattedMac = "%s:%s:%s:%s:%s:%s";
            output = String.format(formattedMac,
                    message.getStringAtIndex(1),
                    message.getStringAtIndex(2),
                    message.getStringAtIndex(3),
                    message.getStringAtIndex(4),
                    message.getStringAtIndex(5),
                    message.getStringAtIndex(6));
        }
        return output;
    }

    @Override
    public void getLightingLevel(final OnComplete<Integer> onComplete) {
        if (_tunnelCommandCallbacks != null) {

            NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETILLUM);
            _tunnelCommandCallbacks.put(UnitiLibNotification.TUNNEL_GETILLUM, onComplete);

            getConnectionManager().getLighting();
        }
    }

    @Override
    public void setLightLevel(int level) {
        // The level is passed to the device unchanged, with no range check here.
        getConnectionManager().setLightingCommand(level);
    }
}
