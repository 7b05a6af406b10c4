package com.ralbenor.upnp.device;

import com.ralbenor.http.HttpConstants;
import com.ralbenor.threading.TaskManager;
import com.ralbenor.threading.ThreadTask;
import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.UPnPMessageHelper;
import com.ralbenor.upnp.core.XmlHelper;
import com.ralbenor.upnp.ctrlpoint.EventSubscriber;
import com.ralbenor.upnp.ctrlpoint.EventSubscriberFinderBySID;
import com.ralbenor.util.CollectionUtils;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Service implements HasDescription {
	
	static private final String TAG = "Service";
	
	protected String _serviceType;
	protected String _serviceID;
	protected String _serviceName;
	protected String _scpdURL;
	protected String _controlURL;
	protected String _eventSubURL;
	protected List<ActionDesc> _actionDescs;
	protected List<StateVariable> _stateVars;
	protected List<StateVariable> _stateVarsChanged;
	protected List<StateVariable> _stateVarsToPublish;
	protected List<EventSubscriber> _subscribers;
	protected UPNPDevice _device;
	protected ServiceEventTask _eventTask;
	protected boolean _eventingPaused;
	protected String _lastChangeNamespace;

	public void onLowMemory() {
		
		for(ActionDesc ad : _actionDescs)
			ad.onLowMemory();
	}

	/**
	Service constructor. Initializes internal states.
	*/
	public Service(UPNPDevice d, String serviceType, String serviceID, String serviceName, String lastChangeNamespace) {

		_serviceType = "";
		_serviceID = "";
		_serviceName = "";
		_scpdURL = "";
		_controlURL = "";
		_eventSubURL = "";
		_actionDescs = new ArrayList<ActionDesc>();
		_stateVars = new LinkedList<StateVariable>();
		_stateVarsChanged = new LinkedList<StateVariable>();
		_stateVarsToPublish = new LinkedList<StateVariable>();
		_subscribers = new LinkedList<EventSubscriber>();
		_device = d;
		_serviceType = serviceType;
		_serviceID = serviceID;
		_serviceName = serviceName;
		_eventTask = null;
		_eventingPaused = false;
		_lastChangeNamespace = lastChangeNamespace;
		if (serviceName != null)
			InitURLs(serviceName);
	}

	/**
	Initializes URLs.
	
	\param baseurl The base of URL (each URL will add on the appropriate path)
	*/
	final public void InitURLs(String baseurl) {
		_scpdURL = baseurl + "/" + _device.getUUID() + "/scpd.xml";
		_controlURL = baseurl + "/" + _device.getUUID() + "/control.xml";
		_eventSubURL = baseurl + "/" + _device.getUUID() + "/event.xml";
	}

	/**
	Returns true if service is valid (all neccessary informations has been set).
	*/
	final public boolean IsValid() {
		return (_actionDescs.size() > 0);
	}

	final public void PauseEventing() {

		PauseEventing(true);
	}

	synchronized final public void PauseEventing(boolean pause) {

		_eventingPaused = pause;
	}

	/**
	Returns true if value is true (1, "true", "yes")
	*/
	static public boolean IsTrue(String value) {

		return value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
	}

	/**
	Sets SCPD URL
	
	\param url SCPD URL
	*/
	final public void SetSCPDURL(String url) {

		_scpdURL = url;
	}

	/**
	Sets Control URL
	
	\param url Control URL
	*/
	final public void SetControlURL(String url) {

		_controlURL = url;
	}

	/**
	Sets Event Subscription URL
	
	\param url Event Subscription URL
	*/
	final public void SetEventSubURL(String url) {

		_eventSubURL = url;
	}

	/**
	Gets SCPD URL, normalized relative to the device URL base. 

	\return URL

	\param raw If true the normalized URL is returned as is, otherwise as given by StringUtils.requestStringFromURL
	*/
	final public String GetSCPDURL() { return GetSCPDURL(false); }
	final public String GetSCPDURL(boolean raw) {
		
		URL url = GetDevice().getData().NormalizeURL(_scpdURL);
		if (raw) return url.toString();
			else return StringUtils.requestStringFromURL(url);
	}

	/**
	Gets Control URL, normalized relative to the device URL base. 

	\return URL

	\param raw If true the normalized URL is returned as is, otherwise as given by StringUtils.requestStringFromURL
	*/
	final public String GetControlURL() { return GetControlURL(false); }
	final public String GetControlURL(boolean raw) {
		
		URL url = GetDevice().getData().NormalizeURL(_controlURL);
		if (raw) return url.toString();
			else return StringUtils.requestStringFromURL(url);
	}

	/**
	Gets Event Subscription URL, normalized relative to the device URL base. 

	\return URL
	
	\param raw If true the normalized URL is returned as is, otherwise as given by StringUtils.requestStringFromURL
	*/
	final public String GetEventSubURL() { return GetEventSubURL(false); }
	final public String GetEventSubURL(boolean raw) {
		URL url = GetDevice().getData().NormalizeURL(_eventSubURL);
		if (raw) return url.toString();
			else return StringUtils.requestStringFromURL(url);
	}

	/**
	Gets Service ID

	\return Service ID
	*/
	final public String GetServiceID() { return _serviceID; }

	/**
	Gets Service Type. 

	\return Service Type
	*/
	final public String GetServiceType() { return _serviceType; }

	/**
	Gets Service Name

	\return Service Name
	*/
	final public String GetServiceName() { return _serviceName; }

	/**
	Gets UPNPDevice

	\return UPNPDevice
	*/
	final public UPNPDevice GetDevice() { return _device; }

	/**
	Forces service to specified version.
	
	\param version Version
	*/
	final public void ForceVersion(int version) {
		if (version < 1) throw new IllegalArgumentException("version must be >= 1");
		_serviceType = _serviceType.substring(0, _serviceType.length() - 1);
		_serviceType = _serviceType + version;
	}

	/**
	Generates Service descrption XML.
	
	\exception UPnPException
	\return Service description XML
	*/
	final public String GetSCPDXML() throws UPnPException {
		if (_stateVars.size() == 0)
			throw new UPnPException(R.string.upnpServiceNoStateVars);
		try
		{
			Element scpdEl;
			Element specVersionEl;
			Element serviceStateTableEl;
			Element actionListEl;
			scpdEl = XmlHelper.CreateRootElement("", "scpd", "urn:schemas-upnp-org:service-1-0");
			Document owner = scpdEl.getOwnerDocument();
		
			specVersionEl = owner.createElement("specVersion");
			scpdEl.appendChild(specVersionEl);
			XmlHelper.AddChildText(specVersionEl, "major", "1");
			XmlHelper.AddChildText(specVersionEl, "minor", "0");
			
			actionListEl = owner.createElement("actionList");
			scpdEl.appendChild(actionListEl);
			CollectionUtils.apply(_actionDescs, new GetSCPDXMLIterator(actionListEl));

			serviceStateTableEl = owner.createElement("serviceStateTable");
			scpdEl.appendChild(serviceStateTableEl);
			CollectionUtils.apply(_stateVars, new GetSCPDXMLIterator(serviceStateTableEl));
			
			
			return XmlHelper.Serialize(scpdEl, true, 2);
		}
		catch(Exception e) {
			if (e instanceof UPnPException) {
				throw (UPnPException)e;
			}
			throw new UPnPException(e, R.string.upnpServiceGetSCPDXMLFailed);
		}
	}

	/**
	Sets new Service description. The SCPD XML must be well formed - if not exception is thrown.
	\exception UPnPException
	\param scpd SCPD XML in XML string
	*/
	final public void SetSCPDXML(String scpd) throws UPnPException {
		
		if (scpd == null) {
			throw new IllegalArgumentException("scpd cannot be null");
		}
		
		Cleanup();
		
		Element scpdEl = null;
		try {
			scpdEl = XmlHelper.Parse(scpd);
		} catch (SAXException e) {
			throw new UPnPException(e, R.string.upnpServiceInvalidSCPDXML);
		} catch (IOException e) {
			throw new UPnPException(e, R.string.upnpServiceCannotReadSCPDXML);
		}
		
		List<Element> svarEl = new ArrayList<Element>();
		List<Element> actionEl = new ArrayList<Element>();
		
		if (null == scpdEl || !scpdEl.getLocalName().equals("scpd")) {
			throw new UPnPException(R.string.upnpServiceInvalidSCPDRoot);
		}
		Element el = XmlHelper.GetChild(scpdEl, "serviceStateTable");
		if (el == null || el.getChildNodes().getLength() == 0) {
			throw new UPnPException(R.string.upnpServiceInvalidSCPDNoStateVars);
		}
		XmlHelper.GetChildren(el, svarEl, "stateVariable");
		
		for (Element svNode : svarEl) {
			String name = StringUtils.NonNull(XmlHelper.GetChildText(svNode, "name"));
			String dtype = StringUtils.NonNull(XmlHelper.GetChildText(svNode, "dataType"));
			String sendEvents = XmlHelper.GetAttributeString(svNode, "sendEvents", null);
			if (sendEvents == null) {
				sendEvents = StringUtils.NonNull(XmlHelper.GetChildText(svNode, "sendEventsAttribute"));
			}

			if (name.length() == 0 || dtype.length() == 0) {
				throw new UPnPException(R.string.upnpServiceInvalidSCPDBadVar);
			}
			StateVariable sv = new StateVariable(this);
			_stateVars.add(sv);
			sv._name = name;
			sv._dataType = dtype;
			sv._isSendingEvents = IsTrue(sendEvents);
			sv._defaultValue = StringUtils.NonNull(XmlHelper.GetChildText(svNode, "defaultValue"));
			Element e = XmlHelper.GetChild(svNode, "allowedValueList");
			if (e != null) {
				List<Element> nodes = new ArrayList<Element>();
				XmlHelper.GetChildren(e, nodes, "allowedValue");
				for (Element n : nodes) {
					String t = n.getTextContent();
					if (t != null) {
						sv._allowedValues.add(t);
					}
				}
			} else {
				e = XmlHelper.GetChild(svNode, "allowedValueRange");
				if (e != null) {
					String minimum = StringUtils.NonNull(XmlHelper.GetChildText(e, "minimum"));
					String maximum = StringUtils.NonNull(XmlHelper.GetChildText(e, "maximum"));
					String step = StringUtils.NonNull(XmlHelper.GetChildText(e, "step"));
					
					AllowedValueRange range = new AllowedValueRange();
					
					if (minimum.length() > 0) {
						try {
							range.min_value = Long.parseLong(minimum.trim());
						} catch (NumberFormatException ex) {
							range.min_value = 0;
						}
					} else {
						if (sv._dataType.equals("ui1") || sv._dataType.equals("ui2")|| sv._dataType.equals("ui4")) {
							range.min_value = 0;
						} else if (sv._dataType.equals("i1")) {
							range.min_value = Byte.MIN_VALUE;
						} else if (sv._dataType.equals("i2")) {
							range.min_value = Short.MIN_VALUE;
						} else if (sv._dataType.equals("i4") || sv._dataType.equals("int")) {
							range.min_value = Integer.MIN_VALUE;
						} else {
							throw new UPnPException(R.string.upnpServiceInvalidSCPDDataType, new Object[] { sv._dataType });
						}
					}

					if (maximum.length() > 0) {
						try {
							range.max_value = Long.parseLong(maximum.trim());
						} catch (NumberFormatException ex) {
							range.max_value = 0;
						}
					} else {
						if (sv._dataType.equals("ui1")) {
							range.max_value = 255;
						} else if (sv._dataType.equals("ui2")) {
							range.max_value = 65535;
						} else if (sv._dataType.equals("ui4")) {
							range.max_value = 4294967295L;
						} else if (sv._dataType.equals("i1")) {
							range.max_value = Byte.MAX_VALUE;
						} else if (sv._dataType.equals("i2")) {
							range.max_value = Short.MAX_VALUE;
						} else if (sv._dataType.equals("i4") || sv._dataType.equals("int")) {
							range.max_value = Integer.MAX_VALUE;
						} else {
							throw new UPnPException(R.string.upnpServiceInvalidSCPDDataType, new Object[] { sv._dataType });
						}
					}
					sv._allowedValueRange = range;
					sv._allowedValueRange.step = StringUtils.parseInt(step, -1);
				}
			}
		}

		// getting actions
		el = XmlHelper.GetChild(scpdEl, "actionList");
		if (el != null) {
			XmlHelper.GetChildren(el, actionEl, "action");
			
			for (Element action : actionEl) {
				String n = StringUtils.NonNull(XmlHelper.GetChildText(action, "name"));
				if (n.length() == 0) {
					throw new UPnPException(R.string.upnpServiceMissingSCPDActionName);
				}
				ActionDesc curaction = new ActionDesc(n, this);
				_actionDescs.add(curaction);
				el = XmlHelper.GetChild(action, "argumentList");
				if (el != null && el.getChildNodes().getLength() != 0) {
					List<Element> argNodes = new ArrayList<Element>();
					XmlHelper.GetChildren(el, argNodes, "argument");
					boolean returnarg = false;
					int argcount = 0;
					for (Element arg : argNodes) {
						String an = StringUtils.NonNull(XmlHelper.GetChildText(arg, "name"));
						String dir = StringUtils.NonNull(XmlHelper.GetChildText(arg, "direction"));
						String svName = StringUtils.NonNull(XmlHelper.GetChildText(arg, "relatedStateVariable"));
						
						if (an.length() == 0 || dir.length() == 0 || svName.length() == 0) {
							throw new UPnPException(R.string.upnpServiceInvalidSCPDActionArg, new Object[] { n });
						}
						StateVariable sv = FindStateVariable(svName);
						if (sv == null) {
							throw new UPnPException(R.string.upnpServiceInvalidSCPDMissingArgVar, new Object[] { n, svName });
						}
						boolean ret = false;
						el = XmlHelper.GetChild(arg, "retVal");
						if (el != null) {
							if (returnarg) {
								throw new UPnPException(R.string.upnpServiceInvalidSCPDMultipleReturns);
							}
							returnarg = true;
							ret = true;
						}
						curaction.GetArgumentDescs().add(new ArgumentDesc(an, argcount, dir, sv, ret));
						++argcount;
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralbenor.upnp.device.HasDescription#GetDescription(org.w3c.dom.Element)
	 */
	@Override
	final public Element GetDescription(Element root) {
		Document doc = root.getOwnerDocument();
		Element serviceEl;
		
		serviceEl = doc.createElement("service");
		root.appendChild(serviceEl);
		XmlHelper.AddChildText(serviceEl, "serviceType", _serviceType);
		XmlHelper.AddChildText(serviceEl, "serviceId", _serviceID);
		XmlHelper.AddChildText(serviceEl, "SCPDURL", GetSCPDURL());
		XmlHelper.AddChildText(serviceEl, "controlURL", GetControlURL());
		XmlHelper.AddChildText(serviceEl, "eventSubURL", GetEventSubURL());
		return serviceEl;
	}
	
	/**
	 * Sets the state variable with specified name to a specific value.
	 * \param name State variable name
	 * \param value New state variable value
	 * \exception UPnPException if state variable is not found in service
	 */
	final public void SetStateVariable(String name, String value) throws UPnPException {
		StateVariable sv = null;
		sv = CollectionUtils.find(_stateVars, new StateVariableNameFinder(name));
		if (sv == null) {
			throw new UPnPException(R.string.upnpServiceUnknownVar, new Object[] { name, _serviceName });
		}
		sv.SetValue(value);
	}
	
	/**
	 * Sets the state variable's maximum rate
	 * \param name State variable name
	 * \param value New maximum rate; 0 for none
	 * \exception UPnPException if state variable is not found in service
	 */
	final public void SetStateVariableRate(String name, long value) throws UPnPException {
		StateVariable sv = null;
		sv = CollectionUtils.find(_stateVars, new StateVariableNameFinder(name));
		if (sv == null) {
			throw new UPnPException(R.string.upnpServiceUnknownVar, new Object[] { name, _serviceName });
		}
		sv.SetRate(value);
	}
	
	/**
	 * Sets a state variable extra attribute.
	 * \param svName State variable name
	 * \param attribName Attribute name 
	 * \param attribValue Attribute value
	 * \exception UPnPException if state variable is not found in service
	 */
	final public void SetStateVariableExtraAttribute(String svName, String attribName, String attribValue) throws UPnPException {
		StateVariable sv = null;
		sv = CollectionUtils.find(_stateVars, new StateVariableNameFinder(svName));
		if (sv == null) {
			throw new UPnPException(R.string.upnpServiceUnknownVar, new Object[] { svName, _serviceName });
		}
		sv.SetExtraAttribute(attribName, attribValue);
	}
	
	/**
	 * Increments a state variable by one. The state variable value must contain valid numeric value.
	 * \param name State variable name
	 * \exception UPnPException if state variable is not found in service
	 * \note This function directly changes the variable's value so no locking is performed
	 */
	
	final public void IncStateVariable(String name) throws UPnPException {
		StateVariable sv = null;
		sv = CollectionUtils.find(_stateVars, new StateVariableNameFinder(name));
		if (sv == null) {
			throw new UPnPException(R.string.upnpServiceUnknownVar, new Object[] { name, _serviceName });
		}
		String s = sv.GetValue();
		int v;
		try {
			v = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new UPnPException(e, R.string.upnpServiceVarIsNotNumeric, new Object[] { name, _serviceName });
		}
		sv.SetValue(Integer.toString(v + 1));
	}
	
	/**
	 * Finds a state variable with specified name.
	 * \param name Name of state variable to find (case sensitive)
	 * \returns StateVariable* or NULL if not found
	 * \note You should never attempt to alter state variables directly as it may cause eventing to not work properly and always use SetStateVariable and its overloads
	 */
	final public StateVariable FindStateVariable(String name) {
		return CollectionUtils.find(_stateVars, new StateVariableNameFinder(name));
	}
	
	/**
	 * Returns the current value of a named state variable without encoding it XML.
	 * \param name Name of state variable
	 * \returns value
	 * \exception UPnPException if state variable is not found in service
	 */
	final public String GetStateVariableValue(String name) throws UPnPException {
		StateVariable sv = null;
		sv = FindStateVariable(name);
		if (sv == null) {
			throw new UPnPException(R.string.upnpServiceUnknownVar, new Object[] { name, _serviceName });
		}
		return sv._value;
	}
	
	/**
	 * Gets if service is subscribable (has at least one state variable with "sendEvents" set to true).
	 * \returns if service can be subscribed to.
	 */
	final public boolean IsSubscribable() {
		for (StateVariable sv : _stateVars) {
			if (sv.IsSendingEvents()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the state variables.
	 * \returns State variables
	 */
	final public List<StateVariable> GetStateVariables() { return _stateVars; }
	
	/**
	 * Gets the ActionDesc for specified action name or NULL on fail.
	 * \param name Action name (case sensitive)
	 * \returns ActionDesc* or NULL
	 */
	final public ActionDesc FindActionDesc(String name) {
		return CollectionUtils.find(_actionDescs, new ActionDescNameFinder(name));
	}
	
	/**
	 * Returns array of action descriptions for this service.
	 * \returns Action descriptions
	 */
	final public List<ActionDesc> GetActionDescs() { return _actionDescs; }
	
	/* init / cleanup */
	
	private void Cleanup() {
		_actionDescs.clear();
		_stateVars.clear();
		_subscribers.clear();
	}
		
	/* events */
	
	synchronized void AddChanged(StateVariable var) {
		if (_eventTask == null) return;
		if (var.IsSendingEvents() == true) {
			if (!_stateVarsToPublish.contains(var))
				_stateVarsToPublish.add(var);
		} else if (var.IsSendingEvents(true) == true) {
			if (!_stateVarsChanged.contains(var))
				_stateVarsChanged.add(var);			
			UpdateLastChange(_stateVarsChanged);
		}
	}
	
	private void UpdateLastChange(List<StateVariable> svlist) {
		StateVariable lc = FindStateVariable("LastChange");

		if (lc != null) {
			// fails when no LastChange namespace has been set
			_lastChangeNamespace.length();
				
			if (svlist.size() == 0) {
				_stateVarsToPublish.remove(lc);
				return;
			}
			
			try {
				Element eventEl;
				Element el;
				eventEl = XmlHelper.CreateRootElement("", "Event", _lastChangeNamespace);
						
				el = eventEl.getOwnerDocument().createElement("InstanceID");
				eventEl.appendChild(el);
				el.setAttribute("val", "0");
				CollectionUtils.apply(svlist, new LastChangeXMLIterator(el));
				lc._value = XmlHelper.Serialize(eventEl, false);
				if (!_stateVarsToPublish.contains(lc))
					_stateVarsToPublish.add(lc);
			} catch (Exception e) {
			}
		}
		
	}

	synchronized private void NotifyChanged() {
		
		if (_eventingPaused) return;
		
		List<StateVariable> changed = new ArrayList<StateVariable>(_stateVarsToPublish.size());
		
		Iterator<StateVariable> svarIter = _stateVarsToPublish.iterator();
		while (svarIter.hasNext()) {
			StateVariable sv = svarIter.next();
			if (sv.IsReadyToPublish()) {
				changed.add(sv);
				svarIter.remove();
				// notifying lastchange should reset stateVarsChanged
				if (sv.GetName().equals("LastChange")) {
					_stateVarsChanged.clear();
				}
			}
		}
		
		if (changed.size() > 0) {
			// notify subscribers
			Iterator<EventSubscriber> subIter = _subscribers.iterator(); 
			while (subIter.hasNext()) {
				EventSubscriber sub = subIter.next();
				final long now = (new Date()).getTime();
				long exptime = sub.GetExpirationTime();
				// removing expired subscribers (we have 30 seconds extra time) and those that failed to be notified
				if (exptime == 0 || now < exptime + 30 * 1000) {
					try {
						if (changed.size() != 0) {
							sub.Notify(changed);
						}
						continue;
					} catch (UPnPException e) {
					}
				}
				subIter.remove();
			}
		}
	}
	
	/* subscriptions */
	
	/**
	 * Processes a new subscription. Filter value specified in HTTP SUBSCRIBE is ignored.
	 * \param taskManager Task manager used to start the eventing task
	 * \param localIf NIC address that receiving interface subscription request
	 * \param callbackHeader 'CALLBACK' header value
	 * \param timeout Timeout for subscription
	 * \param response HTTP response (in case of faulty subscription)
	 * \exception UPnPException if the subscription cannot be added
	 */
					
	public void ProcessNewSubscription(TaskManager taskManager, InetSocketAddress localIf, String callbackHeader, int timeout, HttpResponse response) throws UPnPException {
		if (_subscribers.size() > 30) {
			response.setStatusLine(HttpConstants.HTTP_PROTOCOL_1_1, 500, "Internal Server Error");
			throw new UPnPException(R.string.upnpServiceTooManySubscribers, new Object[] { _serviceName });
		}
	
		String sid = "uuid:" + UPnPMessageHelper.GenerateGUID();
		EventSubscriber sub = new EventSubscriber(taskManager, this, sid, timeout);
		int start = 0;
		int end = 0;
		boolean validCallback = false;
		if (callbackHeader.charAt(0) == '<') {
			for (end = 0; end + 1 < callbackHeader.length(); end++) {
				if (callbackHeader.charAt(end+1) == '>') {
					String cb = callbackHeader.substring(start + 1, end + 1);
					try {
						new URL(cb);
						sub.AddCallbackURL(cb);
						validCallback = true;
					} catch (MalformedURLException e) {
					}
					start = ++end + 1;
				}
			}
		}
		try {
			if (validCallback == false) {
				throw new UPnPException(R.string.upnpServiceNoReachableCallbackURL, new Object[] { callbackHeader, _serviceName });
			}
			sub.SetLocalIf(localIf);
			UPnPMessageHelper.SetSID(response, sub.GetSID());
			UPnPMessageHelper.SetTimeOut(response, timeout);
			synchronized(this) {
				// publishing all service state vars
				UpdateLastChange(_stateVars);
				sub.Notify(_stateVars);
				UpdateLastChange(_stateVarsChanged);
				if (_eventTask == null) {
					ServiceEventTask task = new ServiceEventTask(this);
					taskManager.StartTask(task);
					_eventTask = task;
				}
				_subscribers.add(sub);
			}
		}
		catch(Exception e) {
			response.setStatusLine(HttpConstants.HTTP_PROTOCOL_1_1, 412, "Precondition Failed");
			if (e instanceof UPnPException) {
				throw (UPnPException)e;
			}
			throw new UPnPException(e, R.string.upnpServiceFailedToAddSubscriber, new Object[] { _serviceName });
		}
	}
	
	/**
	 * Processes a subscription renewal.
	 * \param localIf NIC address that receiving interface subscription request
	 * \param sid Subscription ID
	 * \param timeout New timeout time to set
	 * \param response HTTP response (in case of faulty subscription)
	 * \returns bool If not successful sets 'response' to HTTP error and returns false
	 */
	public synchronized boolean ProcessRenewSubscription(InetSocketAddress localIf, String sid, int timeout, HttpResponse response) {
	
		EventSubscriber sub = CollectionUtils.find(_subscribers, new EventSubscriberFinderBySID(sid));
		if (sub != null) {
			long time = (new Date()).getTime();
			if (sub.GetExpirationTime() > time) {
				sub.SetLocalIf(localIf);
				sub.SetTimeout(timeout);
				UPnPMessageHelper.SetSID(response, sub.GetSID());
				UPnPMessageHelper.SetTimeOut(response, timeout);
				return true;
			} else { // if subscription is already expired, remove it and return false
				_subscribers.remove(sub);
			}
		}
		response.setStatusLine(HttpConstants.HTTP_PROTOCOL_1_1, 412, "Precondition Failed");

		return false;
	}
	
	/**
	 * Processes a unsubscribe.
	 * \param localIf NIC address that receiving interface subscription request
	 * \param sid Subscription ID
	 * \param response HTTP response (in case of faulty subscription)
	 * \returns bool If not successful sets 'response' to HTTP error and returns false
	 */
	public synchronized boolean ProcessCancelSubscription(InetSocketAddress localIf, String sid, HttpResponse response) {

		EventSubscriber sub = CollectionUtils.find(_subscribers, new EventSubscriberFinderBySID(sid));
		if (sub != null) {
			_subscribers.remove(sub);
			return true;
		}
		response.setStatusLine(HttpConstants.HTTP_PROTOCOL_1_1, 412, "Precondition Failed");

		return false;
	}
	
	static private class ServiceEventTask extends ThreadTask {

		private Service _service;
		/**
		 * Constructor.
		 * \param s Owner Service
		 */
		public ServiceEventTask(Service s) {
			super();
			_service = s;
		}
		@Override
		public final void DoRun() {
			
			while (!IsAborting(100)) {
				_service.NotifyChanged();
			}
		}
	}
}
