/*
 * Parses dotted version strings of up to five numeric parts, packs them into one 64-bit long and
 * answers comparison questions against other versions. The string constructor checks the format
 * with a regular expression, pads missing parts with zero, parses them and stores them through
 * Initialise. Every comparison is done on versionInteger values. validate(String) reads an
 * optional operator and a target version, and the ~> operator also bounds the range with the
 * target's maxOptimisticVersion.
 */
package com.ralbenor.versioncompare;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Uses 64 bit integer versing where top byte is Major version, 2nd byte is Minor version and the lower 48 bits
 * are split into Build, Iteration and Atom sections of 16 bits each.
 */
public class Version
{
    short       major;      // byte 7
    short       minor;      // byte 6
    long        atom;       // doubleByte 1_0
    long        iteration;  // doubleByte 3_2
    long        build;      // doubleByte 5_4

    final double frameworkVersion = 0.1;


    public Version( String versionString )
    {
        super();

        // We validate the string before parsing it to ensure all characters are valid but
        // we still have a chance of throwing an exception because of large ulong sections (e.g. "0.55536.0.0.0").
        if( !formatValidation(versionString) )
        {
            throw new InvalidParameterException("Invalid argument in Version.init: " + versionString);
        }
        // Parts absent from the string stay "0", so "1.2" becomes 1.2.0.0.0; the regex allows at
        // most five parts, so split never outgrows this array.
        String[] components = new String[]{"0", "0", "0", "0", "0"};
        String[] split = versionString.split("\\.");
        for( int i = 0; i < split.length; ++i )
        {
            components[i] = split[i];
        }

        // Short.valueOf rejects major or minor above 32767 and Long.valueOf rejects digit runs
        // past Long.MAX_VALUE; both are rethrown as InvalidParameterException, so callers only
        // catch that type.
        try
        {
            short    newMajor     = Short.valueOf( components[0] );
            short    newMinor     = Short.valueOf( components[1] );
            long     newBuild     = Long.valueOf( components[2] );
            long     newIteration = Long.valueOf( components[3] );
            long     newAtom      = Long.valueOf( components[4] );

            Initialise( newMajor, newMinor, newBuild, newIteration, newAtom );
        }
        catch( NumberFormatException e )
        {
            throw new InvalidParameterException("Invalid argument in Version.init: "+ versionString + ", NumberFormatException: " + e.getMessage());
        }
    }

    /**
     * Package-private path that skips the format check and stores the numbers as given.
     */
    Version( short newMajor, short newMinor, long newBuild, long newIteration, long newAtom )
    {
        super();
        Initialise(newMajor, newMinor, newBuild, newIteration, newAtom);
    }

    /**
     * Shifts each field into its slot and sums them, e.g. 1.2.3.4.5 gives
     * (1<<56)+(2<<48)+(3<<32)+(4<<16)+5, so comparing results orders by major first down to atom
     * while each value fits its slot.
     */
    public long versionInteger()
    {
        long byte7 = ( (long)major << 56 );
        long byte6 = ( (long)minor << 48 );

        long doubleByte5_4 = build << 32;
        long doubleByte3_2 = iteration << 16;
        long doubleByte1_0 = atom << 0;

        long versionInt = byte7 + byte6 + doubleByte5_4 + doubleByte3_2 + doubleByte1_0;
        return versionInt;
    }

    public short getMajor()
    {
        return major;
    }

    public boolean isAtLeast( Version version )
    {
        return validate( LogicalOperator.GreaterThanEqualTo, version );
    }

    /**
     * Throws InvalidParameterException on a malformed string, whereas validate(String) returns
     * false.
     */
    public boolean isAtLeast( String versionString )
    {
        return isAtLeast( new Version( versionString ) );
    }

    /**
     * Always prints all five parts, so "1.2" comes back as "1.2.0.0.0".
     */
    public String versionString()
    {
        return ((int)major) + "." + ((int)minor) + "." + build + "." + iteration + "." + atom;
    }


    /**
     * Returns the inclusive upper bound used by ~>: the run of trailing zero fields is overwritten
     * with caps from maximumAllowedComponents, picked by zero count rather than by field.
     */
    long maxOptimisticVersion()
    {
        long[] versionArray = { major, minor, build, iteration, atom };
        long[] maximumAllowedComponents = { Long.valueOf(0xFFFF), Long.valueOf(0xFFFF), Long.valueOf(0xFFFF), Long.valueOf(0xFF), Long.valueOf(0x7F) };
        // Ordered from atom to major so the loop counts trailing zeros; with no trailing zero
        // nothing is replaced and the version's own packed value is returned.
        long[] shortVersion = { atom, iteration, build, minor, major };
        ArrayList<Long> maxOptValueList = new ArrayList();
        int count = 0;
        // Trailing zero components are replaced by their maximum allowed values.
        for (long i : shortVersion) {
            if (i == 0) {
                maxOptValueList.add(maximumAllowedComponents[count]);
                ++count;
            } else {
                break;
            }
        }
        // Caps were gathered from the atom end, so reversing lines them up left to right: for
        // 1.0.0.0.0 the list [0xFFFF, 0xFFFF, 0xFFFF, 0xFF] becomes [0xFF, 0xFFFF, 0xFFFF,
        // 0xFFFF], giving minor 0xFF and the last three fields 0xFFFF.
        Collections.reverse(maxOptValueList);

        int iMaxOptVersIndex = 0;

        for( int i = ( versionArray.length - maxOptValueList.size() ); i < versionArray.length; ++i )
        {
            versionArray[i] = maxOptValueList.get(iMaxOptVersIndex);
            iMaxOptVersIndex ++;
        }


        long    byte7 = ( versionArray[0] << 56 );
        long    byte6 = ( versionArray[1] << 48 );
        long    doubleByte5_4 = versionArray[2] << 32;
        long    doubleByte3_2 = versionArray[3] << 16;
        long    doubleByte1_0 = versionArray[4] << 0;

        long    maxOptVersion = byte7 + byte6 + doubleByte5_4 + doubleByte3_2 + doubleByte1_0;

        return maxOptVersion;
    }

    /* Convenience constructor taking a single number, which becomes the major version. */
    public Version( int version) {
        this(Integer.toString(version));
    }

    /**
     * Both constructors funnel through here, the only place the five fields are assigned.
     */
    private void Initialise( short newMajor, short newMinor, long newBuild, long newIteration, long newAtom )
    {
        major = newMajor;
        minor = newMinor;
        build = newBuild;
        iteration = newIteration;
        atom = newAtom;
    }

    /* validate returns true if version satisfies the given argument or false if it is invalid.
     By default (i.e. if no relational operator is given), upgrade requires that the current version strictly equals the target version.
     Valid argument strings are the target version (e.g. 0.0.1.0.2) or the relational operator and the target version separated by a space
     (e.g. >= 1.0.0.0.0, or ~> 0.0.1.0.0, etc). Invalid version strings do not attempt to match anything. */

    /**
     * Returns true if a version is valid.
     */
    public boolean validate(String validationString)
    {
        String operationString = null;
        String targetVersionString = null;

        // Exactly two space-separated tokens mean operator plus version; any other count takes the
        // first token as the version and compares with ==, so "1.0" and "== 1.0" behave alike.
        String[]    components = validationString.split(" ");

        if( components.length == 2 )
        {
            operationString = new String( components[0] );
            targetVersionString = new String( components[1] );
        }
        else
        {
            operationString = "==";
            targetVersionString = new String( components[0] );
        }

        // A malformed target leaves test null; the exception is swallowed and the method returns
        // false rather than throwing.
        Version test = null;
        try
        {
            test = new Version(targetVersionString);
        }
        catch( InvalidParameterException e )
        {

        }

        boolean valid = false;
        if( test != null )
        {
            LogicalOperator op;
            if( operationString != null )
            {
                // Unknown operator text falls back to EqualTo, so "=> 1.0" checks equality.
                op = LogicalOperator.findByValue(operationString);
            }
            else
            {
                op = LogicalOperator.EqualTo;
            }

            valid = validate( op, test );
        }

        return valid;
    }

    /**
     * Starts true and clears it only when the packed comparison fails, with this version on the
     * left and test on the right.
     */
    boolean validate( LogicalOperator operator, Version test )
    {
        boolean valid = true;

        switch( operator )
        {
            case Optimistic:
            {
                // Inclusive range from test up to its maxOptimisticVersion, e.g. ~> 1.2.0.0.0
                // accepts 1.2.7.0.0 but rejects 1.3.0.0.0.
                if( (versionInteger() < test.versionInteger()) || (versionInteger() > test.maxOptimisticVersion()) )
                {
                    valid = false;
                }
                break;
            }
            case GreaterThan:
            {
                if( ( versionInteger() <= test.versionInteger() ) )
                {
                    valid = false;
                }
                break;
            }
            case GreaterThanEqualTo:
            {
                if( ( versionInteger() < test.versionInteger() ) )
                {
                    valid = false;
                }
                break;
            }
            case LessThan:
            {
                if( ( versionInteger() >= test.versionInteger() ) )
                {
                    valid = false;
                }
                break;
            }
            case LessThanEqualTo:
            {
                if( ( versionInteger() > test.versionInteger() ) )
                {
                    valid = false;
                }
                break;
            }
            case EqualTo:
            {
                if( versionInteger() != test.versionInteger() )
                {
                    valid = false;
                }
                break;
            }
            case NotEqualTo:
            {
                if( versionInteger() == test.versionInteger() )
                {
                    valid = false;
                }
                break;
            }
            default:
            {
                valid = false;
                break;
            }
        }

        return valid;
    }

    /**
     * Accepts one to five dot-separated digit runs with no sign, spaces or empty parts, e.g.
     * "0.0.1.0.2" but not "1..2" or "1.2.3.4.5.6".
     */
    static final Pattern validationRegEx = Pattern.compile("^([0-9]+\\.){0,4}[0-9]+$");
    static boolean formatValidation( final String testString )
    {
        return validationRegEx.matcher(testString).matches();
    }

    enum LogicalOperator
    {
        Optimistic( "~>" ),
        GreaterThan( ">" ),
        GreaterThanEqualTo( ">=" ),
        LessThan( "<" ),
        LessThanEqualTo( "<=" ),
        EqualTo( "==" ),
        NotEqualTo( "!=" );

        private String mValue;
        LogicalOperator( String _value )
        {
            mValue = _value;
        }

        /**
         * Exact-match linear scan over the symbols; no match returns EqualTo, never null.
         */
        static LogicalOperator findByValue( String value )
        {
            for( LogicalOperator op : LogicalOperator.values() )
            {
                if( op.mValue.equals( value ) )
                {
                    return op;
                }
            }

            return EqualTo;
        }
    }

    /* Helper property to generate strings suitable for reading out in a debugger window */
    public String debugDescriptionGet() {
        // For 1.0 this gives "CustomDebugStringConvertible -> 1.0.0.0.0 (72057594037927936)", the
        // packed value being 1 shifted left by 56.
        return ( "CustomDebugStringConvertible -> " + versionString() + " (" + versionInteger() + ")" );
    }
}
