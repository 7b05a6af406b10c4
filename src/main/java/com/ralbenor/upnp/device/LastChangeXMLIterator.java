package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

import org.w3c.dom.Element;

/**
 * Used to create XML for LastChange evented variables
 * 
 *
 */
public class LastChangeXMLIterator implements CollectionUtils.Action<StateVariable> {
	private Element _node;
	/**
	 * Constructor
	 * @param node - the DOM node to append LastChange tags to
	 */
	public LastChangeXMLIterator(Element node) {
		_node = node;
	}
	/** 
	 * Takes an evented {@code StateVariable} instance and appends an XML
	 * representation of the data contained in the variable to the node
	 * supplied in the constructor
	 * @see StateVariable#IsSendingEvents(boolean)
	 * @note always returns true; variables which aren't evented are skipped
	 * @param var - the variable to serialize to XML
	 */
	@Override
	public boolean apply(StateVariable var) throws Exception {
		// Only evented variables are written; the variable name becomes the element tag, so it
		// must be a valid XML name.
		if (var.IsSendingEvents(true)) {
			Element e = _node.getOwnerDocument().createElement(var.GetName());
			_node.appendChild(e);
			// Serialize fills the element just appended under the LastChange node.
			var.Serialize(e);
		}
		return true;
	}
}
