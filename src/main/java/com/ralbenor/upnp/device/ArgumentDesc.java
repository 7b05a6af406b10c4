/*
 * Describes one action argument by its name, position, direction, related state variable and
 * return-value flag, and writes itself as an SCPD argument element.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.core.XmlHelper;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ArgumentDesc implements SCPDXMLProvider {
	public ArgumentDesc(String name, int position, String direction, StateVariable relatedVar, boolean hasReturnVal) {
		_name = name;
		_position = position;
		_direction = direction;
		_relatedStateVariable = relatedVar;
		_hasReturnValue = hasReturnVal;
	}
	/**
	 * Appends one argument element with name, direction and relatedStateVariable children, plus an
	 * empty retval element when the flag is set; only a DOMException is wrapped in UPnPException,
	 * and other exceptions pass through unchanged.
	 */
	@Override
	public final void GetSCPDXML(Element e) throws UPnPException {
		try {
			Document doc = e.getOwnerDocument();
			Element elem_arg = doc.createElement("argument");
			// The element is attached before its children are added, so a failure partway through
			// leaves a partial argument element in the parent.
			e.appendChild(elem_arg);
			XmlHelper.AddChildText(elem_arg, "name", _name);
			XmlHelper.AddChildText(elem_arg, "direction", _direction);
			XmlHelper.AddChildText(elem_arg, "relatedStateVariable", _relatedStateVariable.GetName());
			
			if (_hasReturnValue) {
				elem_arg.appendChild(doc.createElement("retval"));
			}
		}
		catch (DOMException de) {
			throw new UPnPException(de, R.string.upnpArgFailedSCPDXML, _name);
		}
	}

	public final String GetName() {return _name;}
	public final String GetDirection() {return _direction;}
	public final int GetPosition() {return _position;}
	public final StateVariable GetRelatedStateVariable() {return _relatedStateVariable;}
	public final boolean HasReturnValue() {return _hasReturnValue;}
	
	protected String _name;
	protected int _position;
	protected String _direction;
	protected boolean _hasReturnValue;
	protected StateVariable _relatedStateVariable;
	private static final String TAG = "ArgumentDesc"; 

}
