package com.ralbenor.leo;

/** A field that lists can be both filtered and sorted by. */
public class SortFilterField extends FilterField implements SortOption.Field {

    public SortFilterField(String name) {
        super(name);
    }
}
