/*
 * A list of name and role pairs for one kind of person, such as artists, actors or authors.
 * readDidl adds one entry per element it parses. ToDidl writes each entry back as an upnp element
 * named by the given key.
 */
package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * Container class for arrays of persons and their roles in a piece of source content
 *
 */
public class PersonRoles extends ArrayList<PersonRole> {
    private static final long serialVersionUID = 1L;

    public PersonRoles() {
    }

    public void AddPersonRole(String name, String role) {
        PersonRole R = new PersonRole(name, role);
        this.add(R);
    }

    /**
     * Writes each entry as <upnp:KEY role="ROLE">NAME</upnp:KEY>, leaving out the role attribute
     * when it is empty. An empty-named entry is skipped only when the list has more than one entry
     * and something is already written. Example: [("", "x"), ("Ann", "")] writes both entries,
     * while [("Ann", ""), ("", "x")] writes only Ann.
     */
    public final void ToDidl(StringBuilder sb, String key) {
        // A separate buffer is used so the skip check sees only this list's output and not text
        // already in sb.
        StringBuilder entries = new StringBuilder("");
        for (PersonRole PR : this) {
            if (StringUtils.isEmpty(PR.name) && this.size() > 1 && entries.length() > 0)
                continue;
            entries.append("<upnp:" + key);
            if (!StringUtils.isEmpty(PR.role)) {
                entries.append(" role=\"");
                Didl.AppendXmlEscape(entries, PR.role);
                entries.append("\"");
            }
            entries.append(">");
            Didl.AppendXmlEscape(entries, PR.name);
            entries.append("</upnp:" + key + ">");
        }
        sb.append(entries);
    }


    public final void readDidl(XmlPullParser parser, String namespace, String tag) throws XmlPullParserException, IOException {
        // The role attribute is read before Didl.readText because attributes are only available
        // while the parser is on the start tag.
        String role = parser.getAttributeValue(null, "role");

        String name = Didl.readText(parser, namespace, tag);
        // A null name is stored as empty, and a long one is cut to 1024 characters; role follows
        // the same rule below.
        if (name == null)
            name = "";
        else if (name.length() > 1024)
            name = name.substring(0, 1024);

        if (role == null)
            role = "";
        else if (role.length() > 1024)
            role = role.substring(0, 1024);

        AddPersonRole(name, role);
    }


}
