package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceTypeFinder implements CollectionUtils.Predicate<Service>
{
	// Data members.
	private String _type; //the matching type.
	private boolean _prefix; //whether a trailing "*" was given.
	
	/**
	 * Constructor.
	 * @param type the type; a trailing "*" matches any suffix.
	 */
	public ServiceTypeFinder(String type)
	{
		// Dropping the "*" leaves a prefix; isTrue does a prefix match only then.
		_prefix= type.endsWith("*");
		if (type.endsWith("*"))
			_type= type.substring(0, type.length() - 1);
		else
		_type= type;
	}

	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(Service value)
	{
		String service= value.GetServiceType();
		String type= _type;
		// E.g. "urn:a:Foo:*" matches "urn:a:Foo:10", "urn:a:Foo:1" does not; case is ignored.
		return (type.regionMatches(true, 0, service, 0, type.length())
			&& (_prefix || service.length() == type.length()));
	}
}
