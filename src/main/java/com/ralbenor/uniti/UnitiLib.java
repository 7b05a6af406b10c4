package com.ralbenor.uniti;

import android.app.Application;

import com.ralbenor.CommonLib;

/**
 * The application class. Version minimums are kept as text: DMP and CX each have their own ARM
 * thresholds, and BC minimums are plain numbers written as strings.
 */
public class UnitiLib extends Application {

    /**
     * The minimum version to provide a brief now playing response.
     */
    public static final String MIN_ARM_BRIEF_NP_VERSION_DMP = "3.23.089";


    /**
     * The minimum version to provide a move presets response.
     */
    public static final String MIN_ARM_MOVE_PRESETS_VERSION_DMP = "3.23.089";


    /**
     * The minimum version to provide a brief now playing response.
     */
    public static final String MIN_ARM_BRIEF_NP_VERSION_CX = "0.01.000";


    /**
     * The minimum version to provide a move presets response.
     */
    public static final String MIN_ARM_MOVE_PRESETS_VERSION_CX = "0.01.000";


    /**
     * The minimum version to provide alarm support in the app.
     */
    public static final String MIN_ARM_ALARM_CX = "1.02.020";


    /**
     * The minimum ARM version on CX.
     */
    public static final String MIN_ARM_VERSION_CX = "0.01.000";


    /**
     * The minimum ARM version on DMP.
     */
    public static final String MIN_ARM_VERSION_DMP = "3.0.000";


    /**
     * The minimum version of UpNp support.
     */
    public static final String MIN_ARM_UPNP_VERSION_DMP = "3.15.000";


    /**
     * The minimum version of UPnP support on CX.
     */
    public static final String MIN_ARM_UPNP_VERSION_CX = "0.01.000";


    /**
     * The minimum version of the initial info command.
     */
    public static final String MIN_ARM_VERSION_INITIAL_INFO_DMP = "3.19.003";


    /**
     * The minimum version of the initial info command on CX.
     */
    public static final String MIN_ARM_VERSION_INITIAL_INFO_CX = "0.01.000";


    /**
     * The minimum version of UpNp support.
     */
    public static final String MIN_BC_UPNP_VERSION = "12290";


    /**
     * The minimum version of MultiRoom support.
     */
    public static final String MIN_BC_MULTIROOM_VERSION = "12905";


    /**
     * The minimum version of AirPlay 2 support on CX.
     */
    public static final String MIN_ARM_AIRPLAY2_CX = "1.06.001";


    /**
     * The minimum version of Tidal with OAuth support on CX.
     */
    public static final String MIN_ARM_TIDAL_OAUTH_VERSION_CX = "1.09.013";


    /**
     * The minimum version of Tidal with OAuth support on DMP.
     */
    public static final String MIN_ARM_TIDAL_OAUTH_VERSION_DMP = "4.07.028";


    /**
     * The minimum BC version.
     */
    public static final String MIN_BC_VERSION = "10722";


    /**
     * One playlist size limit shared by all products.
     */
    public static final int MAXIMUM_PLAYLIST_SIZE_ALL_PRODUCTS = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so the context is in place before any activity or service of the app is
        // created.
        CommonLib.setContext(this);
        // The null manager stands in until the connection service binds (DeviceManager).
        UnitiConnectionManagerNull.initInstance();
    }
}
