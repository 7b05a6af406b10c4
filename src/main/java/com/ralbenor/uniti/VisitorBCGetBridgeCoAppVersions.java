/*
 * Reads version strings from the item elements of an XML map and passes them to a
 * BCMessageGetBridgeCoAppVersions. The parser feeds each start tag, end tag and text event to this
 * visitor, and visitEndTag returns false when the map closes. Only items named app, bsl or cne are
 * kept, and getResult builds the message from whatever was captured.
 */
package com.ralbenor.uniti;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VisitorBCGetBridgeCoAppVersions implements UnitiBCMessageXmlParser.XMLVisitor {
	/**
	 * Stays false until the first map start tag, so items that come before any map are ignored.
	 */
	private boolean _foundMap = false;

	private String _messageType;
	private String _commandName;
	private int _messageID;

	private String _appVersion;
	private String _bslVersion;
	private String _cneVersion;

	public VisitorBCGetBridgeCoAppVersions(String messageType, String commandName, Integer messageID) {
		_messageType = messageType;
		_commandName = commandName;
		_messageID = messageID;
	}

	/* (non-Javadoc)
	 * @see com.ralbenor.uniti.UnitiBCMessageXmlParser.XMLVisitor#visitStartTag(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public boolean visitStartTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		String name = parser.getName();

		if (name.equals("map"))
		{
			_foundMap = true;
		}
		else if (_foundMap)
		{
			if (name.equals("item"))
			{
				String nameAttr = parser.getAttributeValue("", "name");
				String versionValue = parser.getAttributeValue("", "string");
				String version = null;
				if (versionValue != null)
				{
					// The value is split on whitespace or dots, and the version is the first token
					// without its first character. For example "x1.2.3" gives tokens x1, 2 and 3,
					// so the version is "1".
					String[] items = versionValue.split("\\s|\\.");
					// The length check keeps substring(1) off an empty token. A value with a
					// leading space such as " 1.2" has an empty first token, so it leaves the
					// version null.
					if (items.length > 0 && items[0].length() > 0)
					{
						version = items[0].substring(1);
					}
				}
				// Other names are ignored, and a later item with the same name overwrites the
				// earlier one.
				if (nameAttr != null && version != null)
				{
					if (nameAttr.equals("app"))
					{
						_appVersion = version;
					}
					else if (nameAttr.equals("bsl"))
					{
						_bslVersion = version;
					}
					else if (nameAttr.equals("cne"))
					{
						_cneVersion = version;
					}
				}
			}
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralbenor.uniti.UnitiBCMessageXmlParser.XMLVisitor#visitEndTag(org.xmlpull.v1.XmlPullParser)
	 */
	@Override
	public boolean visitEndTag(XmlPullParser parser)
	{
		boolean result = true;

		String name = parser.getName();

		if (_foundMap && name.equals("map"))
		{
			result = false;
		}

		return result;
	}

	@Override
	public boolean visitText(XmlPullParser parser) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ralbenor.uniti.UnitiBCMessageXmlParser.XMLVisitor#getResult()
	 */
	@Override
	public UnitiBCMessage getResult()
	{
		// Any version that never appeared is passed as null.
		return new BCMessageGetBridgeCoAppVersions(_messageType, _commandName, _messageID, _bslVersion, _appVersion, _cneVersion);
	}

}
