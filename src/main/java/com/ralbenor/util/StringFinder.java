/*
 * Predicate that tests a string for equality with a fixed value, optionally ignoring case.
 */
package com.ralbenor.util;

public class StringFinder implements CollectionUtils.Predicate<String>
{
    private String _value;
    private boolean _ignoreCase;

    public StringFinder(String value)
    {
        this(value, false);
    }

    public StringFinder(String value, boolean ignoreCase)
    {
        _value = value;
        _ignoreCase = ignoreCase;
    }

    @Override
    public boolean isTrue(String item)
    {
        boolean result = false;

        // A null value matches only a null item, and a null item never matches a non-null value.
        if (_value == null)
        {
            result = (item == null);
        }
        else if (item != null)
        {
            if (_ignoreCase)
            {
                result = _value.equalsIgnoreCase(item);
            }
            else
            {
                result = _value.equals(item);
            }
        }

        return (result);
    }
}
