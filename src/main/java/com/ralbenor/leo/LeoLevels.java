package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoLevels;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoLevels extends _LeoLevels {

    public LeoLevels(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoLevels(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoLevels(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoLevels(LeoProduct product) {
        this("levels", "Levels", product);
    }

    public enum VolumeMode { VARIABLE, FIXED, HYBRID }

    public VolumeMode getVolumeMode() {
        short mode = getMode();
        return mode >= 0 && mode < VolumeMode.values().length ? VolumeMode.values()[mode] : VolumeMode.VARIABLE;
    }

    public void setVolume(final long volume, final OnResult<String> handler) {
        getProductItem().putPath(getFetchPath() + "?volume=" + volume, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error == null) setVolume(volume);
                if (handler != null) handler.result(getUssi(), error);
            }
        });
    }

    public void setMute(final boolean mute, final OnResult<String> handler) {
        getProductItem().putPath(getFetchPath() + "?mute=" + (mute ? 1 : 0), new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error == null) setMute(mute);
                if (handler != null) handler.result(getUssi(), error);
            }
        });
    }

    /** Keeps the levels up to date from the product's events. */
    public void beginMonitoring() {
        beginBackgroundUpdating();
    }

    public void setBalance(final long balance, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?balance=" + balance, ResultHandler.ifNonNull(handler));
    }
}
