package com.ralbenor.upnp.device;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.XmlHelper;
import com.ralbenor.util.CollectionUtils;
import com.ralbenor.util.StringFinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * A service state variable: holds its current value, validates new values against its allowed
 * values, and writes its SCPD description and event attributes.
 */
public class StateVariable implements SCPDXMLProvider
{
	// Constants.
	static final private String TAG= "StateVariable";

	// Protected data members.
	protected boolean _isSendingEvents;
	/**
	 * These start as empty strings, not null, so the length and startsWith checks below never see
	 * null.
	 */
	protected String _name = "";
	protected String _dataType = "";
	protected String _defaultValue = "";
	/**
	 * This is the minimum gap in ms between published events; 0 disables throttling. E.g. with
	 * rate 500 and the last event at 1000, a publish at 1200 is refused and one at 1500 passes.
	 */
	protected long _rate = 0;
	/**
	 * Holds the time of the last publish that IsReadyToPublish allowed; refused attempts leave it
	 * unchanged.
	 */
	protected long _lastEvent = 0;
	protected ArrayList<String> _allowedValues = new ArrayList<String>();
	protected String _value = "";
	protected Map<String,String> _extraAttributes = new HashMap<String,String>();
	protected Service _service;
	protected AllowedValueRange _allowedValueRange;
	protected boolean _isSendingEventsIndirectly;
	
	/**
	 * Constructor.
	 * @param service the parent service of this state variable.
	 */
	public StateVariable(Service service)
	{
		_service = service;
		_allowedValueRange = null;
		// Indirect eventing is on by default; only DisableIndirectEventing turns it off.
		_isSendingEventsIndirectly = true;
	}

	/**
	 * Get the service this variable belongs to.
	 * @return the service this variable belongs to.
	 */
	public final Service GetService()
	{
		return _service;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbenor.upnp.device.SCPDXMLProvider#GetSCPDXML(org.w3c.dom.Element)
	 */
	final public void GetSCPDXML(Element node) throws UPnPException
	{
		try
		{
			// Build stateVariable doc.
			Element p= node.getOwnerDocument().createElement("stateVariable");
			node.appendChild(p);
			p.setAttribute("sendEvents", _isSendingEvents ? "yes" : "no");
			XmlHelper.AddChildText(p, "name", _name);
			XmlHelper.AddChildText(p, "dataType", _dataType);
			// An empty default value is left out of the XML entirely.
			if (_defaultValue.length() != 0)
				XmlHelper.AddChildText(p, "defaultValue", _defaultValue);	
			
			// The allowed value list takes precedence: the range is written only when the list is
			// empty.
			if (_allowedValues.size() != 0)
			{		
				Element q= node.getOwnerDocument().createElement("allowedValueList");
				p.appendChild(q);
				for (String allowedValue : _allowedValues)
					XmlHelper.AddChildText(q, "allowedValue", allowedValue);
			}
			else if (_allowedValueRange != null)
			{
				Element q= node.getOwnerDocument().createElement("allowedValueRange");
				p.appendChild(q);			
				XmlHelper.AddChildText(q, "minimum", "" + _allowedValueRange.min_value);
				XmlHelper.AddChildText(q, "maximum", "" + _allowedValueRange.max_value);
				// A step of -1 means there is no step, so the element is omitted.
				if (_allowedValueRange.step != -1)
					XmlHelper.AddChildText(q, "step", "" + _allowedValueRange.step);
			}
		}
		catch (Exception e)
		{
			// A UPnPException passes through unchanged; any other failure, including DOM errors,
			// is wrapped with the variable name.
			if (e instanceof UPnPException)
				throw (UPnPException) e;
			throw new UPnPException(e, R.string.upnpVarFailedSCPDXML, _name);
		}
	}
	
	/**
	 * Check if this variable is linked to UPNP eventing.
	 * @return true, if it is exposed via eventing.
	 */
	public final boolean IsSendingEvents()
	{
		return IsSendingEvents(false);
	}
	
	/**
	 * Check if this variable is linked to UPNP eventing, optionally indicating 
	 * caller knows about indirect eventing.
	 * @param acknowledgeIndirectEvents know that param setting isSendingEventsIndirectly
	 * indicates indirect eventing is taking place.
	 * @return true, if it is exposed via eventing.
	 */
	public final boolean IsSendingEvents(boolean acknowledgeIndirectEvents)
	{
		// With acknowledgement, this is true only when the variable is not evented directly, its
		// name doesn't start with "A_ARG_TYPE_", and indirect eventing is still enabled.
		if (acknowledgeIndirectEvents)
			return (!_isSendingEvents && !_name.startsWith("A_ARG_TYPE_") && _isSendingEventsIndirectly);
		else
			return _isSendingEvents;
	}
	
	/**
	 * Disable indirect eventing for the parameter.
	 */
	public final void DisableIndirectEventing()
	{
		_isSendingEventsIndirectly = false;
	}
	
	/**
	 * Set the rate at which this state variable gets published as an event.
	 * @param rate the rate (in ms) at which to send events for this variable (0 == immediately).
	 * @return true if the rate was set.
	 */
	public final boolean SetRate(long rate)
	{
		// The rate is stored only for directly evented variables; others keep their old rate and
		// get false.
		if (!IsSendingEvents())
			return false;
		_rate = rate;
		return true;
	}
	
	/**
	 * Set the value of the variable represented as a string. If the new value is not the same
	 * as the old value this fact is recorded with the Service holding this variable. Also the
	 * new value will be validated and a failure reported (but not an exception thrown if this
	 * fails).
	 * @param value the new value as a String.
	 * @return true if the value was set, false otherwise, e.g. validation failed.
	 * @throws IllegalArgumentException if value is null.
	 */
	public final boolean SetValue(String value)
	{
		if (value == null)
			throw new IllegalArgumentException("value cannot be null");
		// An unchanged value skips validation and notification but still returns true, so the
		// service is never told of a non-change.
		if (!value.equals(_value))
		{
			if (!ValidateValue(value))
				return false;
			_value = value;
			// The service is told only after validation passed and the new value is stored.
			_service.AddChanged(this);
		}
		return true;
	}
	
	/**
	 * Check a value for validity. The value "NOT_IMPLEMENTED" is always valid.
	 * String variables are checked against their allowed values.
	 * @param value the value to validate.
	 * @return true if the value validates.
	 */
	public final boolean ValidateValue(String value)
	{
		// Check for not implemented.
		if (value.equalsIgnoreCase("NOT_IMPLEMENTED"))
			return true;
		
		// Check for valid value if allowed value defined for string type.
		if (_dataType.equalsIgnoreCase("string") && (_allowedValues.size() != 0))
		{
			// A value may be a comma-separated list; every trimmed item must be found among the
			// allowed values, e.g. "A, B" needs both. A limit of -1 keeps trailing empty items,
			// which must then match too.
			String[] bits= value.split(Pattern.quote(","), -1);
			for (String bit: bits)
			{
				bit= bit.trim();
				if (CollectionUtils.find(_allowedValues, new StringFinder(bit)) == null) 
					return false;
			}
		}
		
		// Non-string types, and variables with no allowed values, always pass; the allowed value
		// range is never checked here.
		return true;
	}
	
	/**
	 * Set (insert or update) a private extra attribute to be published with the state variable.
	 * @param name the name of the attribute.
	 * @param value the value of the attribute.
	 */
	final public void SetExtraAttribute(String name, String value)
	{
		_extraAttributes.put(name, value);
	}
	
	/**
	 * Get the state variable's name.
	 * @return the name.
	 */
	public final String GetName()
	{
		return _name;
	}
	
	/**
	 * Get the value as a string.
	 * @return the value as a string.
	 */
	public final String GetValue()
	{
		return _value;
	}
	
	/**
	 * Get the data type of the state variable.
	 * @return the data type.
	 */
	public final String GetDataType()
	{
		return _dataType;
	}
	
	/**
	 * Get the allowed value range (if defined).
	 * @return the allowed value range or null.
	 */
	public final AllowedValueRange GetAllowedValueRange()
	{
		return _allowedValueRange;
	}
	
	/**
	 * Find a state variable by name.
	 * @param stateVariables the list of state variables to search.
	 * @param name the name to find.
	 * @return the state variable or null if not found.
	 */
	public static StateVariable Find(List<StateVariable> stateVariables, String name)
	{
		return CollectionUtils.find(stateVariables, new StateVariableNameFinder(name));
	}
	
	/**
	 * Check if this state variable is ready to republish. Strictly it checks against the state
	 * variable's rate and last event time. If the event is deemed ready to publish, then the
	 * last event time is updated.
	 * @return true if this state variable is ready to republish.
	 */
	protected final boolean IsReadyToPublish()
	{
		// Get the current time.
		long now = (new Date()).getTime();

		// If a non-zero rate exists, check we can send the event now.
		if ((_rate != 0) && (_lastEvent + _rate > now))
			return false;
		
		// Timestamp for next event.
		_lastEvent = now;
		
		return true;
	}
	
	/**
	 * Serialize value and attributes.
	 * @param eventNode the node to serialize to.
	 * @throws DOMException if there is a DOM error.
	 */
	final protected void Serialize(Element eventNode) throws DOMException
	{
		// Add extra attributes if defined.
		for (Map.Entry<String, String> attribute: _extraAttributes.entrySet())
			eventNode.setAttribute(attribute.getKey(), attribute.getValue());
		
		// Add val.
		eventNode.setAttribute("val", GetValue());
	}
}
