/*
 * Holds an automation's settings and its list of LeoInput children, filled in from JSON.
 * Constructors and loadDataFromJSON run a full parse that resets every field, while
 * updateDataFromJSON runs a partial parse that changes only the keys present. Both paths go
 * through initFromJSON, which converts flags, codes and children, then clears halfling when the
 * JSON has a non-null "version".
 */
package com.ralbenor.leo.model;

import androidx.annotation.CallSuper;

import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class _LeoAutomation extends LeoUSSIObject {
    /**
     * _enabled, _modulation and _preampStandby are Boolean so that a full parse without the key
     * can store null, which the has methods report and the is methods read as false.
     */
    private Boolean _enabled;
    private int _connectionType;
    private Boolean _pairingState;
    private Boolean _modulation;
    private short _preampInput;
    private Boolean _preampStandby;
    private short _preampType;
    /**
     * Live list owned by this object; a full parse, or any JSON with a "children" key, replaces it
     * with a new list before refilling it.
     */
    private List<LeoInput> _children;

    /**
     * setHalfling runs after initFromJSON, so the halfling argument overrides the false that a
     * non-null "version" would have set.
     */
    public _LeoAutomation(JSONObject jsonObject, boolean halfling) throws JSONException {
        super(jsonObject);
        initAllRelationships();
        initFromJSON(jsonObject, true);
        setHalfling(halfling);
    }

    public _LeoAutomation(JSONObject jsonObject) throws JSONException {
        this(jsonObject, true);
    }

    /**
     * Without JSON, the Boolean fields stay null, the numeric fields stay 0 and the child list is
     * empty until a load or update.
     */
    public _LeoAutomation(String objID, String objName, LeoProduct productItem) {
        super(objID, objName, productItem);
        initAllRelationships();
    }

    @Override
    @CallSuper
    public void loadDataFromJSON(JSONObject object) throws JSONException {
        super.loadDataFromJSON(object);
        initFromJSON(object, true);
    }

    /**
     * Partial refresh: a field changes only if its key is in the object, and children are rebuilt
     * only when "children" is present.
     */
    @Override
    @CallSuper
    public void updateDataFromJSON(JSONObject object) throws JSONException {
        super.updateDataFromJSON(object);
        initFromJSON(object, false);
    }

    @CallSuper
    private void initFromJSON(JSONObject object, boolean full) throws JSONException {
        if (object != null) {
            if (full || object.has("enabled")) {
                // The string forms "1" and "0" are checked first, then a present key goes through
                // optBoolean, and only an absent key in a full parse stores null; for {"enabled":
                // true} the string form is "true", so optBoolean gives true.
                String val = object.optString("enabled", "");
                if (val.equals("1")) {
                    setEnabled(true);
                } else if (val.equals("0")) {
                    setEnabled(false);
                } else if (object.has("enabled")) {
                    setEnabled(object.optBoolean("enabled", false));
                } else {
                    setEnabled(null);
                }
            }
            if (full || object.has("connectionType")) {
                // A missing key falls back to "1", and any value other than "0" or "2" also ends
                // at 1; for example "5" gives 1.
                String val = object.optString("connectionType", "1");
                switch (val) {
                    case "0":
                        setConnectionType(0);
                        break;
                    case "1":
                    default:
                        setConnectionType(1);
                        break;
                    case "2":
                        setConnectionType(2);
                }
            }
            if (full || object.has("pairingState")) {
                // Only a value whose string form is exactly "1" gives true, and everything else, a
                // missing key included, gives false, so a parse never leaves this null.
                String val = object.optString("pairingState", "0");
                setPairingState(val.equals("1") ? true : false);
            }
            if (full || object.has("modulated")) {
                String val = object.optString("modulated", "");
                if (val.equals("1")) {
                    setModulation(true);
                } else if (val.equals("0")) {
                    setModulation(false);
                } else if (object.has("modulated")) {
                    setModulation(object.optBoolean("modulated", false));
                } else {
                    setModulation(null);
                }
            }
            if (full || object.has("preampInput")) {
                // The narrowing cast keeps the low 16 bits, so 70000 becomes 4464; a missing or
                // non-numeric value gives 0.
                setPreampInput((short) object.optInt("preampInput", 0));
            }
            if (full || object.has("preampStandby")) {
                String val = object.optString("preampStandby", "");
                if (val.equals("1")) {
                    setPreampStandby(true);
                } else if (val.equals("0")) {
                    setPreampStandby(false);
                } else if (object.has("preampStandby")) {
                    setPreampStandby(object.optBoolean("preampStandby", false));
                } else {
                    setPreampStandby(null);
                }
            }
            if (full || object.has("preampType")) {
                setPreampType((short) object.optInt("preampType", 0));
            }
        }

        // Must come before the loop so that a full parse or a new "children" array starts from an
        // empty list instead of appending to stale entries.
        initJSONRelationships(object, full);

        if (object != null) {
            JSONArray jRelArray = object.optJSONArray("children");
            if (jRelArray != null) {
                for (int i = 0; i < jRelArray.length(); i++) {
                    JSONObject jRelItem = jRelArray.getJSONObject(i);
                    if (jRelItem != null) {
                        // Each child is built through _LeoObjectFactory with this object's product
                        // item; getJSONObject throws JSONException if an element is not an object.
                        LeoInput relItemObj = _LeoObjectFactory.LeoInputFromJSON(jRelItem, this.getProductItem());
                        addChildrenItem(relItemObj);
                    }
                }
            }
        }
        // isNull is true both for an absent key and for JSON null, so only a real value clears
        // halfling.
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


    /**
     * Null and false both read as false; hasEnabled tells an unset value apart.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isEnabled() {
        return (_enabled != null && _enabled);
    }

    public void setEnabled(Boolean enabled) {
        _enabled = enabled;
    }

    public boolean hasEnabled() {
        return _enabled != null;
    }



    public int getConnectionType() {
        return _connectionType;
    }

    public void setConnectionType(int connectionType) {
        this._connectionType = connectionType;
    }



    public boolean isModulation() {
        return (_modulation != null && _modulation);
    }

    public void setModulation(Boolean modulation) {
        _modulation = modulation;
    }

    public boolean hasModulation() {
        return _modulation != null;
    }



    public short getPreampInput() {
        return _preampInput;
    }

    public void setPreampInput(short preampInput) {
        this._preampInput = preampInput;
    }



    public boolean isPreampStandby() {
        return (_preampStandby != null && _preampStandby);
    }

    public void setPreampStandby(Boolean preampStandby) {
        _preampStandby = preampStandby;
    }


    public boolean hasPreampStandby() {
        return _preampStandby != null;
    }


    public short getPreampType() {
        return _preampType;
    }

    public void setPreampType(short preampType) {
        this._preampType = preampType;
    }


    /**
     * Boxed value; null until some parse runs.
     */
    public Boolean getPairingState() {
        return _pairingState;
    }

    public void setPairingState(Boolean pairingState) {
        _pairingState = pairingState;
    }


    @SuppressWarnings("WeakerAccess")
    public void addChildrenItem(LeoInput childrenItem) {
        this._children.add(childrenItem);
    }

    @SuppressWarnings("WeakerAccess")
    public boolean removeChildrenItem(LeoInput childrenItem) {
        return this._children.remove(childrenItem);
    }

    /**
     * Returns the live list, so a caller's edits change this object directly.
     */
    public List<LeoInput> getChildrenList() {
        return _children;
    }

    /**
     * Stores the given reference; a null list makes the add, remove and index methods throw until
     * a full parse replaces it.
     */
    public void setChildrenList(List<LeoInput> childrenList) {
        _children = childrenList;
    }

    /**
     * An out-of-range index returns null instead of throwing; for a two-item list, 2 or -1 gives
     * null.
     */
    public LeoInput getChildrenItem(int atIndex) {
        if ((atIndex >= 0) && (atIndex < _children.size())) {
            return _children.get(atIndex);
        } else {
            return null;
        }
    }

}
