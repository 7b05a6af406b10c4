package com.ralbenor.versioncompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.InvalidParameterException;

import org.junit.Test;

/** The version rules that product and firmware checks rest on. */
public class VersionTest {

    @Test
    public void comparesByOperatorAndRefusesAnUnparsableTarget() {
        Version v = new Version("2.1.3");
        assertEquals("2.1.3.0.0", v.versionString());
        assertTrue(v.validate("2.1.3.0.0"));
        assertFalse(v.validate("2.1.4"));
        assertTrue(v.validate(">= 2.1"));
        assertTrue(v.validate("> 2.1.2"));
        assertFalse(v.validate("< 2.1.3"));
        assertTrue(v.isAtLeast("1.99"));
        assertFalse(v.validate(">= not.a.version"));
    }

    @Test(expected = InvalidParameterException.class)
    public void refusesAMajorOutOfRange() {
        new Version("40000.1");
    }
}
