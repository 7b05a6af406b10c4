package com.ralbenor.upnp.service;

import com.ralbenor.upnp.device.Service;
import com.ralbenor.upnp.device.StateVariable;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediarenderer.PositionInfo;

import java.util.List;

/**
 * Lists the kinds of notification raised for browsing, UPnP start and stop, device list changes,
 * cache clearing, and renderer volume, mute, position and state-variable events. It also defines
 * the payloads that go with them. Data carries the device and the caller's userData, and each
 * subclass adds the result of one query: volume, mute, position, or changed state variables.
 * Payload fields are public and can be changed after construction.
 */
public enum PlatinumLibNotification {
    BROWSE_RESPONSE,
    BULK_BROWSE_RESPONSE,
    BROWSE_FAILURE,
    UPNP_STARTED,
    UPNP_STOPPED,
    SERVER_DEVICE_LIST_CHANGED,
    RENDERER_DEVICE_LIST_CHANGED,
    DID_CLEAR_CACHE,
    SET_MUTE,
    GET_MUTE,
    SET_VOLUME,
    GET_VOLUME,
    GET_POSITION,
    MR_STATE_VARIABLE_CHANGED;


    /**
     * Base payload; userData is the object passed to the original request, handed back unchanged.
     */
    public static class Data {
        public UPNPDevice device;
        public Object userData;

        public Data(final UPNPDevice device, final Object userData) {
            this.device = device;
            this.userData = userData;
        }
    }


    /**
     * channel names the audio channel the volume reading belongs to, e.g.
     * RenderingControl.DEFAULT_CHANNEL.
     */
    public static class GetVolumeData extends Data {
        public String channel;
        public int volume;

        public GetVolumeData(final UPNPDevice device, final Object userData, final String channel, int volume) {
            super(device, userData);
            this.channel = channel;
            this.volume = volume;
        }

    }

    public static class GetMuteData extends Data {
        public String channel;
        public boolean mute;

        public GetMuteData(final UPNPDevice device, final Object userData, final String channel, final boolean mute) {
            super(device, userData);
            this.channel = channel;
            this.mute = mute;
        }

    }

    public static class GetPositionData extends Data {
        public PositionInfo position;

        public GetPositionData(final UPNPDevice device, final Object userData, final PositionInfo position) {
            super(device, userData);
            this.position = position;
        }

    }

    /**
     * Payload for changed renderer state variables: the service they belong to and the list of
     * variables.
     */
    public static class MRStateVarData extends Data {
        public Service service;
        public String channel;
        public int volume;
        public List<StateVariable> vars;

        /**
         * Sets only service and vars, so channel and volume keep their defaults of null and 0
         * unless assigned later.
         */
        public MRStateVarData(final UPNPDevice device, final Object userData, final Service service, final List<StateVariable> vars) {
            super(device, userData);
            this.service = service;
            this.vars = vars;
        }

    }
}
