/*
 * Reads only the envelope of a host message: its type from a reply, event or error tag, plus a
 * command name and ID. Reply and event take these from attributes and stop visiting at once. Error
 * keeps visiting its children and takes them from the text inside name and id elements. getResult
 * returns a plain UnitiBCMessage, typed INVALID when no envelope tag was seen.
 */
package com.ralbenor.uniti;

import com.ralbenor.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VisitorBCMessage
    implements UnitiBCMessageXmlParser.XMLVisitor
{
    private String   _messageType = null;
    private String   _commandName = null;
    private Integer  _messageID = null;

    /**
     * Package-visible so other visitors can share it; BASE64 is the value VisitorBCTunnelFromHost
     * uses.
     */
    enum TextTag {
        NONE,
        NAME,
        ID,
        STRING,
        BASE64
    };

    /**
     * Set by a name or id start tag inside an error, so that the next text event is captured.
     */
    private TextTag  _textPosition = TextTag.NONE;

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

        // Once the type is error, start tags are only checked for name and id; until a type is
        // set, each start tag is checked for the three envelope names, so tags before the envelope
        // are passed over.
        if ((_messageType != null) && _messageType.equals("error")) {
            if ( name.equals( "name" ) ) {
                _textPosition = TextTag.NAME;
            }
            else if ( name.equals( "id" ) ) {
                _textPosition = TextTag.ID;
            }
        }
        else  {

            // first tag needs to be a <reply>, <event> or <error>
            if ( name.equals( "reply" ) || name.equals( "event" ) || name.equals( "error" ) ) {
                _messageType = name;
                if ( name.equals( "reply" ) ) {
                    _messageType = name;
                    // <reply> type has name and optional id attributes:
                    //   <reply name="remote" id="2">
                    String attrValue = X.getAttributeValue("", "name");
                    if ( attrValue != null ) {
                        _commandName = attrValue;
                    }

                    attrValue = X.getAttributeValue("", "id");
                    if ( attrValue != null ) {
                        // When the id attribute is absent the ID stays null.
                        _messageID = StringUtils.parseInt(attrValue, 0);
                    }

                    // don't process any children of <reply>
                    continueVisiting = false;
                }
                else if ( name.equals( "event" ) ) {
                    _messageType = name;
                    // <event> type has name attribute:
                    //   <event name="source">
                    String attrValue = X.getAttributeValue("", "name");
                    if ( attrValue != null ) {
                        _commandName = attrValue;
                    }

                    // don't process any children of <event>
                    continueVisiting = false;
                }
                else if ( name.equals( "error" ) ) {
                    _messageType = name;
                }
            }
        }
        return continueVisiting;
    }

    public boolean visitEndTag(XmlPullParser X)
    {
        String name = X.getName();

        // Visiting ends at the closing tag matching the type, for example the end of error, so
        // text after it is not read.
        return !(_messageType != null && _messageType.equals(name)); // return !(_messageType is a string AND equals given name)
    }

    public boolean visitText(XmlPullParser X)
    {
        switch (_textPosition) {
        case NONE:
            break;
            case NAME:
                _commandName = X.getText();
            // Cleared after one text event, so only the first text following a name or id tag is
            // used.
            _textPosition = TextTag.NONE;
            break;
        case ID:
            _messageID = StringUtils.parseInt(X.getText(), 0);
            _textPosition = TextTag.NONE;
            break;
        }
        return true;
    }

    public UnitiBCMessage getResult()
    {
        if (_messageType == null) {
            // A stream with no envelope tag still yields a message, typed INVALID with null name
            // and ID.
            _messageType = "INVALID";
        }
        return new UnitiBCMessage(_messageType, _commandName, _messageID);
    }
}
