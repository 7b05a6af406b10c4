package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.http.HttpUtils;
import com.ralbenor.upnp.core.UPnPMessageHelper;

import java.net.URL;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * A GENA NOTIFY as received: its SID, event key, the URL it was sent to and its XML body.
 */
public class EventNotification {
	public String _sid;
	public long _eventKey;
	public URL _requestUrl;
	public String _xmlBody;

	/**
	 * Null, with the response set to 400 or 412, when the request is no valid event message.
	 */
	public static EventNotification Parse(HttpRequest request, HttpContext context, HttpResponse response) {
		EventNotification notify = new EventNotification();
		try {
			notify._sid = UPnPMessageHelper.GetSID(request);
			String nt = UPnPMessageHelper.GetNT(request);
			String nts = UPnPMessageHelper.GetNTS(request);
			if (notify._sid == null || nt == null || nts == null) {
				response.setStatusLine(response.getProtocolVersion(), 400, "Bad Request");
				return null;
			}
			if (!nt.equals("upnp:event") || !nts.equals("upnp:propchange")) {
				response.setStatusLine(response.getProtocolVersion(), 412, "Precondition Failed");
				return null;
			}
			notify._eventKey = UPnPMessageHelper.GetSeq(request);
			notify._requestUrl = HttpUtils.URLFromHttpRequest(request);
			notify._xmlBody = HttpUtils.GetBody(request);
			if (notify._xmlBody == null)
				throw new IllegalArgumentException("no body");
			return notify;
		} catch (Exception e) {
			response.setStatusLine(response.getProtocolVersion(), 412, "Precondition Failed");
			return null;
		}
	}
}
