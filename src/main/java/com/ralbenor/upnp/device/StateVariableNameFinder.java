package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

public class StateVariableNameFinder implements CollectionUtils.Predicate<StateVariable>
{
	// Data members.
	private String _name; // the matching name.
	
	/**
	 * Constructor.
	 * @param name the name to find a match for.
	 */
	public StateVariableNameFinder(String name)
	{
		_name= name;
	}
	
	/**
	 * @see CollectionUtils.Predicate#isTrue(Object)
	 */
	public boolean isTrue(StateVariable value)
	{
		// Names match ignoring case, so Find treats names that differ only in case as the same.
		return (_name.equalsIgnoreCase(value.GetName()));
	}
}
