package com.ralbenor.upnp.core;

import com.ralbenor.upnp.R;

/**
 * A SOAP fault without a UPnP error detail: code, string, actor and the detail as XML text.
 */
public class SOAPFault extends UPnPException
{
	public final String faultCode, faultString, faultActor, detail;

	public SOAPFault(String faultCode, String faultString, String faultActor, String detail)
	{
		super(R.string.upnpSOAPFault, faultCode, faultString);
		this.faultCode = faultCode;
		this.faultString = faultString;
		this.faultActor = faultActor;
		this.detail = detail;
	}
}
