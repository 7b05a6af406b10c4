/*
 * Abstract payload of a given length; listeners receive its raw bytes.
 */
package com.garnolix.androidsdk.dependencies;

public abstract class Payload2 {
	public interface Listener {
		void onBytes(Payload2 sender, byte[] payload);
	}

	public abstract int length();
}
