package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoNowPlaying;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoNowPlaying extends _LeoNowPlaying {

    public LeoNowPlaying(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
        _read(json, true);
    }

    public LeoNowPlaying(JSONObject json) throws JSONException {
        this(json, true);
    }

    public LeoNowPlaying(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoNowPlaying(LeoProduct product) {
        this("nowplaying", "Now Playing", product);
    }

    public enum TransportState {
        Unknown, Stopped, Playing, Paused, Connecting, Stalled, Interrupted;

        public static TransportState fromFlags(int value) {
            return value >= 0 && value < values().length ? values()[value] : Unknown;
        }

        public int getFlags() {
            return ordinal();
        }
    }

    private String _stationId, _stationKey, _favouriteUssi;

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        _read(json, true);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        _read(json, false);
    }

    private void _read(JSONObject json, boolean all) {
        if (all || json.has("stationId")) _stationId = json.optString("stationId", null);
        if (all || json.has("stationKey")) _stationKey = json.optString("stationKey", null);
        if (all || json.has("favouriteUssi")) _favouriteUssi = json.optString("favouriteUssi", null);
    }

    /** The tuned frequency (kHz) as e.g. "98.50 MHz", or "" when none. */
    public String getCurrentFrequency() {
        return getFrequency() == 0 ? "" : String.format(java.util.Locale.US, "%.2f MHz", getFrequency() / 1000f);
    }

    /** The station playing on a radio source (iRadio, FM, DAB), or null. */
    public LeoRadioObject getRadioObject() {
        String source = getSource();
        if (source == null || !(source.equals(LeoInput.Input.IRADIO.rawValue) || source.equals(LeoInput.Input.FM_RADIO.rawValue)
                || source.equals(LeoInput.Input.DAB_RADIO.rawValue))) return null;
        String ussi = _favouriteUssi != null && !_favouriteUssi.isEmpty() ? _favouriteUssi
                : source.equals(LeoInput.Input.FM_RADIO.rawValue) ? source + "/" + getFrequency()
                : _stationId != null && !_stationId.isEmpty() ? source + "/" + _stationId : null;
        if (ussi == null) return null;
        LeoRadioObject radio = new LeoRadioObject(ussi, getStation(), getProductItem());
        radio.setStationId(_stationId);
        radio.setStationKey(_stationKey);
        return radio;
    }

    public boolean isStopRestricted() {
        return hasRestrictStop() && getRestrictStop() != 0;
    }

    public boolean isResumeRestricted() {
        return hasRestrictResume() && getRestrictResume() != 0;
    }

    public void seek(int position, OnResult<Boolean> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=seek&position=" + position, ResultHandler.ifNonNull(handler));
    }

    /** Stops a live radio stream. */
    public void stopRadio(OnResult<Boolean> handler) {
        _command("stop", handler);
    }

    /** Resumes a stopped live radio stream. */
    public void resumeRadio(OnResult<Boolean> handler) {
        _command("resume", handler);
    }

    public enum RepeatMode { Off, One, All }

    public TransportState getTransportStateEnum() {
        return TransportState.fromFlags(getTransportState());
    }

    public RepeatMode getRepeatMode() {
        short state = getRepeatState();
        return state == 1 ? RepeatMode.One : state == 2 ? RepeatMode.All : RepeatMode.Off;
    }

    public void playPause(OnResult<Boolean> handler) {
        _command("playpause", handler);
    }

    public void stop(OnResult<Boolean> handler) {
        _command("stop", handler);
    }

    public void next(OnResult<Boolean> handler) {
        _command("next", handler);
    }

    public void prev(OnResult<Boolean> handler) {
        _command("prev", handler);
    }

    public void setShuffle(boolean shuffle, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?shuffle=" + (shuffle ? 1 : 0), ResultHandler.ifNonNull(handler));
    }

    /** Off, then one, then all, then off again. */
    public void advanceRepeatState(OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?repeat=" + (getRepeatState() + 1) % 3, ResultHandler.ifNonNull(handler));
    }

    private void _command(String cmd, OnResult<Boolean> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=" + cmd, ResultHandler.ifNonNull(handler));
    }

    public void observe(final OnResult<LeoNowPlaying> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoNowPlaying.this, error);
            }
        });
    }
}
