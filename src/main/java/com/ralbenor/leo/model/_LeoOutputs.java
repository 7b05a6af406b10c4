/*
 * Represents a group of outputs: a few shared audio settings plus an ordered list of child outputs
 * built from the JSON children array. initFromJSON reads the scalar settings, and
 * initJSONRelationships then decides whether to start a fresh list. Only after that are the
 * children turned into outputs by _LeoObjectFactory, tied to this object's product and appended.
 * Because of that order, a full load or an update that carries children replaces the list, while
 * an update without children keeps it. Each constructor creates the list through
 * initAllRelationships, so it starts non-null.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoOutput;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for outputs
 *
 */
public class _LeoOutputs extends LeoUSSIObject
{
    private short _loudness;
    private Boolean _loudnessEnabled;
    private Boolean _mono;
    private short _position;
    private List<LeoOutput> _outputs;

    /**
     * The halfling argument is applied after parsing, so it takes precedence over the version
     * check.
     */
    public _LeoOutputs(JSONObject jsonObject, boolean halfling) throws JSONException
    {
        super(jsonObject);

        this.initAllRelationships();
        this.initFromJSON(jsonObject, true);
        this.setHalfling(halfling);
    }

    public _LeoOutputs(JSONObject object) throws JSONException
    {
        this(object, true);
    }

    /**
     * No JSON is read: the settings stay at zero or null and the output list starts empty.
     */
    public _LeoOutputs(String name, String tagName, LeoProduct product)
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

    private static final String LOUDNESS_ENABLED = "loudnessEnabled";
    private void initFromJSON( JSONObject jsonObject, boolean loadAll ) throws JSONException
    {
        if (jsonObject != null)
        {
            if (loadAll || jsonObject.has("loudness"))
            {
                this.setLoudness((short)jsonObject.optInt("loudness", 0));
            }

            // Read as a tri-state. "0" or "1" is tested first, then optBoolean if the key exists;
            // a full load without the key stores null, so hasLoudnessEnabled becomes false.
            if (loadAll || jsonObject.has(LOUDNESS_ENABLED))
            {
                String data = jsonObject.optString(LOUDNESS_ENABLED, "");
                if (data.equals("0"))
                {
                    this.setLoudnessEnabled(false);
                }
                else if (data.equals("1"))
                {
                    this.setLoudnessEnabled(true);
                }
                else
                {
                    if (jsonObject.has("loudnessEnabled"))
                    {
                        this.setLoudnessEnabled(jsonObject.optBoolean("loudnessEnabled", false));
                    }
                    else
                    {
                        this.setLoudnessEnabled(null);
                    }
                }
            }


            // Follows the same rule as loudnessEnabled: a JSON true becomes the string "true",
            // fails both string tests and is read as true by optBoolean.
            if (loadAll || jsonObject.has("mono"))
            {
                String data = jsonObject.optString("mono", "");
                if (data.equals("1"))
                {
                    this.setMono(true);
                }
                else if (data.equals("0"))
                {
                    this.setMono(false);
                }
                else
                {
                    if (jsonObject.has("mono"))
                    {
                        this.setMono(jsonObject.optBoolean("mono", false));
                    }
                    else
                    {
                        this.setMono(null);
                    }
                }
            }


            if (loadAll || jsonObject.has("position"))
            {
                this.setPosition((short)jsonObject.optInt("position", 0));
            }
        }

        // Must run before the children loop. It swaps in a new empty list, so the children from
        // this JSON are not appended after the old ones.
        this.initJSONRelationships(jsonObject, loadAll);

        if (jsonObject != null)
        {
            // reload all children...

            JSONArray childrenArray = jsonObject.optJSONArray("children");
            JSONObject childJSON;

            // Without a children array nothing is added; on a full load the list was still reset,
            // so it ends up empty.
            if (childrenArray != null)
            {
                for (int i = 0; i < childrenArray.length(); i++)
                {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // stops the rest of the parse.
                    childJSON = childrenArray.getJSONObject(i);

                    if (childJSON != null)
                    {
                        // Each child becomes the output type picked by its class string and shares
                        // this group's product; the list keeps the array's order.
                        this.addOutputsItem(_LeoObjectFactory.LeoOutputFromJSON(childJSON, this.getProductItem()));
                    }
                }
            }
        }

        // a version field marks a fully loaded object

        if (jsonObject != null && !jsonObject.isNull("version"))
        {
            this.setHalfling(false);
        }
    }

    // property accessors (and related methods when appliable)

    // loudness
    public short getLoudness()
    {
        return _loudness;
    }

    public void setLoudness( short value )
    {
        _loudness = value;
    }

    // loudnessEnabled
    public boolean getLoudnessEnabled()
    {
        // Null reads as false; hasLoudnessEnabled tells an unreported value apart from a reported
        // false.
        return ((_loudnessEnabled != null) ? _loudnessEnabled : false);
    }

    public void setLoudnessEnabled( Boolean value )
    {
        _loudnessEnabled = value;
    }

    public boolean hasLoudnessEnabled()
    {
        return (_loudnessEnabled != null);
    }

    // mono
    public boolean isMono()
    {
        return ((_mono != null) ? _mono : false);
    }

    public void setMono( Boolean value )
    {
        _mono = value;
    }

    public boolean hasMono()
    {
        return (_mono != null);
    }

    // position
    public short getPosition()
    {
        return _position;
    }

    public void setPosition( short value )
    {
        _position = value;
    }

    // relationships

    private void initAllRelationships()
    {
        _outputs = new ArrayList<LeoOutput>();
    }

    // outputs
    public void addOutputsItem(LeoOutput value)
    {
        _outputs.add(value);
    }

    public boolean removeOutputsItem(LeoOutput value)
    {
        return _outputs.remove(value);
    }

    public List<LeoOutput> getOutputsList()
    {
        // Returns the list itself, so a caller's changes to it change this object's children.
        return _outputs;
    }

    public void setOutputsList(List<LeoOutput> value)
    {
        _outputs = value;
    }

    /**
     * Out-of-range indexes, negatives included, return null instead of throwing; with two outputs,
     * index 2 gives null.
     */
    public LeoOutput getOutputsItem(int index)
    {
        // bounds check
        if ((index < 0) || (index >= _outputs.size()))
        {
            return null;
        }
        else
        {
            return _outputs.get(index);
        }
    }

    private void initJSONRelationships( JSONObject jsonObject, boolean loadAll )
    {
        // On an update without a children key, the existing list is kept. With loadAll or a
        // children key it is replaced, even when that key's value is not an array, in which case
        // the list stays empty.
        if (loadAll || ((jsonObject != null) && jsonObject.has("children")))
        {
            _outputs = new ArrayList<LeoOutput>();
        }
    }
}
