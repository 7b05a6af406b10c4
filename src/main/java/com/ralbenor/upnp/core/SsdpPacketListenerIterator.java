/*
 * Wraps one received request and its context as a CollectionUtils action, so each listener in a
 * collection is handed the same packet in turn.
 */
package com.ralbenor.upnp.core;

import com.ralbenor.util.CollectionUtils;

import org.apache.http.HttpRequest;
import org.apache.http.protocol.HttpContext;

public class SsdpPacketListenerIterator implements CollectionUtils.Action<SsdpPacketListener>
{
	private final HttpContext _context;
	private HttpRequest _request;
	
	public SsdpPacketListenerIterator(HttpRequest request, HttpContext context)
	{
		_request = request;
		_context = context;
	}

	@Override
	public boolean apply(SsdpPacketListener thing)
	{
		thing.OnSsdpPacket(_request, _context);
		return true;
	}
}
