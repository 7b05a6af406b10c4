/*
 * Holds a backup's store name, operation type, file counters and state codes, plus a list of
 * LeoBackupStore children, filled in from JSON. Constructors and loadDataFromJSON parse fully and
 * reset absent fields to defaults, while updateDataFromJSON changes only the keys present.
 * initFromJSON converts the scalar fields, rebuilds the child list when allowed and clears
 * halfling when "version" is non-null.
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoBackupStore;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoBackup extends LeoUSSIObject {
    /**
     * Empty string, not null, after a full parse without "bsName".
     */
    private String _bsName;
    /**
     * The numeric fields keep raw codes and counts as read; a full parse sets any missing one to
     * 0.
     */
    private long _buOpType;
    private long _filesProcessed;
    private long _filesToChange;
    private long _state;
    private long _statusCode;
    private List<LeoBackupStore> _children;

    /**
     * The halfling argument is applied last and overrides the version check inside initFromJSON.
     */
    public _LeoBackup(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoBackup(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    /**
     * Without JSON, the name stays null, the numbers stay 0 and the child list is empty.
     */
    public _LeoBackup(String objID, String objName, LeoProduct productItem) {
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
     * With full true every field is reset, absent keys to "" or 0; with full false absent keys are
     * skipped.
     */
    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        if (object != null) {
            if (full || object.has("bsName")) {
                setBsName(object.optString("bsName", ""));
            }
            if (full || object.has("buOpType")) {
                // optLong also parses numeric strings, so "12" gives 12; other non-numeric values
                // fall back to 0.
                setBuOpType(object.optLong("buOpType", 0));
            }
            if (full || object.has("filesProcessed")) {
                setFilesProcessed(object.optLong("filesProcessed", 0));
            }
            if (full || object.has("filesToChange")) {
                setFilesToChange(object.optLong("filesToChange", 0));
            }
            if (full || object.has("state")) {
                setState(object.optLong("state", 0));
            }
            if (full || object.has("statusCode")) {
                setStatusCode(object.optLong("statusCode", 0));
            }
        }

        // Clears children before the loop so that a full parse or a new "children" array does not
        // append to earlier entries; a partial update without the key keeps the list.
        initJSONRelationships(object, full);

        if (object != null) {
            JSONArray jRelArray = object.optJSONArray("children");
            if (jRelArray != null) {
                for (int i = 0; i < jRelArray.length(); i++) {
                    JSONObject jRelItem = jRelArray.getJSONObject(i);
                    if (jRelItem != null) {
                        // The child is built straight from its JSON and then given this backup's
                        // product item.
                        LeoBackupStore relItemObj = new LeoBackupStore(jRelItem);
                        relItemObj.setProductItem(this.getProductItem());
                        addChildrenItem(relItemObj);
                    }
                }
            }
        }
        // isNull covers both an absent key and JSON null.
        if ((object != null) && (!object.isNull("version"))) {
            setHalfling(false);
        }
    }

    @CallSuper
    private void initAllRelationships() {
        _children = new ArrayList<>();
    }

    @CallSuper
    private void initJSONRelationships(JSONObject object, boolean full) {
        if (full || ((object != null) && (object.has("children")))) {
            _children = new ArrayList<>();
        }
    }


    @SuppressWarnings("WeakerAccess")
    public String getBsName() {
        return _bsName;
    }

    public void setBsName(String bsName) {
        _bsName = bsName;
    }



    @SuppressWarnings("WeakerAccess")
    public long getBuOpType() {
        return _buOpType;
    }


    public void setBuOpType(long buOpType) {
        _buOpType = buOpType;
    }


    public long getFilesProcessed() {
        return _filesProcessed;
    }


    public void setFilesProcessed(long filesProcessed) {
        _filesProcessed = filesProcessed;
    }



    @SuppressWarnings("WeakerAccess")
    public long getFilesToChange() {
        return _filesToChange;
    }


    public void setFilesToChange(long filesToChange) {
        _filesToChange = filesToChange;
    }


    public long getState() {
        return _state;
    }


    public void setState(long state) {
        _state = state;
    }

    @SuppressWarnings("WeakerAccess")
    public long getStatusCode() {
        return _statusCode;
    }

    public void setStatusCode(long statusCode) {
        _statusCode = statusCode;
    }


    public void addChildrenItem(LeoBackupStore childrenItem) {
        this._children.add(childrenItem);
    }

    public boolean removeChildrenItem(LeoBackupStore childrenItem) {
        return this._children.remove(childrenItem);
    }

    /**
     * Live list; a caller's edits change this backup.
     */
    public List<LeoBackupStore> getChildrenList() {
        return _children;
    }

    public void setChildrenList(List<LeoBackupStore> childrenList) {
        _children = childrenList;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public LeoBackupStore getChildrenItem(int atIndex) {
        if ((atIndex >= 0) && (atIndex < _children.size())) {
            return _children.get(atIndex);
        } else {
            return null;
        }
    }

}
