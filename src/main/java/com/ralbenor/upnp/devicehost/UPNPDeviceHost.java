/*
 * Hosts a UPnP device on Android. An embedded HTTP server serves the device description, service
 * SCPDs, icons, SOAP control and event subscriptions, while SSDP traffic announces the device and
 * answers searches. Start creates and starts the server, corrects the port and description URL,
 * lets subclasses add services and icons, and registers this object as the handler for every path;
 * it then schedules periodic announcements and joins the SSDP listener. Stop undoes these steps in
 * reverse order and runs a final announcement pass over the network interfaces. Every HTTP request
 * goes through handle into an inner StandardRequestHandler, which dispatches by method to the
 * Process methods; one TaskManager runs search responses and announcements and is also handed to
 * new subscriptions.
 */
package com.ralbenor.upnp.devicehost;

import android.content.Context;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.http.StandardRequestHandler;
import com.ralbenor.threading.TaskException;
import com.ralbenor.threading.TaskManager;
import com.ralbenor.threading.ThreadUtils;
import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.Constants;
import com.ralbenor.upnp.core.HttpFileRequestHandler;
import com.ralbenor.upnp.core.HttpHelper;
import com.ralbenor.upnp.core.HttpServerUPnP;
import com.ralbenor.upnp.core.HttpStaticRequestHandler;
import com.ralbenor.upnp.core.SsdpListenTask;
import com.ralbenor.upnp.core.SsdpPacketListener;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.upnp.core.XmlHelper;
import com.ralbenor.upnp.device.Action;
import com.ralbenor.upnp.device.ActionDesc;
import com.ralbenor.upnp.device.DeviceIcon;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.util.CollectionUtils;
import com.ralbenor.util.Log;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Subclasses must implement SetupServices and may override SetupIcons, OnAction and
 * ProcessHttpGetRequest. The same object is both the SSDP packet listener and the HTTP handler.
 */
public abstract class UPNPDeviceHost extends UPNPDevice implements SsdpPacketListener, HttpRequestHandler {

    private static final String TAG = "UPNPDeviceHost";

    protected Context _context;
    /**
     * Defaults to false. It is read when Start creates the announce task and again in Stop, so
     * SetBroadcast has to be called before Start to affect announcements.
     */
    protected boolean _broadcast;

    /**
     * Holds the requested port until Start. Zero lets the server pick a port, and Start then
     * overwrites this field with the port actually bound.
     */
    protected int _port;
    /**
     * Defaults to true and is only read when Start builds the announce task, so SetByeByeFirst
     * must come before Start.
     */
    protected boolean _byeByeFirst;
    protected boolean _portRebind;
    /**
     * Stays null until Start and is set to null again by Stop. AddIcon dereferences it, so icons
     * can only be added while a server exists, for example from SetupIcons.
     */
    protected HttpServerUPnP _httpServer;
    protected TaskManager _taskManager = new TaskManager();

    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass, String deviceIdentifier, String deviceName, boolean appendAddress, int port, boolean portRebind) throws UPnPException {
        super(_createUrl(urlDescription), deviceClass, Constants.GetInstance().GetDefaultDeviceLease(), deviceIdentifier, deviceName);

        _context = context;

        _httpServer = null;

        _broadcast = false;

        _port = port;
        _portRebind = portRebind;
        _byeByeFirst = true;

        if (appendAddress) {
            List<InetAddress> addresses = new ArrayList<InetAddress>();
            try {
                // Any failure is swallowed and the friendly name stays unchanged, including an
                // empty address list that makes get(0) throw.
                UPnPMessageHelper.GetIPAddresses(addresses);
                String newName = _data.getFriendlyName() + " (" + addresses.get(0).toString() + ")";
                _data.setFriendlyName(newName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each shorter constructor delegates to the full one, defaulting the omitted arguments to
     * empty strings, no address suffix, port 0 and no port rebinding.
     */
    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass, String deviceIdentifier, String deviceName, boolean appendAddress, int port) throws UPnPException {
        this(context, urlDescription, deviceClass, deviceIdentifier, deviceName, appendAddress, port, false);
    }

    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass, String deviceIdentifier, String deviceName, boolean appendAddress) throws UPnPException {
        this(context, urlDescription, deviceClass, deviceIdentifier, deviceName, appendAddress, 0, false);
    }

    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass, String deviceIdentifier, String deviceName) throws UPnPException {
        this(context, urlDescription, deviceClass, deviceIdentifier, deviceName, false, 0, false);
    }

    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass, String deviceIdentifier) throws UPnPException {
        this(context, urlDescription, deviceClass, deviceIdentifier, "", false, 0, false);
    }

    public UPNPDeviceHost(Context context, String urlDescription, String deviceClass) throws UPnPException {
        this(context, urlDescription, deviceClass, "", "", false, 0, false);
    }

    public UPNPDeviceHost(Context context, String urlDescription) throws UPnPException {
        this(context, urlDescription, "", "", "", false, 0, false);
    }

    public UPNPDeviceHost(Context context) throws UPnPException {
        this(context, "http://localhost/", "", "", "", false, 0, false);
    }

    public void SetBroadcast(boolean broadcast) {
        _broadcast = broadcast;
    }

    public void SetByeByeFirst(boolean byeByeFirst) {
        _byeByeFirst = byeByeFirst;
    }

    /**
     * Returns 0 before Start if no port was requested; after Start it returns the bound port.
     */
    public int GetPort() {
        return _port;
    }

    /**
     * Every HTTP request is passed to _requestHandler, whose respondToClient chooses the
     * processing method.
     */
    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        _requestHandler.handle(httpRequest, httpResponse, httpContext);
    }

    /**
     * Sends one NOTIFY per entry of the device tree, reusing a single request object. The order is
     * the root-device entry, the bare uuid, the device type, each service type, and then each
     * embedded device recursively. The destination host and port come from the request's own URL.
     */
    protected static void Announce(UPNPDevice ixDevice, HttpRequest ixRequest, DatagramSocket ixSocket, boolean abByeBye) throws Exception {
        URL url = HttpUtils.URLFromHttpRequest(ixRequest);

        String logStr = "Sending SSDP NOTIFY (";
        if (abByeBye) {
            logStr += "ssdp:byebye";
        } else {
            logStr += "ssdp:alive";
        }
        logStr += ") Request to " + url + " with location:" + (UPnPMessageHelper.GetLocation(ixRequest) != null ? UPnPMessageHelper.GetLocation(ixRequest) : "");

        Log.v(TAG, logStr);

        // An alive notice sets NTS, the lease time and the server header. A byebye only sets NTS
        // and adds no other header.
        if (!abByeBye) {
            UPnPMessageHelper.SetNTS(ixRequest, "ssdp:alive");
            UPnPMessageHelper.SetLeaseTime(ixRequest, ixDevice.getLeaseTime());
            UPnPMessageHelper.SetServer(ixRequest, "UPnP/1.0 DLNADOC/1.50 NaimUPnP/1.0", false);
        }
        else {
            UPnPMessageHelper.SetNTS(ixRequest, "ssdp:byebye");
        }

        InetAddress addr = InetAddress.getByName(url.getHost());
        InetSocketAddress destAddr = new InetSocketAddress(addr, url.getPort());

        // Only a device with an empty parent UUID sends the upnp:rootdevice notice. The USN has
        // the form uuid:<UUID>::<type> and the NT is the type itself.
        if (StringUtils.isEmpty(ixDevice.getParentUUID())) {
            SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::upnp:rootdevice",
                    "upnp:rootdevice", ixSocket, true, destAddr);
        }
        // Alive notices are spaced 50 ms apart, while byebye notices go out back to back. For a
        // root device with two services, alive sends five messages with five pauses, about 250 ms,
        // before it recurses.
        if (!abByeBye) {
            ThreadUtils.interruptibleSleep(50);
        }
        SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID(),
                "uuid:" + ixDevice.getUUID(), ixSocket, true, destAddr);
        if (!abByeBye) {
            ThreadUtils.interruptibleSleep(50);
        }
        SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::" + ixDevice.getDeviceClass(), ixDevice.getDeviceClass(), ixSocket, true, destAddr);
        if (!abByeBye) {
            ThreadUtils.interruptibleSleep(50);
        }

        for (Service service : ixDevice.getServices()) {
            SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::" + service.GetServiceType(), service.GetServiceType(), ixSocket, true, destAddr);

            if (!abByeBye) {
                ThreadUtils.interruptibleSleep(50);
            }
        }
        // Embedded devices are announced with the same request, socket and destination. Their
        // non-empty parent UUID suppresses the rootdevice notice.
        for (UPNPDevice embedded : ixDevice.getEmbeddedDevices()) {
            Announce(embedded, ixRequest, ixSocket, abByeBye);
        }
    }

    protected final void Announce(HttpRequest ixRequest, DatagramSocket ixSocket, boolean abByeBye) throws Exception {
        Announce(this, ixRequest, ixSocket, abByeBye);
    }

    /**
     * Only M-SEARCH requests are acted on; any other method falls through silently. Exceptions are
     * logged and never reach the listener.
     */
    @Override
    public void OnSsdpPacket(HttpRequest ixRequest, HttpContext ixContext) {
        String requestTypeStr;
        String requestPathStr;
        ProtocolVersion protocolVersion;
        String localAddrStr;
        int remotePort;
        String searchTarget;

        try {
            localAddrStr = HttpUtils.GetRemoteAddress(ixContext).getAddress().toString();

            RequestLine requestLine = ixRequest.getRequestLine();
            requestTypeStr = requestLine.getMethod();
            requestPathStr = StringUtils.requestStringFromURL(requestLine.getUri(), true);
            protocolVersion = requestLine.getProtocolVersion();
            remotePort = HttpUtils.GetRemoteAddress(ixContext).getPort();
            searchTarget = UPnPMessageHelper.GetST(ixRequest);

            if (requestTypeStr.equals("M-SEARCH")) {
                // handle m-search

                String manHeader = UPnPMessageHelper.GetMAN(ixRequest);
                int mxHeader = UPnPMessageHelper.GetMX(ixRequest);

                // the search is answered only if these checks pass
                if (!(searchTarget != null && requestPathStr.equals("*")
                        && protocolVersion.compareToVersion(HttpConstants.HTTP_PROTOCOL_1_1) == 0 && manHeader != null
                        && manHeader.equalsIgnoreCase("\"ssdp:discover\""))) {
                    // The request is dropped silently unless all of these hold: an ST header is
                    // present, the request target is "*", the version is exactly HTTP/1.1, and MAN
                    // equals the quoted "ssdp:discover" ignoring case.
                    return;
                }

                Random random = new Random();
                long lwDelay = 0;
                // An MX of 0 gives no delay. Otherwise the delay is a random int's remainder
                // against MX capped at 5, so an MX of 10 is reduced modulo 5.
                if (mxHeader != 0)
                    lwDelay = random.nextInt() % (mxHeader > 5 ? 5 : mxHeader);

                // The reply is built and sent later by a task on the shared task manager. The task
                // receives this host, the requester's socket address and the search target.
                SsdpDeviceSearchResponseTask task = new SsdpDeviceSearchResponseTask(this, HttpUtils.GetRemoteAddress(ixContext), searchTarget);

                _taskManager.StartTask(task, lwDelay);
            }

        } catch (Exception ex) {
            Log.v(TAG, "Error handling SSDP packet: " + ex);
        }
    }

    protected static void SendSsdpSearchResponse(UPNPDevice ixDevice, HttpResponse ixRequest, DatagramSocket ixSocket, String searchTarget) throws UPnPException {
        SendSsdpSearchResponse(ixDevice, ixRequest, ixSocket, searchTarget, null);
    }

    /**
     * Answers one device and then its embedded devices recursively. "ssdp:all" matches every entry
     * and "upnp:rootdevice" matches only a device with no parent. Other targets must equal
     * "uuid:<UUID>", the device type or a service type exactly, so a search for a service owned by
     * an embedded device is answered by that device alone.
     */
    protected static void SendSsdpSearchResponse(UPNPDevice ixDevice, HttpResponse ixRequest, DatagramSocket ixSocket, String searchTarget, InetSocketAddress destSockAddr) throws UPnPException {

        try {

            if ((searchTarget.equals("ssdp:all") || searchTarget.equals("upnp:rootdevice"))
                    && StringUtils.isEmpty(ixDevice.getParentUUID())) {
                SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::upnp:rootdevice", "upnp:rootdevice", ixSocket, false, destSockAddr);
            }
            if (searchTarget.equals("ssdp:all") || searchTarget.equals("uuid:" + ixDevice.getUUID())) {
                SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID(), "uuid:" + ixDevice.getUUID(), ixSocket, false, destSockAddr);
            }
            if (searchTarget.equals("ssdp:all") || searchTarget.equals(ixDevice.getDeviceClass())) {
                SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::" + ixDevice.getDeviceClass(), ixDevice.getDeviceClass(), ixSocket, false, destSockAddr);
            }

            for (Service service : ixDevice.getServices()) {
                if (searchTarget.equals("ssdp:all") || searchTarget.equals(service.GetServiceType())) {
                    SsdpSender.SendSsdp(ixRequest, "uuid:" + ixDevice.getUUID() + "::" + service.GetServiceType(), service.GetServiceType(), ixSocket, false, destSockAddr);
                }
            }

            for (UPNPDevice embedded : ixDevice.getEmbeddedDevices()) {
                SendSsdpSearchResponse(embedded, ixRequest, ixSocket, searchTarget, destSockAddr);
            }
        }
        catch (Exception e) {
            // UPnPExceptions pass through unchanged; any other exception is wrapped with the
            // search-response-failed message.
            if (e instanceof UPnPException) {
                throw (UPnPException)e;
            }
            throw new UPnPException(e, R.string.upnpDeviceHostSearchResponseFailed);
        }
    }

    protected void SendSsdpSearchResponse(HttpResponse ixRequest, DatagramSocket ixSocket, String searchTarget) throws UPnPException {
        SendSsdpSearchResponse(ixRequest, ixSocket, searchTarget, null);
    }

    protected void SendSsdpSearchResponse(HttpResponse ixRequest, DatagramSocket ixSocket, String searchTarget, InetSocketAddress destSockAddr) throws UPnPException {
        SendSsdpSearchResponse(this, ixRequest, ixSocket, searchTarget, destSockAddr);
    }

    public void AddIcon(DeviceIcon icon, String iconPath) {
        AddIcon(icon, iconPath, "/");
    }

    /**
     * The icon's URL path must begin with urlRoot. For example, "/icons/a.png" with root "/icons"
     * passes, and the file under iconPath is then served at that path. The icon is also appended
     * to the description's icon list, so it appears in later GetDescription output.
     */
    public void AddIcon(DeviceIcon icon, String iconPath, String urlRoot) {
        if (!icon._urlPath.startsWith(urlRoot)) {
            throw new IllegalArgumentException("icon path must start with urlroot");
        }

        HttpFileRequestHandler iconHandler = new HttpFileRequestHandler(urlRoot, iconPath);
        _httpServer.addHandler(icon._urlPath, iconHandler);
        _data.getIcons().add(icon);
    }

    public void AddIcon(DeviceIcon icon, byte[] data, int dataOffset) {
        AddIcon(icon, data, dataOffset, true);
    }

    /**
     * Serves the icon from memory with the icon's MIME type; the single-buffer overload passes
     * copyBuffers as true.
     */
    public void AddIcon(DeviceIcon icon, byte[] data, int dataOffset, boolean copyBuffers) {
        HttpStaticRequestHandler iconHandler = new HttpStaticRequestHandler(data, dataOffset, icon._mimeType, copyBuffers);
        _httpServer.addHandler(icon._urlPath, iconHandler);
        _data.getIcons().add(icon);
    }

    /**
     * Services are set up before icons. Start calls this after the server is running and the
     * description URL has its final port, and before this host is registered for every path.
     */
    protected void SetupDevice() throws UPnPException {
        SetupServices();
        SetupIcons();
    }

    protected abstract void SetupServices() throws UPnPException;

    protected void SetupIcons() {
        // should be overridden
    }

    public void Start(SsdpListenTask listener) throws UPnPException {

        // InetSocketAddress(port).getAddress() is the wildcard address, so the server listens on
        // all local interfaces at the requested port.
        _httpServer = new HttpServerUPnP(_context, new InetSocketAddress(_port).getAddress(), _port, _portRebind, 100);

        try {
            _httpServer.startServer();
        } catch (Exception e) {
            throw new UPnPException(e, R.string.upnpDeviceHostStartServerFailed);
        }

        // make sure the port we have is set if we used 0
        _port = _httpServer.getPort();

        // fix up the url if we used port 0
        if (_port != _data.getUrlDescription().getPort()) {
            try {
                _data.setUrlDescription(new URL(_data.getUrlDescription().getProtocol(),
                                _data.getUrlDescription().getHost(),
                                _port,
                                _data.getUrlDescription().getFile()));
            } catch (MalformedURLException e) {
            }
        }

        SetupDevice();

        // Registering this host for every path lets description, SCPD, control and event requests
        // reach handle.
        _httpServer.addHandler("/*", this);

        long firstAnnounceMilliseconds = 0;

        Random random = new Random();

        // The first announcement is delayed by a random 0 to 99 ms.
        firstAnnounceMilliseconds = random.nextInt(100);

        // A lease of 1800 gives (900 - 10) * 1000 = 890000 ms between announcements, while a lease
        // of 0 gives 30000 ms.
        int lwLeaseTime = (int) getLeaseTime();

        // announce every half lease minus 10 seconds, or every 30 seconds without a lease
        long announceIntervalMilliseconds = (lwLeaseTime != 0 ? (lwLeaseTime >> 1) - 10 : 30) * 1000;
        try {
            SsdpDeviceAnnounceTask task = new SsdpDeviceAnnounceTask(this, announceIntervalMilliseconds, _byeByeFirst, _broadcast);

            _taskManager.StartTask(task, firstAnnounceMilliseconds);
        } catch (TaskException e) {
            throw new UPnPException(e, R.string.upnpDeviceHostStartAnnounceFailed);
        }
        // The SSDP listener is joined last, so searches are only answered once the server and
        // services exist.
        listener.AddListener(this);
    }

    /**
     * The listener is removed first, so no new search tasks are queued, and then every task is
     * stopped. The server part runs only if Start created a server. Failures in the final
     * announcement pass are ignored, and Cleanup runs in every case.
     */
    public void Stop(SsdpListenTask listener) {
        listener.RemoveListener(this);

        _taskManager.StopAllTasks();

        // stop the httpserver if we ever started it
        if (_httpServer != null) {
            _httpServer.stopServer();
            _httpServer = null;

            try {
                ArrayList interfaces = new ArrayList();
                UPnPMessageHelper.GetNetworkInterfaces(interfaces, true);
                CollectionUtils.apply(interfaces, new SsdpAnnounceInterfaceIterator(this, true, _broadcast));
            } catch (Exception e) {
            }
        }

        Cleanup();
    }

    /**
     * The default rejects every action with 401. Overrides are called only after the arguments are
     * verified. An error they set is written by FormatSoapResponse, and the HTTP status is not
     * changed to 500 on that path.
     */
    protected void OnAction(Action action, HttpContext context) throws UPnPException {
        action.SetError(401, "Invalid Action");
    }

    /**
     * Returns 0 after setting the description XML as a UTF-8 text/xml body, or 3 if anything
     * throws.
     */
    protected int ProcessGetDescription(HttpRequest httpRequest, HttpContext httpContext, HttpResponse httpResponse) {
        int lwError = 0;
        try {
            String deviceXML = GetDescription();
            AbstractHttpEntity entity = (AbstractHttpEntity) HttpUtils.SetBody(httpResponse, deviceXML);
            entity.setContentType("text/xml; charset=\"utf-8\"");
        } catch (Exception e) {
            lwError = 3;
        }
        return lwError;
    }

    /**
     * Works like ProcessGetDescription but serves the service's SCPD XML, returning 0 or 3. A null
     * service throws instead of returning a code.
     */
    protected int ProcessGetSCPD(Service ixService, HttpRequest ixRequest, HttpContext httpContext, HttpResponse ixResponseHeader) {
        if (ixService == null)
            throw new IllegalArgumentException("service cannot be null");

        int lwError = 0;
        try {
            String scpdXML = ixService.GetSCPDXML();
            AbstractHttpEntity entity = (AbstractHttpEntity) HttpUtils.SetBody(ixResponseHeader, scpdXML);
            entity.setContentType("text/xml; charset=\"utf-8\"");
        } catch (Exception e) {
            lwError = 3;
        }

        return lwError;

    }

    /**
     * Handles SOAP control for the service whose control URL matches the request path. It always
     * returns 0 and reports problems through the status line and the SOAP body.
     */
    protected int ProcessHttpPostRequest(HttpRequest httpRequest, HttpContext httpContext, HttpResponse httpResponse) {
        int lwError = 0;
        String requestPathStr;
        Service service;
        String actionString;
        StringBuilder body = new StringBuilder();

        boolean isOkay = true;

        requestPathStr = StringUtils.requestStringFromURL(httpRequest.getRequestLine().getUri());
        service = FindServiceByControlURL(requestPathStr, true);

        actionString = HttpUtils.GetHeaderValue(httpRequest, "SOAPAction");
        try {
            isOkay = isOkay && service != null && actionString != null;
            String actionName = null;
            if (isOkay) {
                // strip out enclosing quotes
                actionString = actionString.replaceAll("^\"+", "");
                actionString = actionString.replaceAll("\"+$", "");

                String[] actionParts = actionString.split("#", 2);
                isOkay = isOkay && actionParts.length == 2;
                if (isOkay) {
                    actionName = actionParts[1];
                }
            }

            Element rootElement = null;
            if (isOkay) {
                rootElement = HttpHelper.ParseBody(httpRequest);
                isOkay = isOkay && rootElement != null;
            }
            // The root must be an Envelope, with the local name compared ignoring case and the
            // namespace being the SOAP envelope namespace exactly. Its envelope-namespaced
            // encodingStyle must equal the SOAP encoding namespace.
            isOkay = isOkay && rootElement.getLocalName().equalsIgnoreCase("Envelope")
                             && "http://schemas.xmlsoap.org/soap/envelope/".equals(rootElement.getNamespaceURI());

            Element bodyElement = null;
            isOkay = isOkay && "http://schemas.xmlsoap.org/soap/encoding/".equals(rootElement.getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle"));

            if (isOkay) {
                // The action is the element that GetChild returns under Body.
                bodyElement = XmlHelper.GetChild(rootElement, "Body");
                isOkay = bodyElement != null;
            }

            Element actionElement = null;
            if (isOkay) {
                actionElement = XmlHelper.GetChild(bodyElement);
                isOkay = actionElement != null;
            }

            // The action element's name must match the SOAPAction name ignoring case, and its
            // namespace must equal the service type exactly.
            isOkay = isOkay && actionElement.getLocalName().equalsIgnoreCase(actionName);
            isOkay = isOkay && (actionElement.getNamespaceURI() != null) && (actionElement.getNamespaceURI().equals(service.GetServiceType()));

            if (!isOkay) {
                // A malformed request gets status 500 with no body.
                httpResponse.setStatusLine(HttpConstants.HTTP_PROTOCOL_1_1, 500, "Bad Request");
                return lwError;
            }

            ActionDesc actionDesc = service.FindActionDesc(actionName);
            if (actionDesc != null) {
                Action action = new Action(actionDesc);

                String name;
                String value;

                // Only element children count as arguments, and a null text content becomes "".
                // The first unknown argument name sets error 701 and stops the loop.
                for (Node node : (Iterable<Node>) new XmlHelper.IterableNodeList(actionElement.getChildNodes())) {
                    if (!(node instanceof Element)) continue;
                    Element argumentElement = (Element) node;
                    name = argumentElement.getLocalName();
                    value = StringUtils.NonNull(argumentElement.getTextContent());

                    // a ContainerID argument to Browse is taken as ObjectID
                    if (actionDesc.GetName().equals("Browse") && name.equals("ContainerID")) {
                        name = "ObjectID";
                    }

                    if (!action.SetArgumentValue(name, value)) {
                        action.SetError(701, "Invalid Name");
                        isOkay = false;
                        break;
                    }
                }
                if (isOkay) {
                    // A verification failure sets 402.
                    boolean isVerified = action.VerifyArguments(true);
                    if (!isVerified) {
                        action.SetError(402, "Invalid or Missing Args");
                        isOkay = false;
                    }
                }

                if (isOkay) {
                    OnAction(action, httpContext);
                    action.FormatSoapResponse(body);
                }
                // An earlier 701 or 402 is kept, and 501 is used only when no error code was set.
                // The fault is formatted into the body.
                if (!isOkay) {
                    if (action.GetErrorCode() == 0)
                        action.SetError(501, "Action Failed");
                    action.FormatSoapResponse(body);
                }
            }
            else {
                // An unknown action gets a 401 fault body and, because isOkay is false, status
                // 500.
                Action.FormatSoapError(401, "Invalid Action", body);
                isOkay = false;
            }
            // The body, a UTF-8 text/xml content type and an empty Ext header are set for a
            // success, an action error and an unknown action alike.
            AbstractHttpEntity entity = (AbstractHttpEntity) HttpUtils.SetBody(httpResponse, body.toString());
            entity.setContentType("text/xml; charset=\"utf-8\"");
            httpResponse.addHeader("Ext", "");
        } catch (Exception e) {
            // Any exception turns into 500 Internal Server Error. A body may or may not have been
            // set before the throw.
            isOkay = false;
        }

        if (!isOkay) {
            httpResponse.setStatusLine(httpRequest.getProtocolVersion(), 500, "Internal Server Error");
        }

        return lwError;
    }

    /**
     * The default for GET and HEAD paths that are neither an SCPD nor the description returns 1
     * and sets nothing on the response.
     */
    protected int ProcessHttpGetRequest(HttpRequest httpRequest, HttpContext httpContext, HttpResponse httpResponse) {
        int lwError = 1;
        return lwError;
    }

    /**
     * Handles event subscriptions. SUBSCRIBE without a SID is a new subscription and needs NT
     * "upnp:event" plus a callback, otherwise 412. SUBSCRIBE with a SID is a renewal and must
     * carry neither NT nor a callback, otherwise 400. UNSUBSCRIBE needs a non-empty SID and
     * neither NT nor a callback. Every path returns 0.
     */
    protected int ProcessHttpSubscriberRequest(HttpRequest httpRequest, HttpContext ixContext, HttpResponse httpResponse) {
        int lwError = 0;
        String method;
        String requestPathStr;
        ProtocolVersion protocolVersion;
        String nt;
        String callback;
        long lwLeaseTime;
        String SID;
        Service service;

        method = httpRequest.getRequestLine().getMethod();
        requestPathStr = StringUtils.requestStringFromURL(httpRequest.getRequestLine().getUri());
        protocolVersion = httpRequest.getRequestLine().getProtocolVersion();
        nt = UPnPMessageHelper.GetNT(httpRequest);
        callback = UPnPMessageHelper.GetCallbacks(httpRequest);
        SID = UPnPMessageHelper.GetSID(httpRequest);

        service = FindServiceByEventSubURL(requestPathStr, true);

        if (service != null) {
            if (method.equals("SUBSCRIBE")) {
                // if no SID, it must be new...
                if (SID == null) {
                    // make sure NT is present and NT = upnp:event
                    if ((nt == null) || (!nt.equalsIgnoreCase("upnp:event"))) {
                        httpResponse.setStatusLine(protocolVersion, 412, "Precondition failed");
                        return lwError;
                    }
                    // make sure callbacks is present
                    if (callback == null) {
                        httpResponse.setStatusLine(protocolVersion, 412, "Precondition failed");
                        return lwError;
                    }
                    // okay, we have a valid callback and nt
                    lwLeaseTime = Constants.GetInstance().GetDefaultSubscribeLease();

                    // process the subscription
                    try {
                        // The subscription receives the shared task manager and the local address
                        // of the connection.
                        service.ProcessNewSubscription(_taskManager, HttpUtils.GetLocalAddress(ixContext), callback, (int)lwLeaseTime, httpResponse);
                    } catch (UPnPException e) {
                        // A failure here sets 500 but still returns 0.
                        httpResponse.setStatusLine(httpRequest.getProtocolVersion(), 500, "Internal Server Error");
                    }
                    return lwError;
                }
                else {
                    if ((nt != null) || (callback != null)) {
                        httpResponse.setStatusLine(protocolVersion, 400, "Bad Request");
                        return lwError;
                    }
                    lwLeaseTime = Constants.GetInstance().GetDefaultSubscribeLease();

                    service.ProcessRenewSubscription(HttpUtils.GetLocalAddress(ixContext), SID, (int)lwLeaseTime, httpResponse);
                    return lwError;
                }
            }
            else if (method.equals("UNSUBSCRIBE")) {
                // make sure SID is present
                if ((SID == null) || (SID.length() <= 0)) {
                    httpResponse.setStatusLine(protocolVersion, 412, "Precondition failed");
                    return lwError;
                }
                // make sure NT and callback are not present
                if ((nt != null) || (callback != null)) {
                    httpResponse.setStatusLine(protocolVersion, 400, "Bad Request");
                    return lwError;
                }
                // so far, so good: cancel the subscription
                service.ProcessCancelSubscription(HttpUtils.GetLocalAddress(ixContext), SID, httpResponse);
                return lwError;
            }
        }
        // invalid request
        httpResponse.setStatusLine(protocolVersion, 400, "Bad Request");
        return lwError;

    }

    /**
     * Static so that it can run inside the super call before any instance state exists.
     */
    private static URL _createUrl(String urlDescription) throws UPnPException {
        try {
            return new URL(urlDescription);
        }
        catch (MalformedURLException e) {
            throw new UPnPException(e, R.string.upnpDeviceHostInvalidDescriptionURL, urlDescription);
        }
    }

    /**
     * Dispatches by method. POST goes to control and SUBSCRIBE or UNSUBSCRIBE go to eventing. GET
     * or HEAD checks SCPD URLs first, then the description path, then ProcessHttpGetRequest. Any
     * other method gets 405.
     */
    protected StandardRequestHandler _requestHandler = new StandardRequestHandler() {
        @Override
        protected int respondToClient(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
            int lwError = 0;
            Service service;
            String method = httpRequest.getRequestLine().getMethod();
            if (method.equals("POST")) {
                lwError = ProcessHttpPostRequest(httpRequest, httpContext, httpResponse);
            }
            else if (method.equals("SUBSCRIBE") || method.equals("UNSUBSCRIBE")) {
                lwError = ProcessHttpSubscriberRequest(httpRequest, httpContext, httpResponse);
            }
            else if (method.equals("GET") || method.equals("HEAD")) {
                try {
                    URL url = HttpUtils.URLFromHttpRequest(httpRequest);
                    service = FindServiceBySCPDURL(StringUtils.requestStringFromURL(url), true);
                    if (service != null) {
                        lwError = ProcessGetSCPD(service, httpRequest, httpContext, httpResponse);
                    }
                    else if (url.getFile().equals(_data.getUrlDescription().getFile())) {
                        lwError = ProcessGetDescription(httpRequest, httpContext, httpResponse);
                    }
                    else {
                        lwError = ProcessHttpGetRequest(httpRequest, httpContext, httpResponse);
                    }
                } catch (MalformedURLException e) {
                    // A request whose URL cannot be built gets 400 and a return of 0.
                    httpResponse.setStatusLine(httpRequest.getProtocolVersion(), 400, "Bad Request");
                    lwError = 0;
                }
            }
            else {
                lwError = 0;
                httpResponse.setStatusLine(httpRequest.getProtocolVersion(), 405, "Bad Request");
            }

            return lwError;
        }
    };
}
