package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceEventSubURLFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _url; //the matching URL

	/**
	 * Constructor.
	 * @param url the URL to find a match for.
	 */
	public ServiceEventSubURLFinder(String url)
	{
		_url= url;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		return (_url.equalsIgnoreCase(value.GetEventSubURL(_url.startsWith("http://"))));
	}
}
