/*
 * Holds configuration options as bit flags. Each constant sets one bit inside a group whose base
 * is one of the private offsets. contains() tests whether any bit is shared. DebugDefaults
 * combines the three storage bits, and the production defaults are empty.
 */
package com.ralbenor.leo;

public class Options  {
    public final int rawValue;

    public Options(int value) {
        this.rawValue = value;
    }

    // bit offsets of the option groups
    private static final int Validation              = 0;
    private static final int Storage                 = 8;
    private static final int Notifications           = 16;

    public boolean contains(Options option) {
        // Sharing any one bit is enough, so DebugDefaults (0x700) contains DisableObjectCaching
        // (0x200).
        return (rawValue & option.rawValue) > 0;
    }

    public final static Options None = new Options(0);
    public final static Options DisableVersionChecks = new Options(1 << Validation);
    public final static Options DisablePersistentStorage = new Options(1 << Storage);
    public final static Options DisableObjectCaching = new Options(1 << (Storage + 1));
    public final static Options DisableURLCaching = new Options(1 << (Storage + 2));
    public final static Options DisableHeartBeat = new Options(1 << Notifications);

    public final static Options DebugDefaults = new Options(DisablePersistentStorage.rawValue | DisableObjectCaching.rawValue | DisableURLCaching.rawValue);


    public final static Options ProductionDefaults = Options.None;
    public final static Options Defaults = ProductionDefaults;
}
