package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceIDFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _id; // the matching ID.

	/**
	 * Constructor.
	 * @param id the service ID to find a match for.
	 */
	public ServiceIDFinder(String id)
	{
		_id= id;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		// The match ignores case; a null service ID never matches, but a null target ID throws.
		return (_id.equalsIgnoreCase(value.GetServiceID()));
	}
}
