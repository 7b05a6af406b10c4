/*
 * Stores eight option values as plain fields that are reached only through getters and setters.
 * The JSON constructors and the load and update calls all go through initFromJSON, which reads no
 * property keys. JSON therefore changes only the halfling mark, which a non-null version clears;
 * the field values change only through their setters.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoOptions extends LeoUSSIObject
{
    private short _autoStandbyTime;
    private String _hostname;
    private String _indexNames;
    private String _password;
    private long _rescan;
    private String _source;
    private String _user;
    private String _workgroup;

    /**
     * The halfling argument is applied after initFromJSON, so it overrides any clearing caused by
     * a version key.
     */
    public _LeoOptions(JSONObject jsonObject, boolean halfling) throws JSONException
    {
        super(jsonObject);

        this.initAllRelationships();
        this.initFromJSON(jsonObject, true);
        this.setHalfling(halfling);
    }

    public _LeoOptions(JSONObject object) throws JSONException
    {
        this(object, true);
    }

    /**
     * Creates the object without JSON, leaving strings null and numbers zero.
     */
    public _LeoOptions(String name, String tagName, LeoProduct product)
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

    /**
     * Expects a non-null jsonObject, since isNull is called on it directly. loadAll changes
     * nothing here because no property keys are read.
     */
    private void initFromJSON( JSONObject jsonObject, boolean loadAll ) throws JSONException
    {

        // a version field marks a fully loaded object

        if (!jsonObject.isNull("version"))
        {
            this.setHalfling(false);
        }
    }

    // property accessors (and related methods when appliable)

    // autoStandbyTime
    public short getAutoStandbyTime()
    {
        return _autoStandbyTime;
    }

    public void setAutoStandbyTime( short value )
    {
        _autoStandbyTime = value;
    }

    // hostname
    public String getHostname()
    {
        return _hostname;
    }

    public void setHostname( String value )
    {
        _hostname = value;
    }

    // indexNames
    public String getIndexNames()
    {
        return _indexNames;
    }

    public void setIndexNames( String value )
    {
        _indexNames = value;
    }

    // password
    public String getPassword()
    {
        return _password;
    }

    public void setPassword( String value )
    {
        _password = value;
    }

    // rescan
    public long getRescan()
    {
        return _rescan;
    }

    public void setRescan( long value )
    {
        _rescan = value;
    }

    // source
    public String getSource()
    {
        return _source;
    }

    public void setSource( String value )
    {
        _source = value;
    }

    // user
    public String getUser()
    {
        return _user;
    }

    public void setUser( String value )
    {
        _user = value;
    }

    // workgroup
    public String getWorkgroup()
    {
        return _workgroup;
    }

    public void setWorkgroup( String value )
    {
        _workgroup = value;
    }

    // relationships

    private void initAllRelationships()
    {
    }

    private void initJSONRelationships( JSONObject jsonObject, boolean loadAll )
    {
    }
}
