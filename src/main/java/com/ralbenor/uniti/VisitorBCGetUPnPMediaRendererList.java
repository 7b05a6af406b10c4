/*
 * Collects the renderer clients listed in a host reply, using the map nesting depth to tell the
 * top-level map from each client map. Items in the top map give the reported active-client count,
 * and items in each second-level map fill a UnitiMRClientInfo that is added to the list when that
 * map closes. Visiting stops once the depth falls back to zero, and getResult wraps the count and
 * list with the header values from the constructor.
 */
package com.ralbenor.uniti;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCGetUPnPMediaRendererList
implements UnitiBCMessageXmlParser.XMLVisitor
{
    /**
     * 1 inside the top map, 2 inside a client map; deeper maps are counted, but their items are
     * ignored.
     */
    private int _mapDepth = 0;
    /**
     * Taken as sent from the pm_clients entry, not from the list size; stays 0 if that entry is
     * absent.
     */
    private int _activeClientsCount;
    private List<UnitiMRClientInfo> _clients;
    /**
     * Client being filled; replaced each time a depth-2 map opens.
     */
    private UnitiMRClientInfo _clientInfo;

    private String _messageType;
    private String _commandName;
    private int _messageID;

    /**
     * messageID is unboxed into an int field, so a null ID throws NullPointerException.
     */
    public VisitorBCGetUPnPMediaRendererList(String messageType, String commandName, Integer messageID)
    {
        _messageType = messageType;
        _commandName = commandName;
        _messageID = messageID;
        // Created up front, so getResult passes an empty list when no client maps are seen.
        _clients = new ArrayList<UnitiMRClientInfo>();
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

        if ("map".equals(name))
        {
            _mapDepth++;

            if (_mapDepth == 2)
            {
                // create a _clientInfo for the current item
                _clientInfo = new UnitiMRClientInfo();
            }
        }

        else if ("item".equals(name))
        {
            String mapEntryName = X.getAttributeValue("", "name");

            // depth is 1, we are in the top level map
            if (_mapDepth == 1)
            {
                if ("pm_clients".equals( mapEntryName ))
                    _activeClientsCount = UnitiBCMessageXmlParser.getIntValue( X );
            }

            // depth is 2, we are in a client map
            else if (_mapDepth == 2)
            {
                // Text entries are copied as read; pm_support and is_client become true for any
                // nonzero integer, so 2 counts the same as 1.
                if ("name".equals( mapEntryName ))
                    _clientInfo.setName(UnitiBCMessageXmlParser.getStringValue( X ));

                else if ("udn".equals( mapEntryName ))
                    _clientInfo.setUDN(UnitiBCMessageXmlParser.getStringValue( X ));

                else if ("model".equals( mapEntryName ))
                    _clientInfo.setModel(UnitiBCMessageXmlParser.getStringValue( X ));

                else if ("pm_support".equals( mapEntryName ))
                    _clientInfo.setSupportsMR( UnitiBCMessageXmlParser.getIntValue( X ) != 0 );

                else if ("is_client".equals( mapEntryName ))
                    _clientInfo.setIsStreaming( UnitiBCMessageXmlParser.getIntValue( X ) != 0 );

                else if ("addr".equals( mapEntryName ))
                {
                    // Only the host part of the parsed address is kept, so any scheme, port or
                    // path in the value is dropped.
                    Uri addrUri = Uri.parse( UnitiBCMessageXmlParser.getStringValue( X ) );
                    if (addrUri != null)
                    {
                        _clientInfo.setIpAddress(addrUri.getHost());
                    }
                }
            }
        }

        return continueVisiting;
    }

    public boolean visitEndTag(XmlPullParser X)
    {
        boolean continueVisiting = true;

        // A client is added as its map closes, before the depth drops from 2 to 1.
        if (X.getName().equals("map"))
        {
            // if we're at map depth 2, we've completed parsing a client
            if (_mapDepth == 2)
            {
                // Add this map to our clients list
                _clients.add( _clientInfo );
            }

            // decrease map depth
            _mapDepth--;
        }

        // Checked on every end tag, so visiting also stops at an end tag that arrives before any
        // map has opened.
        if (_mapDepth <= 0)
        {
            continueVisiting = false;
        }

        return continueVisiting;
    }

    public boolean visitText(XmlPullParser X)
    {
        return true;
    }

    public UnitiBCMessage getResult()
    {
        return new BCMessageGetUPnPMediaRendererList(_messageType,
                _commandName, _messageID, _activeClientsCount, _clients);
    }

} // VisitorBCGetUPnPMediaRendererList
