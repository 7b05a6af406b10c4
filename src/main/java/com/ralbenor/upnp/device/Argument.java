/*
 * Pairs an argument description with a string value, and accepts a value only when the
 * description's related state variable, if there is one, validates it.
 */
package com.ralbenor.upnp.device;

public class Argument {
	private static final String TAG = "Argument";
	protected final ArgumentDesc _argDesc;
	protected String _value = "";
	public Argument(ArgumentDesc argDesc) {
		_argDesc = argDesc;
	}
	/**
	 * Finds the description by name, ignoring case, then sets the value; an unknown name or a
	 * rejected value throws IllegalArgumentException.
	 */
	public static Argument CreateArgument(ActionDesc action, String name, String value) {
		ArgumentDesc argDesc = action.GetArgumentDesc(name);
		if (argDesc == null) {
			throw new IllegalArgumentException("Invalid argument " + name + " for action " + action.GetName());
		}
		
		Argument a = new Argument(argDesc);
		boolean valid = a.SetValue(value); 
		if (!valid) {
			throw new IllegalArgumentException("Invalid value " + value + " for argument " + name + " of action " + action.GetName());
		}
		
		return a;
	}
	public final ArgumentDesc GetDesc() {return _argDesc;}
	public final int GetPosition() {return _argDesc.GetPosition();}
	/**
	 * When the value is rejected, the previous value, which starts empty, is kept and false is
	 * returned.
	 */
	public final boolean SetValue(String value) {
		if (!this.ValidateValue(value)) {
			return false;
		}
		_value = value;
		return true;
	}
	public final String GetValue() {
		return _value;
	}
	private boolean ValidateValue(String v) {
		boolean is_valid = true;
		// With no related state variable, every value is accepted.
		if (_argDesc.GetRelatedStateVariable() != null) {
			is_valid = _argDesc.GetRelatedStateVariable().ValidateValue(v);
		}
		return is_valid;
	}
}
