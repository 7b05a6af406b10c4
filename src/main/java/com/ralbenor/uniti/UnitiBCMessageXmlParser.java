package com.ralbenor.uniti;

import android.util.Xml;

import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns one BC message (a <reply>, <event> or <error> document) into a UnitiBCMessage: a first
 * pass finds its type, name and id, a second pass runs the visitor for that name. Map items carry
 * their value as an attribute named after the value type (<item name="count" int="3"/>) or as a
 * child element (<item><name>data</name><base64>..</base64></item>).
 */
public class UnitiBCMessageXmlParser {

    /** Receives the parser's events; a false return stops the walk (start tag: skips children). */
    public interface XMLVisitor {
        boolean visitStartTag(XmlPullParser parser) throws XmlPullParserException, IOException;
        boolean visitEndTag(XmlPullParser parser);
        boolean visitText(XmlPullParser parser);
        UnitiBCMessage getResult();
    }

    public static abstract class XMLVisitorAbstract implements XMLVisitor {
        public boolean visitText(XmlPullParser parser) {
            return true;
        }
    }

    public static UnitiBCMessage parse(String xml) {
        try {
            UnitiBCMessage head = visit(xml, new VisitorBCMessage());
            String type = head.getMessageType(), name = head.getMessageName();
            Integer id = head.getMessageID();
            XMLVisitor visitor = null;
            if ("error".equals(type) || name == null) return head;
            switch (name) {
                case "TunnelFromHost": visitor = new VisitorBCTunnelFromHost(type, name, id); break;
                case "GetBridgeCoAppVersions": visitor = new VisitorBCGetBridgeCoAppVersions(type, name, id); break;
                case "GetNowPlaying": visitor = new VisitorBCGetNowPlaying(type, name, id); break;
                case "GetRows": case "SearchRows": visitor = new VisitorBCGetRows(type, name, id); break;
                case "GetPlaylist": visitor = new VisitorBCGetPlaylist(type, name, id); break;
                case "GetPlaylistStats": visitor = new VisitorBCGetPlaylistStats(type, name, id); break;
                case "PlaylistChanged": visitor = new VisitorBCPlaylistChanged(type, name, id); break;
                case "GetUPnPMediaRendererList": visitor = new VisitorBCGetUPnPMediaRendererList(type, name, id); break;
                case "GetActiveList": case "GetViewState": case "GetNowPlayingTime": {
                    Map<String, String> items = items(xml);
                    if (name.equals("GetViewState")) return new BCMessageGetViewState(type, name, id, items.get("state"));
                    if (name.equals("GetNowPlayingTime"))
                        return new BCMessageGetNowPlayingTime(type, name, id, StringUtils.parseInt(items.get("play_time"), 0));
                    return new BCMessageGetActiveList(type, name, id, items.get("title"), items.get("browser"),
                            StringUtils.parseInt(items.get("handle"), 0), StringUtils.parseInt(items.get("count"), 0),
                            StringUtils.parseInt(items.get("depth"), 0));
                }
                default: return head;
            }
            return visit(xml, visitor);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            return new UnitiBCMessage("INVALID", null, 0);
        }
    }

    private static XmlPullParser open(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    private static UnitiBCMessage visit(String xml, XMLVisitor visitor) throws XmlPullParserException, IOException {
        XmlPullParser parser = open(xml);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (!visitor.visitStartTag(parser)) skip(parser);
            } else if (event == XmlPullParser.END_TAG) {
                if (!visitor.visitEndTag(parser)) break;
            } else if (event == XmlPullParser.TEXT && !visitor.visitText(parser)) {
                break;
            }
        }
        return visitor.getResult();
    }

    /** Leaves the parser on the end tag of the element whose start tag it is on (or was on). */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) return;
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }

    /** The value attributes of the items of a flat reply, by item name. */
    private static Map<String, String> items(String xml) throws XmlPullParserException, IOException {
        Map<String, String> items = new HashMap<>();
        XmlPullParser parser = open(xml);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName()) && parser.getAttributeCount() > 1) {
                items.put(parser.getAttributeValue("", "name"), parser.getAttributeValue(1));
            }
        }
        return items;
    }

    /** The value of the item the parser is on: its attribute, else the text of its child element. */
    public static String getAttributeOrTagValue(XmlPullParser parser, String key) throws XmlPullParserException, IOException {
        String value = parser.getAttributeValue("", key);
        if (value != null || parser.isEmptyElementTag()) return value;
        int event = parser.next();
        while (event == XmlPullParser.TEXT) event = parser.next();
        return event == XmlPullParser.START_TAG && key.equals(parser.getName()) ? parser.nextText() : null;
    }

    public static String getStringValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        return getAttributeOrTagValue(parser, "string");
    }

    public static int getIntValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        return StringUtils.parseInt(getAttributeOrTagValue(parser, "int"), 0);
    }
}
