/*
 * Represents a music store entry under a LeoBackupStore, with no data fields of its own beyond a
 * parent link. Parsing reads no keys except "version", which clears halfling when it is non-null.
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoBackupMusicStore extends LeoUSSIObject {
    /**
     * Never read from JSON; set only through setParentItem and cleared by the constructors.
     */
    private LeoBackupStore _parent;

    /**
     * The halfling argument, applied last, overrides the version check.
     */
    public _LeoBackupMusicStore(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoBackupMusicStore(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    public _LeoBackupMusicStore(String objID, String objName, LeoProduct productItem) {
        super(objID, objName, productItem);
        initAllRelationships();
    }

    @Override
    @CallSuper
    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    @Override
    @CallSuper
    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    /**
     * With no keys of its own to read, full and partial parses behave the same.
     */
    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        initJSONRelationships(object, full);
        if ((object != null) && (!object.isNull("version"))) {
            setHalfling(false);
        }
    }

    @CallSuper
    private void initAllRelationships() {
        _parent = null;
    }

    @CallSuper
    private void initJSONRelationships(JSONObject object, boolean full) {
    }


    public LeoBackupStore getParentItem() {
        return _parent;
    }

    public void setParentItem(LeoBackupStore parentItem) {
        _parent = parentItem;
    }


}
