/*
 * Holds one media resource as public fields: its URI, its protocol info and optional properties
 * such as duration, size, bitrate, audio format and resolution.
 */
package com.ralbenor.upnp.device.mediaserver;

import com.ralbenor.upnp.core.ProtocolInfo;

/***
 *Resource item container, wraps attributes that describe the provided resource
 *
 */
public class MediaItemResource {
    public String _uri;
    public ProtocolInfo _protocolInfo;
    public int _duration;
    public long _size;
    public String _protection;
    public int _bitrate;

    public int _bitsPerSample;
    public int _sampleFrequency;
    public int _nbAudioChannels;
    public String _resolution;
    public int _colorDepth;

    public MediaItemResource() {
        _uri = "";
        _protocolInfo = new ProtocolInfo();
        // Numeric properties start at -1 and strings at empty; -1 marks a value as unset, which is
        // different from a real 0.
        _duration = -1;
        _size = -1;
        _protection = "";
        _bitrate = -1;
        _bitsPerSample = -1;
        _sampleFrequency = -1;
        _nbAudioChannels = -1;
        _resolution = "";
        _colorDepth = -1;
    }
}
