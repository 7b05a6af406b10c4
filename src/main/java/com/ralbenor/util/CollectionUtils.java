package com.ralbenor.util;

import java.util.Collections;
import java.util.Enumeration;

/**
 * Finds and iterates collections with small predicate and action objects.
 */
public class CollectionUtils
{
    public interface Predicate<T>
    {
        boolean isTrue(T item);
    }

    /**
     * The result is read only by applyUntil; apply and applyIgnoreExceptions visit every item.
     */
    public interface Action<T>
    {
        boolean apply(T item) throws Exception;
    }

    /**
     * Tells applyUntil to stop after an action returned the given result.
     */
    public interface Until
    {
        boolean stop(boolean result);
    }

    public static class UntilResultFalse implements Until
    {
        @Override
        public boolean stop(boolean result)
        {
            return !result;
        }
    }

    public static class StringFinder extends com.ralbenor.util.StringFinder
    {
        public StringFinder(String value)
        {
            super(value);
        }
    }

    /**
     * Returns the first item the predicate accepts, or null.
     */
    public static <T> T find(Iterable<T> items, Predicate<? super T> predicate)
    {
        for (T item : items)
        {
            if (predicate.isTrue(item)) return (item);
        }
        return (null);
    }

    /**
     * The first exception stops the iteration and is passed on.
     */
    public static <T> void apply(Iterable<T> items, Action<? super T> action) throws Exception
    {
        for (T item : items) action.apply(item);
    }

    public static <T> void apply(Enumeration<T> items, Action<? super T> action) throws Exception
    {
        apply(Collections.list(items), action);
    }

    /**
     * Visits every item; an exception from one item does not stop the others.
     */
    public static <T> void applyIgnoreExceptions(Iterable<T> items, Action<? super T> action)
    {
        for (T item : items)
        {
            try
            {
                action.apply(item);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Stops at the first result that until accepts and returns it. Returns true when no item
     * stopped it, including for an empty collection.
     */
    public static <T> boolean applyUntil(Iterable<T> items, Action<? super T> action, Until until) throws Exception
    {
        for (T item : items)
        {
            boolean result = action.apply(item);
            if (until.stop(result)) return (result);
        }
        return (true);
    }
}
