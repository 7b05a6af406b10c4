/*
 * Appends each visited provider's SCPD XML to one shared parent node and returns true, passing any
 * exception up to the caller.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

import org.w3c.dom.Element;

public class GetSCPDXMLIterator<T extends SCPDXMLProvider> implements CollectionUtils.Action<T>{
	private Element _node;

	public GetSCPDXMLIterator(Element node) {
		_node = node;
	}
	@Override
	public boolean apply(T scpd_element) throws Exception {
		scpd_element.GetSCPDXML(_node);
		return true;
	}
}
