package com.ralbenor.nstream.ui.browse;

import java.util.Arrays;

/**
 * Where each section of a sectioned list starts: the sections in order, the number of rows each
 * shows and the total. A list position maps to a section and the row inside it. A cache is
 * rebuilt, not changed, when the sections change.
 */
public class SectionCache<T> {

    protected T[] _sections;
    protected int[] _sectionTotals;
    protected int _total;

    /**
     * empty gives the array type; the new cache has sectionCount empty sections.
     */
    public SectionCache(int sectionCount, T[] empty) {
        _sections = Arrays.copyOf(empty, sectionCount);
        _sectionTotals = new int[sectionCount];
    }

    public int numberOfSections() {
        return _sections.length;
    }

    public T[] sections() {
        return _sections;
    }

    public T section(int sectionNumber) {
        return (sectionNumber >= 0 && sectionNumber < _sections.length) ? _sections[sectionNumber] : null;
    }

    public int totalCount() {
        return _total;
    }

    public int countForSection(int sectionNumber) {
        return (sectionNumber >= 0 && sectionNumber < _sectionTotals.length) ? _sectionTotals[sectionNumber] : 0;
    }

    /**
     * The section holding a list position, with the row inside it in sectionIndex[0]; -1 when the
     * position is past the last section. With totals 3 and 2, position 4 is row 1 of section 1.
     */
    public int sectionNumberForPosition(int position, int[] sectionIndex) {
        int start = 0;
        for (int n = 0; n < _sectionTotals.length; n++) {
            if (position < start + _sectionTotals[n]) {
                if (sectionIndex != null) {
                    sectionIndex[0] = position - start;
                }
                return n;
            }
            start += _sectionTotals[n];
        }
        if (sectionIndex != null) {
            sectionIndex[0] = -1;
        }
        return -1;
    }

    public T sectionForPosition(int position, int[] sectionIndex) {
        return section(sectionNumberForPosition(position, sectionIndex));
    }
}
