/*
 * Keeps a two-way mapping between names and integer offsets, with names case-normalized according
 * to caseMode before they are stored. addEntry fills both directions, addForward fills only
 * name-to-offset, and merge copies another table's maps. Offsets passed to addEntry, addForward
 * and nameAt are checked against maxOffset first. nameAt looks an offset up and, if it is
 * unmapped, builds a name from the optional prefix and the decimal number.
 */
package com.garnolix.androidsdk.dependencies;

import java.util.HashMap;

public class NameCompressionTable {
    public HashMap nameToOffset;
    public HashMap offsetToName;
    public int maxOffset;
    public String origin;
    public int caseMode;
    public String label;
    public boolean absolute;
    /**
     * Shared boxed values for 0 to 63, so small offsets reuse the same Integer objects as map keys
     * and values.
     */
    public static Integer[] integerCache = new Integer[64];

    static {
        for (int i = 0; i < NameCompressionTable.integerCache.length; ++i) {
            NameCompressionTable.integerCache[i] = new Integer(i);
        }
    }

    public final String normalize(String s) {
        // Mode 2 upper-cases, mode 3 lower-cases, and any other value leaves the string as given.
        if (this.caseMode == 2) {
            s = s.toUpperCase();
        } else if (this.caseMode == 3) {
            s = s.toLowerCase();
        }
        return s;
    }

    public NameCompressionTable(final String label, final int caseMode) {
        this.label = label;
        this.caseMode = caseMode;
        this.nameToOffset = new HashMap();
        this.offsetToName = new HashMap();
        this.maxOffset = Integer.MAX_VALUE;
    }

    public void setMaxOffset(final int max) {
        this.maxOffset = max;
    }

    public static Integer cachedInteger(final int i) {
        if (i >= 0 && i < NameCompressionTable.integerCache.length) {
            return NameCompressionTable.integerCache[i];
        }
        return new Integer(i);
    }

    public void checkRange(final int n) {
        // The range is inclusive: with maxOffset 10, offset 10 passes and 11 throws.
        if (n < 0 || n > this.maxOffset) {
            throw new IllegalArgumentException(this.label + " " + n + "is out of range");
        }
    }

    public void addEntry(final int n, final String s) {
        this.checkRange(n);
        final Integer cached = cachedInteger(n);
        final String normalize = this.normalize(s);
        this.nameToOffset.put(normalize, cached);
        this.offsetToName.put(cached, normalize);
    }

    /**
     * Because offsetToName is left untouched, nameAt for this offset still falls back to the
     * prefix form unless addEntry also maps it.
     */
    public void addForward(final int n, final String s) {
        this.checkRange(n);
        final Integer i = cachedInteger(n);
        final String key = this.normalize(s);
        this.nameToOffset.put(key, i);
    }

    public void merge(final NameCompressionTable nameCompressionTable) {
        // Case modes must match, otherwise the two tables would have normalized their names
        // differently; on duplicate keys the other table's values overwrite this one's.
        if (this.caseMode != nameCompressionTable.caseMode) {
            throw new IllegalArgumentException(nameCompressionTable.label + ": wordcases do not match");
        }
        this.nameToOffset.putAll(nameCompressionTable.nameToOffset);
        this.offsetToName.putAll(nameCompressionTable.offsetToName);
    }

    public String nameAt(final int n) {
        this.checkRange(n);
        final String s = (String) this.offsetToName.get(cachedInteger(n));
        if (s != null) {
            return s;
        }
        // Example: after setPrefix("t") in mode 2, an unmapped offset 7 gives "T7", since the
        // prefix was normalized when it was set.
        final String digits = Integer.toString(n);
        if (this.origin != null) {
            return this.origin + digits;
        }
        return digits;
    }

    public void setPrefix(final String s) {
        this.origin = this.normalize(s);
    }

    public void setAbsolute(final boolean b) {
        this.absolute = b;
    }
}
