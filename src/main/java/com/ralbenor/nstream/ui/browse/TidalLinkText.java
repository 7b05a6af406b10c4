package com.ralbenor.nstream.ui.browse;

import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TIDAL text (an artist's bio) whose [wimpLink artistId="..."]label[/wimpLink] and
 * [wimpLink albumId="..."]label[/wimpLink] marks become links to that artist or album; the marks
 * are dropped from the shown string.
 */
public class TidalLinkText extends LinkText {
    private static final Pattern ELEMENT_EXP = Pattern.compile("\\[wimpLink (artistId|albumId)=\"([^\"]*)\"\\](.*?)\\[/wimpLink\\]");

    public static class TidalLinkElement {
        public final String elementString;
        public final TDLModel tidalModel;
        public final int startInParentText;
        public final int endInParentText;

        public TidalLinkElement(String elementString, TDLModel tidalModel, int startInParentText) {
            this.elementString = elementString;
            this.tidalModel = tidalModel;
            this.startInParentText = startInParentText;
            endInParentText = startInParentText + elementString.length();
        }
    }

    private final List<TidalLinkElement> _elements = new ArrayList<>();

    public List<TidalLinkElement> getElements() {
        return _elements;
    }

    public TidalLinkText(String text) {
        super(text);
        String source = text == null ? "" : text;
        Matcher matcher = ELEMENT_EXP.matcher(source);
        int lastIndex = 0;
        StringBuilder shown = new StringBuilder();
        while (matcher.find()) {
            shown.append(source, lastIndex, matcher.start());
            String id = matcher.group(2);
            String elementString = matcher.group(3);
            TDLModel model = "artistId".equals(matcher.group(1)) ? new TDLArtist(id) : new TDLAlbum(id);
            _elements.add(new TidalLinkElement(elementString, model, shown.length()));
            shown.append(elementString);
            lastIndex = matcher.end();
        }
        shown.append(source.substring(lastIndex));
        _string = shown.toString();
    }
}
