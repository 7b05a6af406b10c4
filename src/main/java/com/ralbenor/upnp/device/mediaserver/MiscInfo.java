package com.ralbenor.upnp.device.mediaserver;

/***
 * Object container containing various pieces of metadata to pass to net media player
 *
 */
public class MiscInfo {

    public int dvdregioncode;
    public int originalTrackNumber;
    public String toc;
    public String userAnnotation;

    /**
     * Defaults of zero and empty strings mean no field is null after construction.
     */
    public MiscInfo() {
        dvdregioncode = 0;
        originalTrackNumber = 0;
        toc = "";
        userAnnotation = "";
    }

}
