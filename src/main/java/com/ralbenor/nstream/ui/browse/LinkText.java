package com.ralbenor.nstream.ui.browse;

/**
 * Text that may carry links. The base keeps the text as given; a subclass that parses link markup
 * replaces _string with the plain text it shows.
 */
public class LinkText {
    protected String _string;

    public LinkText(String text) {
        _string = text;
    }

    public String getString() {
        return _string;
    }
}
