package com.garnolix.androidsdk.dependencies;

/**
 * Unchecked because it extends IllegalArgumentException, so callers need not declare it.
 */
public class NotAbsoluteNameException extends IllegalArgumentException {

	/**
	 * Creates a new NotAbsoluteNameException.  This is thrown when
	 * attempting to perform a Name operation that requires an absolute Name
	 * on a relative Name.
	 * @param name The name that is not absolute.
	 */
	public
	NotAbsoluteNameException(DnsName name) {
		super("'" + name + "' is not an absolute name");
	}

}
