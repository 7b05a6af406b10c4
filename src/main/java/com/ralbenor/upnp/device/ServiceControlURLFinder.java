package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

/**
 * Matches a service whose control URL equals the target URL, ignoring case.
 */
public class ServiceControlURLFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _url; // the matching URL.

	/**
	 * Constructor.
	 * @param url the URL to find a match for.
	 */
	public ServiceControlURLFinder(String url)
	{
		_url= url;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		return (_url.equalsIgnoreCase(value.GetControlURL(_url.startsWith("http://"))));
	}
}
