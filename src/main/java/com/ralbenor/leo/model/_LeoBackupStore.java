/*
 * Holds a backup store's last successful backup time and its list of LeoBackupMusicStore children,
 * with a link up to a LeoBackup parent. Full parses from the constructors and loadDataFromJSON
 * reset the time and rebuild the children, while updateDataFromJSON changes only the keys present.
 * The parent link is never read from JSON and is set only by setParentItem.
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoBackup;
import com.ralbenor.leo.LeoBackupMusicStore;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoBackupStore extends LeoUSSIObject {
    /**
     * 0.0 after a full parse when the key is missing or not a number.
     */
    private double _lastBuSuccessTime;
    private List<LeoBackupMusicStore> _children;
    private LeoBackup _parent;

    /**
     * The halfling argument, applied last, overrides the version check in initFromJSON.
     */
    public _LeoBackupStore(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoBackupStore(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    public _LeoBackupStore(String objID, String objName, LeoProduct productItem) {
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

    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        if (object != null) {
            if (full || object.has("lastBuSuccessTime")) {
                // optDouble also parses numeric strings, so "1.5" gives 1.5.
                setLastBuSuccessTime(object.optDouble("lastBuSuccessTime", 0.0));
            }
        }

        // Clears the list first so that a full parse or a new "children" array does not append to
        // stale entries.
        initJSONRelationships(object, full);

        if (object != null) {
            JSONArray jRelArray = object.optJSONArray("children");
            if (jRelArray != null) {
                for (int i = 0; i < jRelArray.length(); i++) {
                    JSONObject jRelItem = jRelArray.getJSONObject(i);
                    if (jRelItem != null) {
                        // The child is built straight from its JSON and then given this store's
                        // product item.
                        LeoBackupMusicStore relItemObj = new LeoBackupMusicStore(jRelItem);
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

    /**
     * Called only by constructors, so later loads and updates keep the parent link.
     */
    @CallSuper
    private void initAllRelationships() {
        _children = new ArrayList<>();
        _parent = null;
    }

    @CallSuper
    private void initJSONRelationships(JSONObject object, boolean full) {
        if (full || ((object != null) && (object.has("children")))) {
            _children = new ArrayList<>();
        }
    }


    @SuppressWarnings("WeakerAccess")
    public double getLastBuSuccessTime() {
        return _lastBuSuccessTime;
    }


    public void setLastBuSuccessTime(double lastBuSuccessTime) {
        _lastBuSuccessTime = lastBuSuccessTime;
    }


    public void addChildrenItem(LeoBackupMusicStore childrenItem) {
        this._children.add(childrenItem);
    }

    public boolean removeChildrenItem(LeoBackupMusicStore childrenItem) {
        return this._children.remove(childrenItem);
    }

    public List<LeoBackupMusicStore> getChildrenList() {
        return _children;
    }

    public void setChildrenList(List<LeoBackupMusicStore> childrenList) {
        _children = childrenList;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public LeoBackupMusicStore getChildrenItem(int atIndex) {
        if ((atIndex >= 0) && (atIndex < _children.size())) {
            return _children.get(atIndex);
        } else {
            return null;
        }
    }

    public LeoBackup getParentItem() {
        return _parent;
    }

    public void setParentItem(LeoBackup parentItem) {
        _parent = parentItem;
    }





}
