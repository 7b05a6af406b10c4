package com.ralbenor.upnp.service;

import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;

/**
 * Declares the RenderingControl contract for renderer audio: version 1 service type, default
 * channel, the names of the volume, mute and preset state variables, renderer lookup, and get and
 * set calls for mute and volume. Each call names an instance ID and a channel, takes an opaque
 * userData object, and can throw UPnPException. getVolumeState alone needs only a channel and
 * returns an int directly.
 */
public interface RenderingControl extends ServiceBase {
    String SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:RenderingControl:1";
    /**
     * Channel name to pass when no specific channel is wanted.
     */
    String DEFAULT_CHANNEL = "Master";

    String STATE_VARIABLE_VOLUME = "Volume";
    String STATE_VARIABLE_MUTE = "Mute";
    String STATE_VARIABLE_PRESET_NAME_LIST = "PresetNameList";

    UPNPDevice findRenderer(final String udn);

    UPNPDevice[] getRenderers();

    /**
     * Like the other actions, the setters return void, so the outcome is not reported through the
     * call.
     */
    void setMute(final UPNPDevice renderer, int instanceID, String channel, final boolean mute, final Object userData) throws UPnPException;

    void getMute(final UPNPDevice renderer, final int instanceID, String channel, final Object userData) throws UPnPException;

    void setVolume(final UPNPDevice renderer, final int instanceID, String channel,  final int volume, final Object userData) throws UPnPException;

    void getVolume(final UPNPDevice renderer, final int instanceID, String channel, final Object userData) throws UPnPException;

    /**
     * Returns a volume as an int for the channel, without a device or instance ID.
     */
    int getVolumeState (final String channel);
}
