/*
 * Holds a recording's program title, series title and episode number, which default to empty
 * strings and 0.
 */
package com.ralbenor.upnp.device.mediaserver;

/***
 * Container for metadata describing source content
 *
 */
public class RecordedInfo {
    public String programTitle;
    public String seriesTitle;
    public int episodeNumber;

    public RecordedInfo() {
        programTitle = "";
        seriesTitle = "";
        episodeNumber = 0;
    }
}
