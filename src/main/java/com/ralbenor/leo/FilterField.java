package com.ralbenor.leo;

/** A field of the Leo list API that a Filter can test. */
public class FilterField {

    private final String _name;

    public FilterField(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
