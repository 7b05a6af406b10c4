/*
 * Callbacks for a media-server browser: a server being added or removed, its state variables
 * changing, the OnMSNoServicesAdded case, and browse and search completions that deliver a
 * BrowseInfo alongside a Throwable and a cookie.
 */
package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;

import java.util.List;

public interface MediaBrowserDelegate {

	boolean OnMSAdded(UPNPDevice rendered);
	void OnMSRemoved(UPNPDevice renderer);
	void OnMSStateVariablesChanged(Service service, List<StateVariable> list);
	boolean OnMSNoServicesAdded(UPNPDevice renderer);

	void OnBrowseResult(Throwable throwable, UPNPDevice renderer, BrowseInfo browseInfo, Object cookie);
	void OnSearchResult(Throwable throwable, UPNPDevice renderer, BrowseInfo searchInfo, Object cookie);

	
}
