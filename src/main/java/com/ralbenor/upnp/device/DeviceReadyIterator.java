package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

/**
 * An iterator function to chech that a device is ready
 *
 */
public class DeviceReadyIterator implements CollectionUtils.Action<UPNPDevice> {

	/* (non-Javadoc)
	 * @see com.ralbenor.util.CollectionUtils.Action#apply(java.lang.Object)
	 * Checks that all services and embedded devices of the device are ready
	 * and that the device has at least one service or embedded device
	 */
	@Override
	public boolean apply(UPNPDevice p_device) {
		boolean ready = false;
		// Any exception during the checks reports the device as not ready.
		try {
			// Stops at the first service that is not ready.
			boolean service_ok = CollectionUtils.applyUntil(p_device.getServices(), new ServiceReadyIterator(), new CollectionUtils.UntilResultFalse());
			// Embedded devices are checked recursively, and only when all services are ready.
			boolean device_ok = service_ok ? CollectionUtils.applyUntil(p_device.getEmbeddedDevices(), new DeviceReadyIterator(), new CollectionUtils.UntilResultFalse()) : service_ok;
			// A device with neither services nor embedded devices is not ready.
			ready = device_ok
					? !((p_device.getServices().size() <= 0) && (p_device.getEmbeddedDevices().size() <= 0))
					: device_ok;
		}
		catch (Exception ex) {
		}
		
		return ready;
	}
}
