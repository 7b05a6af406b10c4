/*
 * Predicate matching an ArgumentDesc by name, ignoring case; ActionDesc.GetArgumentDesc uses it to
 * find an action's argument.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ArgumentDescNameFinder implements CollectionUtils.Predicate<ArgumentDesc> {
	public ArgumentDescNameFinder(String name) {
		_name = name;
	}
	private String _name;
	@Override
	public boolean isTrue(ArgumentDesc o) {
		return o.GetName().equalsIgnoreCase(_name);
	}
}
