/*
 * Predicate matching an Argument whose description's name equals the stored name, ignoring case.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ArgumentNameFinder implements CollectionUtils.Predicate<Argument> {
	public ArgumentNameFinder(String name) {
		_name = name;
	}
	private String _name;
	@Override
	public boolean isTrue(Argument o) {
		return o.GetDesc().GetName().equalsIgnoreCase(_name);
	}
}
