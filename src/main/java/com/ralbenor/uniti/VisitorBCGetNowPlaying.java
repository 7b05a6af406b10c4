/*
 * Fills one BCMessageGetNowPlaying from a map of items, one to two maps deep. A depth counter
 * tracks nested map tags. Items at depth 1 either set top-level fields directly or, when named
 * format, metadata or playback, raise a flag. That flag decides which fields the items inside the
 * following sub-map at depth 2 fill. visitEndTag returns false once the outermost map closes, and
 * getResult returns the message that was filled in place.
 */
package com.ralbenor.uniti;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VisitorBCGetNowPlaying implements UnitiBCMessageXmlParser.XMLVisitor {
	private BCMessageGetNowPlaying _message;
	/**
	 * Depth 1 means the outer map, and depth 2 means a sub-map. Items at any deeper level are
	 * ignored.
	 */
	private int _mapDepth = 0;
	private boolean _inFormat = false;
	private boolean _inMetadata = false;
	private boolean _inPlayback = false;

	public VisitorBCGetNowPlaying(String messageType, String commandName, Integer messageID) {
		_message = new BCMessageGetNowPlaying(messageType, commandName, messageID);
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
		}
		else if (name.equals("item"))
		{
			String key = parser.getAttributeValue("", "name");
			if (_mapDepth == 1) {
				if ("format".equals(key)) {
					 _inFormat = true;
				} else if ("metadata".equals(key)) {
					_inMetadata = true;
				} else if ("playback".equals(key)) {
					_inPlayback = true;
				} else if ("track_time".equals(key)) {
					_message.setTotalTime(UnitiBCMessageXmlParser.getIntValue(parser));
				} else if ("play_time".equals(key)) {
					_message.setPlayTime(UnitiBCMessageXmlParser.getIntValue(parser));
				} else if ("source".equals((key))) {
					_message.setSource(UnitiBCMessageXmlParser.getStringValue(parser));
				} else if ("state".equals((key))) {
					_message.setState(UnitiBCMessageXmlParser.getStringValue(parser));
				} else if ("title".equals((key))) {
					_message.setTrackName(UnitiBCMessageXmlParser.getStringValue(parser));
				} else if ("play_index".equals((key))) {
					_message.setPlayIndex(UnitiBCMessageXmlParser.getIntValue(parser));
				} else if ("pm_mc_nap_state".equals((key))) {
					// The value is an ordinal into MRState.values(). For example 2 picks the third
					// constant. A negative or too-large value leaves the state unset.
					int mrStateIndex = UnitiBCMessageXmlParser.getIntValue(parser);
					UnitiBCInputHelper.MRState[] mrStates = UnitiBCInputHelper.MRState.values();
					if (mrStateIndex >= 0 && mrStateIndex < mrStates.length) {
						_message.setMRState(mrStates[mrStateIndex]);
					}
				} else if ("seek2time".equals((key))) {
					// Any positive value means true, and zero or a negative value means false.
					_message.setSeekToTime(UnitiBCMessageXmlParser.getIntValue(parser) > 0);
				} else if ("pm_unsupported_content".equals((key))) {
					_message.setUnsupportedMRContent(UnitiBCMessageXmlParser.getIntValue(parser) > 0);
				}
			} else if (_mapDepth == 2) {
				// The flags are tested in this order, so format wins if more than one flag has
				// been raised.
				if (_inFormat) {
					if ("bitrate".equals(key)){
						_message.setBitrate(UnitiBCMessageXmlParser.getAttributeOrTagValue(parser, "int"));
					} else if ("channels".equals(key)) {
						_message.setChannels(UnitiBCMessageXmlParser.getAttributeOrTagValue(parser, "int"));
					} else if ("format".equals(key)) {
						_message.setFormat(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("samplerate".equals(key)) {
						_message.setSamplerate(UnitiBCMessageXmlParser.getAttributeOrTagValue(parser, "int"));
					}
				} else if (_inMetadata) {
					if ("album".equals(key)) {
						_message.setAlbumName(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("artist".equals(key)) {
						_message.setArtistName(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("type".equals(key)) {
						_message.setType(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("genre".equals(key)) {
						_message.setGenre(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("date".equals(key)) {
						_message.setDate(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("composer".equals(key)) {
						_message.setComposer(UnitiBCMessageXmlParser.getStringValue(parser));
					}else if ("performer".equals(key)) {
						_message.setPerformer(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("conductor".equals(key)) {
						_message.setConductor(UnitiBCMessageXmlParser.getStringValue(parser));
					} else if ("albumart_url".equals(key)) {
						String artworkuRLString = UnitiBCMessageXmlParser.getStringValue(parser);
						if (artworkuRLString != null) {
							// Newlines and tabs are removed, so a URL that was wrapped across
							// lines becomes one string.
							artworkuRLString = artworkuRLString.replace("\n", "").replace("\t", "");
							_message.setCoverArtURL(artworkuRLString);
						}
					}
				} else if (_inPlayback) {
					if ("random".equals(key)) {
						_message.setRandom(UnitiBCMessageXmlParser.getIntValue(parser));
					} else if ("repeat".equals(key)) {
						_message.setRepeat(UnitiBCMessageXmlParser.getStringValue(parser));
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

		// Closing any map clears all three flags. Items in the next sub-map therefore only go to a
		// category once its own depth-1 item has raised the flag again.
		if (_mapDepth > 0 && name.equals("map"))
		{
			_mapDepth--;
			_inFormat = false;
			_inMetadata = false;
			_inPlayback = false;
		}
		// This is false once the outermost map closes. It is also false for an end tag seen before
		// any map opened, because the depth is still 0.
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
		return _message;
	}

}
