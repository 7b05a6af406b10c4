package com.ralbenor.upnp.device;

import com.ralbenor.upnp.core.UPnPException;

import org.w3c.dom.Element;

/**
 * Implementing this interface allows any class to add it's XML description to 
 * an XML node
 */
public interface SCPDXMLProvider {
	/** 
	 * Implement to add XML description of the class to an Element for the 
	 * class' containing document.
	 * This function <b>must</b> add exactly one child element to the XML node 
	 * parameter.
	 *  Any exceptions that need to be thrown as a result of an XML document writer 
	 * throwing an exception should be caught and rethrown as a {@link UPnPException UPnPException}.
	 * Any exceptions that aren't readily handled by the implementing class 
	 * should be passed up
	 * @throws {@link UPnPException UPnPException}
	 * @param e - the XML node in which to add a child
	 */
	void GetSCPDXML(Element e) throws UPnPException;
}
