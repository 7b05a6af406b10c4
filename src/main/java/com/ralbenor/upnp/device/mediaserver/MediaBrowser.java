package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.core.UPnPErrorResponseException;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.ctrlpoint.CtrlPoint;
import com.ralbenor.upnp.ctrlpoint.CtrlPointListener;
import com.ralbenor.upnp.device.Action;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the media servers the control point finds and runs ContentDirectory Browse and Search on
 * them. A session's handler gets the raw DIDL result; without one the delegate gets it parsed.
 */
public class MediaBrowser implements CtrlPointListener {
	public interface ResultHandler {
		void onBrowseResult(Session session, Throwable error, int startIndex, int returned, int total, int updateID, String didl);
		void onSearchResult(Session session, Throwable error, int startIndex, int returned, int total, int updateID, String didl);
	}

	/** One Browse (or Search, with searchCriteria) request and who gets its result. */
	public static class Session {
		public final UPNPDevice device;
		public final String objId, filter, sortCriteria, searchCriteria;
		public int startIndex;
		public final int count;
		public final boolean browseMetadata;
		public final Object userData;
		public final ResultHandler handler;

		public Session(UPNPDevice device, String objId, int startIndex, int count, boolean browseMetadata, String filter,
				String sortCriteria, String searchCriteria, Object userData, ResultHandler handler) {
			this.device = device;
			this.objId = objId;
			this.startIndex = startIndex;
			this.count = count;
			this.browseMetadata = browseMetadata;
			this.filter = filter;
			this.sortCriteria = sortCriteria;
			this.searchCriteria = searchCriteria;
			this.userData = userData;
			this.handler = handler;
		}
	}

	private static final String CDS = "urn:schemas-upnp-org:service:ContentDirectory:*";
	private final Map<String, UPNPDevice> _mediaServers = new HashMap<String, UPNPDevice>();
	private final CtrlPoint _ctrlPoint;
	private final MediaBrowserDelegate _delegate;

	public MediaBrowser(CtrlPoint ctrlPoint, MediaBrowserDelegate delegate) {
		_ctrlPoint = ctrlPoint;
		_delegate = delegate;
		ctrlPoint.AddListener(this);
	}

	public void Cleanup() {
		_ctrlPoint.RemoveListener(this);
	}

	public UPNPDevice[] GetMediaServers() {
		synchronized (_mediaServers) {
			return _mediaServers.values().toArray(new UPNPDevice[0]);
		}
	}

	public UPNPDevice FindServer(String uuid) {
		synchronized (_mediaServers) {
			return _mediaServers.get(uuid);
		}
	}

	public void Browse(Session session) throws UPnPException {
		Action action = _ctrlPoint.CreateAction(session.device, session.device.FindServiceByType(CDS).GetServiceType(), "Browse");
		action.SetArgumentValue("ObjectID", session.objId);
		action.SetArgumentValue("BrowseFlag", session.browseMetadata ? "BrowseMetadata" : "BrowseDirectChildren");
		invoke(action, session);
	}

	public void Search(Session session) throws UPnPException {
		Action action = _ctrlPoint.CreateAction(session.device, session.device.FindServiceByType(CDS).GetServiceType(), "Search");
		action.SetArgumentValue("ContainerID", session.objId);
		action.SetArgumentValue("SearchCriteria", session.searchCriteria);
		invoke(action, session);
	}

	private void invoke(Action action, Session session) throws UPnPException {
		action.SetArgumentValue("Filter", session.filter);
		action.SetArgumentValue("StartingIndex", "" + session.startIndex);
		action.SetArgumentValue("RequestedCount", "" + session.count);
		action.SetArgumentValue("SortCriteria", session.sortCriteria);
		_ctrlPoint.InvokeAction(action, session);
	}

	@Override
	public void OnDeviceAdded(UPNPDevice device) {
		if (!device.getDeviceClass().startsWith("urn:schemas-upnp-org:device:MediaServer"))
			return;
		Service cds = device.FindServiceByType(CDS);
		if (cds == null) {
			if (_delegate != null)
				_delegate.OnMSNoServicesAdded(device);
			return;
		}
		synchronized (_mediaServers) {
			_mediaServers.put(device.getUUID(), device);
		}
		try {
			if (_delegate != null && _delegate.OnMSAdded(device))
				_ctrlPoint.Subscribe(cds);
		} catch (Exception e) {
			// the server stays listed without events
		}
	}

	@Override
	public void OnDeviceRemoved(UPNPDevice device) {
		UPNPDevice removed;
		synchronized (_mediaServers) {
			removed = _mediaServers.remove(device.getUUID());
		}
		if (removed != null && _delegate != null)
			_delegate.OnMSRemoved(removed);
	}

	@Override
	public void OnEventNotify(Service service, List<StateVariable> vars) {
		if (_delegate != null && FindServer(service.GetDevice().getUUID()) != null)
			_delegate.OnMSStateVariablesChanged(service, vars);
	}

	@Override
	public void OnActionResponse(Throwable ex, Action action, Object userData) {
		if (!(userData instanceof Session))
			return;
		Session session = (Session) userData;
		boolean search = action.GetActionDesc().GetName().equals("Search");
		if (ex == null && action.GetErrorCode() != 0)
			ex = new UPnPErrorResponseException(action.GetErrorCode(), action.GetError());
		BrowseInfo info = new BrowseInfo();
		String didl = null;
		if (ex == null) {
			try {
				didl = action.GetStringArgumentValue("Result");
				info.object_id = session.objId;
				info.si = session.startIndex;
				info.nr = action.GetIntegerArgumentValue("NumberReturned");
				info.tm = action.GetIntegerArgumentValue("TotalMatches");
				info.uid = action.GetIntegerArgumentValue("UpdateID");
				if (session.handler == null)
					Didl.FromDidl(didl, info.items);
			} catch (Exception e) {
				ex = e;
			}
		}
		if (session.handler != null) {
			if (search)
				session.handler.onSearchResult(session, ex, info.si, info.nr, info.tm, info.uid, didl);
			else
				session.handler.onBrowseResult(session, ex, info.si, info.nr, info.tm, info.uid, didl);
		} else if (_delegate != null) {
			if (search)
				_delegate.OnSearchResult(ex, session.device, info, session.userData);
			else
				_delegate.OnBrowseResult(ex, session.device, info, session.userData);
		}
	}
}
