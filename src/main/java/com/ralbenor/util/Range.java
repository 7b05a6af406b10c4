/*
 * Half-open integer interval from location up to location plus length, with static helpers for
 * membership, end, equality and intersection.
 */
package com.ralbenor.util;

public class Range
{
    private int _location;
    private int _length;

    public void setLocation(int value) { _location = value; }
    public int getLocation() { return _location; }

    public void setLength(int value) { _length = value; }
    public int getLength() { return _length; }

    private Range(int location, int length)
    {
        _location = location;
        _length = length;
    }

    public static Range makeRange(int location, int length)
    {
        return (new Range(location, length));
    }

    /**
     * Location 5 with length 3 contains 5, 6 and 7 but not 8.
     */
    public static boolean locationInRange(int location, Range range)
    {
        return (location >= range._location && location < (range._location + range._length));
    }

    public static int maxRange(Range range)
    {
        return (range._location + range._length);
    }

    public static boolean equalRanges(Range r1, Range r2)
    {
        // Gives false when either range is null, even when both are.
        return (r1 != null && r2 != null && r1._location == r2._location && r1._length == r2._length);
    }

    /**
     * For location 2 length 4 and location 4 length 6, start is 4, end is 6 and length is 2.
     * Disjoint ranges keep the later start with length 0.
     */
    public static Range intersectionRange(Range r1, Range r2)
    {
        int start = Math.max(r1._location, r2._location);
        int end = Math.min(r1._location + r1._length, r2._location + r2._length);
        int length = end - start;
        if (length < 1) length = 0;

        return (new Range(start, length));
    }
}
