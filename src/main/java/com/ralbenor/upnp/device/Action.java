package com.ralbenor.upnp.device;

import com.ralbenor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of an action: its argument values, in the order the action declares them, and the
 * error the call ended with (code 0 when none). Writes the SOAP request, response or fault.
 */
public class Action {
	private static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>";
	private static final String SOAP_TAIL = "</s:Body></s:Envelope>";

	private final ActionDesc _actionDesc;
	private final UPNPDevice _rootDevice;
	private final List<Argument> _arguments = new ArrayList<Argument>();
	private int _errorCode = 0;
	private String _error = "";

	public Action(ActionDesc actionDesc) {
		this(actionDesc, null);
	}

	public Action(ActionDesc actionDesc, UPNPDevice rootDevice) {
		_actionDesc = actionDesc;
		_rootDevice = rootDevice;
	}

	public ActionDesc GetActionDesc() { return _actionDesc; }
	public UPNPDevice GetRootDevice() { return _rootDevice; }

	public void SetError(int code, String description) {
		_errorCode = code;
		_error = description;
	}

	public int GetErrorCode() { return _errorCode; }
	public String GetError() { return _error; }

	private Argument find(String name) {
		return CollectionUtils.find(_arguments, new ArgumentNameFinder(name));
	}

	/** False when the action has no such argument or the value is not allowed. */
	public boolean SetArgumentValue(String name, String value) {
		Argument arg = find(name);
		if (arg != null)
			return arg.SetValue(value);
		ArgumentDesc desc = _actionDesc.GetArgumentDesc(name);
		if (desc == null)
			return false;
		arg = new Argument(desc);
		if (!arg.SetValue(value))
			return false;
		int i = 0;
		while (i < _arguments.size() && _arguments.get(i).GetPosition() < arg.GetPosition())
			i++;
		_arguments.add(i, arg);
		return true;
	}

	/** Throws IllegalArgumentException when the argument has no value. */
	public String GetStringArgumentValue(String name) {
		Argument arg = find(name);
		if (arg == null)
			throw new IllegalArgumentException("No value for argument " + name);
		return arg.GetValue();
	}

	public int GetIntegerArgumentValue(String name) {
		return Integer.parseInt(GetStringArgumentValue(name).trim());
	}

	/**
	 * Checks that every argument of the given direction has a value: "in" ones for a request,
	 * "out" ones for a response. Missing ones take their state variable's default value.
	 */
	public boolean VerifyArguments(boolean input) {
		for (ArgumentDesc desc : _actionDesc.GetArgumentDescs()) {
			if (input != desc.GetDirection().equalsIgnoreCase("in") || find(desc.GetName()) != null)
				continue;
			StateVariable var = desc.GetRelatedStateVariable();
			if (var == null || !SetArgumentValue(desc.GetName(), var._defaultValue))
				return false;
		}
		return true;
	}

	private void formatArguments(String direction, StringBuilder out) {
		for (Argument arg : _arguments)
			if (arg.GetDesc().GetDirection().equalsIgnoreCase(direction))
				out.append('<').append(arg.GetDesc().GetName()).append('>').append(escape(arg.GetValue()))
						.append("</").append(arg.GetDesc().GetName()).append('>');
	}

	public void FormatSoapRequest(StringBuilder out) {
		String type = _actionDesc.GetService().GetServiceType();
		out.append(SOAP_HEAD).append("<u:").append(_actionDesc.GetName()).append(" xmlns:u=\"").append(type).append("\">");
		formatArguments("in", out);
		out.append("</u:").append(_actionDesc.GetName()).append('>').append(SOAP_TAIL);
	}

	/** The response, or the fault when an error is set. */
	public void FormatSoapResponse(StringBuilder out) {
		if (_errorCode != 0) {
			FormatSoapError(_errorCode, _error, out);
			return;
		}
		String type = _actionDesc.GetService().GetServiceType();
		out.append(SOAP_HEAD).append("<u:").append(_actionDesc.GetName()).append("Response xmlns:u=\"").append(type).append("\">");
		formatArguments("out", out);
		out.append("</u:").append(_actionDesc.GetName()).append("Response>").append(SOAP_TAIL);
	}

	public static void FormatSoapError(int code, String description, StringBuilder out) {
		out.append(SOAP_HEAD).append("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>")
				.append("<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>").append(code)
				.append("</errorCode><errorDescription>").append(escape(description)).append("</errorDescription></UPnPError>")
				.append("</detail></s:Fault>").append(SOAP_TAIL);
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
