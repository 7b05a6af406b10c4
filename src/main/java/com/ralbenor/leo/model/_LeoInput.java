/*
 * Models an input with an alias, a delay, sensitivity and trim stored as shorts, five tri-state
 * flags, and a link to a parent LeoAutomation. The JSON constructors and loadDataFromJSON fill
 * every field. updateDataFromJSON changes only the keys found in the payload, and both run
 * superclass parsing before initFromJSON. The flags are Boolean so a key absent from a full load
 * becomes null: the is methods then answer false and the has methods tell the two apart. The
 * parent link is never read from JSON and changes only through setParentItem.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAutomation;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoInput extends LeoUSSIObject {


    private String        _alias;

    private short    _delay;

    private Boolean  _disabled;

    private Boolean  _multiroomSupported;

    private Boolean  _selected;

    private short    _sensitivity;

    private short    _trim;

    private Boolean  _unityGain;

    private Boolean  _autoDim;
    

    /**
     * Separate from the LeoProduct passed to the third constructor; it starts null and no JSON
     * load or update touches it.
     */
    private LeoAutomation _parent;
    

    /**
     * setHalfling(loadChildren) runs after initFromJSON, so it overrides the halfling reset that a
     * non-null "version" causes.
     */
    public _LeoInput(JSONObject json, boolean loadChildren) throws JSONException {
        super(json);
        initAllRelationships();
        initFromJSON(json, true);
        setHalfling(loadChildren);
    }

    public _LeoInput(JSONObject json) throws JSONException {
        this(json, true);
    }

    public _LeoInput(String path, String name, LeoProduct parent) {
        super(path, name, parent);
        initAllRelationships();
   }

    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        super.loadDataFromJSON(json);
        initFromJSON(json, true);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        super.updateDataFromJSON(json);
        initFromJSON(json, false);
    }

    /**
     * With complete true every field is written, and absent keys give "", 0 or null; with false,
     * only present keys change.
     */
    private void initFromJSON(JSONObject json, boolean complete) throws JSONException {
        if (json != null) {
            if (complete || json.has("alias")) {
                setAlias(json.optString("alias", ""));
            }

            if (complete || json.has("delay")) {
                // optInt yields 0 for non-numeric values, and the cast to short keeps the low 16
                // bits, so a delay of 40000 becomes -25536.
                setDelay((short)json.optInt("delay", 0));
            }

            if (complete || json.has("disabled")) {
                // Numeric 1 or 0 and the strings "1" and "0" map directly. Other present values go
                // through optBoolean, so true or "true" gives true and "on" gives false. The null
                // branch is reached only on a full load with the key absent.
                String valStr = json.optString("disabled", "");
                if (valStr.equals("1")) {
                    setDisabled(true);
                } else if (valStr.equals("0")) {
                    setDisabled(false);
                } else if (json.has("disabled")) {
                    setDisabled(json.optBoolean("disabled", false));
                } else {
                    setDisabled(null);
                }
            }

            // The JSON key "multiroomMaster" feeds the multiroomSupported field.
            if (complete || json.has("multiroomMaster")) {
                String valStr = json.optString("multiroomMaster", "");
                if (valStr.equals("1")) {
                    setMultiroomSupported(true);
                } else if (valStr.equals("0")) {
                    setMultiroomSupported(false);
                } else if (json.has("multiroomMaster")) {
                    setMultiroomSupported(json.optBoolean("multiroomMaster", false));
                } else {
                    setMultiroomSupported(null);
                }
            }

            if (complete || json.has("selected")) {
                String valStr = json.optString("selected", "");
                if (valStr.equals("1")) {
                    setSelected(true);
                } else if (valStr.equals("0")) {
                    setSelected(false);
                } else if (json.has("selected")) {
                    setSelected(json.optBoolean("selected", false));
                } else {
                    setSelected(null);
                }
            }

            if (complete || json.has("sensitivity")) {
                setSensitivity((short)json.optInt("sensitivity", 0));
            }

            if (complete || json.has("trim")) {
                setTrim((short)json.optInt("trim", 0));
            }

            if (complete || json.has("unityGain")) {
                String valStr = json.optString("unityGain", "");
                if (valStr.equals("1")) {
                    setUnityGain(true);
                } else if (valStr.equals("0")) {
                    setUnityGain(false);
                } else if (json.has("unityGain")) {
                    setUnityGain(json.optBoolean("unityGain", false));
                } else {
                    setUnityGain(null);
                }
            }

            if (complete || json.has("autoDim")) {
                String valStr = json.optString("autoDim", "");
                if (valStr.equals("1")) {
                    setAutoDim(true);
                } else if (valStr.equals("0")) {
                    setAutoDim(false);
                } else if (json.has("autoDim")) {
                    setAutoDim(json.optBoolean("autoDim", false));
                } else {
                    setAutoDim(null);
                }
            }

        }

        // Called even when json is null, after all scalar fields are set.
        initJSONRelationships(json, complete);

        // isNull treats a missing key and JSON null alike, so only a real version value clears the
        // halfling state.
        if (json != null && !json.isNull("version")) {
            setHalfling(false);
        }
    }

 
    public String getAlias() {
        return _alias;
    }
    public void setAlias(String newvalue) {
        _alias = newvalue;
    }

    public short getDelay() {
        return _delay;
    }
    public void setDelay(short newvalue) {
        _delay = newvalue;
    }

    public boolean isDisabled() {return (_disabled == null) ? false : _disabled;}
    public void setDisabled(Boolean newvalue) {
        _disabled = newvalue;
    }
    public boolean hasDisabled() {return _disabled != null;}

    public boolean isMultiroomSupported() {return (_multiroomSupported == null) ? false : _multiroomSupported;}
    public void setMultiroomSupported(Boolean newvalue) {
        _multiroomSupported = newvalue;
    }
    public boolean hasMultiroomSupported() {return _multiroomSupported != null;}

    public boolean isSelected() {return (_selected == null) ? false : _selected;}
    public void setSelected(Boolean newvalue) {
        _selected = newvalue;
    }
    public boolean hasSelected() {return _selected != null;}

    public short getSensitivity() {
        return _sensitivity;
    }
    public void setSensitivity(short newvalue) {
        _sensitivity = newvalue;
    }

    public short getTrim() {
        return _trim;
    }
    public void setTrim(short newvalue) {
        _trim = newvalue;
    }

    public boolean isUnityGain() {return (_unityGain == null) ? false : _unityGain;}
    public void setUnityGain(Boolean newvalue) {
        _unityGain = newvalue;
    }
    public boolean hasUnityGain() {return _unityGain != null;}

    /**
     * This flag uses a get prefix and has no has companion, so callers cannot tell an unknown
     * value from false.
     */
    public boolean getAutoDim() {return (_autoDim == null) ? false : _autoDim;}
    public void setAutoDim(Boolean newvalue) {
        _autoDim = newvalue;
    }
 

    public LeoAutomation getParentItem() {
        return _parent;
    }
    public void setParentItem(LeoAutomation newvalue) {
        _parent = newvalue;
    }
    

    /**
     * Clears the parent link; each constructor calls this before any JSON is read.
     */
    private void initAllRelationships() {

        _parent = null;
           
    }

    private void initJSONRelationships(JSONObject json, boolean complete) {

     
    }
}
