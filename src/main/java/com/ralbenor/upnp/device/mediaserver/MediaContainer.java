/*
 * Models a DIDL-Lite container: it writes the container start tag, optional searchClass children
 * and the shared object content, and parses the same markup back. Reset clears the container
 * fields and then the base fields, and both the constructor and readDidl call it, so each parse
 * starts from defaults. readDidl takes searchable and childCount from the start tag and then hands
 * the element to the base reader. processDidlTag overrides the base tag hook to turn upnp
 * searchClass elements into entries in _searchClasses and passes every other tag to the base.
 */
package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.Service;
import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * Container for media server interactions
 *
 */
public class MediaContainer extends MediaObject {
    public boolean _searchable;
    /**
     * -1 marks an unknown child count; ToDidl then leaves out childCount, and readDidl never
     * stores -1 from input.
     */
    public int _childrenCount;
    public List<SearchClass> _searchClasses = new ArrayList<SearchClass>();
    public int _containerUpdateID = 0;

    private static final String TAG = "MediaContainer";

    public MediaContainer() {
        Reset();
    }

    @Override
    public final void Reset() {
        _searchClasses.clear();
        _searchable = false;
        _childrenCount = -1;
        _containerUpdateID = 0;
        super.Reset();
    }

    @Override
    public final void ToDidl(String ns, StringBuilder sb) throws UPnPException {
        super.ToDidl(ns, sb);
    }

    @Override
    public final void ToDidl(int filter, StringBuilder sb) throws UPnPException {
        sb.append("<container id=\"");
        Didl.AppendXmlEscape(sb, _objectID);
        sb.append("\" parentID=\"");
        Didl.AppendXmlEscape(sb, _parentID);

        // refID is written only when filter bit 0x8000000 is set and the reference is non-empty.
        if ((filter & 0x8000000) != 0 && !StringUtils.isEmpty(_referenceID)) {
            sb.append("\" refID=\"");
            Didl.AppendXmlEscape(sb, _referenceID);
        }

        sb.append("\" restricted=\"");
        sb.append(_restricted ? "1\"" : "0\"");

        if ((filter & 0x40) != 0) {
            sb.append(" searchable=\"");
            sb.append(_searchable ? "1\"" : "0\"");
        }

        // childCount needs filter bit 0x80 and a known count, so -1 is never written out.
        if ((filter & 0x80) != 0 && _childrenCount != -1) {
            sb.append(" childCount=\"");
            sb.append(Integer.toString(_childrenCount));
            sb.append("\"");
        }
        sb.append(">");

        // searchClass children go after the start tag closes and before the base content, and only
        // when filter bit 0x4000000 is set.
        if ((filter & 0x4000000) != 0 && _searchClasses.size() != 0) {
            for (SearchClass sc : _searchClasses) {

                sb.append("<upnp:searchClass includeDerived=\"");
                sb.append(sc.include_derived ? "1\"" : "0\"");

                if (!StringUtils.isEmpty(sc.friendly_name)) {
                    sb.append(" name=\"");
                    Didl.AppendXmlEscape(sb, sc.friendly_name);
                    sb.append("\"");
                }
                sb.append(">");
                Didl.AppendXmlEscape(sb, sc.type);
                sb.append("</upnp:searchClass>");
            }
        }

        // The base writes the shared object content inside the element before the closing tag is
        // added.
        super.ToDidl(filter, sb);
        sb.append("</container>");
    }

    @Override
    public final void readDidl(XmlPullParser parser) throws UPnPException, XmlPullParserException, IOException {
        // Resetting first means attributes missing from this element fall back to defaults, not to
        // values from an earlier parse.
        Reset();

        // require throws XmlPullParserException unless the parser is on a container start tag.
        parser.require(XmlPullParser.START_TAG, null, "container");

        String attribute = parser.getAttributeValue(null, "searchable");
        if (attribute != null)
            _searchable = Service.IsTrue(attribute);

        attribute = parser.getAttributeValue(null, "childCount");

        if (attribute != null) {
            int i = StringUtils.parseInt(attribute, -1);
            // A parsed value of -1 raises the invalid-child-count error, so the unknown marker can
            // only come from a missing attribute.
            if (i == -1)
                throw new UPnPException(R.string.upnpDidlInvalidChildCount);
            _childrenCount = i;
        }

        super.readDidl(parser);

    }

    @Override
    protected boolean processDidlTag(XmlPullParser parser) throws UPnPException, XmlPullParserException, IOException {
        // Only searchClass in the upnp metadata namespace is handled here; any other tag goes to
        // the base hook.
        if (parser.getName().equals("searchClass") && parser.getNamespace().equals("urn:schemas-upnp-org:metadata-1-0/upnp/")) {
            SearchClass sc = new SearchClass();
            // Attributes are read before Didl.readText because XmlPullParser gives attribute
            // values only while positioned on the start tag.
            sc.friendly_name = parser.getAttributeValue(null, "name");
            String includeDerived = parser.getAttributeValue(null, "includeDerived");
            // An element without includeDerived is not added and the method returns false; a null
            // text result does the same.
            if (includeDerived != null) {
                sc.include_derived = Service.IsTrue(includeDerived);
                String searchClass = Didl.readText(parser, "urn:schemas-upnp-org:metadata-1-0/upnp/", "searchClass");
                if (searchClass != null) {
                    // Search class text is capped at 256 characters before it is stored.
                    if (searchClass.length() > 256)
                        searchClass = searchClass.substring(0, 256);
                    sc.type = searchClass;
                    _searchClasses.add(sc);
                    return true;
                }
            }
            return false;
        } else {
            return super.processDidlTag(parser);
        }

    }

}
