package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.upnp.device.Action;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;

import java.util.List;

/**
 * Provides a subscription mechanism to CtrlPoint events 
 *
 */
public interface CtrlPointListener {
	/**
	 * Called when a device becomes available on the network
	 * @param device - called once for each device
	 */
	void OnDeviceAdded(UPNPDevice device);
	/**
	 * Called when a device becomes unavailable on the network
	 * @param device - device being removed
	 */
	void OnDeviceRemoved(UPNPDevice device);
	/**
	 * Called when a device publishes a new event
	 * @param service - service which published the event
	 * @param state_variables - the state variables which changed
	 */
	void OnEventNotify(Service service, List<StateVariable> state_variables);
	/**
	 * Called on completion of an action call
	 * @param exception - any exception thrown during the action call
	 * @param action - the action which was called
	 * @param response - result of the action 
	 */
	void OnActionResponse(Throwable exception, Action action, Object response);
	
}
