/*
 * Models a DIDL-Lite item. ToDidl writes the item start tag with id, parentID, an optional refID
 * and restricted, then the base content and the closing tag. readDidl resets, requires an item
 * start tag and parses through the base reader. It rejects an item that has no resources.
 */
package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.R;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.util.StringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MediaItem extends MediaObject {


    private static final String TAG = "MediaItem";

    public MediaItem() {
        Reset();
    }

    @Override
    public final void ToDidl(int filter, StringBuilder sb) throws UPnPException {
        sb.append("<item id=\"");
        Didl.AppendXmlEscape(sb, _objectID);
        sb.append("\" parentID=\"");
        Didl.AppendXmlEscape(sb, _parentID);

        // refID needs filter bit 0x8000000 and a non-empty reference; as with the other
        // attributes, the next append closes the open quote.
        if ((filter & 0x8000000) != 0 && !StringUtils.isEmpty(_referenceID)) {
            sb.append("\" refID=\"");
            Didl.AppendXmlEscape(sb, _referenceID);
        }
        sb.append("\" restricted=\"");
        sb.append(_restricted ? "1\"" : "0\"");
        sb.append(">");
        super.ToDidl(filter, sb);
        sb.append("</item>");
    }

    @Override
    public final void readDidl(XmlPullParser parser) throws UPnPException, XmlPullParserException, IOException {
        Reset();

        parser.require(XmlPullParser.START_TAG, null, "item");
        super.readDidl(parser);

        // An item whose _resources list is still empty after parsing raises the no-resources
        // error.
        if (_resources.size() == 0)
            throw new UPnPException(R.string.upnpDidlItemNoResources);
    }

}
