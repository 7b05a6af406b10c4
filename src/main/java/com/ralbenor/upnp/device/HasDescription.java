package com.ralbenor.upnp.device;

import com.ralbenor.upnp.core.UPnPException;

import org.w3c.dom.Element;

/**
 * Classes that can add an XML description of themselves to a document
 * 
 *
 */
public interface HasDescription {
	/**
	 * Add an XML node describing the class to this XML node's document.<br>
	 * Note: this function must be added to your class
	 * @param parent - the parent node to this class
	 * @return the node containing this class' description
	 */
	Element GetDescription(Element parent) throws UPnPException;
}
