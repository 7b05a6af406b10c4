/*
 * Declares the AVTransport control contract for media renderers. It holds the version 1 service
 * type, the names of the service's state variables, renderer lookup, and one method for each
 * transport action. Every action takes the target renderer, an instance ID that picks the
 * transport on that device, and an opaque userData object, and every action can throw
 * UPnPException. All actions return void, so nothing about their outcome comes back through the
 * call itself. getTransportState alone takes neither a renderer nor an instance ID and maps one
 * string to another.
 */
package com.ralbenor.upnp.service;

import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;

public interface AVTransport extends ServiceBase {
    /**
     * Service type URN for version 1 of AVTransport.
     */
    String SERVICE_TYPE_1 = "urn:schemas-upnp-org:service:AVTransport:1";

    /**
     * State variable names of the AVTransport service; ServiceBase adds
     * STATE_VARIABLE_NOT_IMPLEMENTED as a shared marker value.
     */
    String STATE_VARIABLE_AV_TRANSPORT_URI = "AVTransportURI";
    String STATE_VARIABLE_AV_TRANSPORT_URI_METADATA = "AVTransportURIMetaData";
    String STATE_VARIABLE_CURRENT_TRACK = "CurrentTrack";
    String STATE_VARIABLE_CURRENT_TRACK_DURATION = "CurrentTrackDuration";
    String STATE_VARIABLE_CURRENT_TRACK_METADATA = "CurrentTrackMetaData";
    String STATE_VARIABLE_NEXT_AV_TRANSPORT_URI = "NextAVTransportURI";
    String STATE_VARIABLE_NEXT_AV_TRANSPORT_URI_METADATA = "NextAVTransportURIMetaData";
    String STATE_VARIABLE_CURRENT_TRACK_URI = "CurrentTrackURI";
    String STATE_VARIABLE_CURRENT_PLAY_MODE = "CurrentPlayMode";
    String STATE_VARIABLE_TRANSPORT_STATE = "TransportState";
    String STATE_VARIABLE_TRANSPORT_STATUS = "TransportStatus";
    String STATE_VARIABLE_CURRENT_RECORD_QUALITY_MODE = "CurrentRecordQualityMode";
    String STATE_VARIABLE_NUMBER_OF_TRACKS = "NumberOfTracks";
    String STATE_VARIABLE_TRANSPORT_PLAY_SPEED = "TransportPlaySpeed";
    String STATE_VARIABLE_CURRENT_TRANSPORT_ACTIONS = "CurrentTransportActions";
    String STATE_VARIABLE_POSSIBLE_RECORD_QUALITY_MODES = "PossibleRecordQualityModes";
    String STATE_VARIABLE_POSSIBLE_PLAYBACK_STORAGE_MEDIA = "PossiblePlaybackStorageMedia";
    String STATE_VARIABLE_POSSIBLE_RECORD_STORAGE_MEDIA = "PossibleRecordStorageMedia";
    String STATE_VARIABLE_RECORD_MEDIUM_WRITE_STATUS = "RecordMediumWriteStatus";
    String STATE_VARIABLE_RECORD_STORAGE_MEDIUM = "RecordStorageMedium";

    /**
     * Looks a renderer up by its unique device name (UDN); getRenderers returns the whole set as
     * an array.
     */
    UPNPDevice findRenderer(final String udn);

    UPNPDevice[] getRenderers();

    /**
     * Takes only the renderer, with no instance ID, unlike the action methods below.
     */
    boolean canSetNextAVTransportURI(final UPNPDevice renderer);

    /**
     * The URI and its metadata string are passed together, and the same shape is used for
     * setNextAVTransportURI.
     */
    void setAVTransportURI(final UPNPDevice renderer, final int instanceID, final String uri, final String metaData, final Object userData) throws UPnPException;

    void setNextAVTransportURI(final UPNPDevice renderer, final int instanceID, final String uri, final String metaData, final Object userData) throws UPnPException;

    void getDeviceCapabilities(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void getTransportInfo(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void getPositionInfo(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void getTransportSettings(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void getMediaInfo(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void getCurrentTransportActions(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    /**
     * playSpeed is passed as a string, the form the transport play speed takes in UPnP.
     */
    void play(final UPNPDevice renderer, final int instanceID, final String playSpeed, final Object userData) throws UPnPException;

    void stop(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void pause(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void previous(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    void next(final UPNPDevice renderer, final int instanceID, final Object userData) throws UPnPException;

    /**
     * playMode is a string, the counterpart of the CurrentPlayMode state variable.
     */
    void setPlayMode(final UPNPDevice renderer, final int instanceID, String playMode, final Object userData) throws UPnPException;

    /**
     * unit names the kind of seek target and target gives the position in that unit, both as
     * strings.
     */
    void seek(final UPNPDevice renderer, final int instanceID, String unit, String target, final Object userData) throws UPnPException;

    /**
     * Needs no device or instance and returns a string for the given value.
     */
    String getTransportState(final String val);
}
