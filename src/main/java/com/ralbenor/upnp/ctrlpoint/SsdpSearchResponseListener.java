package com.ralbenor.upnp.ctrlpoint;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * An interface to enable callbacks on SSDP search responses
 */

public interface SsdpSearchResponseListener {
	/**
	 * Process a SSDP search response paketed by an HttpResponse and from an HttpContext
	 * @param context
	 * @param response
	 */
	abstract void ProcessSsdpSearchResponse(HttpContext context, HttpResponse response);
}
