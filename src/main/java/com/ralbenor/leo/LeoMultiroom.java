/*
 * Models the product's multiroom state under the "multiroom" path. Observers are notified through
 * change listeners, and the stored callback is cleared when background updating ends.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoMultiroom;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoMultiroom extends _LeoMultiroom {
    public LeoMultiroom(JSONObject jsonObject, boolean initExtraKeys) throws JSONException {
        super(jsonObject, initExtraKeys);
    }
    public LeoMultiroom(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
    public LeoMultiroom(String fetchPath, String name, LeoProduct product) {
        super(fetchPath, name, product);
    }

    public LeoMultiroom(LeoProduct product) {
        this("multiroom", "", product);
    }

    private LeoRootObject.OnResult<LeoMultiroom> observe;

    /**
     * Each call registers one more change listener and never removes earlier ones, so calling this
     * twice delivers every update twice. Only the last callback is kept in the field.
     */
    public void observe(final LeoRootObject.OnResult<LeoMultiroom> onUpdated) {
        this.observe = onUpdated;
        this.addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject value, JSONObject data, Throwable error) {
                onUpdated.result(LeoMultiroom.this, error);
            }
        });
    }

    @Override
    public synchronized void endBackgroundUpdating() {
        // The base class is stopped first, and the stored observer is cleared afterwards inside
        // the same synchronized method.
        super.endBackgroundUpdating();
        this.observe = null;
    }
}
