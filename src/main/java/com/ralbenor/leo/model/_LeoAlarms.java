package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoAlarm;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Domain model for the alarms container.
 */
public class _LeoAlarms extends LeoUSSIObject {

    /** Is sleep mode currently active. */
    private Boolean _sleepActive = false;
    /** The amount of time playback will run when sleep is activated. */
    private int _sleepPeriod = 0;
    /** The time of day sleep mode will activate. */
    private String _sleepStartTime = "";
    /** The time of day sleep mode will be deactivated. */
    private String _sleepEndTime = "";

    /** List of alarm object children. */
    private List<LeoAlarm> _children = new ArrayList<LeoAlarm>();

    /**
     * Constructs the LeoObject from a JSONObject
     * @param jsonData JSON data to construct the object with.
     * @param halfling Is the object only partially initialised (without certain properties) ?
     * @throws JSONException
     */
    public _LeoAlarms(JSONObject jsonData, boolean halfling) throws JSONException {
        super(jsonData);

        // Unlike _LeoAlarm, the halfling value given here overrides the one derived from the
        // version.
        this.initFromJSON(jsonData, true);
        this.setHalfling(halfling);
    }

    /**
     * Constructs a halfling LeoObject from a JSONObject
     * @param jsonData JSON data to construct the object with.
     * @throws JSONException
     */
    public _LeoAlarms(JSONObject jsonData) throws JSONException {
        this(jsonData, true);
    }

    /**
     * Designated initialiser. Use this to create an object locally to send to the Leo.
     * @param ussi Leo's identifier for the alarms.
     * @param type Object's type.
     * @param leo The LeoProduct supplying the object.
     */
    public _LeoAlarms(String ussi, String type, LeoProduct leo) {
        super(ussi, type, leo);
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

    private void initFromJSON(JSONObject jsonData, boolean isNew) throws JSONException {
        if (jsonData != null) {

            if (jsonData.has("sleepActive")) {
                String boolAsString = jsonData.optString("sleepActive", "");
                if (boolAsString.equals("1")) {
                    this.setSleepActive(true);
                } else if (boolAsString.equals("0")) {
                    this.setSleepActive(false);
                } else if (jsonData.has("sleepActive")) {
                    this.setSleepActive(jsonData.optBoolean("sleepActive", false));
                }
            }
            if (jsonData.has("sleepPeriod")) {
                this.setSleepPeriod(jsonData.optInt("sleepPeriod", 0));
            }
            if (jsonData.has("sleepStartTime")) {
                this.setSleepStartTime(jsonData.optString("sleepStartTime", ""));
            }
            if (jsonData.has("sleepEndTime")) {
                this.setSleepEndTime(jsonData.optString("sleepEndTime", ""));
            }

        }

        // if we managed to get some data and we have a version then mark it as not halfling.
        if (jsonData != null && jsonData.isNull("version") == false) {
            this.setHalfling(false);

            // Children are synced only when a version is present. A missing or empty children
            // array clears the list.
            JSONArray jsonChildren = jsonData.optJSONArray("children");
            if (jsonChildren != null && jsonChildren.length() > 0) {
                this.populateChildren(jsonChildren);
            } else {
                this._children.clear();
            }
        }
    }

    //
    // Array management methods
    //

    /* package */ void populateChildren(JSONArray jsonChildren) throws JSONException {
        // Merges by ussi. Existing children are updated and ticked off, unknown ones are created,
        // and those not seen in the JSON are removed. A ussi repeated in the JSON creates one
        // child and then updates it.
        Set<String> childrenUSSIs = new HashSet<String>();

        for (LeoAlarm currentAlarm : this._children) {
            childrenUSSIs.add(currentAlarm.getUssi());
        }

        for (int i = 0; i < jsonChildren.length(); i++) {
            JSONObject jsonAlarm = jsonChildren.getJSONObject(i);
            if (jsonAlarm != null) {
                // getString throws when ussi is missing, ending the merge before the removal step
                // runs.
                String alarmUSSI = jsonAlarm.getString("ussi");
                LeoAlarm existingChild = this.getChildForUssi(alarmUSSI);

                if (existingChild == null) {
                    // New children get this container's product item. They were never in
                    // childrenUSSIs, so the removal pass keeps them.
                    LeoAlarm child = new LeoAlarm(jsonAlarm);
                    child.setProductItem(this.getProductItem());
                    this.addChildrenItem(child);
                } else {
                    existingChild.updateDataFromJSON(jsonAlarm);
                    childrenUSSIs.remove(alarmUSSI);
                }
            }
        }

        // getChildForUssi returns only the first match, so a ussi held twice in the list loses
        // only one entry.
        for (String item : childrenUSSIs) {
            LeoAlarm child = this.getChildForUssi(item);
            this._children.remove(child);
        }
    }

    /* package */ LeoAlarm getChildForUssi(String ussi) {
        // Linear scan that returns the first match. A child with a null ussi throws here.
        for (LeoAlarm alarm : this._children) {
            if (alarm.getUssi().equals(ussi)) {
                return alarm;
            }
        }
        return null;
    }

    //
    // Properties
    //

    /**
     * Check if sleep mode is active.
     * @return true for sleep mode active, false for sleep not active.
     */
    public boolean isSleepActive() {
        return this._sleepActive != null && this._sleepActive;
    }

    /**
     * Activates or disables sleep mode.
     * @param active Use true to activate sleep mode, pass false to turn it off.
     */
    public void setSleepActive(Boolean active) {
        this._sleepActive = active;
    }

    /**
     * Returns true if the instance has the sleep mode property, else false.
     * @return boolean, true if the sleep mode property is set, else false.
     */
    public boolean hasSleepActive() {
        return (this._sleepActive != null);
    }

    /**
     * The time sleep mode will run for.
     * @return
     */
    public int getSleepPeriod() {
        return this._sleepPeriod;
    }

    /**
     * Set the time sleep mode will run for.
     * @param period
     */
    public void setSleepPeriod(int period) {
        this._sleepPeriod = period;
    }

    /**
     * Returns the time of day when sleep mode will activate.
     * @return String representation of start time of day.
     */
    public String getSleepStartTime() {
        return this._sleepStartTime;
    }

    /**
     * Sets the time of day when sleep mode will activate.
     * @param sleepStartTime representation of sleep start time.
     */
    public void setSleepStartTime(String sleepStartTime) {
        this._sleepStartTime = sleepStartTime;
    }

    /**
     * Returns the time of day when sleep mode will be deactivated.
     * @return String representation of the end time of day.
     */
    public String getSleepEndTime() {
        return this._sleepEndTime;
    }

    /**
     * Sets the time of day when sleep mode will be deactivated.
     * @param sleepEndTime representation of sleep end time.
     */
    public void setSleepEndTime(String sleepEndTime) {
        this._sleepEndTime = sleepEndTime;
    }

    //
    // Alarms items to contain entities.
    //

    /**
     * Add an alarm to the internal alarms list.
     * @param alarm to add to alarm internal list
     */
    public void addChildrenItem(LeoAlarm alarm) {
        this._children.add(alarm);
    }

    /**
     * Attempts to remove an alarm from the list using equality & not just reference.
     * @param alarm Alarm to remove
     * @return boolean, true if item is found and removed, else false.
     */
    public boolean removeChildrenItem(LeoAlarm alarm) {
        // List.remove matches by equals.
        return this._children.remove(alarm);
    }

    /**
     * Returns the alarm items list.
     * @return List of alarms.
     */
    public List<LeoAlarm> getChildrenList() {
        // Returns the live list, not a copy.
        return this._children;
    }

    /**
     * Overwrite the entire alarms list.
     * @param list List of alarms to set on the container.
     */
    public void setChildrenList(List<LeoAlarm> list) {
        // Later merges add to and remove from the list passed in.
        this._children = list;
    }

    /**
     * Returns the alarm at the index passed in.
     * @param index Index of incrementing items.
     * @return LeoAlarm at a certain index.
     */
    public LeoAlarm getChildrenItem(int index) {
        if (index >= 0 && index < this._children.size()) {
            return this._children.get(index);
        }
        return null;
    }
}
