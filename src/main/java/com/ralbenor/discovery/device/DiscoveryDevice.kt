/*
 * Collects the descriptors reported for one IP address, at most one per type, kept sorted by type
 * order. Each property getter scans that order and returns the first non-null value or first
 * matching type, so lower-ordered types take precedence when descriptors disagree.
 * syntheticDescriptor merges those chosen values into one descriptor of type SYNTHETIC.
 */
package com.ralbenor.discovery.device

class DiscoveryDevice(descriptor: Descriptor) {

	/**
	 * Starts with a single descriptor, so it begins sorted; it can later become empty through
	 * removeDescriptor.
	 */
	private val _descriptorList = mutableListOf(descriptor)

	/**
	 * Fixed by the first descriptor; addDescriptor and removeDescriptor reject any other address.
	 */
	val ipAddress = descriptor.ipAddress

	val isManual: Boolean
		get() {
			for (dd in _descriptorList) {
				if (dd.type === Descriptor.Type.MANUAL) {
					return true
				}
			}
			return false
		}

	val isAvailable: Boolean
		get() {
			// Same value as isNaimProduct.
			return isNaimProduct
		}

	val serialNumber: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.serialNumber != null) {
					return dd.serialNumber
				}
			}
			return null
		}

	val udn: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.udn != null) {
					return dd.udn
				}
			}
			return null
		}

	val friendlyName: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.friendlyName != null) {
					return dd.friendlyName
				}
			}
			return null
		}

	val model: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.model != null) {
					return dd.model
				}
			}
			return null
		}

	val modelInt: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.modelInt != null) {
					return dd.modelInt
				}
			}
			return null
		}

	val modelNumber: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.modelNumber != null) {
					return dd.modelNumber
				}
			}
			return null
		}

	val manufacturer: String?
		get() {
			for (dd in _descriptorList) {
				if (dd.manufacturer != null) {
					return dd.manufacturer
				}
			}
			return null
		}

	val isNaimProduct: Boolean
		get() {
			for (dd in _descriptorList) {
				if (dd.type === Descriptor.Type.NAIMLEO || dd.type === Descriptor.Type.NAIMLEGACY) {
					return true
				}
			}
			return false
		}

	val isNaimLeo: Boolean
		get() {
			for (dd in _descriptorList) {
				if (dd.type === Descriptor.Type.NAIMLEO) {
					return true
				}
			}
			return false
		}

	val isNaimLegacy: Boolean
		get() {
			for (dd in _descriptorList) {
				if (dd.type === Descriptor.Type.NAIMLEGACY) {
					return true
				}
			}
			return false
		}

	internal fun addDescriptor(dd: Descriptor) {
		if (ipAddress != dd.ipAddress) {
			throw IllegalArgumentException("Descriptor IP address ${dd.ipAddress} does not match device IP address $ipAddress")
		}

		// An existing descriptor of the same type is replaced rather than duplicated.
		_descriptorList.find {
			it.type == dd.type
		}?.let {
			_descriptorList.remove(it)
		}

		// Keep the list ordered by descriptor type
		val index = _descriptorList.indexOfFirst {
			it.type > dd.type
		}
		// Example: with types ordered A, B, C and list [A, C], adding B finds C at index 1 and
		// inserts there, giving [A, B, C]; adding a type above all others gives -1 and appends.
		if (index == -1) {
			_descriptorList.add(dd)
		} else {
			_descriptorList.add(index, dd)
		}
	}

	internal fun removeDescriptor(dd: Descriptor) {
		if (ipAddress != dd.ipAddress) {
			throw IllegalArgumentException("Descriptor IP address does not match device IP address!")
		}

		// Matches by type alone, so any stored descriptor of that type is removed, whatever its
		// other fields.
		_descriptorList.find {
			it.type == dd.type
		}?.let {
			_descriptorList.remove(it)
		}
	}

	internal val numberOfDescriptors: Int
		get() = _descriptorList.size

	/**
	 * Built on each read from the first non-null value of each field in type order.
	 */
	val syntheticDescriptor: Descriptor
		get() = Descriptor(Descriptor.Type.SYNTHETIC, ipAddress, model, modelNumber, modelInt, friendlyName, manufacturer, serialNumber, udn)
}
