/*
 * Reads the fields of a playlist-change event from the first map. For each item named action,
 * startPos, amount, endPos or newSize, the value comes from that item's int attribute. Item tags
 * before any map are ignored, and the first map end tag stops visiting. getResult packs the five
 * numbers with the header values; any that were absent stay 0.
 */
package com.ralbenor.uniti;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCPlaylistChanged
    implements UnitiBCMessageXmlParser.XMLVisitor
{
    /**
     * Gates item handling; set by any map start tag.
     */
    private boolean  _foundMap = false;

    private String   _messageType;
    private String   _commandName;
    private int      _messageID;

    private int _action;
    private int _startPosition;
    private int _amount;
    private int _endPosition;
    private int _newSize;

    /**
     * messageID is unboxed into an int field, so a null ID throws NullPointerException.
     */
    public VisitorBCPlaylistChanged(String messageType, String commandName,
        Integer messageID)
    {
        _messageType = messageType;
        _commandName = commandName;
        _messageID = messageID;
    }

    /*
     * -------------------------------------------------
     * XMLVisitor API
     * -------------------------------------------------
     */

    public boolean visitStartTag(XmlPullParser X)
        throws XmlPullParserException, IOException
    {
        boolean continueVisiting = true;
        String name = X.getName();

        if ( name.equals( "map" ) ) {
            _foundMap = true;
        }
        else if ( _foundMap == true && name.equals( "item" ) ) {
            String mapEntryName = X.getAttributeValue("", "name");
            // Items without a name attribute are skipped.
            if (mapEntryName != null) {
                if (mapEntryName.equals("action")) {
                    // Values come from the item's own int attribute, not from child elements, and
                    // Integer.valueOf throws NumberFormatException for a non-numeric attribute.
                    String attrValue = X.getAttributeValue("", "int");
                    if (attrValue != null) {
                        _action = Integer.valueOf(attrValue);
                    }
                }
                else if (mapEntryName.equals("startPos")) {
                    String attrValue = X.getAttributeValue("", "int");
                    if (attrValue != null) {
                        _startPosition = Integer.valueOf(attrValue);
                    }
                }
                else if (mapEntryName.equals("amount")) {
                    String attrValue = X.getAttributeValue("", "int");
                    if (attrValue != null) {
                        _amount = Integer.valueOf(attrValue);
                    }
                }
                else if (mapEntryName.equals("endPos")) {
                    String attrValue = X.getAttributeValue("", "int");
                    if (attrValue != null) {
                        _endPosition = Integer.valueOf(attrValue);
                    }
                }
                else if (mapEntryName.equals("newSize")) {
                    String attrValue = X.getAttributeValue("", "int");
                    if (attrValue != null) {
                        _newSize = Integer.valueOf(attrValue);
                    }
                }
            }
        }

        return continueVisiting;
    }

    public boolean visitEndTag(XmlPullParser X)
    {
        // Any map end after a map has opened stops visiting, including the end of a map nested
        // inside the first one.
        String name = X.getName();

        // Return false, to stop XML parsing, if we have just hit the map end
        return !(_foundMap == true && name.equals("map"));
    }

    public boolean visitText(XmlPullParser X)
    {
        return true;
    }

    public UnitiBCMessage getResult()
    {
        return new BCMessagePlaylistChanged(_messageType, _commandName,
                _messageID, _action, _startPosition, _amount, _endPosition,
                _newSize);
    }
}
