package com.ralbenor.upnp.device;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.XmlHelper;
import com.ralbenor.util.CollectionUtils;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class {@code ActionDesc} manages the list of arguments a service
 * expects with a specific action and any other action-related data
 */
public class ActionDesc implements SCPDXMLProvider {

	/**
	 * Constructor.<br>
	 * All format modifiers in the request, response and error XML should be
	 * used as placeholders for data to be added later.
	 * @param name - action name
	 * @param service - the service this action belongs to
	 */
	public ActionDesc(String name, Service service) {
		// The XML templates go through String.format, so a literal % must be written %% and every
		// placeholder needs a matching argument.
		_name = name;
		_service = service;
	}
	/**
	 * Returns a list of argument descriptions for this action
	 * @return list of descriptions
	 */
	public final ArrayList<ArgumentDesc> GetArgumentDescs() {return _argumentDescs;}
	/**
	 * Returns action name
	 * @return name of the action
	 */
	public final String GetName() {return _name;}
	/**
	 * Gets the description of the named argument
	 * @param name - the name of the argument
	 * @return description of the named argument
	 */
	public final ArgumentDesc GetArgumentDesc(String name) {
		// Matching ignores case, so two argument names that differ only in case cannot be told
		// apart.
		return CollectionUtils.find(_argumentDescs, new ArgumentDescNameFinder(name));
	}
	/**
	 * Sets the XML/SOAP which will be sent to the device when this action
	 * is executed. It can then be customized using the
	 * {@code GetRequestXMLWithArgs()} method
	 * @param xml - the XML/SOAP 
	 */
	public final void SetRequestXML(String xml) {_requestXML = xml;}
	/**
	 * Returns the request XML/SOAP with the given arguments formatted into it
	 * @param args - the format arguments
	 * @return the formatted XML/SOAP, or null if none is set
	 */
	public final String GetRequestXMLWithArgs(Object... args) {return _requestXML == null ? null : String.format(_requestXML, args);}
	/**
	 * Sets the XML/SOAP which will be sent back to the control point in case 
	 * of a successful execution of this action. It can then be customized using the 
	 * {@code GetResponseXMLWithArgs()} method
	 * @param xml - the XML/SOAP
	 */
	public final void SetResponseXML(String xml) {_responseXML = xml;}
	/**
	 * Returns the response XML/SOAP with the given arguments formatted into it
	 * @param args - the format arguments
	 * @return the formatted XML/SOAP, or null if none is set
	 */
	public final String GetResponseXMLWithArgs(Object... args) {return _responseXML == null ? null : String.format(_responseXML, args);}
	/**
	 * Sets the XML/SOAP which will be sent back to the control point in case 
	 * of a failed execution of this action. It can then be customized using the 
	 * {@code GetErrorXMLWithArgs()} method
	 * @param xml - the XML/SOAP 
	 */
	public final void SetErrorXML(String xml) {_errorXML = xml;}
	/**
	 * Returns the error XML/SOAP with the given arguments formatted into it
	 * @param args - the format arguments
	 * @return the formatted XML/SOAP, or null if none is set
	 */
	public final String GetErrorXMLWithArgs(Object... args) {return _errorXML == null ? null : String.format(_errorXML,args);}
	/**
	 * Force clears the SOAP so memory is emptied on invocation of
	 * {@code onLowMemory()}
	 */
	public final void onLowMemory() {
		// After this the Get...XMLWithArgs methods return null until the XML is set again.
		_requestXML = null;
		_responseXML = null;
		_errorXML = null;
	}
	/* (non-Javadoc)
	 * @see com.ralbenor.upnp.device.SCPDXMLProvider#GetSCPDXML(org.w3c.dom.Element)
	 * Appends the service's action description as XML to an
	 * element node for a document which describes the service's
	 * actions and state variables
	 */
	@Override
	public final void GetSCPDXML(Element e) throws UPnPException {
		Document doc = e.getOwnerDocument();
		Element node_action = doc.createElement("action");
		Element node_list = doc.createElement("argumentList");
		// The action node is attached before its children are built, so a failure below leaves a
		// partial action in the document.
		e.appendChild(node_action);
		XmlHelper.AddChildText(node_action, "name", _name);
		// argumentList is always emitted, even for an action with no arguments.
		node_action.appendChild(node_list);

		if (_argumentDescs.size() > 0) {
			try {
				CollectionUtils.apply(_argumentDescs, new GetSCPDXMLIterator<ArgumentDesc>(node_list));
			}
			catch(Exception ex) {
				// A UPnPException passes through unchanged; any other failure is wrapped with this
				// action's name.
				if (ex instanceof UPnPException) throw (UPnPException)ex;
				throw new UPnPException(ex, R.string.upnpActionFailedSCPDXML, _name);
			}
		}
	}
	/**
	 * Returns the service given to the constructor; the field is final and never reassigned.
	 */
	public final Service GetService() {
		return _service;
	}
	/// The name of the action
	protected String _name = "";
	/// the argument descriptions of the action
	protected ArrayList<ArgumentDesc> _argumentDescs = new ArrayList<ArgumentDesc>();
	/// SOAP request
	protected String _requestXML;
	/// SOAP success response
	protected String _responseXML;
	/// SOAP fail response
	protected String _errorXML;
	protected final Service _service;
}
