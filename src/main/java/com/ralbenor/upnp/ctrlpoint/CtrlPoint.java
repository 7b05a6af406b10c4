/*
 * Acts as a UPnP control point: it sends SSDP M-SEARCH requests, listens to SSDP NOTIFY packets
 * and search responses, fetches each advertised device's description and then its services' SCPDs,
 * and only then announces the device to the registered CtrlPointListener objects. Actions go out
 * as SOAP POSTs and event subscriptions as SUBSCRIBE/UNSUBSCRIBE requests. Each request runs as a
 * task on the shared TaskManager, and its response callback lands in the matching
 * Process...Response method. Incoming event NOTIFYs arrive through the embedded HTTP server that
 * Start creates, are matched to subscribers by SID and update state variables. A housekeeping task
 * expires stale devices and renews subscriptions until Stop.
 */
package com.ralbenor.upnp.ctrlpoint;

import android.content.Context;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.http.HttpUtils;
import com.ralbenor.http.StandardRequestHandler;
import com.ralbenor.threading.TaskException;
import com.ralbenor.threading.TaskManager;
import com.ralbenor.threading.ThreadTask;
import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.Constants;
import com.ralbenor.upnp.core.HttpClientSocketTask;
import com.ralbenor.upnp.core.HttpHelper;
import com.ralbenor.upnp.core.HttpServerUPnP;
import com.ralbenor.upnp.core.SOAPFault;
import com.ralbenor.upnp.core.SsdpListenTask;
import com.ralbenor.upnp.core.SsdpPacketListener;
import com.ralbenor.upnp.core.UPnPErrorResponseException;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.upnp.core.UPnPNotSupportedException;
import com.ralbenor.upnp.core.XmlHelper;
import com.ralbenor.upnp.device.Action;
import com.ralbenor.upnp.device.ActionDesc;
import com.ralbenor.upnp.device.DeviceReadyIterator;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.StateVariableNameFinder;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.util.CollectionUtils;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.transform.TransformerException;

import org.apache.http.HttpException;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CtrlPoint extends StandardRequestHandler implements SsdpPacketListener, SsdpSearchResponseListener {
	private static final String TAG = "CtrlPoint";
	
	/**
	 * Minimum inspection window, in milliseconds. It is used both as the lifetime of a
	 * pending-inspection entry and as the floor for a positive maxInspectTime in searches.
	 */
	private static final long PENDING_INSPECTION_TIMEOUT_MS = 5000; // Timeout of 5 seconds for pending inspection requests
	/**
	 * Upper bound on how long a known device goes without being re-inspected; ProcessSsdpMessage
	 * uses the smaller of this and the advertised lease.
	 */
	private static final long REINSPECTION_TIME = 300000;
	/**
	 * UUIDs whose SSDP traffic is dropped before any inspection. It is filled by IgnoreUUID and
	 * checked in every SSDP entry point.
	 */
	private List<String> _uuidsToIgnore = new ArrayList<String>();
	private List<CtrlPointListener> _listenerList = new ArrayList<CtrlPointListener>();
	private TaskManager _taskManager = new TaskManager();
	/**
	 * Only root devices are stored here; embedded devices are reached through FindDevice's walk of
	 * each root.
	 */
	private List<UPNPDevice> _rootDevices = new ArrayList<UPNPDevice>();
	private List<EventSubscriber> _subscribers = new ArrayList<EventSubscriber>();
	private String _searchCriteria = "";
	private HttpServerUPnP _eventHttpServer;
	/**
	 * Event notifications whose SID had no subscriber yet when they arrived.
	 * ProcessPendingEventNotifications replays them once a subscriber is recorded.
	 */
	private List<EventNotification> _pendingNotifications = new ArrayList<EventNotification>();
	private boolean _aborted;
	/**
	 * Maps a device UUID to the wall-clock time, in milliseconds, until which a description fetch
	 * counts as in flight. This stops repeated announcements from starting duplicate fetches.
	 */
	private HashMap<String, Long> _pendingInspectionsWithTimeout = new HashMap<String, Long>();
	private Context _context;
	
	public CtrlPoint(Context mContext, String searchCriteria) {
		_context = mContext;
		_eventHttpServer = null;
		_searchCriteria = searchCriteria;
		_aborted = false;
	}

	public CtrlPoint(Context mContext) {
		this(mContext,"upnp:rootdevice");
	}
	
	public boolean IsAborted() {
		return _aborted;
	}

    /**
     * A device list that changes during the walk throws ConcurrentModificationException, so the
     * walk restarts from the beginning until one full pass completes; any other failure is
     * swallowed.
     */
    public void onLowMemory()
    {
        try {
            while (true) {
                try {
                    for (UPNPDevice dev : _rootDevices) {
                        dev.onLowMemory();
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    // loop again
                }
            }
        } catch (Exception e) {
            // Nothing we can do if this fails
        }
    }


	/**
	 * Returns -1 when Stop has run or Start never created the event server, so callers cannot
	 * build a callback URL from a dead port.
	 */
	public int GetPort() {
		if (!_aborted && _eventHttpServer != null)
			return _eventHttpServer.getPort();
		return -1;
	}

	synchronized public void AddListener(CtrlPointListener listener) {
		if (!_listenerList.contains(listener))
			_listenerList.add(listener);
	}
	
	synchronized public void RemoveListener(CtrlPointListener listener) {
		_listenerList.remove(listener);
	}
	
	/**
	 * Adds the UUID only when it is absent, so repeated calls leave a single entry.
	 */
	public void IgnoreUUID(String uuid) {
		if (CollectionUtils.find(_uuidsToIgnore, new CollectionUtils.StringFinder(uuid)) == null) {
			_uuidsToIgnore.add(uuid);
		}
	}
	
	public void Search(URL destination, String searchTarget, int mx, long maxInspectTime) throws UPnPException {
		Search(destination, searchTarget, mx, maxInspectTime, 0);
	}

    public void Search(URL destination, String searchTarget, int mx) throws UPnPException {
        Search(destination, searchTarget, mx, 50000, 0);
    }

    public void Search(URL destination, String searchTarget) throws UPnPException {
        Search(destination, searchTarget, 5, 50000, 0);
    }

    public void Search(URL destination) throws UPnPException {
        Search(destination, "upnp:rootdevice", 5, 50000, 0);
    }

    public void Search() throws UPnPException {
        Search(HttpConstants.SSDP_BROADCAST_URL, "upnp:rootdevice", 5, 50000, 0);
    }

    /**
     * Builds one M-SEARCH task on a multicast socket bound to the given interface. It returns null
     * when no port could be bound, and the caller then skips that address.
     */
    private SsdpSearchTask CreateSearchTask(URL destination, String searchTarget, int mx, long maxInspectTime,
            NetworkInterface networkInterface, InetAddress interfaceAddress) {
        MulticastSocket ma = null;
        String method = "M-SEARCH";
        String host;
        int port;
        int numAttempts = 20;
        String uri = StringUtils.requestStringFromURL(destination);

        // MX is clamped to at least 1, so 0 or a negative value becomes 1 in the request header.
        if (mx < 1)
            mx = 1;

        // bind to a random local port (never the SSDP port) on the given interface
        boolean bound = false;
        try {
            Random random = new Random();
            while (numAttempts > 0) {
                // nextInt(14999) yields 0 to 14998, so candidate ports run from 1024 to 16022. At
                // most 20 tries are made before giving up.
                int localPort = 1024 + random.nextInt(15000 - 1);
                if (localPort != 1900) {
                    try {
                        MulticastSocket newMulticastSocket = new MulticastSocket(localPort);
                        ma = newMulticastSocket;
                        // The interface is set before TTL so that outgoing multicast leaves
                        // through the interface being searched rather than the system default.
                        newMulticastSocket.setNetworkInterface(networkInterface);

                        newMulticastSocket.setTimeToLive(Constants.GetInstance().GetSearchMulticastTimeToLive());

                        bound = true;
                        break;
                    } catch (SocketException e) {
                        // A socket that was created but failed configuration is closed here, so a
                        // retry with a new port does not leak it.
                        if (ma != null) {
                            ma.close();
                            ma = null;
                        }
                        // try again
                    }
                }
                numAttempts--;
            }
        } catch (IOException e) {
            if (ma != null)
                ma.close();
            return null;
        }
        if (!bound) {
            return null;
        }

        BasicHttpRequest request = new BasicHttpRequest(method, uri, HttpConstants.HTTP_PROTOCOL_1_1);;
        UPnPMessageHelper.SetMX(request, mx);
        UPnPMessageHelper.SetST(request, searchTarget);
        UPnPMessageHelper.SetMAN(request, "\"ssdp:discover\"");
        request.addHeader("User-Agent", Constants.GetInstance().GetDefaultUserAgent());

        host = destination.getHost();
        port = HttpUtils.getValidPort(destination);

        HttpUtils.SetHost(request, host + ":" + port);

        // Raises a positive but short inspection time to the 5000 ms floor. For example, 2000
        // becomes 5000, while 0 or a negative value is passed on unchanged.
        if (maxInspectTime > 0 && maxInspectTime < PENDING_INSPECTION_TIMEOUT_MS)
            maxInspectTime = PENDING_INSPECTION_TIMEOUT_MS;

        return new SsdpSearchTask(ma, this, request, maxInspectTime);
    }

    /**
     * Starts one search task per usable interface address, delayed by delay milliseconds. Failures
     * on single interfaces are remembered rather than thrown, so one bad interface does not stop
     * the others.
     */
    public void Search(URL destination, String searchTarget, int mx, long maxInspectTime, long delay) throws UPnPException {
		if (_aborted)
			throw new UPnPException(R.string.upnpCtrlPointAborted);

		List<NetworkInterface> interfaces = new ArrayList<NetworkInterface>();
		Exception cantBind = null;
		boolean startedOne =false;
		try {
			UPnPMessageHelper.GetNetworkInterfaces(interfaces, true);
		} catch (SocketException e) {
			cantBind = e;
		}
        for (NetworkInterface networkInterface : interfaces) {
        	try {
	        	if (networkInterface.isLoopback())
	        		continue;
	        	if (!networkInterface.supportsMulticast())
	        		continue;
	        	List<InterfaceAddress> addresses = networkInterface.getInterfaceAddresses();
	    		for (InterfaceAddress interfaceAddress : addresses) {
   	        		InetAddress ia = interfaceAddress.getAddress();
        			InetAddress ba = interfaceAddress.getBroadcast();
                    SsdpSearchTask st;

   	        		// A task is started for a multicast interface address, and separately for the
   	        		// broadcast address when it exists and differs from that address, so one
   	        		// interface can yield two tasks.
   	        		if (ia.isMulticastAddress()) {
                        st = CreateSearchTask(destination, searchTarget, mx, maxInspectTime, networkInterface, ia);
                        if (st != null) {
                            _taskManager.StartTask(st, delay);
                            startedOne = true;
                        }
   	        		}
   	        		if (ba != null && ! ba.equals(ia)) {
                        st = CreateSearchTask(destination, searchTarget, mx, maxInspectTime, networkInterface, ba);
                        if (st != null) {
                            _taskManager.StartTask(st, delay);
                            startedOne = true;
                        }
   	        		}
				}
			} catch (Exception e) {
				cantBind = e;
			}
        }
        // An exception is thrown only when no task started at all. With no recorded error it
        // reports no network; otherwise it rethrows the last UPnPException as-is or wraps any
        // other exception.
        if ( !startedOne ) {
			if  (  cantBind == null )
				throw new UPnPException(R.string.upnpCtrlPointSSDPNoNetwork);
			else if (cantBind instanceof UPnPException)
				throw (UPnPException) cantBind;
			throw new UPnPException(cantBind,R.string.upnpCtrlPointSSDPFailed);
        }
	}

    public void Discover(URL destination, String searchTarget, int mx, long maxInspectTime) throws UPnPException {
        Discover(destination, searchTarget, mx, maxInspectTime, 0);
    }

    public void Discover(URL destination, String searchTarget, int mx) throws UPnPException {
        Discover(destination, searchTarget, mx, 50000, 0);
    }

    public void Discover(URL destination, String searchTarget) throws UPnPException {
        Discover(destination, searchTarget, 5, 50000, 0);
    }

    public void Discover(URL destination) throws UPnPException {
        Discover(destination, "ssdp:all", 5, 50000, 0);
    }

    public void Discover() throws UPnPException {
        try {
            Discover(new URL("http", "239.255.255.250", 1900, "*"), "ssdp:all", 5, 50000, 0);
        } catch (MalformedURLException e) {
            // should never happen
            throw new UPnPException(e, R.string.upnpCtrlPointInternalError);
        }
    }

    /**
     * Unlike Search, this sends a single M-SEARCH from one ephemeral UDP port on the local IP. The
     * Host header is always the standard multicast address, whatever the destination URL says.
     */
    public void Discover(URL destination, String searchTarget, int mx, long maxInspectTime, long delay) throws UPnPException {
        if (_aborted)
			throw new UPnPException(R.string.upnpCtrlPointAborted);
		
        String method = "M-SEARCH";
        String uri;
        String host = "239.255.255.250";
        int port = 1900;
		if (mx < 1)
			mx = 1;

        DatagramSocket socket = null;

		try {
			socket = new DatagramSocket(0, HttpUtils.getLocalIpAddress());

			uri = StringUtils.requestStringFromURL(destination);
            BasicHttpRequest request = new BasicHttpRequest(method, uri, HttpConstants.HTTP_PROTOCOL_1_1);;
            UPnPMessageHelper.SetMX(request, mx);
            UPnPMessageHelper.SetST(request, searchTarget);
            UPnPMessageHelper.SetMAN(request, "\"ssdp:discover\"");
            request.addHeader("User-Agent", Constants.GetInstance().GetDefaultUserAgent());

            HttpUtils.SetHost(request, host+":"+port);

			if (maxInspectTime > 0 && maxInspectTime < PENDING_INSPECTION_TIMEOUT_MS)
				maxInspectTime = PENDING_INSPECTION_TIMEOUT_MS;
			SsdpSearchTask task = new SsdpSearchTask(socket, this, request, maxInspectTime);
	        _taskManager.StartTask(task, delay);

		} catch (SocketException e) {
			throw new UPnPException(e, R.string.upnpCtrlPointDiscoveryNetworkError);
		} catch (TaskException e) {
			// The socket is closed only when the task failed to start; on success the started task
			// owns it.
			if (socket != null && ! socket.isClosed())
				socket.close();
			throw new UPnPException(e, R.string.upnpCtrlPointSSDPSearchFailed);
		}
	}


	public void InspectDevice(URL location, String UUID) throws UPnPException {
		InspectDevice(location, UUID, Constants.GetInstance().GetDefaultDeviceLease());
	}

    /**
     * Starts a description fetch only if no fetch is pending for this UUID or the earlier one's
     * 5000 ms window has passed. For example, a second announcement 2 seconds after the first is
     * ignored, while one 6 seconds later starts a new fetch. The task is started with a 500 ms
     * delay.
     */
    synchronized public void InspectDevice(URL location, String UUID, long leaseTime) throws UPnPException {
        if (!_pendingInspectionsWithTimeout.containsKey(UUID) || _pendingInspectionsWithTimeout.get(UUID) < System.currentTimeMillis()) {
            _pendingInspectionsWithTimeout.put(UUID, System.currentTimeMillis() + PENDING_INSPECTION_TIMEOUT_MS);
            GetDescriptionTask task = new GetDescriptionTask(location, leaseTime, UUID);
            try {
                _taskManager.StartTask(task, 500);
            } catch (TaskException e) {
                throw new UPnPException(e, R.string.upnpCtrlPointSSDPSearchFailed);
            }
        }
    }


	/**
	 * Returns null when the device has no service of that type or the service lacks the action. A
	 * null device is rejected with IllegalArgumentException.
	 */
	public ActionDesc FindActionDesc(UPNPDevice device, String serviceType, String actionName) {
		if (device == null)
			throw new IllegalArgumentException("device cannot be null");
		
		Service service = device.FindServiceByType(serviceType);
		if (service == null)
			return null;
		
		return service.FindActionDesc(actionName);
	}
	
	/**
	 * The action is bound to the root device holding the given device, since Action requires the
	 * root even when the service belongs to an embedded device.
	 */
	synchronized public Action CreateAction(UPNPDevice device, String serviceType, String actionName) throws UPnPException {
		if (device == null)
			throw new IllegalArgumentException("device cannot be null");
		
		ActionDesc desc = FindActionDesc(device, serviceType, actionName);
		if (desc == null)
			throw new UPnPException(R.string.upnpCtrlPointUnknownAction, actionName, device.getUUID());
		
		UPNPDevice root = FindDevice(device.getUUID(),true);
		if (root == null)
			throw new UPnPException(R.string.upnpCtrlPointNoRootDevice, device.getUUID());
		
		return new Action(desc, root);
	}


	public void InvokeAction(Action action) throws UPnPException {
		InvokeAction(action, null);
	}
	
	/**
	 * Posts the SOAP body to the service's control URL. The SOAPAction header takes the form
	 * "serviceType#ActionName" in quotes. The result is reported later through
	 * ProcessActionResponse to the listeners, not returned here.
	 */
	public void InvokeAction(Action action, Object userdata) throws UPnPException {
		if (_aborted)
			throw new UPnPException(R.string.upnpCtrlPointAborted);
		
		Service service = action.GetActionDesc().GetService();
		HttpPost request = new HttpPost(service.GetControlURL(true));

		StringBuilder sbBuilder = new StringBuilder();
		action.FormatSoapRequest(sbBuilder);
		
		StringEntity entity;
		try {
			entity = new StringEntity(sbBuilder.toString(),"UTF-8");
			request.setEntity(entity);
			entity.setContentType("text/xml; charset=\"utf-8\"");
			request.addHeader("SOAPAction", "\""+ service.GetServiceType() + "#" + action.GetActionDesc().GetName() + "\"");

			InvokeActionTask task = new InvokeActionTask(request, action, userdata);
			_taskManager.StartTask(task);

		} catch (java.nio.charset.UnsupportedCharsetException e) {
			throw new UPnPException(e, R.string.upnpCtrlPointActionNotUTF8);
		} catch (TaskException e) {
			throw new UPnPException(e, R.string.upnpCtrlPointSSDPSearchFailed);
		}
	}
	
	public void Subscribe(Service service, boolean unsubscribe) throws UPnPException {
		Subscribe(service, unsubscribe, null);
	}
	
	public void Subscribe(Service service) throws UPnPException {
		Subscribe(service, false, null);
	}
	
	/**
	 * Rejects services that are not subscribable or whose device is not currently known. It then
	 * either unsubscribes, renews an existing subscription, or sends a new SUBSCRIBE.
	 */
	synchronized public void Subscribe(Service service, boolean unsubscribe, Object userdata) throws UPnPException {
		HttpRequest request = null;
		ThreadTask task = null;
		
		if (_aborted)
			throw new UPnPException(R.string.upnpCtrlPointAborted);

		UPNPDevice root = ! service.IsSubscribable() ? null : FindDevice(service.GetDevice().getUUID(), true);
		if (root == null)
			throw new UPnPException(R.string.upnpCtrlPointInvalidServiceForSubscribe,service.GetServiceName());

		EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderByService(service));
		
		if (unsubscribe) {
			// Unsubscribing from a service with no recorded subscriber is a silent no-op.
			if (subscriber == null)
				return;

			String url = service.GetEventSubURL(true);
			HttpUnsubscribe req = new HttpUnsubscribe(url);
			UPnPMessageHelper.SetSID(req, subscriber.GetSID());
			
			request = req;
			// The subscriber is dropped before the UNSUBSCRIBE is sent, so events arriving
			// meanwhile no longer match a SID and are queued as pending.
			_subscribers.remove(subscriber);
			
		} else {
			if (subscriber != null) {
				// Renewal returns null when the root device has disappeared; then both task and
				// request stay null and nothing is sent.
				task = RenewSubscriber(subscriber);
			} else {
				// The callback path /uuid/serviceId must match exactly what
				// ProcessEventNotification compares against the NOTIFY URL file. Changing one
				// without the other drops every event.
				String uri_path = "/" + service.GetDevice().getUUID() + "/" + service.GetServiceID();
				String uri = service.GetEventSubURL(true);
				
				BasicHttpRequest req = new BasicHttpRequest("SUBSCRIBE", uri, HttpConstants.HTTP_PROTOCOL_1_1);
	
				try {
					String ip = service.GetDevice().getIpAddress();
					// Reads the event server's port, so a new subscription depends on Start having
					// created the server.
					int port = _eventHttpServer.getPort();
					uri = new URL("http", ip, port, uri_path).toString();
				} catch (MalformedURLException e) {
					throw new UPnPException(e,R.string.upnpCtrlPointInvalidCallbackURL);
				}
		
				UPnPMessageHelper.SetNT(req, "upnp:event");
				UPnPMessageHelper.SetCallbacks(req, "<"+ uri+">");
				UPnPMessageHelper.SetTimeOut(req, (int) Constants.GetInstance().GetDefaultSubscribeLease());
	
				request = req;
			}
		}

		if (task == null && request != null)
			task = new SubscribeEventTask(request, root, service, userdata);

		if (task != null) {
			try {
				_taskManager.StartTask(task);
			} catch (TaskException e) {
				throw new UPnPException(e,R.string.upnpCtrlPointSubscribeFailed);
			}
		}
	}
	
	/**
	 * The event server routes every path here. Only NOTIFY is processed; any other method gets 412
	 * Precondition Failed.
	 */
	protected int respondToClient(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		if (request.getRequestLine().getMethod().equals("NOTIFY"))
			return ProcessHttpNotify(request, context, response);
		
		response.setStatusLine(request.getProtocolVersion(), 412, "Precondition Failed");
		return 0;
	}
	
	/**
	 * Handles unicast replies to M-SEARCH. Non-2xx replies, replies missing ST, USN or EXT, and
	 * ignored UUIDs are dropped, and inspection errors are swallowed.
	 */
	public void ProcessSsdpSearchResponse(HttpContext context, HttpResponse response) {
		if (response == null)
			throw new IllegalArgumentException("response cannot be null if err is null");

		HttpUtils.GetRemoteAddress(context).getAddress().toString();

		int status = response.getStatusLine().getStatusCode();
		if (status / 100 != 2)
			return;

		String searchTarget = HttpUtils.GetHeaderValue(response, "st");
		String usn = HttpUtils.GetHeaderValue(response, "usn");
		String ext = HttpUtils.GetHeaderValue(response, "ext");

		if (searchTarget == null || usn == null || ext == null || usn.length() < 5)
			return;

		// Strips the five-character "uuid:" prefix. If USN equals ST, the remainder is the UUID.
		// Otherwise "uuid:abc::urn:x" yields UUID "abc" only when "urn:x" equals ST,
		// case-insensitively; any mismatch drops the reply.
		String uuid = usn.substring(5);
		
		if (! usn.equalsIgnoreCase(searchTarget)) {
			String[] parts = uuid.split("::", 2);
			if (parts.length == 2 && searchTarget.equalsIgnoreCase(parts[1]))
				uuid = parts[0];
			else
				uuid = null;
		}
		
		if (uuid == null || CollectionUtils.find(_uuidsToIgnore, new CollectionUtils.StringFinder(uuid)) != null)
			return;

		try {
			ProcessSsdpMessage(response, context, uuid);
		} catch (UPnPException e) {
			// do not handle this.
		}
	}
	

	/**
	 * Only SSDP NOTIFY packets are handled here; other methods, such as other control points'
	 * M-SEARCH, are ignored.
	 */
	public void OnSsdpPacket(HttpRequest request, HttpContext context) {
		try {
			RequestLine requestLine = request.getRequestLine();
			String method = requestLine.getMethod();
			if (method.equalsIgnoreCase("NOTIFY"))
				ProcessSsdpNotify(request, context);

		} catch (UPnPException e) {
			// Ignore malformed packets
		}
	}
	
	/**
	 * Expands a LastChange variable into the individual state variables it reports. It reads only
	 * the InstanceID element whose val is "0". For example, <Event><InstanceID val="0"><Volume
	 * val="10"/></InstanceID></Event> sets Volume to "10" and lists it if SetValue reports a
	 * change.
	 */
	protected void DecomposeLastChangeVar(List<StateVariable> notifiedList) throws IOException, SAXException {
		StateVariable lastChange = CollectionUtils.find(notifiedList, new StateVariableNameFinder("LastChange"));
		if (lastChange == null)
			return;
		
		// LastChange itself is removed from the list before parsing, so listeners see the
		// decomposed variables rather than the raw XML.
		notifiedList.remove(lastChange);
		
		Service service = lastChange.GetService();
		Element root = XmlHelper.Parse(lastChange.GetValue());
		if (! root.getLocalName().equalsIgnoreCase("Event"))
			return;
		
		Element element = null;
		for (Node node : new XmlHelper.IterableNodeList(root.getChildNodes())) {
			if (node instanceof Element) {
				Element child = (Element) node;
				if (child.getLocalName().equalsIgnoreCase("InstanceID")) {
					String id = XmlHelper.GetAttributeString(child, "val", null);
					if (id != null && id.equals("0")) {
						element = child;
						break;
					}
				}
			}
		}
		
		if (element != null) {
			for (Node node : new XmlHelper.IterableNodeList(element.getChildNodes())) {
				if (node instanceof Element) {
					Element child = (Element) node;
					String value = XmlHelper.GetAttributeString(child, "val", null);
					String svcName = child.getLocalName();
					StateVariable stateVariable = service.FindStateVariable(svcName);
					if (value != null && stateVariable != null) {
						if (stateVariable.SetValue(value))
							notifiedList.add(stateVariable);
					}
				}
			}
		}
	}
	
	/**
	 * The order matters. The event server must be running before any subscription is made, and the
	 * listener is registered before the initial search so that NOTIFYs arriving during the search
	 * are not missed. An empty search criteria skips the search.
	 */
	public void Start(SsdpListenTask listener) throws UPnPException {
		_aborted = false;
		_eventHttpServer = new HttpServerUPnP(_context);
		_eventHttpServer.addHandler("/*", this);
		_eventHttpServer.startServer();
		try {
			_taskManager.StartTask(new HouseKeepingTask());
			listener.AddListener(this);
			if (_searchCriteria.length() != 0)
				Search(HttpConstants.SSDP_BROADCAST_URL, _searchCriteria);
			
		} catch (TaskException e) {
			throw new UPnPException(e,R.string.upnpCtrlPointCannotStart);
		}
	}
	
	/**
	 * Sets the aborted flag first so public entry points refuse new work. It then stops all tasks
	 * and tells listeners about every root and embedded device before the lists are cleared.
	 */
	public void Stop(SsdpListenTask listener) {
		_aborted = true;

		listener.RemoveListener(this);
		
		_taskManager.StopAllTasks();

		for (UPNPDevice device : _rootDevices)
			NotifyDeviceRemoved(device);

		if (_eventHttpServer != null) {
			_eventHttpServer.stopServer();
			_eventHttpServer = null;
		}
		
		_rootDevices.clear();
		_subscribers.clear();
	}
	
	
	/**
	 * Requires the request URI to be "*" and the protocol to be HTTP/1.1. It derives the UUID the
	 * same way as search responses, but throws when USN and NT disagree.
	 */
	protected void ProcessSsdpNotify(HttpRequest request, HttpContext context) throws UPnPException {
		HttpUtils.GetRemoteAddress(context).getAddress().toString();
		
		RequestLine requestLine = request.getRequestLine();
		String requestType = requestLine.getMethod();
		String uri = requestLine.getUri();
		ProtocolVersion pv = requestLine.getProtocolVersion();

		if (! requestType.equals("NOTIFY"))
			throw new IllegalArgumentException("request is not NOTIFY");

		String nts = UPnPMessageHelper.GetNTS(request);
		String nt = UPnPMessageHelper.GetNT(request);
		String usn = UPnPMessageHelper.GetUSN(request);

		if (! uri.equals("*") || pv.compareToVersion(HttpConstants.HTTP_PROTOCOL_1_1) != 0)
			throw new UPnPException(R.string.upnpCtrlPointInvalidNotifyRequest);

		if (nts == null || nt == null || usn == null || usn.length() < 5) {
			throw new UPnPException(R.string.upnpCtrlPointNotifyMissingFields);
		}

		String uuid = usn.substring(5);
		if (!usn.equalsIgnoreCase(nt)) {
			String[] parts = uuid.split("::", 2);
			if (parts.length == 2 && nt.equalsIgnoreCase(parts[1]))
				uuid = parts[0];
			else {
				throw new UPnPException(R.string.upnpCtrlPointNotifyInvalidUUID,uuid);
			}
		}
		if (CollectionUtils.find(_uuidsToIgnore, new CollectionUtils.StringFinder(uuid)) != null)
			return;

		// A byebye removes the whole root device that contains the UUID, including all its
		// embedded devices.
		if (nts.equalsIgnoreCase("ssdp:byebye")) {
			synchronized (this) {
				UPNPDevice find = FindDevice(uuid,true);
				if (find != null)
					RemoveDevice(find);
			}
		} else {
			ProcessSsdpMessage(request, context, uuid);
		}
	}
	
	/**
	 * Resolves the LOCATION URL, fixes its host if needed and decides whether the device needs
	 * (re)inspection. A known device only has its lease refreshed unless it is due for
	 * re-inspection.
	 */
	protected synchronized void ProcessSsdpMessage(HttpMessage message, HttpContext context, String uuid) throws UPnPException {
		if (CollectionUtils.find(_uuidsToIgnore, new CollectionUtils.StringFinder(uuid)) != null)
			return;

		URL url;
		String location = UPnPMessageHelper.GetLocation(message);
		try {
			url = new URL(location);
		} catch (MalformedURLException e) {
			url = null;
		}

		if (url != null) {
			// a loopback or unresolvable location host is replaced by the sender's address
			String host = url.getHost();
			try {
				if (! host.equalsIgnoreCase("localhost") && ! host.equalsIgnoreCase("127.0.0.1") && InetAddress.getByName(host) != null ) {
					host = null;
				}
			} catch (UnknownHostException e) {
				// unresolvable, use the sender's address
			}
			if (host != null) {
				InetSocketAddress remote = HttpUtils.GetRemoteAddress(context);
				try {
					url = new URL(url.getProtocol(), remote.getAddress().getHostAddress(), url.getPort(), url.getFile());
				} catch (MalformedURLException e) {
					// keep the advertised location
				}
			}
		}

		if (url == null)
			throw new UPnPException(R.string.upnpCtrlPointInvalidSSDPLocation, location);

		long lease = UPnPMessageHelper.GetLeaseTime(message);
		// A negative lease, meaning none could be read from the message, falls back to the default
		// subscribe lease.
		if (lease < 0)
			lease = Constants.GetInstance().GetDefaultSubscribeLease();

		UPNPDevice find = FindDevice(uuid);

		if (find != null) {
			long lastInspectedAt = find.GetLastInspectedTime();
			// Re-inspection happens once the latest lease update is more than min(lease,
			// REINSPECTION_TIME) after the last inspection. For example, with a lease of 1800000
			// the window is 300000, so an update 400000 after inspection triggers a new fetch.
			long update = Math.min(lease, REINSPECTION_TIME);

			find.SetLeaseTime(lease);
			if (find.GetLeaseTimeLastUpdate() - lastInspectedAt <= update)
				return;
		}

		InspectDevice(url, uuid, lease);
	}
	
	/**
	 * Ignores the response when the UUID is no longer pending, for example after Stop or a
	 * superseded fetch. Otherwise it clears the pending entry first, so a failure still allows a
	 * later retry.
	 */
	synchronized protected void ProcessGetDescriptionResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response,
				long leaseTime, String uuid) throws UPnPException {
		if(!_pendingInspectionsWithTimeout.containsKey(uuid))
			return;
		_pendingInspectionsWithTimeout.remove(uuid);

		if (err != null || response == null) {
			if (err == null)
				throw new IllegalArgumentException("response cannot be null if err is null");
			if (err instanceof UPnPNotSupportedException) 
				throw (UPnPNotSupportedException) err;
			if (err instanceof UPnPException) 
				throw (UPnPException) err;
			
			throw new UPnPException(err,R.string.upnpCtrlPointGetDescriptionFailed);
		}
		
		String xml = null;
		Exception ex = null;
		try {
			xml = HttpUtils.GetBody(response);
		} catch (Exception e) {
				ex = e;
		}
		if (xml == null) {
			throw new UPnPException(ex, R.string.upnpCtrlPointGetDescriptionNoBody);
		}
		
		UPNPDevice root;
		try {
			// Builds the device tree from the description XML, using the request URL as the base
			// for relative URLs in the description.
			root = UPNPDevice.SetDescription(null, leaseTime, HttpUtils.URLFromHttpRequest(request), xml, context);
		} catch (MalformedURLException e) {
			throw new UPnPException(e, R.string.upnpCtrlPointGetDescriptionInvalidURL);
		}
		
		UPNPDevice find = FindDevice(root.getUUID());
		if (find != null) {
			find.SetLastInspectedTime(new Date().getTime());
		} else {
			// The root is added to the list before SCPDs are fetched so that
			// ProcessGetSCPDResponse's FindDevice can locate it. It is announced only when every
			// service is ready.
			_rootDevices.add(root);
			GetSCPDsTask task = new GetSCPDsTask(root);
			// If no SCPD requests were needed, the device is announced at once and the unused task
			// is killed. Otherwise the task starts after 1000 ms when there are embedded devices,
			// or 100 ms when there are none.
			if (FetchDeviceSCPDs(task, root, 0) && task.getTotalSCDPRequestsAdded() == 0) {
				AddDevice(root);
				task.Kill();
			} else {
				long delay = root.getEmbeddedDevices().size() > 0 ? 1000 : 100; 
				try {
					_taskManager.StartTask(task,delay);
				} catch (TaskException e) {
					throw new UPnPException(e,R.string.upnpCtrlPointGetDescriptionFailed);
				}
			}
		}
	}
	
	/**
	 * Stores one SCPD on its service and announces the root once DeviceReadyIterator reports every
	 * service ready. Any error instead removes the whole root, notifying listeners and cleaning up
	 * subscribers.
	 */
	synchronized protected void ProcessGetSCPDResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response,
			UPNPDevice device) throws UPnPException {
		UPNPDevice root = null;
		
		if (err != null || response == null) {
			if (err == null)
				err = new IllegalArgumentException("response cannot be null if err is null");
		} else {
			String xml = null;
			root = FindDevice(device.getUUID(),true);
			if(root == null) {
				err = new UPnPException(R.string.upnpCtrlPointSCPDNoRoot);
			} else {
				// The service is matched by the request's URL string, which must match how the
				// SCPD URL was recorded on the device.
				String requestUrl = StringUtils.requestStringFromURL(request.getRequestLine().getUri());
				Service service = device.FindServiceBySCPDURL(requestUrl);
				if(service == null) {
					err = new UPnPException(R.string.upnpCtrlPointSCPDNoService);
				} else {
					try {
						xml = HttpUtils.GetBody(response);
					} catch (IOException e) {
						err = new UPnPException(e,R.string.upnpCtrlPointSCPDNoBody);
					}
					if (xml == null) {
						if (err == null)
							err = new UPnPException(R.string.upnpCtrlPointSCPDNoBody);
					} else {
						try {
							service.SetSCPDXML(xml);
						} catch (UPnPException e) {
							err = e;
						}
						if(err == null && new DeviceReadyIterator().apply(root)) {
							AddDevice(root);
						}
					}
				}
			}
		}
		if (err != null) {
			if (root != null)
				RemoveDevice(root);
			
			if (err instanceof UPnPException)
				throw (UPnPException) err;
			if (err instanceof RuntimeException)
				throw (RuntimeException) err;
			
			throw new UPnPException(err, R.string.upnpCtrlPointSCPDFailed);
		}
	}
	
	/**
	 * Validates the SOAP envelope, its encodingStyle and its Body, then either turns a Fault into
	 * an error or copies each returned argument into the action. Every outcome reaches the
	 * listeners, with err null only on full success.
	 */
	protected void ProcessActionResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response, Action action, 
			Object userdata) {
		ActionDesc desc = action.GetActionDesc();
		
		// Clears any error left from an earlier invocation of the same action.
		action.SetError(0,"");
		
		if (err != null || response == null) {
			if (err == null)
				err = new IllegalArgumentException("response is null");
		} else {
			Service service = desc.GetService();
			try {
				Element body = HttpHelper.ParseBody(response);
				Element element = body;

				if (body == null) {
					throw new UPnPException(R.string.upnpCtrlPointActionNoBody);
				}
				
				if (! element.getLocalName().equalsIgnoreCase("Envelope") 
							|| element.getNamespaceURI() == null
							|| ! element.getNamespaceURI().equals("http://schemas.xmlsoap.org/soap/envelope/"))
					throw new UPnPException(R.string.upnpCtrlPointActionNoEnvelope);
				
				String value = element.getAttributeNS("http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle");
				if (value == null || ! value.equals("http://schemas.xmlsoap.org/soap/encoding/")) {
					throw new UPnPException(R.string.upnpCtrlPointActionNoEncodingStyle);
				}
				
				element = XmlHelper.GetChild(element, "Body");
				if (element == null)
					throw new UPnPException(R.string.upnpCtrlPointActionNoEnvelopeBody);
	
				Element fault = XmlHelper.GetChild(element, "Fault");
				if (fault != null) {
					ParseFault(action, fault);
		
					int errCode = action.GetErrorCode();
	
					String errDescr = action.GetError();
					err = new UPnPErrorResponseException(errCode, errDescr);
				} else {
					element = XmlHelper.GetChild(element);
					if (element == null)
						throw new UPnPException(R.string.upnpCtrlPointActionNoResponse);
		
					// The response element must be named ActionNameResponse and be in the service
					// type's namespace; any other element fails the action.
					if (! element.getLocalName().equalsIgnoreCase(desc.GetName() + "Response")
								|| element.getNamespaceURI() == null 
								|| ! element.getNamespaceURI().equals(service.GetServiceType()))
						throw new UPnPException(R.string.upnpCtrlPointActionInvalidResponse);
		
					NodeList nodes = element.getChildNodes();
					for (Node node : new XmlHelper.IterableNodeList(nodes)) {
						if (node instanceof Element) {
							Element child = (Element) node;
							String childName = child.getLocalName();
							String childText = child.getTextContent();
							boolean success = action.SetArgumentValue(childName, childText != null ? childText : "");
							if (! success) {
								throw new UPnPException(R.string.upnpCtrlPointActionInvalidArgValue,childName);
							}
						}
					}
					// After copying, all output arguments must be set. A response that omits one
					// fails even though every value it sent was accepted.
					if (! action.VerifyArguments(false)) {
						throw new UPnPException(R.string.upnpCtrlPointActionUnsetValues);
					}
				}
			} catch (Exception e) {
					err = e;
			}
		}
		synchronized(this) {
			CollectionUtils.applyIgnoreExceptions(_listenerList, new OnActionResponseIterator(err, action, userdata));
		}
	}
	
	/**
	 * A 2xx SUBSCRIBE reply carrying both a SID and a non-negative timeout records or refreshes
	 * the subscriber and replays queued events. Every other case, including UNSUBSCRIBE replies
	 * and failures, drops any subscriber for the service.
	 */
	synchronized protected void ProcessSubscribeResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response, 
				Service service, Object userdata) {
		boolean forSubscribe = request.getRequestLine().getMethod().toUpperCase().equals("SUBSCRIBE");
		boolean error = err != null;
		StatusLine status = (response == null) ? null : response.getStatusLine();
		if (error || status == null || status.getStatusCode() / 100 != 2) {
			if (err == null && response == null)
				throw new IllegalArgumentException("response cannot be null if err is null");
		}
		if (forSubscribe && err == null && status.getStatusCode() / 100 == 2) {
			String sid = UPnPMessageHelper.GetSID(response);
			int timeout = -1;
			if (sid == null || (timeout = UPnPMessageHelper.GetTimeOut(response)) < 0)
				sid = null;
			
			if (sid != null) {
				EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderBySID(sid));
				if (subscriber == null) {
					subscriber = new EventSubscriber(_taskManager, service, sid, timeout);
					_subscribers.add(subscriber);
				} else
					subscriber.SetTimeout(timeout);
				
				ProcessPendingEventNotifications();
				return;
			}
		}
		EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderByService(service));
		if (subscriber != null)
			_subscribers.remove(subscriber);
	}
	
	/**
	 * Events whose SID is not yet known are queued and answered with the untouched response.
	 * Events that fail path, key or XML checks turn a 200 status into 412.
	 */
	synchronized protected int ProcessHttpNotify(HttpRequest request, HttpContext context, HttpResponse response) {
		EventNotification notify = EventNotification.Parse(request, context, response);
		
		if (notify != null) {
			// Queued events are replayed first, so older events are applied before this one.
			ProcessPendingEventNotifications();
			
			EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderBySID(notify._sid));
			if (subscriber == null) {
				AddPendingEventNotification(notify);
				return 0;
			}

			Service service = subscriber.GetService();
			List<StateVariable> notifiedList = new ArrayList<StateVariable>();
			if (ProcessEventNotification(subscriber, notify, notifiedList)) {
				if (notifiedList.size() != 0)
					CollectionUtils.applyIgnoreExceptions(_listenerList, new OnEventNotifyIterator(service, notifiedList));
				return 0;
			}
		}
		if (response.getStatusLine().getStatusCode() == 200)
			response.setStatusLine(response.getProtocolVersion(), 412, "Precondition Failed");
		return 0;
	}

	synchronized protected void AddDevice(UPNPDevice device) {
		NotifyDeviceReady(device);
	}
	
	synchronized protected void RemoveDevice(UPNPDevice device) {
		NotifyDeviceRemoved(device);
		CleanupDevice(device);
	}
	
	/**
	 * Builds a renewal SUBSCRIBE that carries the existing SID and the default lease. It returns
	 * null if the device has gone, and it does not start the task.
	 */
	synchronized private ThreadTask RenewSubscriber(EventSubscriber subscriber) {
		UPNPDevice root = FindDevice(subscriber.GetService().GetDevice().getUUID(),true);
		if(root==null)
			return null;
		HttpSubscribe request = new HttpSubscribe(subscriber.GetService().GetEventSubURL(true));
		UPnPMessageHelper.SetSID(request, subscriber.GetSID());
		UPnPMessageHelper.SetTimeOut(request, (int) Constants.GetInstance().GetDefaultSubscribeLease());
		
		return new SubscribeEventTask(request, root, subscriber.GetService());
	}
	
	/**
	 * Trims the oldest entries while there are more than 20, so the queue holds at most 21 after
	 * the add.
	 */
	private void AddPendingEventNotification(EventNotification notify) {
		while (_pendingNotifications.size() > 20)
			_pendingNotifications.remove(0);
		_pendingNotifications.add(notify);
	}
	
	private void ProcessPendingEventNotifications() {
		// Runs exactly once per entry present at the start. Each entry is taken from the head and
		// re-appended at the tail if its SID is still unknown, so unmatched events keep their
		// order for the next pass.
		for (int i = _pendingNotifications.size(); i-- > 0; ) {
			List<StateVariable> notifiedVars;
			EventNotification notify;
			Service service = null;
			notifiedVars = new ArrayList<StateVariable>();
			
			notify = _pendingNotifications.remove(0);
			if (notify != null) {
				EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderBySID(notify._sid));
				if (subscriber == null) {
					_pendingNotifications.add(notify);
					continue;
				}
				service = subscriber.GetService();
				if (! ProcessEventNotification(subscriber, notify, notifiedVars))
					continue;
			}

			if (service != null && notifiedVars.size() != 0)
				CollectionUtils.applyIgnoreExceptions(_listenerList, new OnEventNotifyIterator(service, notifiedVars));
		}
	}

	/**
	 * Accepts the event only if its URL path is this service's callback path and its event key is
	 * not older than the last accepted one. It also requires a propertyset body whose values all
	 * set successfully; the key and LastChange expansion are applied only then.
	 */
	private boolean ProcessEventNotification(EventSubscriber subscriber, EventNotification notify, List<StateVariable> notifiedVars) {
		Service service = subscriber.GetService();

		String uri_path = "/" + service.GetDevice().getUUID() + "/" + service.GetServiceID();
		if (! notify._requestUrl.getFile().equalsIgnoreCase(uri_path))
			return false;

		// A stored key of 0 disables the stale check, so the first event after subscribing is
		// always taken. For example, with stored key 5, an event with key 3 is rejected.
		if (subscriber.GetEventKey() > 0 && notify._eventKey < subscriber.GetEventKey())
			return false;

		boolean success = false;
		try {
			Element element = XmlHelper.Parse(notify._xmlBody);
			success = element != null && element.getLocalName().equalsIgnoreCase("propertyset");
			if (success) {
				for (Node node : new XmlHelper.IterableNodeList(element.getChildNodes())) {
					if (node instanceof Element) {
						Element elem2 = (Element) node;
						if (elem2.getLocalName().equalsIgnoreCase("property")) {
							elem2 = XmlHelper.GetChild(elem2);
							// A property with no child element fails the whole event. An unknown
							// variable name is skipped without failing it.
							if (success = elem2 != null) {
								StateVariable var = service.FindStateVariable(elem2.getLocalName());
								String val = elem2.getTextContent();
								if (var == null)
									continue;
								if (val == null)
									val = "";
								if (success = var.SetValue(val))
									notifiedVars.add(var);
								else
									break;
							} else
								break;
						}
					}
				}
				if (success) {
					subscriber.SetEventKey(notify._eventKey);
					DecomposeLastChangeVar(notifiedVars);
				}
			}
		} catch (Exception ee) {
			return false;
		}
		return success;
	}
	
	/**
	 * Expires root devices not refreshed within twice their lease, then renews subscriptions
	 * within 90000 of expiry. Device removal and task starts happen outside the scan, so no
	 * listener runs while the list is being rotated.
	 */
	private void DoHouseKeeping() {
		try {
			ArrayList<UPNPDevice> deleteIt = new ArrayList<UPNPDevice>();
			
			synchronized(this) {
				UPNPDevice first = null;
				// Rotates the list by taking from the head and re-appending kept devices at the
				// tail. The loop stops when the first kept device is back at the head, or when the
				// list empties because every device expired.
				while (_rootDevices.size() > 0) {
					UPNPDevice device = _rootDevices.remove(0);

					long lastUpdate = device.GetLeaseTimeLastUpdate();
					long timeout = device.getLeaseTime()*2;

					// For example, a lease of 1800 gives a timeout of 3600 in the same units,
					// added to the last update time and compared with the current time.
					if (new Date().getTime() > lastUpdate +  timeout) {
						deleteIt.add(device);
					} else {
						_rootDevices.add(device);
						if (first == null)
							first = device;
					}
					if (first != null && _rootDevices.size() > 0 && first.equals(_rootDevices.get(0)))
						break;
				}
			}
			
			synchronized(this) {
				for (UPNPDevice device : deleteIt) {
					RemoveDevice(device);
				}
			}
			
			ArrayList<ThreadTask> requests = new ArrayList<ThreadTask>();

			synchronized(this) {
				for (EventSubscriber subscriber : _subscribers) {
					if (new Date().getTime() > subscriber.GetExpirationTime() - 90000) {
						ThreadTask request = RenewSubscriber(subscriber);
						if (request != null)
							requests.add(request);
					}
				}
			}
			for (ThreadTask request : requests) {
				_taskManager.StartTask(request);
			}
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Queues a GET for every service SCPD across the device tree. It fails if a device at depth 5
	 * still has embedded devices, or if any SCPD URL is malformed.
	 */
	private boolean FetchDeviceSCPDs(GetSCPDsTask queue, UPNPDevice device, int level) throws UPnPException {
		if (level == 5 && device.getEmbeddedDevices().size() > 0)
			return false;
		
		level++;
		for (UPNPDevice embeddedDevice : device.getEmbeddedDevices()) {
			if (! FetchDeviceSCPDs(queue, embeddedDevice, level))
				return false;
		}
		
		try {
			return CollectionUtils.applyUntil(device.getServices(), new AddGetSCPDRequestIterator(queue, device), new CollectionUtils.UntilResultFalse());
		} catch (Exception e) {
			return false;
		}
	}
	
	private UPNPDevice FindDevice(String UUID) {
		return FindDevice(UUID, false);
	}
	
	/**
	 * Returns the root or embedded device with this UUID, or with findRoot the root that contains
	 * it. It returns null when nothing matches, including on an empty list.
	 */
	private UPNPDevice FindDevice(String UUID, boolean findRoot) {
		UPNPDevice find = null;
		for (UPNPDevice device : _rootDevices) {
			find = device;
			if (find.getUUID().equals(UUID))
				break;
			find = device.FindEmbeddedDevice(UUID);
			if (find != null) {
				if (findRoot)
					find = device;
				break;
			}
		}
	
		return find;
	}

	/**
	 * Listeners hear about the parent before its embedded devices, recursively.
	 */
	private void NotifyDeviceReady(UPNPDevice device) {
		CollectionUtils.applyIgnoreExceptions(_listenerList, new OnDeviceAddedIterator(device));
		for(UPNPDevice embeddedDevice : device.getEmbeddedDevices())
			NotifyDeviceReady(embeddedDevice);
	}
	
	private void NotifyDeviceRemoved(UPNPDevice device) {
		CollectionUtils.applyIgnoreExceptions(_listenerList, new OnDeviceRemovedIterator(device));
		for (UPNPDevice embeddedDevice : device.getEmbeddedDevices())
			NotifyDeviceRemoved(embeddedDevice);
	}
	
	/**
	 * Recurses into embedded devices and removes the device from the root list. It also drops the
	 * subscriber of every service, so later events for them no longer match a SID.
	 */
	private void CleanupDevice(UPNPDevice device) {
		if (device == null)
			throw new IllegalArgumentException("data cannot be null");
		for (UPNPDevice child : device.getEmbeddedDevices())
			CleanupDevice(child);
		_rootDevices.remove(device);
		CollectionUtils.applyIgnoreExceptions(device.getServices(), new EventSubscriberRemoverIterator());
	}
	
	/**
	 * A UPnP error in detail/upnp_error or detail/UPnPError is stored on the action. A plain SOAP
	 * fault instead throws SOAPFault, and a fault lacking faultcode or faultstring throws
	 * UPnPException.
	 */
	private void ParseFault(Action action, Element fault) throws UPnPException {
		Element detail = XmlHelper.GetChild(fault, "detail", "*");
		Element errElement = null;
		if (detail != null) {
			errElement = XmlHelper.GetChild(detail, "upnp_error", "*");
			if (errElement == null)
				errElement = XmlHelper.GetChild(detail, "UPnPError", "*");
		}
		if (errElement == null) {
			String faultCode = XmlHelper.GetChildText(fault, "faultcode", "*");
			String faultString = XmlHelper.GetChildText(fault, "faultstring", "*");
			String faultActor = XmlHelper.GetChildText(fault, "faultactor", "*");

			if (faultCode == null || faultString == null)
				throw new UPnPException(R.string.upnpCtrlPointInvalidSOAPFault);
			String detailText;
			try {
				detailText = XmlHelper.Serialize(detail, false);
			} catch (TransformerException e) {
				detailText = "Invalid detail XML?";
			}
			throw new SOAPFault(faultCode,faultString,faultActor,detailText);
		}

		Element element;
		
		element = XmlHelper.GetChild(errElement, "errorCode", "*");
		// 501 is used when errorCode is missing or has no text, and it is also the fallback passed
		// to the integer parser.
		int errCode = element == null || element.getTextContent() == null ? 501 : StringUtils.parseInt(element.getTextContent(), 501);

		element = XmlHelper.GetChild(errElement, "errorDescription", "*");
		String errDescr = element == null || element.getTextContent() == null ? "" : element.getTextContent();

		action.SetError(errCode, errDescr);
	}
	
	static private HttpRequest createGetDescriptionRequest(URL url) {
		HttpGet request = new HttpGet(StringUtils.requestStringFromURL(url));

		// The Host header carries an explicit port from getValidPort, even when the URL has none.
		HttpUtils.SetHost(request, url.getHost() + ":" + HttpUtils.getValidPort(url));
		
		return request;
	}
	
	/**
	 * Minimal request type so Apache HTTP classes can carry the GENA UNSUBSCRIBE method.
	 */
	static protected class HttpUnsubscribe extends HttpRequestBase {
		public final static String METHOD_NAME = "UNSUBSCRIBE";
		
		public HttpUnsubscribe(final String url) {
			super();
			setURI(URI.create(url));
		}

		@Override
		public String getMethod() {
			return METHOD_NAME;
		}
	}
	
	/**
	 * Minimal request type for SUBSCRIBE renewals that need a full URI rather than a
	 * BasicHttpRequest.
	 */
	static protected class HttpSubscribe extends HttpRequestBase {
		public final static String METHOD_NAME = "SUBSCRIBE";
		
		public HttpSubscribe(final String url) {
			super();
			setURI(URI.create(url));
		}
		
		@Override
		public String getMethod() {
			return METHOD_NAME;
		}
	}
	
	protected class HouseKeepingTask extends ThreadTask {
		protected long _timer;
		
		public HouseKeepingTask() {
			this(5000);
		}
		
		public HouseKeepingTask(long timer) {
			super();
			_timer = timer;
		}

		@Override
		protected void DoRun() {
			// Calls DoHouseKeeping repeatedly, passing _timer, which defaults to 5000, to
			// IsAborting between passes, until it reports abort.
			while (!IsAborting((int) _timer)) {
				DoHouseKeeping();
			}
		}
	}
	
	/**
	 * Carries the device whose service the SCPD belongs to, so ProcessGetSCPDResponse can search
	 * only that device's services.
	 */
	protected static class GetSCPDRequest extends HttpGet {
		public UPNPDevice _device = new UPNPDevice();
		
		public GetSCPDRequest(UPNPDevice device, String url) {
			super(url);
			_device = device;
		}
	}
	
	protected class SubscribeEventTask extends HttpClientSocketTask {
		protected Service _service;
		protected UPNPDevice _device;
		protected Object _userdata;
		
		public SubscribeEventTask(HttpRequest request, UPNPDevice device, Service service) {
			this(request, device, service, null);
		}
		
		public SubscribeEventTask(HttpRequest request, UPNPDevice device, Service service, Object userdata) {
			super(request);
			_service = service;
			_device = device;
			_userdata = userdata;
		}

		@Override
		final protected void ProcessResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response) {
			ProcessSubscribeResponse(err, request, context, response, _service, _userdata);
		}
	}

	protected class InvokeActionTask extends HttpClientSocketTask {
		protected Action _action;
		protected Object _userdata;
		
		public InvokeActionTask(HttpRequest request, Action action, Object userdata) {
			super(request);
			_action = action;
			_userdata = userdata;
		}

		@Override
		final protected void ProcessResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response) {
			ProcessActionResponse(err, request, context, response, _action, _userdata);
		}
	}
	
	protected static class OnActionResponseIterator implements CollectionUtils.Action<CtrlPointListener> {
		private Throwable _err;
		private Action _action;
		private Object _userdata;
		
		public OnActionResponseIterator(Throwable err, Action action, Object userdata) {
			_err = err;
			_action = action;
			_userdata = userdata;
		}

		@Override
		public boolean apply(CtrlPointListener element) {
			element.OnActionResponse(_err, _action, _userdata);
			return true;
		}
	}
	
	/**
	 * Batches every SCPD GET for one root device into a single task and counts them. A count of
	 * zero lets ProcessGetDescriptionResponse announce the device without running the task.
	 */
	protected class GetSCPDsTask extends HttpClientSocketTask {
		private int _totalSCDPRequestsAdded = 0;
		protected UPNPDevice _rootDevice;
		
		public GetSCPDsTask(UPNPDevice rootDevice) {
			super();
			_rootDevice = rootDevice;
		}
		
		public int getTotalSCDPRequestsAdded() {
			return _totalSCDPRequestsAdded;
		}

		final public void AddSCPDRequest(GetSCPDRequest request) {
			super.AddRequest(request);
			_totalSCDPRequestsAdded++;
		}
		
		@Override
		final public void AddRequest(HttpRequest request) {
			// Rejecting plain requests guarantees every request is a GetSCPDRequest, which the
			// cast in ProcessResponse relies on.
			throw new UnsupportedOperationException("Can only add SCPDRequests");
		}
		
		@Override
		final protected void ProcessResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response) 
				throws UPnPException {
				ProcessGetSCPDResponse(err, request, context, response, ((GetSCPDRequest) request)._device);
		}
	}
	
	protected class GetDescriptionTask extends HttpClientSocketTask {
		protected long _leaseTime;
		protected String _uuid;

		public GetDescriptionTask(URL url, long leaseTime, String uuid) {
			super(createGetDescriptionRequest(url));
			_leaseTime = leaseTime;
			_uuid = uuid;
		}
		
		@Override
		final protected void ProcessResponse(Throwable err, HttpRequest request, HttpContext context, HttpResponse response) 
				throws UPnPException {
			ProcessGetDescriptionResponse(err, request, context, response, _leaseTime, _uuid);
		}
	}
	
	protected static class OnEventNotifyIterator implements CollectionUtils.Action<CtrlPointListener> {
		private Service _service;
		private List<StateVariable> _vars;

		public OnEventNotifyIterator(Service service, List<StateVariable> notifiedList) {
			_service = service;
			_vars = notifiedList;
		}
		
		@Override
		public boolean apply(CtrlPointListener element) {
			element.OnEventNotify(_service, _vars);
			return true;
		}
	}

	/**
	 * Used during device cleanup to drop the subscriber, if any, of each service passed to it.
	 */
	protected class EventSubscriberRemoverIterator implements CollectionUtils.Action<Service> {
		public EventSubscriberRemoverIterator() {
		}

		@Override
		public boolean apply(Service element) {
			EventSubscriber subscriber = CollectionUtils.find(_subscribers, new EventSubscriberFinderByService(element));
			if (subscriber != null)
				_subscribers.remove(subscriber);
			return true;
		}
	}

	static protected class OnDeviceRemovedIterator implements CollectionUtils.Action<CtrlPointListener> {
		private UPNPDevice _device;
		
		public OnDeviceRemovedIterator(UPNPDevice device) {
			_device = device;
		}

		@Override
		public boolean apply(CtrlPointListener element) {
			element.OnDeviceRemoved(_device);
			return true;
		}
	}

	static protected class OnDeviceAddedIterator implements CollectionUtils.Action<CtrlPointListener> {
		private UPNPDevice _device;
		
		public OnDeviceAddedIterator(UPNPDevice device) {
			_device = device;
		}

		@Override
		public boolean apply(CtrlPointListener element) {
			element.OnDeviceAdded(_device);
			return true;
		}
	}

	class AddGetSCPDRequestIterator implements CollectionUtils.Action<Service> {
		private GetSCPDsTask _task;
		private UPNPDevice _device;

		public AddGetSCPDRequestIterator(GetSCPDsTask task, UPNPDevice device) {
			_task = task;
			_device = device;
		}
		
		/**
		 * Only checks that the SCPD URL parses before queuing it. It returns false for a malformed
		 * URL, which FetchDeviceSCPDs turns into a failed fetch pass.
		 */
		@Override
		public boolean apply(Service element) {
			String url = element.GetSCPDURL(true);

			try {
				new URL(url);
				GetSCPDRequest request = new GetSCPDRequest(_device, url);
				_task.AddSCPDRequest(request);
				return true;
			} catch (MalformedURLException e) {
				return false;
			}
		}
	}

}
