package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.ProtocolInfo;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The part of a DIDL-Lite item or container they share: ids, title, creator, class, artists,
 * album, genre, album art, track number, date and the resources. Reads and writes DIDL.
 */
public abstract class MediaObject {
	public String _objectID, _parentID, _referenceID, _title, _creator, _date, _album, _genre, _albumArtURI;
	public boolean _restricted;
	public int _originalTrackNumber;
	public ObjectClass _objectClass = new ObjectClass();
	public List<String> _artists = new ArrayList<String>();
	public List<MediaItemResource> _resources = new ArrayList<MediaItemResource>();

	public void Reset() {
		_objectID = _parentID = _referenceID = _title = _creator = _date = _album = _genre = _albumArtURI = "";
		_restricted = true;
		_originalTrackNumber = -1;
		_objectClass = new ObjectClass();
		_artists.clear();
		_resources.clear();
	}

	public void ToDidl(String filter, StringBuilder sb) throws UPnPException {
		ToDidl(Didl.ConvertFilterToMask(filter), sb);
	}

	private static void element(StringBuilder sb, String tag, String value) {
		sb.append('<').append(tag).append('>');
		Didl.AppendXmlEscape(sb, value);
		sb.append("</").append(tag).append('>');
	}

	/** The child elements the filter selects; the subclass writes the enclosing element. */
	public void ToDidl(int filter, StringBuilder sb) throws UPnPException {
		element(sb, "dc:title", _title);
		if ((filter & Didl.FILTER_MASK_CREATOR) != 0 && !StringUtils.isEmpty(_creator))
			element(sb, "dc:creator", _creator);
		if ((filter & Didl.FILTER_MASK_ARTIST) != 0)
			for (String artist : _artists)
				element(sb, "upnp:artist", artist);
		if ((filter & Didl.FILTER_MASK_ALBUM) != 0 && !StringUtils.isEmpty(_album))
			element(sb, "upnp:album", _album);
		if ((filter & Didl.FILTER_MASK_GENRE) != 0 && !StringUtils.isEmpty(_genre))
			element(sb, "upnp:genre", _genre);
		if ((filter & Didl.FILTER_MASK_ALBUMARTURI) != 0 && !StringUtils.isEmpty(_albumArtURI))
			element(sb, "upnp:albumArtURI", _albumArtURI);
		if ((filter & Didl.FILTER_MASK_DATE) != 0 && !StringUtils.isEmpty(_date))
			element(sb, "dc:date", _date);
		if ((filter & Didl.FILTER_MASK_ORIGINALTRACK) != 0 && _originalTrackNumber >= 0)
			element(sb, "upnp:originalTrackNumber", "" + _originalTrackNumber);
		if ((filter & Didl.FILTER_MASK_RES) != 0)
			for (MediaItemResource res : _resources) {
				sb.append("<res protocolInfo=\"");
				Didl.AppendXmlEscape(sb, res._protocolInfo.toString());
				sb.append('"');
				if ((filter & Didl.FILTER_MASK_RES_DURATION) != 0 && res._duration >= 0)
					sb.append(" duration=\"").append(Didl.FormatTimeStamp(res._duration)).append('"');
				if ((filter & Didl.FILTER_MASK_RES_SIZE) != 0 && res._size >= 0)
					sb.append(" size=\"").append(res._size).append('"');
				sb.append('>');
				Didl.AppendXmlEscape(sb, res._uri);
				sb.append("</res>");
			}
		element(sb, "upnp:class", _objectClass.type);
	}

	/** Reads the element the parser stands on, through its end tag. */
	public void readDidl(XmlPullParser parser) throws UPnPException, XmlPullParserException, IOException {
		String id = parser.getAttributeValue(null, "id");
		if (StringUtils.isEmpty(id))
			throw new UPnPException(R.string.upnpDidlNoObjectId);
		_objectID = id;
		_parentID = StringUtils.NonNull(parser.getAttributeValue(null, "parentID"));
		_referenceID = StringUtils.NonNull(parser.getAttributeValue(null, "refID"));
		String restricted = parser.getAttributeValue(null, "restricted");
		_restricted = restricted == null || Service.IsTrue(restricted);
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG)
				continue;
			if (!processDidlTag(parser))
				Didl.skip(parser);
		}
		if (StringUtils.isEmpty(_title))
			throw new UPnPException(R.string.upnpDidlNoTitle);
	}

	/** Reads one child element; false leaves it for the caller to skip. */
	protected boolean processDidlTag(XmlPullParser parser) throws UPnPException, XmlPullParserException, IOException {
		String name = parser.getName(), ns = parser.getNamespace();
		if (Didl.DIDL_NAMESPACE_DC.equals(ns)) {
			if (name.equals("title")) _title = Didl.readText(parser, ns, name);
			else if (name.equals("creator")) _creator = Didl.readText(parser, ns, name);
			else if (name.equals("date")) _date = Didl.readText(parser, ns, name);
			else return false;
			return true;
		}
		if (Didl.DIDL_NAMESPACE_UPNP.equals(ns)) {
			if (name.equals("class")) {
				_objectClass.friendly_name = StringUtils.NonNull(parser.getAttributeValue(null, "name"));
				_objectClass.type = Didl.readText(parser, ns, name);
			} else if (name.equals("artist")) _artists.add(Didl.readText(parser, ns, name));
			else if (name.equals("album")) _album = Didl.readText(parser, ns, name);
			else if (name.equals("genre")) _genre = Didl.readText(parser, ns, name);
			else if (name.equals("albumArtURI")) _albumArtURI = Didl.readText(parser, ns, name);
			else if (name.equals("originalTrackNumber")) _originalTrackNumber = StringUtils.parseInt(Didl.readText(parser, ns, name), -1);
			else return false;
			return true;
		}
		if (name.equals("res")) {
			MediaItemResource res = new MediaItemResource();
			res._protocolInfo = new ProtocolInfo(parser.getAttributeValue(null, "protocolInfo"));
			String duration = parser.getAttributeValue(null, "duration");
			if (duration != null)
				res._duration = Didl.ParseTimeStamp(duration);
			res._size = StringUtils.parseLong(parser.getAttributeValue(null, "size"), -1);
			res._uri = Didl.readText(parser, ns, name).trim();
			_resources.add(res);
			return true;
		}
		return false;
	}
}
