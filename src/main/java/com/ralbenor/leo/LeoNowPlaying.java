package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoNowPlaying;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoNowPlaying extends _LeoNowPlaying {

    public LeoNowPlaying(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoNowPlaying(JSONObject json) throws JSONException {
        super(json);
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
}
