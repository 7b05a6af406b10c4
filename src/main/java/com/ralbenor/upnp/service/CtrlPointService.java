package com.ralbenor.upnp.service;

import android.content.Context;

import com.ralbenor.NotificationCentre;
import com.ralbenor.http.HttpConstants;
import com.ralbenor.service.LocalService;
import com.ralbenor.upnp.core.ProtocolInfo;
import com.ralbenor.upnp.core.UPnP;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.ctrlpoint.CtrlPoint;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediarenderer.ConnectionInfo;
import com.ralbenor.upnp.device.mediarenderer.DeviceCapabilities;
import com.ralbenor.upnp.device.mediarenderer.MediaController;
import com.ralbenor.upnp.device.mediarenderer.MediaControllerDelegate;
import com.ralbenor.upnp.device.mediarenderer.MediaInfo;
import com.ralbenor.upnp.device.mediarenderer.PositionInfo;
import com.ralbenor.upnp.device.mediarenderer.TransportInfo;
import com.ralbenor.upnp.device.mediarenderer.TransportSettings;
import com.ralbenor.upnp.device.mediaserver.BrowseInfo;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.device.mediaserver.MediaBrowserDelegate;
import com.ralbenor.upnp.device.mediaserver.MediaObject;
import com.ralbenor.upnp.list.ListManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Android service hosting the UPnP control point. It discovers media servers and renderers and
 * forwards AVTransport, ConnectionManager, ContentDirectory and RenderingControl calls to
 * MediaBrowser and MediaController. Results and device changes are turned into NotificationCentre
 * notifications. Starting and stopping run on one request thread.
 */
public class CtrlPointService extends LocalService
    implements
    MediaBrowserDelegate,
    MediaControllerDelegate,
    LocalService.Delegate,
    AVTransport, ConnectionManager, ContentDirectory, RenderingControl {

    public static final String EXTRA_DEVICE_UUID = "com.ralbenor.upnp.service.EXTRA_DEVICE_UUID";
    public static final String EXTRA_SERVICE_ID = "com.ralbenor.upnp.service.EXTRA_SERVICE_ID";
    public static final String EXTRA_VAR_NAMES = "com.ralbenor.upnp.service.EXTRA_VAR_NAMES";
    public static final String EXTRA_VAR_VALUES = "com.ralbenor.upnp.service.EXTRA_VAR_VALUES";

    private static final String   TAG = "CtrlPointService";

    private static final String SSDP_DISCOVERY_ST_ROOT         = "upnp:rootdevice";
    private static final String SSDP_DISCOVERY_ST_MEDIASERVER1 = "urn:schemas-upnp-org:device:MediaServer:1";
    private static final String SSDP_DISCOVERY_ST_MEDIASERVER2 = "urn:schemas-upnp-org:device:MediaServer:2";
    private static final String SSDP_DISCOVERY_ST_MEDIARENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    /**
     * These are searched for in this order when UPnP starts. The length of the array also sets the
     * spacing values passed to Discover.
     */
    private static final String[] SSDP_DISCOVERY_TYPES = new String[] { SSDP_DISCOVERY_ST_ROOT,
                                                                        "urn:schemas-upnp-org:service:AVTransport:1",
                                                                        SSDP_DISCOVERY_ST_MEDIARENDERER,
                                                                        SSDP_DISCOVERY_ST_MEDIASERVER1, SSDP_DISCOVERY_ST_MEDIASERVER2,
                                                                        "urn:schemas-upnp-org:service:ContentDirectory:1","urn:schemas-upnp-org:service:ContentDirectory:2",
                                                                        "urn:schemas-upnp-org:service:ContentManager:1","urn:schemas-upnp-org:service:ContentManager:2" };

    /**
     * The numeric order of these values matters. enableUPnP starts only below UPNP_STARTING, which
     * covers stopping, stopped and pending. disableUPnP stops only above UPNP_STOPPED, which
     * covers a pending start.
     */
    private static final int UPNP_STOPPING = -1;
    private static final int UPNP_STOPPED = 0;
    private static final int UPNP_START_PENDING = 1;
    private static final int UPNP_STARTING = 2;
    private static final int UPNP_STARTED = 3;

    private CtrlPoint _ctrlPoint;
    private MediaBrowser _browser;
    private MediaController _controller;
    private ListManager _listManager;
    private UPnP.Helper _upnpHelper;
    private UPnP _upnp;
    private UPNPDevice[] _cachedMediaServers;
    private UPNPDevice[] _cachedRenderers;
    private UPNPDevice[] _cachedNaimRenderers;

    private int _upnpStartState = UPNP_STOPPED;
    protected ThreadPoolExecutor _requestExecutor;
    protected BlockingQueue<Runnable> _requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // The request executor must exist before binding, because the binding callback can call
        // enableUPnP, which queues work on it.
        _initRequestQueue();

        // The control point is created first because the browser and the controller are both built
        // on it.
        _ctrlPoint = new CtrlPoint(this);
        _browser = new MediaBrowser(_ctrlPoint, this);
        _controller = new MediaController(_ctrlPoint, this);
        _listManager = new ListManager(this, this);

        _upnpHelper = new UPnP.Helper(this);
        _upnpHelper.bind();
    }

    @Override
    public void onDestroy() {

        // shutdownNow discards queued start and stop tasks. Setting the field to null makes any
        // task that begins afterwards return at its executor check.
        if (_requestExecutor != null) {
            _requestExecutor.shutdownNow();
            _requestExecutor = null;
        }
        if (_upnpHelper != null) {
            _upnpHelper.unbind();
        }
        _listManager.close();
        _controller.Cleanup();
        _browser.Cleanup();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        _ctrlPoint.onLowMemory();
    }

    public ListManager getListManager() {
        return _listManager;
    }

    /**
     * Enable UPnP services. If the UPnP service is not yet bound then the start is left pending and is performed
     * once the binding is made.
     */
    public void enableUPnP() {
        boolean startUPnp = false;

        // The state is decided under the service lock and the UPnP work runs later on the request
        // thread, so callers never wait on the network.
        synchronized (this) {
            // With no UPnP service bound there is nothing to start yet. The pending state makes
            // onLocalServiceBindingChanged call this method again once the binding arrives.
            if (_upnp == null) {
                _upnpStartState = UPNP_START_PENDING;
            } else {
                // A start that is already queued, running or finished is not queued again, so
                // repeated calls have no further effect.
                if (_upnpStartState < UPNP_STARTING) {
                    // Start process not started yet.
                    startUPnp = true;
                    _upnpStartState = UPNP_STARTING;
                }
            }
        }

        if (startUPnp) {
            // Start and stop tasks share one single-thread executor, so they run one at a time in
            // the order they were requested. This field is null after onDestroy, so enableUPnP and
            // disableUPnP must only be called while the service is alive.
            final Executor myExecutor = _requestExecutor;
            final UPnP upnp = _upnp;
            myExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The task returns without doing anything if the executor it was queued on
                        // is no longer the current one. That happens after onDestroy has set the
                        // field to null or _initRequestQueue has replaced it.
                        if (myExecutor != _requestExecutor) {
                            return;
                        }
                        // Each step checks the state separately, so a disable that arrives between
                        // steps leaves the rest of the start undone. The control point is added
                        // before Start, and both come before discovery.
                        if (_upnpStartState == UPNP_STARTING) {
                            upnp.AddCtrlPoint(_ctrlPoint);
                        }
                        if (_upnpStartState == UPNP_STARTING) {
                            upnp.Start();
                        }
                        // The state is rechecked on every pass, so a disableUPnP that moves the
                        // state to UPNP_STOPPING stops the remaining discovery requests from being
                        // sent.
                        for (int i = 0;
                                (i < SSDP_DISCOVERY_TYPES.length && _upnpStartState == UPNP_STARTING);
                                i++) {
                            // With the nine entries in SSDP_DISCOVERY_TYPES, the fourth argument
                            // is 9 * 6000 = 54000 for every request, and the fifth steps through
                            // 0, 6000, 12000 and so on up to 48000. Every offset stays below the
                            // shared value. Adding or removing a search type changes both numbers.
                            _ctrlPoint.Discover(HttpConstants.SSDP_BROADCAST_URL,
                                                SSDP_DISCOVERY_TYPES[i], 2, SSDP_DISCOVERY_TYPES.length * 6000, i * 6000);
                        }
                        // Only a start that no disable overtook moves to UPNP_STARTED. If the
                        // state changed meanwhile, it stays as the disable set it and no
                        // UPNP_STARTED notification is posted.
                        synchronized (CtrlPointService.this) {
                            if (_upnpStartState == UPNP_STARTING) {
                                _upnpStartState = UPNP_STARTED;
                            }
                        }
                        if (_upnpStartState == UPNP_STARTED) {
                            NotificationCentre.instance()
                                .postNotification(PlatinumLibNotification.UPNP_STARTED, this, null);
                        }
                    } catch (Exception e) {
                        // Any exception during the start sends the state back to
                        // UPNP_START_PENDING. The next enableUPnP call, or the next binding of the
                        // UPnP service, then runs the whole start again.
                        synchronized (CtrlPointService.this) {
                            if (_upnpStartState == UPNP_STARTING) {
                                _upnpStartState = UPNP_START_PENDING;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Disable the UPnP services. Stopping of the UPnP services also occurs automatically when the UPnP service
     * binding is disconnected.
     */
    public void disableUPnP() {

        boolean stopUPnp = false;

        synchronized (this) {
            // With no UPnP service bound there is nothing running to stop, so only the state is
            // reset.
            if (_upnp == null) {
                _upnpStartState = UPNP_STOPPED;
            } else if (_upnpStartState > UPNP_STOPPED) {
                stopUPnp = true;
                _upnpStartState = UPNP_STOPPING;
            }
        }

        if (stopUPnp) {
            // The device caches are dropped at once rather than when the queued stop runs, so the
            // getters requery straight away.
            clearCachedServerLists();
            final UPnP upnp = _upnp;

            final Executor myExecutor = _requestExecutor;
            myExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (myExecutor != _requestExecutor) {
                        return;
                    }
                    // As with the start, each step rechecks the state. An enableUPnP that moves
                    // the state to UPNP_STARTING after this task was queued cancels the remaining
                    // stop steps. Stop runs before RemoveCtrlPoint, the reverse of the start
                    // order.
                    if (_upnpStartState == UPNP_STOPPING) {
                        upnp.Stop();
                    }
                    if (_upnpStartState == UPNP_STOPPING) {
                        upnp.RemoveCtrlPoint(_ctrlPoint);
                    }
                    synchronized (CtrlPointService.this) {
                        if (_upnpStartState == UPNP_STOPPING) {
                            _upnpStartState = UPNP_STOPPED;
                        }
                    }
                    // UPNP_STOPPED is posted only when this stop completed without being
                    // overtaken.
                    if (_upnpStartState == UPNP_STOPPED) {
                        NotificationCentre.instance()
                            .postNotification(PlatinumLibNotification.UPNP_STOPPED, this, null);
                    }
                }
            });
        }
    }

    /**
     * This asks the UPnP service whether it is running. isUPnPStarted reports only whether this
     * service's own start sequence finished, so the two can differ.
     */
    public boolean isUPnPEnabled() {
        return _upnp != null && _upnp.IsRunning();
    }

    /**
     * This is true only after the queued start has issued every discovery request and no disable
     * intervened.
     */
    public boolean isUPnPStarted() {
        return _upnpStartState == UPNP_STARTED;
    }

    @Override
    public void browse(MediaBrowser.Session session) throws UPnPException {
        _browser.Browse(session);
    }

    @Override
    public void search(MediaBrowser.Session session) throws UPnPException {
        _browser.Search(session);
    }

    /**
     * This is called whenever the set of visible devices may have changed, so the next getter call
     * requeries.
     */
    private void clearCachedServerLists() {
        _cachedMediaServers = null;
        _cachedRenderers = null;
        _cachedNaimRenderers = null;
    }

    @Override
    public UPNPDevice[] getMediaServers()
    {
        // The cached array is reused until a server is added or removed, UPnP is disabled, or the
        // binding changes.
        UPNPDevice[] result = _cachedMediaServers;
        if (result == null) {
            result = _browser.GetMediaServers();
            _cachedMediaServers = result;
        }
        return result;
    }

    @Override
    public UPNPDevice findServer(String uuid)
    {
        return _browser.FindServer(uuid);
    }

    @Override
    public void getCurrentTransportActions(UPNPDevice device, int instanceId, Object delegate)
    throws UPnPException {
        _controller.GetCurrentTransportActions(device, instanceId, delegate);
    }

    @Override
    public void getDeviceCapabilities(UPNPDevice device, int instanceId, Object delegate)
    throws UPnPException {
        _controller.GetDeviceCapabilities(device, instanceId, delegate);
    }

    @Override
    public void getMediaInfo(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.GetMediaInfo(device, instanceId, delegate);
    }

    @Override
    public void getPositionInfo(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.GetPositionInfo(device, instanceId, delegate);
    }

    @Override
    public void getTransportInfo(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.GetTransportInfo(device, instanceId, delegate);
    }

    @Override
    public void getTransportSettings(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.GetTransportSettings(device, instanceId, delegate);
    }

    @Override
    public void next(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.Next(device, instanceId, delegate);
    }

    @Override
    public void pause(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.Pause(device, instanceId, delegate);
    }

    @Override
    public void play(UPNPDevice device, int instanceId, String speed, Object delegate) throws UPnPException {
        _controller.Play(device, instanceId, speed, delegate);
    }

    @Override
    public void previous(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.Previous(device, instanceId, delegate);
    }

    @Override
    public void seek(UPNPDevice device, int instanceId, String unit, String target, Object delegate)
        throws UPnPException {
        _controller.Seek(device, instanceId, unit, target, delegate);
    }

    @Override
    public boolean canSetNextAVTransportURI(UPNPDevice device) {
        return _controller.CanSetNextAVTransportURI(device);
    }

    @Override
    public void setAVTransportURI(UPNPDevice device, int instanceId, String currentURI, String currentURIMetaData, Object delegate)
    throws UPnPException {
        _controller.SetAVTransportURI(device, instanceId, currentURI, currentURIMetaData, delegate);
    }

    @Override
    public void setNextAVTransportURI(UPNPDevice device, int instanceId, String nextURI, String nextURIMetaData,
        Object delegate) throws UPnPException {
        _controller.SetNextAVTransportURI(device, instanceId, nextURI, nextURIMetaData, delegate);
    }

    @Override
    public void setPlayMode(UPNPDevice device, int instanceId, String newPlayMode, Object delegate) throws UPnPException {
        _controller.SetPlayMode(device, instanceId, newPlayMode, delegate);
    }

    @Override
    public void stop(UPNPDevice device, int instanceId, Object delegate) throws UPnPException {
        _controller.Stop(device, instanceId, delegate);
    }

    @Override
    public void getCurrentConnectionIDs(UPNPDevice device, Object delegate) throws UPnPException {
        _controller.GetCurrentConnectionIDs(device, delegate);
    }

    @Override
    public void getCurrentConnectionInfo(UPNPDevice device, int connectionID, Object delegate) throws UPnPException {
        _controller.GetCurrentConnectionInfo(device, connectionID, delegate);
    }

    @Override
    public void getProtocolInfo(UPNPDevice device, Object delegate) throws UPnPException {
        _controller.GetProtocolInfo(device, delegate);
    }

    @Override
    public void setMute(UPNPDevice device, int instanceId, String channel, boolean desiredMute, Object delegate)
        throws UPnPException {
        _controller.SetMute(device, instanceId, channel, desiredMute, delegate);
    }

    @Override
    public void getMute(UPNPDevice device, int instanceId, String channel, Object delegate) throws UPnPException {
        _controller.GetMute(device, instanceId, channel, delegate);
    }

    @Override
    public void setVolume(UPNPDevice device, int instanceId, String channel, int desiredVolume, Object delegate)
        throws UPnPException {
        _controller.SetVolume(device, instanceId, channel, desiredVolume, delegate);
    }

    @Override
    public void getVolume(UPNPDevice device, int instanceId, String channel, Object delegate) throws UPnPException {
        _controller.GetVolume(device, instanceId, channel, delegate);
    }

    // pass throughs

    @Override
    public String[] getProtocolInfoSink(String sinkProtocolInfo) {
        return _controller.GetProtocolInfoSink(sinkProtocolInfo);
    }

    @Override
    public String getTransportState(String deviceUUID) {
        return _controller.GetTransportState(deviceUUID);
    }

    @Override
    public int getVolumeState(String deviceUUID) {
        return _controller.GetVolumeState(deviceUUID);
    }

    @Override
    public UPNPDevice[] getRenderers() {
        // The field is read once into a local. A concurrent invalidation between the check and the
        // return therefore cannot make this method return null.
        UPNPDevice[] result = _cachedRenderers;
        if (result == null) {
            result = _controller.GetRenderers();
            _cachedRenderers = result;
        }
        return result;
    }

    /**
     * Built from getRenderers. It keeps only non-null devices whose manufacturer equals "Naim
     * Audio Ltd." exactly, with case significant. They are sorted by friendly name ignoring case,
     * so "lounge", "Den", "attic" come out as "attic", "Den", "lounge". The result is cached,
     * including an empty array when nothing matches, until a renderer is added or removed or the
     * lists are cleared.
     */
    public UPNPDevice[] getNaimRenderers() {
        UPNPDevice[] result = _cachedNaimRenderers;
        if (result == null) {
            UPNPDevice[] renderers = getRenderers();
            List<UPNPDevice> naimRenderers = new ArrayList<UPNPDevice>(renderers.length);
            for (UPNPDevice r : renderers) {
                if (r != null && "Naim Audio Ltd.".equals(r.getManufacturer())) {
                    naimRenderers.add(r);
                }
            }
            result = new UPNPDevice[naimRenderers.size()];
            naimRenderers.toArray(result);
            Arrays.sort(result,  new Comparator<UPNPDevice>() {
                @Override
                public int compare(UPNPDevice device1, UPNPDevice device2) {
                    return device1.getFriendlyName().compareToIgnoreCase(device2.getFriendlyName());
                }
            });
            _cachedNaimRenderers = result;
        }
        return result;
    }

    @Override
    public UPNPDevice findRenderer(String deviceUuidOrIpAddress) {
        return _controller.FindRenderer(deviceUuidOrIpAddress);
    }

    public boolean findMatchingProtocolInfo(String[] rendererProtocolInfos, ProtocolInfo resourceInfo) {
        return _controller.FindMatchingProtocolInfo(rendererProtocolInfos, resourceInfo);
    }

    public int findBestResource(UPNPDevice renderer, MediaObject mediaObj) {
        return _controller.FindBestResource(renderer, mediaObj);
    }

    // Implement MediaBrowserDelegate
    /**
     * Called when a new server has been discovered and the device description loaded. If the discovered device is
     * incomplete or is not a server then it can be rejected by return false.
     *
     * @param device The newly discovered UPNPDevice object.
     * @return returns true if the device has been accepted as a server or false if it has been rejected.
     */
    @Override
    public boolean OnMSAdded(UPNPDevice device) {
        // Clearing the cache here makes the next getMediaServers call include the new server.
        _cachedMediaServers = null;
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED, this, new DeviceChanged(device, true));
        return true;
    }

    /**
     * The device is accepted and announced as added, but the server cache is not cleared here.
     */
    @Override
    public boolean OnMSNoServicesAdded(UPNPDevice device) {
        NotificationCentre.instance().postNotification(PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED, this,
            new DeviceChanged(device, true));
        return true;
    }

    /**
     * Called when a server has been removed.
     *
     * @param device The UPNPDevice object for the removed server.
     */
    @Override
    public void OnMSRemoved(UPNPDevice device) {
        _cachedMediaServers = null;
        NotificationCentre.instance().postNotification(PlatinumLibNotification.SERVER_DEVICE_LIST_CHANGED,
            this, new DeviceChanged(device, false));
    }

    /**
     * Called with new state variable values for the ContentDirectory service.
     *
     * @param service The server service that these state variables are from.
     * @param varsList The changed state variables.
     */
    @Override
    public void OnMSStateVariablesChanged(Service service, List<StateVariable> varsList) {
    }

    @Override
    public void OnBrowseResult(Throwable tr, UPNPDevice server, BrowseInfo info, Object tag) {
    }

    @Override
    public void OnSearchResult(Throwable tr, UPNPDevice server, BrowseInfo info, Object tag) {
    }

    // Implement MediaControllerDelegate
    /**
     * Called when a new renderer has been discovered and the device description loaded. If the discovered device is
     * incomplete or is not a renderer then it can be rejected by return false.
     *
     * @param device The newly discovered UPNPDevice object.
     * @return returns true if the device has been accepted as a renderer or false if it has been rejected.
     */
    @Override
    public boolean OnMRAdded(UPNPDevice device) {
        // The Naim list is filtered from the renderer list, so both caches are cleared together;
        // clearing only one would leave the Naim list stale.
        _cachedRenderers = null;
        _cachedNaimRenderers = null;
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.RENDERER_DEVICE_LIST_CHANGED, this, new DeviceChanged(device, true));
        return true;
    }

    /**
     * Called when a renderer has been removed.
     *
     * @param device The UPNPDevice object for the removed renderer.
     */
    @Override
    public void OnMRRemoved(UPNPDevice device) {
        _cachedRenderers = null;
        _cachedNaimRenderers = null;
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.RENDERER_DEVICE_LIST_CHANGED, this, new DeviceChanged(device, false));
    }

    /**
     * Called with new state variable values from one of the rendering device services. Typically this is an update
     * from RenderingControl indicating that the current volume setting has been changed
     *
     * @param service The service within the device for which these state variables are from.
     * @param varsList The changed state variables.
     */
	@Override
    public void OnMRStateVariablesChanged(Service service, List<StateVariable> varsList) {
        // service must not be null, because its device is read for the notification.
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.MR_STATE_VARIABLE_CHANGED, this,
                new PlatinumLibNotification.MRStateVarData(service.GetDevice(), null, service, varsList));
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetCurrentTransportActions method being
     * invoked. If there is an error performing the operation then the throwable will not be null and the list of
     * actions will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param actions A list of action names delivered by the method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetCurrentTransportActionsResult(Throwable tr, UPNPDevice renderer, List<String> actions, Object tag) {
        // The tag is treated as the caller's own delegate, and the result is forwarded to it with
        // a null tag. A tag of any other type gets no forwarded result.
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetCurrentTransportActionsResult(tr, renderer, actions, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetDeviceCapabilities method being invoked.
     * If there is an error performing the operation then the throwable will not be null and the capabilities object
     * will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param caps An object containing the device capabilities parameters from the GetDeviceCapabilities method
     *        response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetDeviceCapabilitiesResult(Throwable tr, UPNPDevice renderer, DeviceCapabilities caps, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetDeviceCapabilitiesResult(tr, renderer, caps, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetMediaInfo method being invoked. If there
     * is an error performing the operation then the throwable will not be null and the media info object will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param info An object containing the media info parameters from the GetMediaInfo method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetMediaInfoResult(Throwable tr, UPNPDevice renderer, MediaInfo info, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetMediaInfoResult(tr, renderer, info, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetPositionInfo method being invoked. If
     * there is an error performing the operation then the throwable will not be null and the position info object
     * will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param info An object containing the parameters from the GetPositionInfo method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetPositionInfoResult(Throwable tr, UPNPDevice renderer, PositionInfo info, Object tag) {
        // GET_POSITION is posted for every result, including failures where info is null. It
        // carries the original tag, not null.
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetPositionInfoResult(tr, renderer, info, null);
        }
        NotificationCentre.instance().postNotification(PlatinumLibNotification.GET_POSITION, this,
            new PlatinumLibNotification.GetPositionData(renderer, tag, info));
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetTransportInfo method being invoked. If
     * there is an error performing the operation then the throwable will not be null and the transport info object
     * will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param info An object containing the parameters from the GetTransportInfo method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetTransportInfoResult(Throwable tr, UPNPDevice renderer, TransportInfo info, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetTransportInfoResult(tr, renderer, info, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetTransportSettings method being invoked.
     * If there is an error performing the operation then the throwable will not be null and the transport settings
     * object will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param settings An object containing the parameters from the GetTransportSettings method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetTransportSettingsResult(Throwable tr, UPNPDevice renderer, TransportSettings settings, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetTransportSettingsResult(tr, renderer, settings, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Next method being invoked. If there is an
     * error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnNextResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnNextResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Pause method being invoked. If there is an
     * error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnPauseResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnPauseResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Play method being invoked. If there is an
     * error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnPlayResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnPlayResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Previous method being invoked. If there is an
     * error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnPreviousResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnPreviousResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Seek method being invoked. If there is an
     * error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnSeekResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnSeekResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the SetAVTransportURI method being invoked. If
     * there is an error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnSetAVTransportURIResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnSetAVTransportURIResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the SetPlayMode method being invoked.
     * If there is an error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnSetPlayModeResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnSetPlayModeResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the Stop method being invoked. If there
     * is an error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnStopResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnStopResult(tr, renderer, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetCurrentConnectionIDs method being invoked.
     * If there is an error performing the operation then the throwable will not be null and the current connections
     * will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param connections A list of connections delivered by the method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetCurrentConnectionIDsResult(Throwable tr, UPNPDevice renderer, List<String> connections, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetCurrentConnectionIDsResult(tr, renderer, connections, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetCurrentConnectionInfo method being
     * invoked. If there is an error performing the operation then the throwable will not be null and the connection
     * info object will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param info An object containing the parameters from the GetCurrentConnectionInfo method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetCurrentConnectionInfoResult(Throwable tr, UPNPDevice renderer, ConnectionInfo info, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetCurrentConnectionInfoResult(tr, renderer, info, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetProtocolInfo method being invoked. If
     * there is an error performing the operation then the throwable will not be null, the source protocol info will
     * be null and the sink protocol info will be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param source A list of source protocol info strings returned by the method response.
     * @param sink A list of sink protocol info strings returned by the method response.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetProtocolInfoResult(Throwable tr, UPNPDevice renderer, List<String> source, List<String> sink, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetProtocolInfoResult(tr, renderer, source, sink, null);
        }
    }

    /**
     * Result delivered asynchronously. This is called in response to the SetMute method being invoked. If there is
     * an error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnSetMuteResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnSetMuteResult(tr, renderer, null);
        }
        // SET_MUTE is posted whether or not the call failed. The notification carries only the
        // renderer and the tag, not the error.
        NotificationCentre.instance().postNotification(PlatinumLibNotification.SET_MUTE, this,
            new PlatinumLibNotification.Data(renderer, tag));
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetMute method being invoked. If there is
     * an error performing the operation then the throwable will not be null and the mute flag set to false.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param channelName The name of the channel specified in the original GetMute method call.
     * @param muteStatus True if the mute is turned on or false if it is not.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetMuteResult(Throwable tr, UPNPDevice renderer, String channelName, boolean muteStatus, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetMuteResult(tr, renderer, channelName, muteStatus, null);
        }
        // GET_MUTE is posted on failure too, with whatever mute flag the controller passed.
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.GET_MUTE, this,
            new PlatinumLibNotification.GetMuteData(renderer, tag, channelName, muteStatus));
    }

    /**
     * Result delivered asynchronously. This is called in response to the SetVolume method being invoked. If there is
     * an error performing the operation then the throwable will not be null.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnSetVolumeResult(Throwable tr, UPNPDevice renderer, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnSetVolumeResult(tr, renderer, null);
        }
        NotificationCentre.instance().postNotification(PlatinumLibNotification.SET_VOLUME, this,
            new PlatinumLibNotification.Data(renderer, tag));
    }

    /**
     * Result delivered asynchronously. This is called in response to the GetVolume method being invoked. If there is
     * an error performing the operation then the throwable will not be null and the returned volume will be -1.
     *
     * @param tr A throwable usually describing a SOAP error while processing the method and if not null indicates
     *        that the method failed.
     * @param renderer The UPnP renderer device that this is a result for.
     * @param channelName The name of the channel specified in the original GetVolume method call.
     * @param volume The current volume setting of the specified channel.
     * @param tag The object that was passed as a tag when the operation was invoked.
     */
    @Override
    public void OnGetVolumeResult(Throwable tr, UPNPDevice renderer, String channelName, int volume, Object tag) {
        if (tag instanceof MediaControllerDelegate) {
            ((MediaControllerDelegate) tag).OnGetVolumeResult(tr, renderer, channelName, volume, null);
        }
        // GET_VOLUME is posted on failure too, with whatever volume value the controller passed.
        NotificationCentre.instance().postNotification(
            PlatinumLibNotification.GET_VOLUME, this,
            new PlatinumLibNotification.GetVolumeData(renderer, tag, channelName, volume));
    }

    /**
     * Called when the binding to a service changes.
     * @param service The service that this object can interact with.
     * @param bound True if the service has been bound, false if it has been unbound.
     */
    @Override
    public void onLocalServiceBindingChanged(LocalService service, boolean bound) {
        // _upnp is assigned on unbind as well as on bind. disableUPnP below therefore sees a
        // non-null service and queues a stop instead of only resetting the state. It is cleared
        // once the stop is queued, so a later enableUPnP waits for the next binding.
        if (service instanceof UPnP) {
            _upnp = (UPnP) service;
            // Device lists gathered through an earlier binding are dropped whenever the binding
            // changes.
            clearCachedServerLists();
            if (bound) {
                // Only a start requested while unbound is resumed here; binding alone does not
                // start UPnP.
                if (_upnpStartState == UPNP_START_PENDING) {
                    enableUPnP();
                }
            } else {
                disableUPnP();
                _upnp = null;
            }
        }
    }

    /**
     * This never returns null: a null device, or one without a friendly name, gives the text
     * "null".
     */
    private String _devName(UPNPDevice device) {
        String result = (device == null) ? null : device.getFriendlyName();
        if (result == null) {
            result = "null";
        }
        return result;
    }

    private void _initRequestQueue() {
        // The previous executor is shut down so its queued tasks never run alongside the new one.
        if (_requestExecutor != null) {
            _requestExecutor.shutdownNow();
        }

        // Single worker thread processing requests in order.
        _requestQueue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum pool size are both 1 and the queue is unbounded, so submissions never
        // overflow. Rejection happens only after shutdown. The 10 second keep-alive does not
        // retire the single core thread, because core threads do not time out by default.
        _requestExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, _requestQueue,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // The service's toString is in the thread name, so threads from different
                    // instances can be told apart.
                    return new Thread(r, "Request queue thread for " + CtrlPointService.this);
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                    // Rejected tasks are dropped.
                    if (!e.isTerminating() && !e.isTerminated()) {
                        e.isShutdown();
                    }
                }
            });
    }

    /**
     * Helper for binding to this service.
     */
    public static class Helper extends LocalService.Helper {
        public Helper(Context context) {
            super(context);
        }

        public Helper(Context context, LocalService.Delegate delegate) {
            super(context, delegate);
        }

        @Override
        protected Class<? extends LocalService> getLocalServiceClass() {
            return CtrlPointService.class;
        }

        public CtrlPointService getService() {
            return (CtrlPointService) _service;
        }
    }

    /**
     * Payload of SERVER_DEVICE_LIST_CHANGED and RENDERER_DEVICE_LIST_CHANGED. added is true for a
     * newly accepted device and false for a removed one.
     */
    public static class DeviceChanged {
        public UPNPDevice device;
        public boolean added;

        public DeviceChanged(UPNPDevice device, boolean added)
        {
            this.device = device;
            this.added = added;
        }
    }

}
