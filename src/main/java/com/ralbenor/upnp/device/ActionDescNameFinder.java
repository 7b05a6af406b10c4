/*
 * Predicate matching an ActionDesc whose name equals the stored name, ignoring case; a null stored
 * name never matches.
 */
package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class ActionDescNameFinder implements CollectionUtils.Predicate<ActionDesc> {
	public ActionDescNameFinder(String name) {
		_name = name;
	}
	private String _name;
	@Override
	public boolean isTrue(ActionDesc o) {
		return o.GetName().equalsIgnoreCase(_name);
	}
}
