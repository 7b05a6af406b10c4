package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceNameFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _name; // the matching name.
	
	/**
	 * Constructor.
	 * @param name the name to find a match for.
	 */
	public ServiceNameFinder(String name)
	{
		_name= name;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		// The match ignores case; a null service name never matches, but a null target throws.
		return (_name.equalsIgnoreCase(value.GetServiceName()));
	}
}
