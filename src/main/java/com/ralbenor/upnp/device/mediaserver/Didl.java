/*
 * Translates between MediaObject values and DIDL-Lite XML and supplies the helpers both directions
 * need. Writing goes through ToDidl, which turns a comma-separated property filter into a
 * FILTER_MASK_* bit set with ConvertFilterToMask and lets the object append its own XML under that
 * mask. Reading goes through FromDidl, which opens a namespace-aware pull parser on the string,
 * and _readDidl, which creates a MediaItem or MediaContainer for each item or container child of
 * the root, lets it read itself and adds it to the list. readText and skip are the parsing
 * primitives for element text and unwanted subtrees; the other methods handle XML escaping and
 * H:MM:SS time stamps.
 */
package com.ralbenor.upnp.device.mediaserver;

import android.util.Xml;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Didl {

	public static final String DIDL_NAMESPACE_DC = "http://purl.org/dc/elements/1.1/";
	public static final String DIDL_NAMESPACE_UPNP = "urn:schemas-upnp-org:metadata-1-0/upnp/";
	public static final String DIDL_NAMESPACE_DLNA = "urn:schemas-dlna-org:metadata-1-0/";
	/**
	 * Opening root tag that binds the default DIDL-Lite namespace and the dc, upnp and dlna
	 * prefixes to the namespace constants above; DIDL_FOOTER closes it.
	 */
	public static final String DIDL_HEADER = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"" + 
												DIDL_NAMESPACE_DC + "\" xmlns:upnp=\"" + DIDL_NAMESPACE_UPNP + "\" xmlns:dlna=\"" + 
												DIDL_NAMESPACE_DLNA +	"\">";
	public static final String DIDL_FOOTER = "</DIDL-Lite>";
	private static final String TAG = "Didl";

	/**
	 * Property names accepted in a filter string; ConvertFilterToMask compares each filter token
	 * against these, ignoring case.
	 */
	public static final String FILTER_FIELD_CREATOR = "dc:creator";
    public static final String FILTER_FIELD_ARTIST = "upnp:artist";
    public static final String FILTER_FIELD_ACTOR = "upnp:actor";
    public static final String FILTER_FIELD_AUTHOR = "upnp:author";
    public static final String FILTER_FIELD_REFID = "@refID";
    public static final String FILTER_FIELD_DATE = "dc:date";
    public static final String FILTER_FIELD_CHILDCOUNT = "@childcount";
    public static final String FILTER_FIELD_CONTAINER_CHILDCOUNT = "container@childCount";
    public static final String FILTER_FIELD_ALBUM = "upnp:album";
    public static final String FILTER_FIELD_GENRE = "upnp:genre";
    public static final String FILTER_FIELD_SEARCHABLE = "@searchable";
    public static final String FILTER_FIELD_CONTAINER_SEARCHABLE = "container@searchable";
    public static final String FILTER_FIELD_ALBUMARTURI = "upnp:albumArtURI";
    public static final String FILTER_FIELD_DESCRIPTION = "dc:description";
    public static final String FILTER_FIELD_ALBUMARTURI_DLNAPROFILEID = "upnp:albumArtURI@dlna:profileID";
    public static final String FILTER_FIELD_ORIGINALTRACK = "upnp:originalTrackNumber";
    public static final String FILTER_FIELD_SEARCHCLASS = "upnp:searchClass";
    public static final String FILTER_FIELD_TITLE = "dc:title";
    public static final String FILTER_FIELD_PROGRAMTITLE = "upnp:programTitle";
    public static final String FILTER_FIELD_SERIESTITLE = "upnp:seriesTitle";
    public static final String FILTER_FIELD_EPISODE = "upnp:episodeNumber";
    public static final String FILTER_FIELD_ICON = "upnp:icon";

    public static final String FILTER_FIELD_LONGDESCRIPTION = "upnp:longDescription";
    public static final String FILTER_FIELD_RES = "res";
    public static final String FILTER_FIELD_RES_DURATION = "res@duration";
    public static final String FILTER_FIELD_RES_DURATION_SHORT = "@duration";
    public static final String FILTER_FIELD_RES_SIZE = "res@size";
    public static final String FILTER_FIELD_RES_PROTECTION = "res@protection";
    public static final String FILTER_FIELD_RES_RESOLUTION = "res@resolution";
    public static final String FILTER_FIELD_RES_BITRATE = "res@bitrate";
    public static final String FILTER_FIELD_RES_BITSPERSAMPLE = "res@bitsPerSample";
    public static final String FILTER_FIELD_RES_NRAUDIOCHANNELS = "res@nrAudioChannels";
    public static final String FILTER_FIELD_RES_SAMPLEFREQUENCY = "res@sampleFrequency";
    
    /**
     * Each mask is a distinct single bit, bits 0 through 29, so masks combine with | and are
     * tested with &; for example CREATOR|ALBUM is 5.
     */
    public static final int FILTER_MASK_CREATOR = 1;
    public static final int FILTER_MASK_ARTIST = 2;
    public static final int FILTER_MASK_ACTOR = 512;
    public static final int FILTER_MASK_AUTHOR = 1024;
    public static final int FILTER_MASK_REFID = 134217728;
    public static final int FILTER_MASK_DATE = 2048;
    public static final int FILTER_MASK_CHILDCOUNT = 128;
    public static final int FILTER_MASK_ALBUM = 4;
    public static final int FILTER_MASK_GENRE = 8;
    public static final int FILTER_MASK_SEARCHCLASS = 67108864;
    public static final int FILTER_MASK_SEARCHABLE = 64;
    public static final int FILTER_MASK_ALBUMARTURI = 16;
    public static final int FILTER_MASK_DESCRIPTION = 32;
    public static final int FILTER_MASK_ORIGINALTRACK = 256;
    public static final int FILTER_MASK_TITLE = 32768;
    public static final int FILTER_MASK_PROGRAMTITLE = 4096;
    public static final int FILTER_MASK_SERIESTITLE = 8192;
    public static final int FILTER_MASK_EPISODE = 16384;
    public static final int FILTER_MASK_ICON = 268435456;
    public static final int FILTER_MASK_LONGDESCRIPTION = 33554432;
    /**
     * No filter field maps to this bit, so ConvertFilterToMask sets it only by returning
     * FILTER_MASK_ALL.
     */
    public static final int FILTER_MASK_TOC = 536870912;
    public static final int FILTER_MASK_RES = 65536;
    public static final int FILTER_MASK_RES_DURATION = 131072;
    public static final int FILTER_MASK_RES_BITRATE = 2097152;
    public static final int FILTER_MASK_RES_SIZE = 262144;
    public static final int FILTER_MASK_RES_PROTECTION = 524288;
    public static final int FILTER_MASK_RES_RESOLUTION = 1048576;
    public static final int FILTER_MASK_RES_BITSPERSAMPLE = 4194304;
    public static final int FILTER_MASK_RES_NRAUDIOCHANNELS = 8388608;
    public static final int FILTER_MASK_RES_SAMPLEFREQUENCY = 16777216;

    /**
     * All 32 bits set, which as an int is -1; it covers every mask above, including bits that no
     * filter token maps to.
     */
    public static final int FILTER_MASK_ALL = 0xffffffff;

	/**
	 * Computes the mask once from the filter and hands it to the object, which writes into the
	 * caller's builder; a null or empty filter yields FILTER_MASK_ALL.
	 */
	public static void ToDidl(MediaObject item, String filter, StringBuilder didl) throws UPnPException {
		int mask = ConvertFilterToMask(filter);
		// Pre-sizes the builder to at least 2048 characters so the appends that follow need fewer
		// buffer growths.
		didl.ensureCapacity(2048);
		item.ToDidl(mask, didl);
	}
	
	/**
	 * Parses the whole string and adds each top-level item or container to list in document order.
	 * At most two attempts are made: if the first throws and escaping bare ampersands changes the
	 * text, parsing restarts on the escaped text; otherwise the error is rethrown, a UPnPException
	 * unchanged and any other exception wrapped with the upnpDidlParseFailed message.
	 */
	public static void FromDidl(String didl, MediaObjectList list) throws UPnPException {
        XmlPullParser parser;
        boolean done = false;
        
        for (int i = 0; !done; i++) {
        	try {
        		// A fresh parser per attempt, since the previous one has already consumed its
        		// reader.
        		parser = Xml.newPullParser();
        		// Namespace processing makes getName return local names, such as title for
        		// dc:title, and lets readText match elements by namespace URI.
        		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        		parser.setInput(new StringReader(didl));
	            // Moves to the first start tag, past any XML declaration and whitespace, so
	            // _readDidl can require the DIDL-Lite root.
	            parser.nextTag();
	            _readDidl(parser, list);
	            done = true;
        	}
        	catch(Exception e) {
        		if(i == 0) {
		        	// on the first failure, escape bare '&' characters (keeping known entities) and retry once
		        	String newdidl = escapeBareAmpersands(didl);
		        	// When the text has no bare ampersand the escape changes nothing and a retry
		        	// would fail the same way, so the original error is reported at once.
		        	if(!didl.equals(newdidl)) {
		        		didl = newdidl;
		        		// Clearing e marks the failure as handled; done stays false, so the loop
		        		// runs again with i == 1.
		        		e = null;
		        	}
	        	}
        		if(e != null) {
        			if(e instanceof UPnPException)
                		throw (UPnPException)e;
                	// Wrapping here means every Exception thrown while parsing leaves this method
                	// as a UPnPException.
                	throw new UPnPException(e, R.string.upnpDidlParseFailed);
        		}
        	}
        }
	}
	
    /**
     * Reads the children of the DIDL-Lite root, starting with the parser on the root's start tag;
     * children named item or container in any letter case become MediaItem or MediaContainer, and
     * any other child is skipped whole.
     */
    private static void _readDidl(XmlPullParser parser, MediaObjectList results) throws XmlPullParserException, IOException, UPnPException {
        MediaObject object;

        // A null namespace accepts the root in any namespace; a differently named root throws
        // XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, "DIDL-Lite");
        // The loop relies on readDidl and skip leaving the parser on each child's end tag, so the
        // next END_TAG seen at this level is the root's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and whitespace between children are ignored.
            if (parser.getEventType() != XmlPullParser.START_TAG) 
                continue;

            String tagName = parser.getName();
            if (tagName.equalsIgnoreCase("item")) {
                object = new MediaItem();
            } else if (tagName.equalsIgnoreCase("Container")) {
                object = new MediaContainer();
            } else {
                skip(parser);
                continue;
            }
            
            object.readDidl(parser);
            results.add(object);
        }
    }

    /**
     * Returns the text of a simple element such as <dc:title>Song</dc:title> and leaves the parser
     * on its end tag. An empty element like <dc:title/> yields an empty string, while an element
     * containing child elements fails the final require with XmlPullParserException. A null
     * namespace matches any namespace.
     */
    public static String readText(XmlPullParser parser, String namespace, String elementName) throws IOException, XmlPullParserException {
        String result = "";
        
        parser.require(XmlPullParser.START_TAG, namespace, elementName);
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Advances past the text to the end tag that is checked below.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, elementName);
        
        return result;
    }

    /**
     * Escapes each '&' that starts no known entity or character reference. For example,
     * "a & b &amp; c" becomes "a &amp; b &amp; c".
     */
    public static String escapeBareAmpersands(String didl) {
        // Three passes: valid entity and character references get their & swapped for a
        // placeholder, every remaining & becomes &amp;, then the placeholder turns back into &.
        // For example &#38; survives unchanged while a lone & in a URL query string is escaped.
        return didl.replaceAll("&((lt)|(gt)|(quot)|(amp)|(apos)|(#[0-9]+)|(#x[0-9a-fA-F]+));", "__PLT_AMP__$1;")
                .replaceAll("&", "&amp;").replaceAll("__PLT_AMP__", "&");
    }

    /**
     * Consumes the current element and all its descendants, leaving the parser on that element's
     * end tag; it must be called on a START_TAG or it throws IllegalStateException. Depth counts
     * open tags: for <a><b/></a> starting at a, depth goes 1, 2, 1, 0.
     */
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            // Text and other events leave depth unchanged.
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
    
    /**
     * Appends value with the five XML special characters replaced by entities; a null value
     * appends nothing. The & is replaced first so the entities added afterwards are not escaped
     * again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    public static void AppendXmlEscape(StringBuilder buffer, String value) {
    	if(value == null)
    		return;
    	
    	buffer.append(value.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;"));
    }

    /**
     * Reverses AppendXmlEscape for the five named entities only; numeric references such as &#38;
     * are left as they are, and a null value appends nothing.
     */
    public static void AppendXmlUnEscape(StringBuilder buffer, String value) {
    	if(value == null)
    		return;
    	
    	// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
    	buffer.append(value.replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&amp;", "&"));
    }

	/**
	 * Converts an H:MM:SS time with an optional fraction into whole seconds, or -1 when it is
	 * malformed; stamp must not be null. "1:02:03.500" drops ".500", then reads 3 seconds, 2
	 * minutes and 1 hour from the right: 3 + 120 + 3600 = 3723. Both colons are required, so
	 * "02:03" gives -1.
	 */
	public static int ParseTimeStamp(String stamp) {
		int result = 0;
		// Cutting at the last '.' discards fractional seconds rather than rounding them.
		int dotPos = stamp.lastIndexOf('.');
		if(dotPos != -1)
			stamp = stamp.substring(0, dotPos);
		
		int colPos = stamp.lastIndexOf(':');
		if(colPos == -1)
			return -1;
		// Each part goes through StringUtils.parseInt with -1 as the second argument, and any
		// negative part makes the whole result -1.
		int secs = StringUtils.parseInt(stamp.substring(colPos + 1), -1);
		if(secs < 0)
			return -1;
		result = secs;
		stamp = stamp.substring(0, colPos);
		colPos = stamp.lastIndexOf(':');
		if(colPos == -1)
			return -1;
		int mins = StringUtils.parseInt(stamp.substring(colPos + 1), -1);
		if(mins < 0)
			return -1;
		// Minutes and seconds are not range checked, so "0:90:00" gives 5400.
		result += mins * 60;
		stamp = stamp.substring(0, colPos);
		// Everything left of the remaining colon is read as hours with no upper limit, so
		// "100:00:00" gives 360000.
		int hours = StringUtils.parseInt(stamp, -1);
		if(hours < 0)
			return -1;
		result += hours * 3600;
		return result;
	}
	
	/**
	 * Formats a non-negative count of seconds as H:MM:SS.000 with unpadded hours and a fixed zero
	 * fraction. For 3723: hours 1, minutes 3723/60 = 62 mod 60 = 2, seconds 3, giving
	 * "1:02:03.000"; 59 gives "0:00:59.000".
	 */
	public static String FormatTimeStamp(int timestamp) {
		StringBuilder stringBuilder = new StringBuilder();

		int hours = timestamp / 3600;
		if (hours == 0) 
			stringBuilder.append("0:");
		else
			stringBuilder.append(Integer.toString(hours) + ":");

		// Total minutes are reduced modulo 60 because whole hours were already printed.
		int minutes = timestamp / 60;
		minutes %= 60;
		if (minutes == 0)
			stringBuilder.append("00:");
		else {
			// Single-digit minutes and seconds get a leading zero to keep two digits.
			if (minutes < 10) 
				stringBuilder.append('0');
			stringBuilder.append(Integer.toString(minutes) + ":");
		}
		
		int seconds = timestamp % 60;
		if (seconds == 0)
			stringBuilder.append("00");
		else {
			if (seconds < 10) 
				stringBuilder.append('0');
			stringBuilder.append(Integer.toString(seconds));
		}
		stringBuilder.append(".000");

		return stringBuilder.toString();
	}
	
	// Converts a comma-separated DIDL filter into a FILTER_MASK_* bit mask.
	// An empty filter or a '*' entry selects everything; the title is always included.
    public static int ConvertFilterToMask(String filterString) {
    	// A null filter is treated like an empty one.
    	if(filterString == null || filterString.length() == 0)
    		return FILTER_MASK_ALL;
    	int result = 0;
    	
        int len = filterString.length();
        int p = 0;
        // Tokens are split on commas and compared without trimming, so a space after a comma makes
        // the next token match no field. For "upnp:artist,res@size" the first token adds
        // TITLE|ARTIST = 32770 and the second adds RES_SIZE|RES = 327680, giving 360450; each res@
        // attribute also sets FILTER_MASK_RES so the res element itself is selected.
        while(p < len) {
            int e = filterString.indexOf(',', p);
            // rlen is the token length, up to the next comma or the end of the string.
            int rlen = e < 0 ? len - p : e - p; 
    		// Only the token's first character is checked, and any token can trigger it, so
    		// "dc:title,*" and "*foo" both select everything.
    		if(filterString.charAt(p) == '*') {
    			result = FILTER_MASK_ALL;
    			break;
    		}
    		result |= FILTER_MASK_TITLE;
    		// regionMatches compares the token's rlen characters with the start of each field
    		// name, ignoring case, and fails when the field is shorter than rlen; a token
    		// therefore matches the first field in this chain that it is a prefix of. "upnp:a"
    		// selects the artist bit, "res" selects only FILTER_MASK_RES, and an unknown token
    		// adds nothing beyond the title bit.
    		if(filterString.regionMatches(true, p, FILTER_FIELD_TITLE, 0, rlen))
    			result |= FILTER_MASK_TITLE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_REFID, 0, rlen))
    			result |= FILTER_MASK_REFID;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_CREATOR, 0, rlen))
    			result |= FILTER_MASK_CREATOR;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_ARTIST, 0, rlen))
    			result |= FILTER_MASK_ARTIST;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_ACTOR, 0, rlen))
    			result |= FILTER_MASK_ACTOR;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_AUTHOR, 0, rlen))
    			result |= FILTER_MASK_AUTHOR;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_DATE, 0, rlen))
    			result |= FILTER_MASK_DATE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_ALBUM, 0, rlen))
    			result |= FILTER_MASK_ALBUM;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_GENRE, 0, rlen))
    			result |= FILTER_MASK_GENRE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_ALBUMARTURI, 0, rlen) ||
    				filterString.regionMatches(true, p, FILTER_FIELD_ALBUMARTURI_DLNAPROFILEID, 0, rlen))
    			result |= FILTER_MASK_ALBUMARTURI;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_DESCRIPTION, 0, rlen))
    			result |= FILTER_MASK_DESCRIPTION;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_ORIGINALTRACK, 0, rlen))
    			result |= FILTER_MASK_ORIGINALTRACK;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_SEARCHABLE, 0, rlen))
    			result |= FILTER_MASK_SEARCHABLE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_SEARCHCLASS, 0, rlen))
    			result |= FILTER_MASK_SEARCHCLASS;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_CONTAINER_SEARCHABLE, 0, rlen))
    			result |= FILTER_MASK_SEARCHABLE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_CHILDCOUNT, 0, rlen) ||
    				filterString.regionMatches(true, p, FILTER_FIELD_CONTAINER_CHILDCOUNT, 0, rlen))
    			result |= FILTER_MASK_CHILDCOUNT;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_PROGRAMTITLE, 0, rlen))
    			result |= FILTER_MASK_PROGRAMTITLE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_SERIESTITLE, 0, rlen))
    			result |= FILTER_MASK_SERIESTITLE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_EPISODE, 0, rlen))
    			result |= FILTER_MASK_EPISODE;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES, 0, rlen))
    			result |= FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_DURATION, 0, rlen) ||
    				filterString.regionMatches(true, p, FILTER_FIELD_RES_DURATION_SHORT, 0, rlen))
    			result |= FILTER_MASK_RES_DURATION | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_SIZE, 0, rlen))
    			result |= FILTER_MASK_RES_SIZE | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_PROTECTION, 0, rlen))
    			result |= FILTER_MASK_RES_PROTECTION | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_RESOLUTION, 0, rlen))
    			result |= FILTER_MASK_RES_RESOLUTION | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_BITRATE, 0, rlen))
    			result |= FILTER_MASK_RES_BITRATE | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_BITSPERSAMPLE, 0, rlen))
    			result |= FILTER_MASK_RES_BITSPERSAMPLE | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_NRAUDIOCHANNELS, 0, rlen))
    			result |= FILTER_MASK_RES_NRAUDIOCHANNELS | FILTER_MASK_RES;
    		else if(filterString.regionMatches(true, p, FILTER_FIELD_RES_SAMPLEFREQUENCY, 0, rlen))
    			result |= FILTER_MASK_RES_SAMPLEFREQUENCY | FILTER_MASK_RES;
    		
    		// The last token has no trailing comma, so parsing stops after it.
    		if(e < 0)
    			break;
    		
    		// Steps past the token and its comma; a trailing comma leaves p at len and ends the
    		// loop.
    		p += rlen + 1;
    	}
    	
    	return result;
    }
}
