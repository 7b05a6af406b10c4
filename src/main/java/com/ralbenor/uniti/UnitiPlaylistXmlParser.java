/*
 * Reads a saved playlist XML document into a PlaylistParseResults holding its id, name, times and
 * tracks. parse checks that the root is Playlist and then hands the parser to parseXml. parseXml
 * recurses into VersionInfo for the metadata elements and, once Tracks has been seen, passes each
 * Track to parseTrack. parseTrack fills a track from its child elements and drops it when it has
 * no URI. Unknown elements are passed over with skip, and the input stream is closed whether
 * parsing succeeds or fails.
 */
package com.ralbenor.uniti;

import android.util.Xml;

import com.ralbenor.GenericTrackHelper;
import com.ralbenor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnitiPlaylistXmlParser {

	/**
	 * A null namespace makes require ignore the namespace and match on the element name alone.
	 */
	private static final String ns = null;
	private static final String TAG = "UnitiPlaylistXmlParser";

	/**
	 * Defaults: a random UUID, an empty name and zero times. These stay in place when the matching
	 * elements are absent or fail to parse. This is an inner class, so instances need an enclosing
	 * parser object.
	 */
	class PlaylistParseResults
	{
		UUID id;
		String name;
		List<UnitiPlaylistTrack> tracks;
		long creationTime;
		long modifiedTime;
		
		public PlaylistParseResults() {
			id = UUID.randomUUID();
			name = "";
			tracks = new ArrayList<UnitiPlaylistTrack>();
			creationTime = 0;
			modifiedTime = 0;
		}
	}

	/**
	 * Parses the contents of an Uniti playlist.  Requires a
	 * Playlist root tag, otherwise throws an exception.
	 * The stream is closed afterwards.
	 * 
	 * @param in stream with the playlist XML
	 * @return the parsed playlist data.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public PlaylistParseResults parse(InputStream in)
	throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			// Moves past the XML declaration and whitespace to the root element; require throws if
			// it is not Playlist.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, ns, "Playlist");
            PlaylistParseResults parsed = new PlaylistParseResults();
			parseXml(parser, parsed);
            return parsed;
		} finally {
			in.close();
		}
	}

	/**
	 * Parses the Uniti playlist into the given results
	 * 
	 * @param parser XmlParser configured for the UNITI XML playlist
	 * @param parseResults receives the parsed data
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void parseXml(XmlPullParser parser, PlaylistParseResults parseResults) throws XmlPullParserException, IOException {
		// The loop stops at the first end tag at this level. Tracks is not skipped, so its
		// children are read in this same loop and </Tracks> ends the loop. Metadata must therefore
		// come before Tracks, as the writer emits it. A Track seen before Tracks is skipped.
		UnitiPlaylistTrack track;
		boolean foundATrack = false;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if(foundATrack && name.equals("Track")){
				track = parseTrack(parser);
				if ( track != null )
				{
					parseResults.tracks.add(track);
				}
			}
			else if (name.equals("Tracks")) {
				foundATrack = true;
			} 
			else if(name.equals("CreatedTime") ){
				try{
					// The first next() moves onto the text and the second onto the end tag. A
					// failure is logged and the default kept.
					parser.next();
					parseResults.creationTime = Long.parseLong(parser.getText());
					parser.next();
				}
				catch(Exception ex){
					Log.e(TAG, "Failed to parse UPnP Creation Time");
				}
			}
			else if(name.equals("ModifiedTime") ){

				try{
					parser.next();
					parseResults.modifiedTime = Long.parseLong(parser.getText());
					parser.next();
				}
				catch(Exception ex){
					Log.e(TAG, "Failed to parse UPnP Modified Time");
				}

			}
			else if(name.equals("Id") ){

				try{
					parser.next();
					String idText = parser.getText();
					// The parser is advanced past the text before UUID.fromString, so a malformed
					// id leaves it on the end tag and keeps the random id.
					parser.next();
					parseResults.id  = UUID.fromString(idText);
				}
				catch(Exception ex){
					Log.e(TAG, "Failed to parse UPnP ID. Creating a new one");
				}

			}
			else if(name.equals("PlaylistName") ){

				try{
					parser.next();
					parseResults.name = parser.getText();
					parser.next();
				}
				catch(Exception ex){
					Log.e(TAG, "Failed to parse UPnP Name. Creating a new one");
				}

			}
			else if(name.equals("VersionInfo")){
				// Recursing reads VersionInfo's children and returns at </VersionInfo>, after
				// which this loop carries on. PlaylistFormatVersion inside it is skipped.
				parseXml(parser, parseResults);
			}
			else {
				skip(parser);
			}
		}
	}

	/**
	 * Expects to be positioned on a Track start tag, and it consumes the element up to its end
	 * tag.
	 */
	private UnitiPlaylistTrack parseTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "Track");

		UnitiPlaylistTrack result = new UnitiPlaylistTrack();
		
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// The state is set only when a child element exists; a Track with no children has no
			// URI and is dropped anyway.
			result.setState(UnitiPlaylistTrack.UnitiPlaylistTrackState.UNCHECKED);
			if ( name.equals("Index")){
				result.setIndex(parseTrackSubTag(parser, "Index"));
			}
			else if ( name.equals("URI") ){
				result.setTrackURI(parseTrackSubTag(parser, "URI"));
			}
			else if ( name.equals("MIME") ) {
				// The file stores the Audivo MIME value, and the plain MIME type is derived from
				// it with GenericTrackHelper.
				result.setAudivoMime(parseTrackSubTag(parser, "MIME"));
				// the mime type is derived from the stored Audivo mime
				result.setMime(GenericTrackHelper.mimeTypeForAudivoMime(result.getAudivoMime()));
			}
			else if ( name.equals("UUID") ) {
				result.setUUID(parseTrackSubTag(parser, "UUID"));
			}
			else if ( name.equals("ObjID") ) {
				result.setObjID(parseTrackSubTag(parser, "ObjID"));
			}
			else if ( name.equals("Name") ){
				result.setText(parseTrackSubTag(parser, "Name"));
			}
			else if ( name.equals("Artist") ){
				result.setArtist(parseTrackSubTag(parser, "Artist"));
			}
			else if ( name.equals("Album") ){
				result.setAlbum(parseTrackSubTag(parser, "Album"));			
			}
			else if ( name.equals("Genre") ){
				result.setGenre(parseTrackSubTag(parser, "Genre"));				
			}
			else if ( name.equals("Performer") ){
				result.setPerformer(parseTrackSubTag(parser, "Performer"));				
			}
			else if ( name.equals("Composer") ){
				result.setComposer(parseTrackSubTag(parser, "Composer"));								
			}
			else if ( name.equals("Conductor") ){
				result.setConductor(parseTrackSubTag(parser, "Conductor"));								
			}
			else if ( name.equals("Date") ){
				result.setDate(parseTrackSubTag(parser, "Date"));				
			}
			else if ( name.equals("Duration") ){
				result.setDuration(parseTrackSubTag(parser, "Duration"));				
			}
			else if ( name.equals("CoverImageURL") ){
				result.setCoverImageURL(parseTrackSubTag(parser, "CoverImageURL"));								
			}
			else{
				skip(parser);
			}
		}
		
		// Tracks without a URI are dropped.
		if ( result.getTrackURI() == null || result.getTrackURI().isEmpty() ) {
			return null;
		}
		return result;
	}


	/**
	 * Checks the start tag, reads the text, then checks that the parser ended on the matching end
	 * tag.
	 */
	private String parseTrackSubTag(XmlPullParser parser, String tagName ) throws IOException, XmlPullParserException{
		
		parser.require(XmlPullParser.START_TAG, ns, tagName);
		String result = parseText(parser);
		parser.require(XmlPullParser.END_TAG, ns, tagName);  
		return result;
	}
	
	// Extracts the text value of the current tag, or "" if it has none.
	private String parseText(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			// nextTag throws if anything other than whitespace and the end tag follows the text,
			// such as a nested element.
			parser.nextTag();
		}
		return result;
	}

	/**
	 * Skip tag
	 * @param parser
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		// Counts nesting depth from the current start tag. For <a><b/></a>, depth goes 1, 2, 1, 0
		// and stops on </a>.
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}

}
