/*
 * Declares a one-method callback, run, for signalling that the device list changed.
 */
package com.ralbenor.discovery

interface NotifyDeviceListChanged {
	fun run()
}
