package com.ralbenor.upnp.core;

import com.ralbenor.http.HttpUtils;

import java.io.IOException;

import org.apache.http.HttpMessage;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the XML body of a request or response.
 */
public class HttpHelper {
	/** The root element of the body; null when there is no body. */
	public static Element ParseBody(HttpMessage message) throws IOException, SAXException {
		String body = HttpUtils.GetBody(message);
		return body == null ? null : XmlHelper.Parse(body);
	}
}
