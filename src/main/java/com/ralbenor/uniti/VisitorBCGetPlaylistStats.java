/*
 * Reads playlist counters from the "int" attributes of items in a map and builds a
 * BCMessageGetPlaylistStats from them. Like the version visitor, it ignores items until a map
 * opens and returns false from visitEndTag when that map closes. Items named in_use, count,
 * max_size and active_idx are read, and any counter that never appears stays 0.
 */
package com.ralbenor.uniti;

import com.ralbenor.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCGetPlaylistStats implements UnitiBCMessageXmlParser.XMLVisitor {
	/**
	 * Items that come before the first map start tag are skipped.
	 */
	private boolean _foundMap = false;

	private String _messageType;
	private String _commandName;
	private int _messageID;

	private int _activeIndex;
	private int _inUse;
	private int _count;
	private int _maxSize;

	public VisitorBCGetPlaylistStats(String messageType, String commandName, Integer messageID)
	{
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
				if (nameAttr != null)
				{
					if (nameAttr.equals("in_use"))
					{
						// A missing attribute leaves the field unchanged. Otherwise it is parsed
						// by StringUtils.parseInt with 0 passed as the fallback argument.
						String intAttr = parser.getAttributeValue("", "int");
						if (intAttr != null)
						{
							_inUse = StringUtils.parseInt(intAttr, 0);;
						}
					}
					else if  (nameAttr.equals("count"))
					{
						String intAttr = parser.getAttributeValue("", "int");
						if (intAttr != null)
						{
							_count = StringUtils.parseInt(intAttr, 0);
						}
					}
					else if (nameAttr.equals("max_size"))
					{
						String intAttr = parser.getAttributeValue("", "int");
						if (intAttr != null)
						{
							_maxSize = StringUtils.parseInt(intAttr, 0);
						}
					}
					else if (nameAttr.equals("active_idx"))
					{
						String intAttr = parser.getAttributeValue("", "int");
						if (intAttr != null)
						{
							_activeIndex = StringUtils.parseInt(intAttr, 0);;
						}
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

		// The first map end tag after a map opened returns false. An inner map would therefore end
		// visiting early.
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
		// The argument order here is inUse, count, maxSize, activeIndex, which differs from the
		// order the fields are declared in.
		return new BCMessageGetPlaylistStats(_messageType, _commandName, _messageID, _inUse, _count, _maxSize, _activeIndex);
	}

}
