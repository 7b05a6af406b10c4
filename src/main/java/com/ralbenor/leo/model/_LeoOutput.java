/*
 * Represents one output that has a balance and a maximum volume, filled from JSON, plus a link to
 * the outputs collection that holds it. The parent link is never read from JSON: it starts null
 * and is set only through setParentItem. Load and update follow the same full-versus-present-keys
 * rule as the other model objects, and a non-null version clears the halfling mark.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoOutputs;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoOutput extends LeoUSSIObject
{
    private short _balance;
    private short _maxVolume;
    private LeoOutputs _parent;

    public _LeoOutput(JSONObject jsonObject, boolean halfling) throws JSONException
    {
        super(jsonObject);

        this.initAllRelationships();
        this.initFromJSON(jsonObject, true);
        this.setHalfling(halfling);
    }

    public _LeoOutput(JSONObject object) throws JSONException
    {
        this(object, true);
    }

    /**
     * No JSON is read, so balance and maxVolume stay 0 and the parent stays null until it is set.
     */
    public _LeoOutput(String name, String tagName, LeoProduct product)
    {
        super(name, tagName, product);

        this.initAllRelationships();
    }

    @Override
    public void loadDataFromJSON(JSONObject jsonObject) throws JSONException
    {
        super.loadDataFromJSON(jsonObject);
        this.initFromJSON(jsonObject, true);
    }

    @Override
    public void updateDataFromJSON(JSONObject jsonObject) throws JSONException
    {
        super.updateDataFromJSON(jsonObject);
        this.initFromJSON(jsonObject, false);
    }

    private void initFromJSON( JSONObject jsonObject, boolean loadAll ) throws JSONException
    {
        if (jsonObject != null)
        {
            // On a full load a missing key stores 0. Values are narrowed to short, so out-of-range
            // numbers wrap.
            if (loadAll || jsonObject.has("balance"))
            {
                this.setBalance((short) jsonObject.optInt("balance", 0));
            }

            if (loadAll || jsonObject.has("maxVolume"))
            {
                this.setMaxVolume((short) jsonObject.optInt("maxVolume", 0));
            }
        }

        this.initJSONRelationships(jsonObject, loadAll);

        // a version field marks a fully loaded object

        if (jsonObject != null && !jsonObject.isNull("version"))
        {
            this.setHalfling(false);
        }
   }

    // property accessors (and related methods when appliable)

    // balance
    public short getBalance()
    {
        return _balance;
    }

    public void setBalance( short value )
    {
        _balance = value;
    }

    // maxVolume
    public short getMaxVolume()
    {
        return _maxVolume;
    }

    public void setMaxVolume( short value )
    {
        _maxVolume = value;
    }

    // relationships

    private void initAllRelationships()
    {
        // Runs from every constructor before any JSON parsing, so a new output always starts
        // without a parent.
        _parent = null;
    }

    // parent
    public LeoOutputs getParentItem()
    {
        return _parent;
    }

    public void setParentItem( LeoOutputs value )
    {
        _parent = value;
    }

    private void initJSONRelationships( JSONObject jsonObject, boolean loadAll )
    {
    }
}
