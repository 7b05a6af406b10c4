/*
 * Callback contract: implementers receive one HTTP request and its context per call to
 * OnSsdpPacket.
 */
package com.ralbenor.upnp.core;

import org.apache.http.HttpRequest;
import org.apache.http.protocol.HttpContext;

public interface SsdpPacketListener
{
	public void OnSsdpPacket(HttpRequest request, HttpContext context);
}
