package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoInput;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInput extends _LeoInput {

    /** The product's inputs by ussi. */
    public enum Input {
        AIRPLAY("inputs/airplay"), BLUETOOTH("inputs/bluetooth"), CD("inputs/cd"), DAB_RADIO("inputs/dab"),
        FM_RADIO("inputs/fm"), HDMI("inputs/hdmi"), IRADIO("inputs/radio"), PLAY_QUEUE("inputs/playqueue"),
        QOBUZ("inputs/qobuz"), SPOTIFY("inputs/spotify"), TIDAL("inputs/tidal"), UPNP("inputs/upnp"),
        USB("inputs/usb");

        public final String rawValue;

        Input(String rawValue) {
            this.rawValue = rawValue;
        }
    }

    /** Posts Input.Updated whenever the product reports a change to this input. */
    private final OnSSEResult<LeoInput> _observer = new OnSSEResult<LeoInput>() {
        @Override
        public void result(LeoInput input, JSONObject data, Throwable error) {
            NotificationCentre.instance().postNotification(LeoKitNotification.Input.Updated, input, null);
        }
    };

    public LeoInput(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
        _read(json);
    }

    public LeoInput(JSONObject json) throws JSONException {
        super(json);
        _read(json);
    }

    public LeoInput(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public void startObserving() {
        addOnChangeListener(_observer);
    }

    public void stopObserving() {
        removeOnChangeListener(_observer);
    }

    /** The settings keys this input has reported; an input has a setting only when it reports it. */
    private Set<String> _keys;
    private boolean _selectable = true;

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        _keys = null;
        _read(json);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        _read(json);
    }

    private void _read(JSONObject json) {
        if (_keys == null) _keys = new HashSet<>();
        if (json == null) return;
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) _keys.add(keys.next());
        if (json.has("selectable")) _selectable = !"0".equals(json.optString("selectable")) && !"false".equals(json.optString("selectable"));
    }

    public boolean hasTrim() { return _keys != null && _keys.contains("trim"); }
    public boolean hasDelay() { return _keys != null && _keys.contains("delay"); }
    public boolean hasAutoDim() { return _keys != null && _keys.contains("autoDim"); }
    public boolean hasSensitivity() { return _keys != null && _keys.contains("sensitivity"); }

    public boolean selectable() {
        return _selectable;
    }

    public boolean allowMultiroom() {
        return isMultiroomSupported();
    }

    /** The user's alias for the input, else its name. */
    public String displayName() {
        String alias = getAlias();
        return alias == null || alias.isEmpty() ? getName() : alias;
    }

    public void selectInput(final OnResult<String> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=select", new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (handler != null) handler.result(error == null ? getUssi() : null, error);
            }
        });
    }

    public void resume(OnResult<JSONObject> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=resume", handler);
    }

    public void setEnabled(boolean enabled, OnResult<LeoInput> handler) { _set("disabled", enabled ? 0 : 1, handler); }
    public void setName(String name, OnResult<LeoInput> handler) { _set("alias", name, handler); }
    public void setTrim(short trim, OnResult<LeoInput> handler) { _set("trim", trim, handler); }
    public void setDelay(short delay, OnResult<LeoInput> handler) { _set("delay", delay, handler); }
    public void setSensitivity(short sensitivity, OnResult<LeoInput> handler) { _set("sensitivity", sensitivity, handler); }
    public void setAutoDim(boolean autoDim, OnResult<LeoInput> handler) { _set("autoDim", autoDim ? 1 : 0, handler); }
    public void setUnitiGain(boolean unityGain, OnResult<LeoInput> handler) { _set("unityGain", unityGain ? 1 : 0, handler); }

    /** Changes one setting on the product, then reads the input again. */
    private void _set(String key, Object value, final OnResult<LeoInput> handler) {
        String v;
        try {
            v = java.net.URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            v = String.valueOf(value);
        }
        getProductItem().putPath(getFetchPath() + "?" + key + "=" + v, new OnResult<JSONObject>() {
            @Override
            public void result(JSONObject json, Throwable error) {
                if (error != null) {
                    if (handler != null) handler.result(null, error);
                    return;
                }
                update(new OnResult<LeoRootObject>() {
                    @Override
                    public void result(LeoRootObject value, Throwable e) {
                        if (handler != null) handler.result(LeoInput.this, e);
                    }
                });
            }
        });
    }

    public void observe(final OnResult<LeoInput> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoInput.this, error);
            }
        });
    }
}
