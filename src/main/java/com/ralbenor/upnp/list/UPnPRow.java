/*
 * Turns a DIDL-Lite XML string into rows for a browse list, one row for each container or item
 * element, each holding title, artist, album, genre, cover URL, media URL, MIME type and duration.
 * listFromDidl builds a namespace-aware pull parser and hands it to _readDidl. _readDidl passes
 * each object element to _newItem, whose _fromDidl offers every child element to _processDidlTag
 * and skips the ones it declines. If a parse throws, the string is parsed once more after its bare
 * ampersands are escaped. After the children are read, the title is required, copied into track,
 * and used to derive the section letter.
 */
package com.ralbenor.upnp.list;

import android.util.Xml;
import android.webkit.URLUtil;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.ProtocolInfo;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.mediaserver.Didl;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.text.Normalizer;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UPnPRow implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "UPnPRow";

    /**
     * Position of the row across pages: upnpRowOffset plus its zero-based index in this parse,
     * e.g. offset 100 and the third object parsed gives 102.
     */
    public int upnpRowNumber;
    /**
     * Receives the value listFromDidl was given as rowOffset, so every row from one parse holds
     * the same number.
     */
    public int updateID;

    public String uri;
    public String historyString;
    public boolean isContainer;
    public String objID;
    public String sectionID;
    public String mainText;
    public String artist;
    public String album;
    public String genre;
    public String track;
    public String coverImageURL;
    /**
     * Weight of the role that supplied artist; it starts at 0 and every role weighs at least 1, so
     * the first artist element with text is always taken.
     */
    private int _roleWeight;
    public String mimeType;
    public int browseDepth;
    /**
     * Stays 0 when the chosen res has no duration attribute, and becomes -1 when ParseTimeStamp
     * gives a negative value.
     */
    public int duration;
    public int trackOrdinal;
    public int bitsPerSample;
    public int sampleFrequency;
    public int bitrate;

    /**
     * Writes rows into items starting at start and returns how many were written. At most two
     * parses run, both from the same start, so rows left by a failed first attempt are overwritten
     * by the retry. A UPnPException is rethrown as is; any other exception, including the
     * IllegalStateException for a full array, is wrapped as upnpDidlParseFailed.
     */
    public static int listFromDidl(String didl, UPnPRow[] items, int start, int upnpRowOffset, int rowOffset) throws UPnPException {
        int result = 0;
        boolean tried = false;
        boolean passed = false;

        while (!passed) {
            try {
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                xpp.setInput(new StringReader(didl));
                // Moves to the first start tag, which _readDidl then requires to be DIDL-Lite.
                xpp.nextTag();

                result = _readDidl(xpp, items, start, upnpRowOffset, rowOffset);
                passed = true;
            } catch (Exception exp) {
                // Only the first failure can lead to a retry, and only when escaping changed the
                // string; otherwise, or when the retry also fails, the exception goes out.
                if (!tried) {
                    tried = true;
                    // Bare '&' are escaped, known entities kept; the retry runs only if some '&'
                    // was escaped.
                    String originalCleansed = Didl.escapeBareAmpersands(didl);
                    if (!didl.equals(originalCleansed)) {
                        didl = originalCleansed;
                        continue;
                    }
                }
                if (exp instanceof UPnPException) {
                    throw (UPnPException) exp;
                }
                throw new UPnPException(exp, R.string.upnpDidlParseFailed);
            }
        }
        return result;
    }

    /**
     * False when mimeType is null, which it is unless a valid res URL came with a protocolInfo
     * attribute.
     */
    public boolean isAudio() {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    /**
     * Reads the children of DIDL-Lite until next() reaches an end tag, handing object elements to
     * _newItem and other start tags to Didl.skip. Returns end - start, the count written. With
     * items of length 10 and start 8, the third object throws after two rows are stored.
     */
    private static final int _readDidl(XmlPullParser parser, UPnPRow[] items, int start, int upnpRowOffset, int updateID) throws XmlPullParserException, IOException, UPnPException {
        int end = start;
        parser.require(XmlPullParser.START_TAG, null, "DIDL-Lite");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            // Set only for Container, matched case-insensitively; it becomes the row's
            // isContainer, and both Container and item produce rows.
            boolean isItem = tag.equalsIgnoreCase("Container");
            if (isItem || tag.equalsIgnoreCase("item")) {
                if (end < items.length) {
                    items[end] = _newItem(parser, upnpRowOffset + end - start, isItem, updateID);
                    end++;
                } else {

                    throw new IllegalStateException("Received more objects than room to store");
                }
            } else {
                Didl.skip(parser);
            }
        }
        return end - start;
    }

    private static final UPnPRow _newItem(XmlPullParser parser, int upnpRowNumber, boolean isContainer, int updateID) throws IOException, XmlPullParserException, UPnPException {
        UPnPRow newItem = new UPnPRow();
        newItem.upnpRowNumber = upnpRowNumber;
        newItem.isContainer = isContainer;
        newItem.updateID = updateID;
        newItem._fromDidl(parser);
        return newItem;
    }

    /**
     * Expects the parser on the object's start tag. The id attribute is read before any child is
     * consumed and is required, else upnpDidlNoObjectId is thrown.
     */
    private final void _fromDidl(XmlPullParser parser)
            throws IOException, XmlPullParserException, UPnPException {
        objID = parser.getAttributeValue(null, "id");
        if (objID == null) {
            throw new UPnPException(R.string.upnpDidlNoObjectId);
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (!_processDidlTag(parser)) {
                //skip unknown
                Didl.skip(parser);
            }

        }

        // A missing title throws upnpDidlNoTitle; a longer one is cut to its first 256 characters.
        if (mainText == null) {
            throw new UPnPException(R.string.upnpDidlNoTitle);
        } else if (mainText.length() > 256) {
            mainText = mainText.substring(0, 256);
        }

        // track and sectionID both come from the already truncated title.
        track = mainText;
        album = StringUtils.NonNull(album);
        sectionID = _sectionNumberForString(mainText);
    }

    /**
     * Handles one child element and returns false for any tag it does not consume, so _fromDidl
     * skips it. It accepts the Dublin Core title, the UPnP artist, album, genre, albumArtURI and
     * originalTrackNumber, and res from any namespace.
     */
    private final boolean _processDidlTag(XmlPullParser parser)
            throws UPnPException, XmlPullParserException, IOException {
        boolean result = true;
        String tag = parser.getName();
        String ns = parser.getNamespace();

        if (ns.equals("http://purl.org/dc/elements/1.1/")) {
            /** Dublin Core Namespace */
            if (tag.equals("title")) {
                // A later title element replaces an earlier one.
                mainText = Didl.readText(parser, "http://purl.org/dc/elements/1.1/", "title");
            } else {
                result = false;
            }
        } else if (ns.equals("urn:schemas-upnp-org:metadata-1-0/upnp/")) {
            /** UPnP namespace */
            if (tag.equals("artist")) {
                String role = parser.getAttributeValue(null, "role");
                String text = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "artist");
                if (text != null) {
                    // An artist replaces the current one only when its role weighs strictly more,
                    // e.g. Composer (3) followed by Artist (7) ends as the Artist text, while
                    // Artist followed by a role-less entry (6) keeps Artist. With equal weights
                    // the first entry is kept. The text is cut to 1024 characters.
                    final int roleWeight = _getPersonRoleWeighting(StringUtils.NonNull(role));
                    if (roleWeight > _roleWeight) {
                        artist = text.length() > 1024 ? text.substring(0, 1024) : text;
                        _roleWeight = roleWeight;
                    }
                }
            } else if (tag.equals("album")) {
                // The last album element wins, and it is not truncated.
                album = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "album");
            } else if (tag.equals("genre")) {
                String text = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "genre");
                // Only the first non-empty genre is kept, cut to 256 characters; the same
                // first-wins rule holds for albumArtURI at 1024.
                if (genre == null && !StringUtils.isEmpty(text)) {
                    genre = text.length() > 256 ? text.substring(0, 256) : text;
                }
            } else if (tag.equals("albumArtURI")) {
                String text = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "albumArtURI");
                if (coverImageURL == null && !StringUtils.isEmpty(text)) {
                    coverImageURL = text.length() > 1024 ? text.substring(0, 1024) : text;
                }
            } else if (tag.equals("originalTrackNumber")) {
                String text = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "originalTrackNumber");
                trackOrdinal = StringUtils.parseInt(text, 0);
            } else {
                result = false;
            }
        } else if (tag.equals("res") && uri == null) {
            final String protocolInfo = parser.getAttributeValue(null, "protocolInfo");
            final String durationStr = parser.getAttributeValue(null, "duration");
            uri = Didl.readText(parser, null, "res");
            if (uri != null) {
                // The URL is cut to 1024 characters before validation, and an invalid one is
                // dropped, so no mimeType or duration is taken from that res.
                if (uri.length() > 1024) {
                    uri = uri.substring(0, 1024);
                }
                if (!URLUtil.isValidUrl(uri)) {
                    uri = null;
                }
            }
            if (uri != null) {
                if (protocolInfo != null) {
                    mimeType = ProtocolInfo.GetMimeTypeFromProtocolInfo(protocolInfo);
                }
                if (durationStr != null) {
                    duration = Didl.ParseTimeStamp(durationStr);
                    if (duration < 0) {
                        duration = -1;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Derives the index letter from the first UTF-16 unit of the key. NFD splits an accented
     * letter into its base letter followed by a mark, and the result is upper-cased in the US
     * locale: "élan" gives "E", "9 Songs" gives "#", and an empty or null-checked-empty key gives
     * "#".
     */
    private static final String _sectionNumberForString(String key) {
        if (!StringUtils.isEmpty(key)) {
            String section = key.substring(0, 1);
            section = Normalizer.normalize(section, Normalizer.Form.NFD);
            section = section.toUpperCase(Locale.US);
            char c = section.charAt(0);

            if (c >= 'A' && c <= 'Z') {
                section = Character.toString(c);
            } else {
                section = "#";
            }
            return section;
        } else {
            return "#";
        }
    }

    /**
     * Ranks artist roles case-insensitively: Artist 7, empty role 6, AlbumArtist 5, Performer 4,
     * Composer 3, Author 2, any other 1. The caller passes the role through StringUtils.NonNull,
     * so a role-less artist reaches the empty-string case.
     */
    private static final int _getPersonRoleWeighting(final String role) {
        if (role.equalsIgnoreCase("Artist")) {
            return 7;
        } else if (role.equalsIgnoreCase("")) {
            return 6;
        } else if (role.equalsIgnoreCase("AlbumArtist")) {
            return 5;
        } else if (role.equalsIgnoreCase("Performer")) {
            return 4;
        } else if (role.equalsIgnoreCase("Composer")) {
            return 3;
        } else if (role.equalsIgnoreCase("Author")) {
            return 2;
        } else {
            return 1;
        }
    }
}
