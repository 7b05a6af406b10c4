/*
 * Builds a BCMessageGetPlaylist from a two-level map. The outer map holds totals such as count and
 * max_size, and each inner map describes one track. A new UnitiPlaylistTrack is started each time
 * the depth reaches 2, filled from that map's items, and added to the row list when the map
 * closes. visitEndTag returns false once the outer map closes, and getResult wraps the totals and
 * rows.
 */
package com.ralbenor.uniti;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCGetPlaylist implements UnitiBCMessageXmlParser.XMLVisitor {
	private int _mapDepth = 0;
	/**
	 * This is the track currently being filled. It is only replaced when a map opens at depth 2,
	 * so items at depth 3 or deeper are ignored.
	 */
	private UnitiPlaylistTrack _playlistTrack;

	private String _messageType;
	private String _commandName;
	private int _messageID;

	private int _count;
	private int _totalSize;
	private int _maxSize;
	private int _inUse;
	private List<UnitiPlaylistTrack> _rows;

	public VisitorBCGetPlaylist(String messageType, String commandName, Integer messageID)
	{
		_messageType = messageType;
		_commandName = commandName;
		_messageID = messageID;

		_rows = new ArrayList<UnitiPlaylistTrack>();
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
			_mapDepth++;

			if (_mapDepth == 2)
			{
				// This precondition makes sure every depth-2 item has a track to write to.
				_playlistTrack = new UnitiPlaylistTrack();
			}
		}
		else if (name.equals("item"))
		{
			String key = parser.getAttributeValue("", "name");
			if (_mapDepth == 1)
			{
				//1 level map
				if ("count".equals(key))
				{
					_count = UnitiBCMessageXmlParser.getIntValue(parser);
				}
				else if ("total_size".equals(key))
				{
					_totalSize = UnitiBCMessageXmlParser.getIntValue(parser);
				}
				else if ("max_size".equals(key))
				{
					_maxSize = UnitiBCMessageXmlParser.getIntValue(parser);
				}
				else if ("in_use".equals(key))
				{
					_inUse = UnitiBCMessageXmlParser.getIntValue(parser);
				}
			}
			else if (_mapDepth == 2)
			{
				// 2 level map
				if ("index".equals(key))
				{
					// Index, duration and trackordinal are stored as the raw "int" attribute
					// string. It is null if the attribute is absent, and these fields are not
					// parsed like the other integers.
					_playlistTrack.setIndex(parser.getAttributeValue("", "int"));
				}
				else if ("active".equals(key))
				{
					// The track counts as current only when the value is exactly 1.
					_playlistTrack.setIsCurrentTrack(UnitiBCMessageXmlParser.getIntValue(parser) == 1);
				}
				else if ("text".equals(key))
				{
					_playlistTrack.setText(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("artist".equals(key))
				{
					_playlistTrack.setArtist(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("album".equals(key))
				{
					_playlistTrack.setAlbum(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("genre".equals(key))
				{
					_playlistTrack.setGenre(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("date".equals(key))
				{
					_playlistTrack.setDate(UnitiBCMessageXmlParser.getStringValue(parser));;
				}
				else if ("track_uri".equals(key))
				{
					_playlistTrack.setTrackURI(UnitiBCMessageXmlParser.getStringValue(parser));;
				}
				else if ("mime".equals(key))
				{
					_playlistTrack.setAudivoMime(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("objID".equals(key))
				{
					_playlistTrack.setObjID(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("UUID".equals(key))
				{
					_playlistTrack.setUUID(UnitiBCMessageXmlParser.getStringValue(parser));
				}
				else if ("duration".equals(key))
				{
					_playlistTrack.setDuration(parser.getAttributeValue("", "int"));
				}
				else if ("trackordinal".equals(key))
				{
					_playlistTrack.setTrackOrdinal(parser.getAttributeValue("", "int"));
				}
				else if ("albumart_url".equals(key))
				{
					String coverImageURL = UnitiBCMessageXmlParser.getStringValue(parser);
					if (coverImageURL != null) {
						// Newlines and tabs are removed so a wrapped URL becomes one string.
						coverImageURL = coverImageURL.replace("\n", "").replace("\t", "");
						_playlistTrack.setCoverImageURL(coverImageURL);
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
		String name = parser.getName();

		if (name.equals("map"))
		{
			// Depth is checked before the decrement below, so this branch runs for the track map
			// itself. Any string field still null is set to "", so each stored track carries
			// non-null text fields. Index, duration and trackOrdinal are not defaulted.
			if (_mapDepth == 2)
			{
				if (_playlistTrack.getText() == null)
				{
					_playlistTrack.setText("");
				}
				if (_playlistTrack.getArtist() == null)
				{
					_playlistTrack.setArtist("");
				}
				if (_playlistTrack.getAlbum() == null)
				{
					_playlistTrack.setAlbum("");
				}
				if (_playlistTrack.getGenre() == null)
				{
					_playlistTrack.setGenre("");
				}
				if (_playlistTrack.getDate() == null)
				{
					_playlistTrack.setDate("");
				}
				if (_playlistTrack.getTrackURI() == null)
				{
					_playlistTrack.setTrackURI("");
				}
				if (_playlistTrack.getAudivoMime() == null)
				{
					_playlistTrack.setAudivoMime("");
				}
				if (_playlistTrack.getObjID() == null)
				{
					_playlistTrack.setObjID("");
				}
				if (_playlistTrack.getUUID() == null)
				{
					_playlistTrack.setUUID("");
				}
				if (_playlistTrack.getCoverImageURL() == null)
				{
					_playlistTrack.setCoverImageURL("");
				}

				// Tracks are appended in document order.
				_rows.add(_playlistTrack);
			}

			_mapDepth--;
		}




		// This is false once the outer map closes, or for an end tag seen before any map opened.
		return 	_mapDepth > 0;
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
		// The row list is handed over directly, not copied.
		return new BCMessageGetPlaylist(_messageType, _commandName, _messageID, _count, _totalSize, _maxSize, _inUse, _rows);
	}

}
