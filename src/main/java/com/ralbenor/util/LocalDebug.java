/*
 * Nested classes chain V, D, I, W, E, and each subclass hides one inherited flag with false. So
 * E.V, E.D, E.I and E.W all resolve to false, and only E.E stays true.
 */
package com.ralbenor.util;

public class LocalDebug
{
    public static class V
    {
        public static final boolean V = true;
        public static final boolean D = true;
        public static final boolean I = true;
        public static final boolean W = true;
        public static final boolean E = true;
    }

    public static class D extends V
    {
        public static final boolean V = false;
    }

    public static class I extends D
    {
        public static final boolean D = false;
    }

    public static class W extends I
    {
        public static final boolean I = false;
    }

    public static class E extends W
    {
        public static final boolean W = false;
    }
}
