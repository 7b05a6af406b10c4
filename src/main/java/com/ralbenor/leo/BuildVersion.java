/*
 * Parses a dotted version string of one to five numeric parts into major, minor, build, iteration
 * and atom. It exposes the version as a packed 64-bit integer and as a five-part string. Missing
 * trailing parts default to zero. Text that fails the pattern, or a major or minor above the short
 * range, raises InvalidParameterException.
 */
package com.ralbenor.leo;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildVersion {

    short major;
    short minor;
    long build;
    long iteration;
    long atom;

    /**
     * Matches one to five runs of digits separated by single dots, with no sign, spaces or empty
     * parts; "1.2.3" passes, "1..2" and "-1" fail.
     */
    static final Pattern validationRegEx = Pattern.compile("^([0-9]+\\.){0,4}[0-9]+$");

    public long versionInteger() {
        // Packs the parts into slots: major at bit 56, minor at bit 48, build at 32, iteration at
        // 16 and atom at 0. For example, "1.2.3" gives (1<<56)+(2<<48)+(3<<32). Addition is used,
        // so a part wider than its slot adds into the slot above it.
        return (((long) this.major) << 56) + (((long) this.minor) << 48) + (this.build << 32) + (this.iteration << 16) + (this.atom << 0);
    }

    public String versionString() {
        String decimal = this.major + "." + this.minor + "." + this.build + "." + this.iteration + "." + this.atom;
        return decimal;
    }

    public BuildVersion(int version) {
        // An int becomes a single component, so 7 means major 7 with all other parts zero; a
        // negative int fails the pattern and throws.
        this(Integer.toString(version));
    }

    public BuildVersion(String string_version) {
        if (BuildVersion.formatValidation(string_version) == false) {
            throw new InvalidParameterException("Invalid argument in Version.init: " + string_version);
        }
        // Defaults every part to "0" so a short string such as "4.1" leaves build, iteration and
        // atom at zero.
        String[] versions = new String[]{"0", "0", "0", "0", "0"};
        String[] components = string_version.split("\\.");
        for (int n = 0; n < components.length; ++n) {
            versions[n] = components[n];
        }
        try {
            // Short.valueOf throws for a major or minor above 32767, and Long.valueOf for digit
            // runs beyond the long range; both are rethrown as InvalidParameterException.
            Initialise(Short.valueOf(versions[0]), Short.valueOf(versions[1]), Long.valueOf(versions[2]), Long.valueOf(versions[3]), Long.valueOf(versions[4]));
        } catch (NumberFormatException e) {
            throw new InvalidParameterException("Invalid argument in Version.init: " + string_version + ", NumberFormatException: " + e.getMessage());
        }
    }

    private void Initialise(short major, short minor,long build ,long iteration ,long atom) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.iteration = iteration;
        this.atom = atom;
    }

    static boolean formatValidation(String version) {
        final Matcher matcher = validationRegEx .matcher(version);
        return matcher.matches();

    }
}
