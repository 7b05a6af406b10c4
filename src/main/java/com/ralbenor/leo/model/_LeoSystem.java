/*
 * Holds a device's system details: app, build, rootfs and uboot versions, serial, hardware type,
 * owner, udid, model and first-time-setup state. These are filled either from a SubSystems entity
 * or from JSON. The JSON path has two modes. loadDataFromJSON resets every field, using "" or the
 * generic model for missing keys, while updateDataFromJSON changes only the keys present. The
 * model is kept as a private ModelType, reached from JSON integers through fromValue or from the
 * entity's LeoModel through a switch, and is exposed only through isUnitistar and isCore.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.leoapi.domain.entities.SubSystems;
import com.ralbenor.leoapi.domain.entities.network.LeoModel;
import com.ralbenor.types.IpAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoSystem extends LeoUSSIObject {

    /**
     * Maps integer model codes to named models, with UNKNOWN holding -1 for any code not listed.
     */
    private enum ModelType {
        GENERIC(0),
        TORADEX(1),
        UNITICORE(16),
        UNITIATOM(32),
        UNITIATOMHEADPHONE(35),
        UNITISTAR(33),
        UNITINOVA(34),
        UNKNOWN(-1);

        private int value;

        ModelType(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code outside the seven listed values, for example 2 or 99, yields UNKNOWN rather
         * than null.
         */
        public static ModelType fromValue(int val) {
            switch (val) {
                case 0:
                    return GENERIC;
                case 1:
                    return TORADEX;
                case 16:
                    return UNITICORE;
                case 32:
                    return UNITIATOM;
                case 33:
                    return UNITISTAR;
                case 34:
                    return UNITINOVA;
                case 35:
                    return UNITIATOMHEADPHONE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Null for objects built from type, ussi and product until a load sets it; isUnitistar and
     * isCore then both return false.
     */
    private ModelType _model;
    private String _hardwareType;
    private String _rootfs;
    private String _hardwareSerial;
    private String _uboot;
    private String _build;
    private String _udid;
    private String _owner;
    private String _appVersion;
    /**
     * Boxed so that a missing value can be kept as null, apart from true and false.
     */
    private Boolean _firstTimeSetupComplete;

    public _LeoSystem(String type, String ussi, LeoProduct product) {
        super(type, ussi, product);
        initAllRelationships();
    }

    /**
     * Public mirrors of the ModelType codes; MODEL_VALUE_GENERIC is also the default when a full
     * load finds no "model" key.
     */
    public static final int MODEL_VALUE_UNKNOWN = -1;
    public static final int MODEL_VALUE_GENERIC = 0;
    public static final int MODEL_VALUE_TORADEX = 1;
    public static final int MODEL_VALUE_UNITIATOM = 32;
    public static final int MODEL_VALUE_UNITISTAR = 33;
    public static final int MODEL_VALUE_UNITICORE = 16;
    public static final int MODEL_VALUE_UNITINOVA = 34;
    public static final int MODEL_VALUE_UNITIATOM_HEADPHONE = 35;

    /**
     * Copies each field straight from the entity instead of parsing JSON, after delegating to the
     * three-argument constructor with the fixed type "system".
     */
    public _LeoSystem(LeoProduct product, SubSystems jsonObject, IpAddress address) {
        this("system", "", product);

        _appVersion = jsonObject.getApp();
        _build = jsonObject.getBuild();
        _firstTimeSetupComplete = jsonObject.getFirstTimeSetupComplete();
        _hardwareSerial = jsonObject.getHardwareSerial();
        _hardwareType = jsonObject.getHardwareType();

        LeoModel model = jsonObject.getModelType();
        // LeoModel constants with a ModelType counterpart map to it; the remaining listed
        // constants, including Unknown, all become UNKNOWN, so isUnitistar and isCore return false
        // for them.
        switch(model) {
            case Generic:
                _model = ModelType.GENERIC;
                break;
            case Toradex:
                _model = ModelType.TORADEX;
                break;
            case Core:
                _model = ModelType.UNITICORE;
                break;
            case Atom:
                _model = ModelType.UNITIATOM;
                break;
            case Star:
                _model = ModelType.UNITISTAR;
                break;
            case Nova:
                _model = ModelType.UNITINOVA;
                break;
            case AtomHeadphone:
                _model = ModelType.UNITIATOMHEADPHONE;
                break;
            case ND5XS2:
            case NDX2:
            case ND555:
            case Muso2:
            case Qb2:
            case NSC222:
            case NSS333:
            case Unknown:
                _model = ModelType.UNKNOWN;
                break;
        }

        _owner = jsonObject.getOwner();
        _rootfs = jsonObject.getRootfs();
        _uboot = jsonObject.getUboot();
        _udid = jsonObject.getUdid();
    }

    public void loadDataFromJSON(JSONObject data) throws JSONException {
        super.loadDataFromJSON(data);
        initFromJSON(data, /* replace: */ true);
    }

    public void updateDataFromJSON(JSONObject data) throws JSONException {
        super.updateDataFromJSON(data);
        initFromJSON(data, /* replace: */ false);
    }

    private void initFromJSON(JSONObject data, boolean replace) throws JSONException {
        if (data != null) {
            // With replace, every key is written even when absent, falling back to an empty
            // string; without replace, absent keys keep their current values.
            if (replace || data.has("appVer")) {
                setAppVersion(data.optString("appVer", ""));
            }
            if (replace || data.has("build")) {
                setBuild(data.optString("build", ""));
            }
            if (replace || data.has("firstTimeSetupComplete")) {
                // Accepts several encodings. "1" or a numeric 1 reads as true, and "0" or 0 reads
                // as false. Other present values go through optBoolean, so true or "true" read as
                // true. An absent key during a full load sets null.
                String stringValue = data.optString("firstTimeSetupComplete", "");

                if (stringValue.equals("1")) {
                    setFirstTimeSetupComplete(true);
                } else if (stringValue.equals("0")) {
                    setFirstTimeSetupComplete(false);
                } else if (data.has("firstTimeSetupComplete")) {
                    setFirstTimeSetupComplete(data.optBoolean("firstTimeSetupComplete", false));
                } else {
                    setFirstTimeSetupComplete(null);
                }
            }
            if (replace || data.has("hardwareSerial")) {
                setHardwareSerial(data.optString("hardwareSerial", ""));
            }
            if (replace || data.has("hardwareType")) {
                setHardwareType(data.optString("hardwareType", ""));
            }
            if (replace || data.has("model")) {
                // A missing key under replace becomes GENERIC, and an unlisted code becomes
                // UNKNOWN through fromValue.
                setModel((short) data.optInt("model", MODEL_VALUE_GENERIC));
            }
            if (replace || data.has("owner")) {
                setOwner(data.optString("owner", ""));
            }
            if (replace || data.has("rootfsVer")) {
                setRootfs(data.optString("rootfsVer", ""));
            }
            if (replace || data.has("ubootVer")) {
                setUboot(data.optString("ubootVer", ""));
            }
            if (replace || data.has("udid")) {
                setUdid(data.optString("udid", ""));
            }
        }
        // Only a non-null "version" clears halfling; without it the flag stays as it was.
        if ((data != null) && !data.isNull("version")) {
            setHalfling(false);
        }
    }

    private void initAllRelationships() {
    }

    private void initJSONRelationships(JSONObject data, boolean replace) {
    }

    public String getAppVersion() {
        return _appVersion;
    }

    public void setAppVersion(String string) {
        _appVersion = string;
    }

    public String getBuild() {
        return _build;
    }

    public void setBuild(String string) {
        _build = string;
    }

    /**
     * Treats null, meaning no value yet or an absent key during a full load, as false.
     */
    public boolean isFirstTimeSetupComplete() {
        return _firstTimeSetupComplete != null && _firstTimeSetupComplete.booleanValue();
    }

    public void setFirstTimeSetupComplete(Boolean flag) {
        _firstTimeSetupComplete = flag;
    }

    public String getHardwareSerial() {
        return _hardwareSerial;
    }

    public void setHardwareSerial(String string) {
        _hardwareSerial = string;
    }

    public String getHardwareType() {
        return _hardwareType;
    }

    public void setHardwareType(String string) {
        _hardwareType = string;
    }

    /**
     * Private, so the model changes only through JSON loading, which passes the integer code
     * already cast to short.
     */
    private void setModel(short val) {
        _model = ModelType.fromValue(val);
    }

    public boolean isUnitistar() {
        return _model == ModelType.UNITISTAR;
    }

    public boolean isCore() {
        return _model == ModelType.UNITICORE;
    }

    public String getOwner() {
        return _owner;
    }

    public void setOwner(String string) {
        _owner = string;
    }

    public String getRootfs() {
        return _rootfs;
    }

    public void setRootfs(String string) {
        _rootfs = string;
    }

    public String getUboot() {
        return _uboot;
    }

    public void setUboot(String string) {
        _uboot = string;
    }

    public String getUdid() {
        return _udid;
    }

    public void setUdid(String string) {
        _udid = string;
    }
}
