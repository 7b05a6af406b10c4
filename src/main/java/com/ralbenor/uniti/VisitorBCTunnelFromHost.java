/*
 * Extracts the binary payload of a tunnelled message. After a map and an item have opened, a
 * base64 start tag arms text capture, and the next text event is decoded into data. Visiting stops
 * at the first map end tag. getResult passes data with the header values, and data stays null when
 * no base64 text was seen.
 */
package com.ralbenor.uniti;

import android.util.Base64;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCTunnelFromHost
    implements UnitiBCMessageXmlParser.XMLVisitor
{
    private static final String TAG = "VisitorBCTunnelFromHost";

    private boolean  _foundMap = false;
    /**
     * Stays true once set, so each later base64 tag is armed too and the last decoded value wins.
     */
    private boolean  _foundItem = false;

    private VisitorBCMessage.TextTag  _textPosition = VisitorBCMessage.TextTag.NONE;

    private String   _messageType;
    private String   _commandName;
    private int      _messageID;

    private byte[]   data;

    public VisitorBCTunnelFromHost(String messageType, String commandName,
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
            _foundItem = true;
        }
        else if (_foundItem == true && name.equals( "base64" )) {
            _textPosition = VisitorBCMessage.TextTag.BASE64;
        }

        return continueVisiting;
    }

    public boolean visitEndTag(XmlPullParser X)
    {
        String name = X.getName();

        // Return false, to stop XML parsing, if we have just hit the map end
        return !(_foundMap == true && name.equals("map"));
    }

    public boolean visitText(XmlPullParser xmlParser)
    {
        switch (_textPosition) {
            case BASE64:
                try {
                    String inString = xmlParser.getText();
                    // Any exception while reading or decoding leaves an empty array, so data is
                    // null only when no base64 text arrived.
                    data = Base64.decode(inString, Base64.DEFAULT);
                }
                catch (Exception e) {
                    data = new byte[0];
                }
                // Cleared after one text event so later text is not decoded.
                _textPosition = VisitorBCMessage.TextTag.NONE;
                break;
            default:
                break;
        }
        return true;
    }

    public UnitiBCMessage getResult()
    {
        return new BCMessageTunnelFromHost(_messageType, _commandName, _messageID, data);
    }
}
