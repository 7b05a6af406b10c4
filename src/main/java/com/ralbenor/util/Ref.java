/*
 * Mutable box whose public value field lets a method hand a result back through a parameter. The
 * nested subclasses fix the type for common values. Their names hide java.lang types inside Ref,
 * so code here must write java.lang names in full.
 */
package com.ralbenor.util;

public class Ref<T>
{
    public T value;
    public Ref(T t) { value = t; }

    public static class Long extends Ref<java.lang.Long>
    {
        public Long(java.lang.Long l) {super(l);}
    }

    public static class Integer extends Ref<java.lang.Integer>
    {
        public Integer(java.lang.Integer i) {super(i);}
    }

    public static class Short extends Ref<java.lang.Short>
    {
        public Short(java.lang.Short s) {super(s);}
    }

    public static class String extends Ref<java.lang.String>
    {
        public String(java.lang.String s) {super(s);}
    }

    public static class Char extends Ref<java.lang.Character>
    {
        public Char(java.lang.Character c) {super(c);}
    }

    public static class Byte extends Ref<java.lang.Byte>
    {
        public Byte(java.lang.Byte b) {super(b);}
    }

    public static class Boolean extends Ref<java.lang.Boolean>
    {
        public Boolean(java.lang.Boolean b) {super(b);}
    }
}
