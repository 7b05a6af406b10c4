package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.threading.TaskManager;
import com.ralbenor.upnp.core.HttpClientSocketTask;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.protocol.HttpContext;

/**
 * One event subscription: its SID, service, expiry and event key. A control point keeps one per
 * subscribed remote service; a hosted service keeps one per subscriber and sends it NOTIFYs.
 */
public class EventSubscriber {
	private final TaskManager _taskManager;
	private final Service _service;
	private final String _sid;
	private final List<String> _callbackURLs = new ArrayList<String>();
	private InetSocketAddress _localIf;
	private long _eventKey = 0;
	private long _expirationTime = 0;

	public EventSubscriber(TaskManager taskManager, Service service, String sid, int timeoutSeconds) {
		_taskManager = taskManager;
		_service = service;
		_sid = sid;
		SetTimeout(timeoutSeconds);
	}

	public String GetSID() { return _sid; }
	public Service GetService() { return _service; }
	public long GetEventKey() { return _eventKey; }
	public void SetEventKey(long key) { _eventKey = key; }
	public void AddCallbackURL(String url) { _callbackURLs.add(url); }
	public void SetLocalIf(InetSocketAddress localIf) { _localIf = localIf; }

	/** Time in ms since the epoch when the subscription ends; 0 for one that never ends. */
	public long GetExpirationTime() { return _expirationTime; }

	public void SetTimeout(int seconds) {
		_expirationTime = seconds <= 0 ? 0 : new Date().getTime() + seconds * 1000L;
	}

	/** Sends the variables' values to the first callback URL, with the next event key. */
	public void Notify(List<StateVariable> vars) throws UPnPException {
		if (_callbackURLs.isEmpty())
			throw new UPnPException(com.ralbenor.upnp.R.string.upnpServiceNoReachableCallbackURL, "", _service.GetServiceName());
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><e:propertyset xmlns:e=\"urn:schemas-upnp-org:event-1-0\">");
		for (StateVariable var : vars)
			body.append("<e:property><").append(var.GetName()).append('>')
					.append(var.GetValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(var.GetName()).append("></e:property>");
		body.append("</e:propertyset>");
		BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("NOTIFY", _callbackURLs.get(0));
		request.setHeader("NT", "upnp:event");
		request.setHeader("NTS", "upnp:propchange");
		request.setHeader("SID", _sid);
		request.setHeader("SEQ", "" + _eventKey);
		// the key wraps to 1, never back to 0
		_eventKey = _eventKey == 0xFFFFFFFFL ? 1 : _eventKey + 1;
		try {
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("text/xml; charset=\"utf-8\"");
			request.setEntity(entity);
			_taskManager.StartTask(new HttpClientSocketTask(request) {
				@Override
				protected void ProcessResponse(Throwable ex, HttpRequest req, HttpContext context, HttpResponse response) {
					// the subscriber learns nothing from the answer
				}
			});
		} catch (Exception e) {
			throw new UPnPException(e, com.ralbenor.upnp.R.string.upnpDefaultFailed);
		}
	}
}
