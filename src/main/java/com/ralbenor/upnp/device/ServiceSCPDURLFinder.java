package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceSCPDURLFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _url; // the matching URL.
	
	/**
	 * Constructor.
	 * @param url the URL to find a match for.
	 */
	public ServiceSCPDURLFinder(String url)
	{
		_url= url;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		return (_url.equalsIgnoreCase(value.GetSCPDURL(_url.startsWith("http://"))));
	}
}
