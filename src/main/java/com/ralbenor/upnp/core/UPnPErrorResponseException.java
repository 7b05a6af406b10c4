package com.ralbenor.upnp.core;

import com.ralbenor.upnp.R;

/**
 * An action answered with a UPnP error: the device's error code and description.
 */
public class UPnPErrorResponseException extends UPnPException
{
	private final int _errorCode;
	private final String _errorDescription;

	public UPnPErrorResponseException(int errorCode, String errorDescription)
	{
		super(R.string.upnpErrorResponse, errorCode, errorDescription);
		_errorCode = errorCode;
		_errorDescription = errorDescription;
	}

	public int getErrorCode() { return _errorCode; }
	public String getErrorDescription() { return _errorDescription; }
}
