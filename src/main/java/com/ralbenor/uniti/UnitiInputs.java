package com.ralbenor.uniti;

/**
 * Input identifiers as plain strings. Callers compare them with equals, so case and spelling must
 * match exactly. The forms differ: external DAC and pre inputs put an underscore before the number
 * ("EXTDAC_1"), while analogue, digital and HDMI inputs do not ("DIGITAL1"). "ANALOGUE", "DIGITAL"
 * and "HDMI" without a number are separate identifiers from the numbered ones and never equal
 * them. Renaming a value changes every comparison that uses it, including HAS_PLAY_Q. The numbered
 * groups have different sizes: five analogue, eight external DAC, six external pre, ten digital
 * and five HDMI. Code that loops over a group must use that group's own size and not assume the
 * groups match.
 */
public class UnitiInputs {
    /**
     * This constant represents the Uniti Streamer Front input.
     */
    public static final String INPUT_FRONT = "FRONT";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue Line 1 input.
     */
    public static final String INPUT_ANALOGUE = "ANALOGUE";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue 1 input.
     */
    public static final String INPUT_ANALOGUE_1 = "ANALOGUE1";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue 2 input.
     */
    public static final String INPUT_ANALOGUE_2 = "ANALOGUE2";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue 3 input.
     */
    public static final String INPUT_ANALOGUE_3 = "ANALOGUE3";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue 4 input.
     */
    public static final String INPUT_ANALOGUE_4 = "ANALOGUE4";


    /**
     * This constant represents a Uniti Star and Atom Streamer Analogue 5 input.
     */
    public static final String INPUT_ANALOGUE_5 = "ANALOGUE5";


    /**
     * This constant represents the Naim Uniti Atom Streamer CD input.
     */
    public static final String INPUT_CD = "CD";


    /**
     * This constant represents the Naim Uniti Star Streamer PHONO input.
     */
    public static final String INPUT_PHONO = "PHONO";


    /**
     * This constant represents the Naim Uniti Star Streamer IRADIO input.
     */
    public static final String INPUT_IRADIO = "IRADIO";


    /**
     * This constant represents the Naim Uniti Star Streamer DAB input.
     */
    public static final String INPUT_DAB = "DAB";


    /**
     * This constant represents the Naim Uniti Star Streamer FM input.
     */
    public static final String INPUT_FM = "FM";


    /**
     * This constant represents the Uniti Star and Atom Streamer UDisk input.
     */
    public static final String INPUT_USB = "USB";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 1 input.
     */
    public static final String INPUT_EXT_DAC_1 = "EXTDAC_1";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 2 input.
     */
    public static final String INPUT_EXT_DAC_2 = "EXTDAC_2";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 3 input.
     */
    public static final String INPUT_EXT_DAC_3 = "EXTDAC_3";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 4 input.
     */
    public static final String INPUT_EXT_DAC_4 = "EXTDAC_4";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 5 input.
     */
    public static final String INPUT_EXT_DAC_5 = "EXTDAC_5";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 6 input.
     */
    public static final String INPUT_EXT_DAC_6 = "EXTDAC_6";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 7 input.
     */
    public static final String INPUT_EXT_DAC_7 = "EXTDAC_7";


    /**
     * This constant represents the Uniti Star and Atom Streamer External DAC 8 input.
     */
    public static final String INPUT_EXT_DAC_8 = "EXTDAC_8";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 1 input.
     */
    public static final String INPUT_EXT_PRE_1 = "EXTPRE_1";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 2 input.
     */
    public static final String INPUT_EXT_PRE_2 = "EXTPRE_2";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 3 input.
     */
    public static final String INPUT_EXT_PRE_3 = "EXTPRE_3";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 4 input.
     */
    public static final String INPUT_EXT_PRE_4 = "EXTPRE_4";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 5 input.
     */
    public static final String INPUT_EXT_PRE_5 = "EXTPRE_5";


    /**
     * This constant represents the Uniti Star and Atom Streamer External Pre 6 input.
     */
    public static final String INPUT_EXT_PRE_6 = "EXTPRE_6";


    /**
     * This constant represents the Uniti Star and Atom Streamer IPOD input.
     */
    public static final String INPUT_IPOD = "IPOD";


    /**
     * This constant represents the Uniti Star and Atom Streamer AIRPLAY input.
     */
    public static final String INPUT_AIRPLAY = "AIRPLAY";


    /**
     * This constant represents the Uniti Star and Atom Streamer BLUETOOTH input.
     */
    public static final String INPUT_BLUETOOTH = "BLUETOOTH";


    /**
     * This constant represents the Uniti Star and Atom Streamer SPOTIFY input.
     */
    public static final String INPUT_SPOTIFY = "SPOTIFY";


    /**
     * This constant represents the Uniti Star and Atom Streamer UPNP input.
     */
    public static final String INPUT_UPNP = "UPNP";


    /**
     * This constant represents the Uniti Star and Atom Streamer TIDAL input.
     */
    public static final String INPUT_TIDAL = "TIDAL";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 1 input.
     */
    public static final String INPUT_DIGITAL_1 = "DIGITAL1";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 2 input.
     */
    public static final String INPUT_DIGITAL_2 = "DIGITAL2";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 3 input.
     */
    public static final String INPUT_DIGITAL_3 = "DIGITAL3";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 4 input.
     */
    public static final String INPUT_DIGITAL_4 = "DIGITAL4";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 5 input.
     */
    public static final String INPUT_DIGITAL_5 = "DIGITAL5";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 6 input.
     */
    public static final String INPUT_DIGITAL_6 = "DIGITAL6";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 7 input.
     */
    public static final String INPUT_DIGITAL_7 = "DIGITAL7";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 8 input.
     */
    public static final String INPUT_DIGITAL_8 = "DIGITAL8";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 9 input.
     */
    public static final String INPUT_DIGITAL_9 = "DIGITAL9";


    /**
     * This constant represents the Uniti Star Streamer DIGITAL 10 input.
     */
    public static final String INPUT_DIGITAL_10 = "DIGITAL10";


    /**
     * This constant represents the Uniti Star Streamer HDMI 1 input.
     */
    public static final String INPUT_HDMI_1 = "HDMI1";


    /**
     * This constant represents the Uniti Star Streamer HDMI 2 input.
     */
    public static final String INPUT_HDMI_2 = "HDMI2";


    /**
     * This constant represents the Uniti Star Streamer HDMI 3 input.
     */
    public static final String INPUT_HDMI_3 = "HDMI3";


    /**
     * This constant represents the Uniti Star Streamer HDMI 4 input.
     */
    public static final String INPUT_HDMI_4 = "HDMI4";


    /**
     * This constant represents the Uniti Star Streamer HDMI 5 input.
     */
    public static final String INPUT_HDMI_5 = "HDMI5";


    /**
     * This constant represents the Uniti Star and Atom Streamer DIGITAL input.
     */
    public static final String INPUT_DIGITAL = "DIGITAL";


    /**
     * This constant represents the Uniti Star Streamer HDMI input.
     */
    public static final String INPUT_HDMI = "HDMI";


    /**
     * This constant represents a Uniti Star and Atom Streamer MultiRoom input.
     */
    public static final String INPUT_MULTIROOM = "MULTIROOM";


    /**
     *  This method returns whether or not the specified input supports Play Q.
     *
     * @param input The specified input.
     * @return Returns true if the specified input supports Play Q, false otherwise.
     */
    public static boolean HAS_PLAY_Q(String input){
        // True only for the UPNP and TIDAL identifiers. Null, any other input and any difference
        // in case all give false, because the literal's equals is called and null is never
        // dereferenced.
        return (INPUT_UPNP.equals(input) || INPUT_TIDAL.equals(input));
    }
}
