package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlarms;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Domain model for an individual alarm.
 */
public class _LeoAlarm extends LeoUSSIObject {

    /** The parent LeoAlarms object. */
    private LeoAlarms _parent;

    /** Has the alarm been set ? */
    private Boolean _enabled = false;
    /** The days of the week the alarm is to fire on. */
    private short _recurrenceDays = 0;
    /** Where the alarm is to play from. */
    private String _source = "";
    /** When the alarm goes off. */
    private String _time = "";
    /** The level of the alarm volume. */
    private short _volume = 0;

    /**
     * Constructs the LeoObject from a JSONObject
     * @param jsonData JSON data to construct the object with.
     * @param halfling Is the object only partially initialised (without certain properties) ?
     * @throws JSONException
     */
    public _LeoAlarm(JSONObject jsonData, boolean halfling) throws JSONException {
        // The halfling flag is set last, so the caller's value overrides the clearing that
        // initFromJSON does when a version is present.
        super(jsonData);

        this.initAllRelationships();
        this.initFromJSON(jsonData, true);
        this.setHalfling(halfling);
    }

    /**
     * Constructs a halfling LeoObject from a JSONObject
     * @param jsonData JSON data to construct the object with.
     * @throws JSONException
     */
    public _LeoAlarm(JSONObject jsonData) throws JSONException {
        // Defaults to halfling.
        this(jsonData, true);
    }

    /**
     * Designated initialiser. Use this to create an object locally to send to the Leo.
     * @param ussi Leo's identifier for the alarm.
     * @param type Object's type.
     * @param leo The LeoProduct supplying the object.
     */
    public _LeoAlarm(String ussi, String type, LeoProduct leo) {
        super(ussi, type, leo);

        this.initAllRelationships();
    }

    //
    // Data loading
    //

    /**
     * {@inheritDoc}
     *
     * @param jsonData The JSONObject to load the data from.
     * @throws JSONException
     */
    @Override
    public void loadDataFromJSON(JSONObject jsonData) throws JSONException {
        super.loadDataFromJSON(jsonData);

        this.initFromJSON(jsonData, true);
    }

    /**
     * {@inheritDoc}
     *
     * @param jsonData The JSONObject to update the data with.
     * @throws JSONException
     */
    @Override
    public void updateDataFromJSON(JSONObject jsonData) throws JSONException {
        super.updateDataFromJSON(jsonData);

        this.initFromJSON(jsonData, false);
    }

    /**
     * Only keys present in the JSON are changed, so an update leaves the other properties as they
     * were.
     */
    private void initFromJSON(JSONObject jsonData, boolean isNew) throws JSONException {
        if (jsonData != null) {

            // Accepts the strings "1" and "0" as well as a JSON boolean. Any other value falls
            // back to optBoolean, which yields false when it cannot read a boolean.
            if (jsonData.has("enabled")) {
                String boolAsString = jsonData.optString("enabled", "");
                if (boolAsString.equals("1")) {
                    this.setEnabled(true);
                } else if (boolAsString.equals("0")) {
                    this.setEnabled(false);
                } else if (jsonData.has("enabled")) {
                    this.setEnabled(jsonData.optBoolean("enabled", false));
                }
            }
            if (jsonData.has("recurrenceDays")) {
                // The cast to short truncates values outside the short range, as does the volume
                // cast below.
                this.setRecurrenceDays((short) jsonData.optInt("recurrenceDays", 0));
            }
            if (jsonData.has("source")) {
                this.setSource(jsonData.optString("source", ""));
            }
            if (jsonData.has("datetime")) {
                // The JSON key "datetime" feeds the time property.
                this.setTime(jsonData.optString("datetime", ""));
            }
            if (jsonData.has("volume")) {
                this.setVolume((short) jsonData.optInt("volume", 0));
            }

        }

        // if we managed to get some data and we have a version then mark it as not halfling.
        if (jsonData != null && jsonData.isNull("version") == false) {
            this.setHalfling(false);
        }
    }

    /**
     * Initialise relationship objects for the LeoAlarm.
     */
    private void initAllRelationships() {
        // The parent stays null until setParentItem is called.
        this._parent = null;
    }

    //
    // Properties and parent / child access
    //

    /**
     * Has the alarm been set ?
     * @return Boolean 'true' if alarm set, false otherwise.
     */
    public boolean isEnabled() {
        // A null value reads as not enabled.
        return this._enabled != null && this._enabled.booleanValue();
    }

    /**
     * Set the status of the alarm.
     * @param enabled Set to true for alarm to be set, or false to turn off.
     */
    protected void setEnabled(Boolean enabled) {
        this._enabled = enabled;
    }

    /**
     * Determine if the enabled property was set.
     * @return Returns true is the object contains the enabled property, or false if the property isn't set.
     */
    public boolean hasEnabled() {
        // The field starts as false, so this is false only after setEnabled(null).
        return (this._enabled != null);
    }

    /**
     * The days of the week the alarm is to fire on.
     * @return Integer value as a short
     */
    public short getRecurrenceDays() {
        return this._recurrenceDays;
    }

    /**
     * Set recurrence days for the alarm.
     * @param recurrenceDays
     */
    public void setRecurrenceDays(short recurrenceDays) {
        this._recurrenceDays = recurrenceDays;
    }

    /**
     * Where the alarm is to play from.
     * @return String value of source.
     */
    public String getSource() {
        return this._source;
    }

    /**
     * Set the source for your alarm.
     * @param source
     */
    public void setSource(String source) {
        this._source = source;
    }

    /**
     * When the alarm goes off.
     * @return
     */
    public String getTime() {
        return this._time;
    }

    /**
     * @param time Set the time the alarm will go off.
     */
    public void setTime(String time) {
        this._time = time;
    }

    /**
     * The level of the alarm volume.
     * @return
     */
    public short getVolume() {
        return this._volume;
    }

    /**
     * Sets the volume level to set when the alarm goes off.
     * @param volume Volume level
     */
    public void setVolume(short volume) {
        this._volume = volume;
    }

    //
    // Access to parent and children properties
    //

    /**
     * Parent Alarms entity that contains all the alarms.
     * @return LeoAlarms object representing the alarms item.
     */
    public LeoAlarms getParentItem() {
        return this._parent;
    }

    /**
     * Set the parent for the alarm.
     * @param parent
     */
    public void setParentItem(LeoAlarms parent) {
        this._parent = parent;
    }
}
