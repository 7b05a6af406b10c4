package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoBackupMusicStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoBackupMusicStore extends _LeoBackupMusicStore {

    public LeoBackupMusicStore(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoBackupMusicStore(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoBackupMusicStore(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }
}
