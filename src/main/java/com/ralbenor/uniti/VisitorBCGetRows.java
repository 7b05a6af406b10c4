/*
 * Builds a row-list message from a browse reply by forwarding every parser event to whichever
 * nested state visitor is held in _visitorState. The start state walks map, item and array tags
 * and then hands control to the row-array state. That state turns each map inside the array into a
 * UnitiBCRow. For metadata and format entries it passes control to short-lived sub-visitors that
 * fill the same row and switch back when their own map closes. Closing the array returns control
 * to the start state, whose next map end tag returns false to stop visiting, and getResult wraps
 * the collected rows with the header values.
 */
package com.ralbenor.uniti;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCGetRows
implements UnitiBCMessageXmlParser.XMLVisitor
{
    /**
     * Current state: each XMLVisitor call below is forwarded here, and the nested states reassign
     * it to move between parsing phases.
     */
    private UnitiBCMessageXmlParser.XMLVisitor _visitorState;

    /**
     * Kept as fields so the states can switch back to the same instances; the row-array instance
     * keeps its level and current row across metadata and format detours.
     */
    private UnitiBCMessageXmlParser.XMLVisitor _visitorStartState;
    private UnitiBCMessageXmlParser.XMLVisitor _visitorRowArrayState;

    /**
     * Created in the row-array state's constructor, which runs inside this class's constructor, so
     * getResult passes an empty list rather than null when no rows were found.
     */
    private List<UnitiBCRow> _rows;

    private String _messageType;
    private String _commandName;
    private int _messageID;

    private static final String TAG = "VisitorBCGetRows";

    /**
     * Parse position used by every state; each state holds its own copy, so moving one state does
     * not move another.
     */
    private enum Position {
        NONE,
        MAP,
        ARRAY,
        ITEM
    }

    /**
     * messageID is unboxed into an int field, so a null ID throws NullPointerException here.
     */
    public VisitorBCGetRows(String messageType, String commandName,
        Integer messageID)
    {
        _messageType = messageType;
        _commandName = commandName;
        _messageID = messageID;
        _visitorStartState = new VisitorStartState();
        _visitorRowArrayState = new VisitorRowArrayState();
        // Starting in the start state means the tags must lead through map, item and array before
        // any row is read.
        _visitorState = _visitorStartState;
    }

    /*
     * -------------------------------------------------
     * XMLVisitor API
     * -------------------------------------------------
     */

    public boolean visitStartTag(XmlPullParser xmlParser)
        throws XmlPullParserException, IOException
    {
        // Because the state is looked up on each call, a state change made while handling one tag
        // takes effect from the next tag on.
        return _visitorState.visitStartTag(xmlParser);
    }

    public boolean visitEndTag(XmlPullParser xmlParser)
    {
        return _visitorState.visitEndTag(xmlParser);
    }

    public boolean visitText(XmlPullParser xmlParser)
    {
        return _visitorState.visitText(xmlParser);
    }

    public UnitiBCMessage getResult()
    {
        // Only rows whose map closed at its own level are in _rows; a row still open when visiting
        // stops is left out.
        return new BCMessageGetRows(_messageType, _commandName, _messageID,
                _rows);
    }

    /*
     * -------------------------------------------------
     * VisitorStartState
     * -------------------------------------------------
     */

    private class VisitorStartState
    implements UnitiBCMessageXmlParser.XMLVisitor
    {
        private Position _state = Position.NONE;

        public boolean visitStartTag(XmlPullParser xmlParser)
        throws XmlPullParserException, IOException
        {
            String name = xmlParser.getName();
            // The else keeps one tag from moving more than one step, so with map, item, array the
            // state goes NONE, MAP, ITEM, then ARRAY on the third tag.
            if ((_state == Position.NONE) && "map".equals(name))
                _state = Position.MAP;
            else if ((_state == Position.MAP) && "item".equals(name))
                _state = Position.ITEM;

            // Checked on its own, so once at ITEM any later array start tag switches over, not
            // just the next tag; the array start tag itself is never seen by the row-array state.
            if ((_state == Position.ITEM) && "array".equals(name))
            {
                _state = Position.ARRAY;
                _visitorState = _visitorRowArrayState;
            }

            return true; // do children
        }

        public boolean visitEndTag(XmlPullParser xmlParser)
        {
            // The state only reaches ARRAY once the row array has been entered, so map end tags
            // seen before that do not stop visiting.
            String name = xmlParser.getName();
            // Assume that when we've hit the end of the map we've finished
            if ((_state == Position.ARRAY) && "map".equals(name))
                return false;
            else
                return true; // do children
        }

        public boolean visitText(XmlPullParser xmlParser)
        {
            return true; // do children
        }

        public UnitiBCMessage getResult()
        {
            // Returns null; the message is built by the outer getResult from the shared fields.
            return null;
        }
    }; // VisitorStartState


    /*
     * -------------------------------------------------
     * VisitorRowArrayState
     * -------------------------------------------------
     */

    private class VisitorRowArrayState
    extends UnitiBCMessageXmlParser.XMLVisitorAbstract
    {
        private Position _state = Position.NONE;
        /**
         * Depth counted from the first tag after the array start: each start tag adds one, and
         * each end tag seen by this state subtracts one.
         */
        private int _level = 0;
        /**
         * Level of the current row's map; the row's entries are items exactly one level deeper, so
         * items nested further inside an entry are skipped.
         */
        private int _popLevel = 0;
        /**
         * Row being built; null between rows.
         */
        private UnitiBCRow _row;

        public VisitorRowArrayState()
        {
            // Runs once, from the outer constructor, so the shared list exists before any tag is
            // parsed.
            _rows = new ArrayList<UnitiBCRow>();
            _row = null;
        }

        @Override
        public boolean visitStartTag(XmlPullParser xmlParser)
        throws XmlPullParserException, IOException
        {
            String name = xmlParser.getName();
            // Incremented before the checks, so for array > map > item the map is at level 1,
            // _popLevel becomes 1 and its entries are at level 2.
            _level++;
            if ((_state == Position.NONE) && "map".equals(name))
            {
                _state = Position.MAP;
                _popLevel = _level;

                // Play and browse start false and are only set true when their entry reads exactly
                // 1, so a missing entry or a value such as 2 leaves them false.
                _row = new UnitiBCRow();
                _row.setPlayable(false);
                _row.setBrowsable(false);
            }
            else if ((_state == Position.MAP) && "item".equals(name)
                && (_level == (_popLevel + 1)))
            {
                // Entries are told apart by the item's name attribute; items with other names are
                // ignored.
                String mapEntryName = xmlParser.getAttributeValue("", "name");
                // index, play, browse and text are read from the item directly, while metadata and
                // format hand the item's subtree to a fresh sub-visitor bound to this row; the
                // item's own start and end tags are both counted here, so _level stays balanced
                // when control returns.
                if ("index".equals(mapEntryName))
                    _row.setIndex(UnitiBCMessageXmlParser.getIntValue(xmlParser));
                else if ("play".equals(mapEntryName))
                {
                    int value = UnitiBCMessageXmlParser.getIntValue(xmlParser);
                    if (value == 1)
                        _row.setPlayable(true);
                }
                else if ("browse".equals(mapEntryName))
                {
                    int value = UnitiBCMessageXmlParser.getIntValue(xmlParser);
                    if (value == 1)
                        _row.setBrowsable(true);
                }
                else if ("text".equals(mapEntryName))
                {
                    String value = UnitiBCMessageXmlParser.getStringValue(xmlParser);
                    // A null text value keeps whatever text the row already had.
                    if (value != null)
                        _row.setText(value);
                }
                else if ("metadata".equals(mapEntryName))
                    _visitorState = new VisitorMetadataState(_row);
                else if ("format".equals(mapEntryName))
                    _visitorState = new VisitorFormatState(_row);
            }

            return true; // do children
        }

        @Override
        public boolean visitEndTag(XmlPullParser xmlParser)
        {
            String name = xmlParser.getName();
            if ((_state == Position.MAP) && "map".equals(name))
            {
                // The level check keeps a map nested inside an entry from ending the row early;
                // resetting to NONE lets the next map start a new row.
                if ((_level == _popLevel) && (_row != null))
                {
                    _rows.add(_row);
                    _row = null;
                    _state = Position.NONE;
                }
            }
            else if ("array".equals(name))
            {
                // item array in map
                _visitorState = _visitorStartState;
            }
            // Decremented after the checks, so a closing tag is compared at the level its opening
            // tag reached, e.g. the row map closes at 1 against a _popLevel of 1.
            _level--;
            return true; // do children
        }

        @Override
        public UnitiBCMessage getResult()
        {
            return null;
        }

        @Override
        public boolean visitText(XmlPullParser xmlParser)
        {
            return true; // do children
        }

    }; // VisitorRowArrayState


    /*
     * -------------------------------------------------
     * VisitorMetadataState
     * -------------------------------------------------
     */

    private class VisitorMetadataState
    implements UnitiBCMessageXmlParser.XMLVisitor
    {
        private Position _state = Position.NONE;
        private UnitiBCRow _row;
        /**
         * Depth within the sub-visitor's subtree; the first start tag it sees, normally the
         * entry's map, gets level 1.
         */
        private int _level;
        private int _popLevel;

        public VisitorMetadataState(UnitiBCRow row)
        {
            _row = row;
            _level = 0;
            _popLevel = 0;
        }

        public boolean visitStartTag(XmlPullParser xmlParser)
            throws XmlPullParserException, IOException
        {
            String name = xmlParser.getName();
            _level++;
            // Only the first map is taken as the metadata map; its direct items at _popLevel + 1
            // are read and deeper tags are ignored.
            if ((_state == Position.NONE) && "map".equals(name))
            {
                _state = Position.MAP;
                _popLevel = _level;
            }
            else if ((_state == Position.MAP) && "item".equals(name)
                    && (_level == (_popLevel + 1)))
            {
                String mapEntryName = xmlParser.getAttributeValue("", "name");
                // artist, album and genre are stored even when the value read is null, unlike the
                // row's text entry.
                if ("artist".equals(mapEntryName))
                    _row.setArtist(UnitiBCMessageXmlParser.getStringValue(xmlParser));
                else if ("album".equals(mapEntryName))
                    _row.setAlbum(UnitiBCMessageXmlParser.getStringValue(xmlParser));
                else if ("genre".equals(mapEntryName))
                    _row.setGenre(UnitiBCMessageXmlParser.getStringValue(xmlParser));
                else if ("upnp_class".equals(mapEntryName))
                {
                    // The numeric class is mapped to a row type by RowType.fromInt.
                    int type = UnitiBCMessageXmlParser.getIntValue(xmlParser);
                    _row.setRowType(UnitiBCRow.RowType.fromInt(type));
                }
                else if ("albumart_url".equals(mapEntryName))
                {
                    String coverURL =
                        UnitiBCMessageXmlParser.getStringValue(xmlParser);
                    // A null URL leaves the cover unset; otherwise only newline and tab characters
                    // are removed, so "ab\n\tcd" becomes "abcd" while spaces and carriage returns
                    // stay.
                    if (coverURL != null)
                    {
                        // strip newlines and tabs
                        coverURL = coverURL.replace("\n", "");
                        coverURL = coverURL.replace("\t", "");
                        _row.setCoverImageURL(coverURL);
                    }
                }
            }

            return true; // do children
        }

        public boolean visitEndTag(XmlPullParser xmlParser)
        {
            String name = xmlParser.getName();
            // Control returns when this sub-visitor's own map closes; the row-array state then
            // receives the item end tag that balances its level.
            if ((_state == Position.MAP) && "map".equals(name)
                    && (_level == _popLevel))
            {
                // leave metadata element
                _visitorState = _visitorRowArrayState;
            }

            _level--;
            return true; // do children
        }

        public boolean visitText(XmlPullParser xmlParser)
        {
            return true; // do children
        }

        public UnitiBCMessage getResult()
        {
            return null;
        }
    }; // VisitorMetadataState


    /*
     * -------------------------------------------------
     * VisitorFormatState
     * -------------------------------------------------
     */

    private class VisitorFormatState
    implements UnitiBCMessageXmlParser.XMLVisitor
    {
        private Position _state = Position.NONE;
        private UnitiBCRow _row;
        private int _level;
        private int _popLevel;

        public VisitorFormatState(UnitiBCRow row)
        {
            _row = row;
            _level = 0;
            _popLevel = 0;
        }

        public boolean visitStartTag(XmlPullParser xmlParser)
            throws XmlPullParserException, IOException
        {
            String name = xmlParser.getName();
            _level++;
            // Same depth rule as the metadata state: the first map is the format map and only its
            // direct items are read.
            if ((_state == Position.NONE) && "map".equals(name))
            {
                _state = Position.MAP;
                _popLevel = _level;
            }
            else if ((_state == Position.MAP) && "item".equals(name)
                    && (_level == (_popLevel + 1)))
            {
                String mapEntryName = xmlParser.getAttributeValue("", "name");

                // Only the bitrate entry is read; other format entries are skipped.
                if ("bitrate".equals(mapEntryName))
                {
                    int bitrate =
                        UnitiBCMessageXmlParser.getIntValue(xmlParser);
                    // Zero or negative gives an empty string; 1000 and above is shown in thousands
                    // with integer division, so 128000 gives "128kbps" and 1500 gives "1kbps"; 1
                    // to 999 is kept as is, so 320 gives "320kbps".
                    if (bitrate <= 0)
                    {
                        _row.setStationBitrate("");
                    }
                    else if (bitrate >= 1000)
                        _row.setStationBitrate((bitrate/1000) + "kbps");
                    else
                        _row.setStationBitrate(bitrate + "kbps");
                }
            }

            return true; // do children
        }

        public boolean visitEndTag(XmlPullParser xmlParser)
        {
            String name = xmlParser.getName();
            // Leaving this map hands control back to the row-array state, which still holds the
            // same row.
            if ((_state == Position.MAP) && "map".equals(name)
                    && (_level == _popLevel))
            {
                // leave format element
                _visitorState = _visitorRowArrayState;
            }

            _level--;
            return true; // do children
        }

        public boolean visitText(XmlPullParser xmlParser)
        {
            return true; // do children
        }

        public UnitiBCMessage getResult()
        {
            return null;
        }
    }; // VisitorFormatState

} // VisitorBCGetRows
