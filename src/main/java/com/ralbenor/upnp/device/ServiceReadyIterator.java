/*
 * Checks each Service as a CollectionUtils action, returning the service's own IsValid result.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ServiceReadyIterator implements CollectionUtils.Action<Service>
{
	/**
	 * @see CollectionUtils.Action#apply(Object)
	 */
	public boolean apply(Service value)
	{
		return value.IsValid();
	}
}
