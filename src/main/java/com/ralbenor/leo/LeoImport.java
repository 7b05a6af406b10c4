package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoImport;

import com.ralbenor.NotificationCentre;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoImport extends _LeoImport {

    public LeoImport(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoImport(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoImport(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoImport(LeoProduct product) {
        this("import", "Import", product);
    }

    /** Follows the import's progress; when an import ends the album and genre lists are refreshed. */
    public void beginImportMonitoring() {
        addOnChangeListener(new OnSSEResult<LeoImport>() {
            @Override
            public void result(LeoImport item, JSONObject data, Throwable error) {
                if (error == null && getState() == 0) {
                    NotificationCentre.instance().postNotification(LeoProduct.Notification.DID_UPDATE_ALBUM, LeoImport.this, null);
                }
            }
        });
    }
}
