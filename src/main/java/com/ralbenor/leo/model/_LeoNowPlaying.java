/*
 * Holds the metadata and playback state of the item now playing on a product, and fills it from a
 * JSON object. The JSON constructors and the load and update calls all pass through initFromJSON.
 * That method either rewrites every property, using defaults for missing keys, or changes only the
 * properties whose keys are present. Several flags are stored as nullable Boolean or Short so that
 * a value that was never reported can be told apart from false or zero. A non-null version key
 * clears the halfling mark.
 */
package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoUSSIObject;

import org.json.JSONException;
import org.json.JSONObject;

public class _LeoNowPlaying extends LeoUSSIObject
{
    /**
     * String fields stay null until a full JSON load runs; a full load then writes an empty string
     * for any missing key.
     */
    private String _description;
    private String _albumName;
    private String _artistName;
    private String _artwork;
    
    private long _bitDepth;
    private long _bitRate;
    
    private short _repeatState;
    
    private long _sampleRate;
    private String _sourceApplication;
    /**
     * The live, shuffle and restrict fields are boxed so that null can mean no value was reported;
     * their getters or has-methods turn that null into false or into a presence check.
     */
    private Boolean _isLive;
    private String _station;
    private String _title;
    private long _transportPosition;
    private short _transportState;
    private String _country;
    private Short _restrictPause;
    private Short _restrictResume;
    private Short _restrictStop;
    private long _duration;
    private long _frequency;
    private String _genre;
    private Boolean _isShuffling;
    private String _mimeType;
    private String _multiRoomSource;
    private String _source;
    private short _channels;
    private String _codec;
    private String _contentTag;

    /**
     * Order matters here. Relationships are reset first, then every property is loaded, and only
     * then is the halfling flag set from the argument. The caller's flag therefore overrides what
     * initFromJSON derived from version: passing true keeps the object halfling even when the JSON
     * carries a version.
     */
    public _LeoNowPlaying(JSONObject jsonObject, boolean halfling) throws JSONException
    {
        super(jsonObject);

        this.initAllRelationships();
        this.initFromJSON(jsonObject, true);
        this.setHalfling(halfling);
    }

    /**
     * Defaults to halfling, so objects built this way count as partial until a later load or
     * update sees a non-null version.
     */
    public _LeoNowPlaying(JSONObject object) throws JSONException
    {
        this(object, true);
    }

    /**
     * Builds the object without JSON: initFromJSON is not run, so strings and boxed flags stay
     * null and numbers stay zero.
     */
    public _LeoNowPlaying(String name, String tagName, LeoProduct product)
    {
        super(name, tagName, product);

        this.initAllRelationships();
    }

    /**
     * Full reload: every property is rewritten, and a key missing from jsonObject resets its
     * property to the opt default or to null.
     */
    @Override
    public void loadDataFromJSON(JSONObject jsonObject) throws JSONException
    {
        super.loadDataFromJSON(jsonObject);
        this.initFromJSON(jsonObject, true);
    }

    /**
     * Partial update: only properties whose keys are present change, so a missing key keeps the
     * current value instead of resetting it.
     */
    @Override
    public void updateDataFromJSON(JSONObject jsonObject) throws JSONException
    {
        super.updateDataFromJSON(jsonObject);
        this.initFromJSON(jsonObject, false);
    }

    /**
     * With loadAll true, each block runs whether or not its key exists, so the opt defaults fill
     * the gaps; with loadAll false, a block runs only when its key exists. A null jsonObject
     * leaves every property and the halfling flag unchanged.
     */
    private void initFromJSON( JSONObject jsonObject, boolean loadAll ) throws JSONException
    {
        if (jsonObject != null)
        {
            if (loadAll || jsonObject.has("albumName"))
            {
                this.setAlbumName(jsonObject.optString("albumName", ""));
            }


            if (loadAll || jsonObject.has("artistName"))
            {
                this.setArtistName(jsonObject.optString("artistName", ""));
            }


            if (loadAll || jsonObject.has("artwork"))
            {
                this.setArtwork(jsonObject.optString("artwork", ""));
            }


            if (loadAll || jsonObject.has("bitDepth"))
            {
                this.setBitDepth(jsonObject.optLong("bitDepth", 0));
            }


            if (loadAll || jsonObject.has("bitRate"))
            {
                this.setBitRate(jsonObject.optLong("bitRate", 0));
            }

            if (loadAll || jsonObject.has("channels"))
            {
                // optInt is narrowed to short here, so a reported value outside the short range
                // wraps; 70000 would be stored as 4464.
                this.setChannels((short) jsonObject.optInt("channels", 0));
            }

            if (loadAll || jsonObject.has("codec"))
            {
                this.setCodec(jsonObject.optString("codec", ""));
            }

            if (loadAll || jsonObject.has("contentTag"))
            {
                this.setContentTag(jsonObject.optString("contentTag", ""));
            }

            if (loadAll || jsonObject.has("country"))
            {
                this.setCountry(jsonObject.optString("country", ""));
            }


            if (loadAll || jsonObject.has("duration"))
            {
                this.setDuration(jsonObject.optLong("duration", 0));
            }


            if (loadAll || jsonObject.has("frequency"))
            {
                this.setFrequency(jsonObject.optLong("frequency", 0));
            }

            if (loadAll || jsonObject.has("genre"))
            {
                this.setGenre(jsonObject.optString("genre", ""));
            }

            // Shuffle is read as a tri-state. The strings "1" and "0" are tested first, since
            // optString turns the numbers 1 and 0 into those strings; anything else falls to
            // optBoolean when the key exists. A JSON true gives the string "true", fails both
            // tests and is read as true by optBoolean, while a value such as "yes" gives false.
            if (loadAll || jsonObject.has("shuffle"))
            {
                String value = jsonObject.optString("shuffle", "");

                if (value.equals("1"))
                {
                    this.setIsShuffling(true);
                }

                else if (value.equals("0"))
                {
                    this.setIsShuffling(false);
                }

                else
                {
                    if (jsonObject.has("shuffle"))
                    {
                        this.setIsShuffling(jsonObject.optBoolean("shuffle", false)) ;
                    }

                    else
                    {
                        // Reached only on a full load without a shuffle key, which leaves the
                        // state unknown so hasIsShuffling reports false.
                        this.setIsShuffling(null);
                    }

                }
            }

            if (loadAll || jsonObject.has("mimeType"))
            {
                this.setMimeType(jsonObject.optString("mimeType", ""));
            }

            if (loadAll || jsonObject.has("sourceMultiroom"))
            {
                this.setMultiRoomSource(jsonObject.optString("sourceMultiroom", ""));
            }


            if (loadAll || jsonObject.has("description"))
            {
                this.setDescription(jsonObject.optString("description", ""));
            }


            if (loadAll || jsonObject.has("repeat"))
            {
                // Repeat and transport state are narrowed from optInt to short; on a full load a
                // missing key gives 0.
                this.setRepeatState((short) jsonObject.optInt("repeat", 0));
            }

            if (loadAll || jsonObject.has("sampleRate"))
            {
                this.setSampleRate(jsonObject.optLong("sampleRate", 0));
            }


            if (loadAll || jsonObject.has("source"))
            {
                this.setSource(jsonObject.optString("source", ""));
            }


            if (loadAll || jsonObject.has("sourceApplication"))
            {
                this.setSourceApplication(jsonObject.optString("sourceApplication", ""));
            }


            if (loadAll || jsonObject.has("station"))
            {
                this.setStation(jsonObject.optString("station", ""));
            }


            if (loadAll || jsonObject.has("title"))
            {
                this.setTitle(jsonObject.optString("title", ""));
            }


            if (loadAll || jsonObject.has("transportPosition"))
            {
                this.setTransportPosition(jsonObject.optLong("transportPosition", 0));
            }


            if (loadAll || jsonObject.has("transportState"))
            {
                this.setTransportState((short) jsonObject.optInt("transportState", 0));
            }


            // Live uses the same tri-state parsing as shuffle: "1" and "0" first, then optBoolean
            // if the key exists, otherwise null on a full load.
            if (loadAll || jsonObject.has("live"))
            {
                String value = jsonObject.optString("live", "");

                if (value.equals("1"))
                {
                    this.setIsLive(true);
                }

                else if (value.equals("0"))
                {
                    this.setIsLive(false);
                }

                else
                {
                    if (jsonObject.has("live"))
                    {
                        this.setIsLive(jsonObject.optBoolean("live", false));
                    }

                    else
                    {
                        this.setIsLive(null);
                    }
                }
            }

            // The inner has-check separates the two ways into this block. A present key stores its
            // value, or 0 when it cannot be read as a number, while a full load without the key
            // stores null so hasRestrictPause turns false. An update never clears these fields.
            if (loadAll || jsonObject.has("restrictPause"))
            {
                if (jsonObject.has("restrictPause"))
                {
                    this.setRestrictPause((short)jsonObject.optInt("restrictPause", 0));
                }

                else
                {
                    this.setRestrictPause(null);
                }
            }

            // Follows the same present-or-null rule as restrictPause.
            if (loadAll || jsonObject.has("restrictResume"))
            {
                if (jsonObject.has("restrictResume"))
                {
                    this.setRestrictResume((short)jsonObject.optInt("restrictResume", 0));
                }

                else
                {
                    this.setRestrictResume(null);
                }
            }

            // Follows the same present-or-null rule; only a full load can set it back to null.
            if (loadAll || jsonObject.has("restrictStop"))
            {
                if (jsonObject.has("restrictStop"))
                {
                    this.setRestrictStop((short)jsonObject.optInt("restrictStop", 0));
                }

                else
                {
                    this.setRestrictStop(null);
                }
            }
        }

        // a version field marks a fully loaded object

        if (jsonObject != null && !jsonObject.isNull("version"))
        {
            // isNull is true both for an absent key and for an explicit JSON null, so only a
            // non-null version clears the flag; nothing here sets it back to true.
            this.setHalfling(false);
        }
    }

    // property accessors (and related methods when appliable)

    // albumName
    public String getAlbumName()
    {
        return _albumName;
    }

    public void setAlbumName( String value )
    {
        _albumName = value;
    }

    // artistName
    public String getArtistName()
    {
        return _artistName;
    }

    public void setArtistName( String value )
    {
        _artistName = value;
    }

    // artwork
    public String getArtwork()
    {
        return _artwork;
    }

    public void setArtwork( String value )
    {
        _artwork = value;
    }

    // bitDepth
    public long getBitDepth()
    {
        return _bitDepth;
    }

    public void setBitDepth( long value )
    {
        _bitDepth = value;
    }

    // bitRate
    public long getBitRate()
    {
        return _bitRate;
    }

    public void setBitRate( long value )
    {
        _bitRate = value;
    }

    // channels
    public short getChannels()
    {
        return _channels;
    }

    public void setChannels( short value )
    {
        _channels = value;
    }

    // codec
    public String getCodec()
    {
        return _codec;
    }

    public void setCodec( String value )
    {
        _codec = value;
    }

    // contentTag
    public String getContentTag()
    {
        return _contentTag;
    }

    public void setContentTag( String value )
    {
        _contentTag = value;
    }

    // country
    public String getCountry()
    {
        return _country;
    }

    public void setCountry( String value )
    {
        _country = value;
    }

    // duration
    public long getDuration()
    {
        return _duration;
    }

    public void setDuration( long value )
    {
        _duration = value;
    }

    // frequency
    public long getFrequency()
    {
        return _frequency;
    }

    public void setFrequency( long value )
    {
        _frequency = value;
    }

    // genre
    public String getGenre()
    {
        return _genre;
    }

    public void setGenre( String value )
    {
        _genre = value;
    }

    // isShuffling
    public boolean isShuffling()
    {
        // Null, meaning never reported, reads as false; use hasIsShuffling to tell it apart from a
        // reported false.
        return ((_isShuffling != null) ? _isShuffling: false);
    }

    public void setIsShuffling( Boolean value )
    {
        _isShuffling = value;
    }

    public boolean hasIsShuffling()
    {
        return (_isShuffling != null);
    }

    // mimeType
    public String getMimeType()
    {
        return _mimeType;
    }

    public void setMimeType( String value )
    {
        _mimeType = value;
    }

    // sourceMultiroom (multiRoomSource)
    public String getMultiRoomSource()
    {
        return _multiRoomSource;
    }

    public void setMultiRoomSource( String value )
    {
        _multiRoomSource = value;
    }

    // description
    public String getDescription()
    {
        return _description;
    }

    public void setDescription( String value )
    {
        _description = value;
    }

    // repeatState
    public short getRepeatState()
    {
        return _repeatState;
    }

    public void setRepeatState( short value )
    {
        _repeatState = value;
    }

    // sampleRate
    public long getSampleRate()
    {
        return _sampleRate;
    }

    public void setSampleRate( long value )
    {
        _sampleRate = value;
    }

    // source
    public String getSource()
    {
        // Unlike the other string getters, this one returns an empty string rather than null when
        // no source was loaded.
        return ((_source == null) ? "" : _source);
    }

    public void setSource( String value )
    {
        _source = value;
    }

    // sourceApplication
    public String getSourceApplication()
    {
        return _sourceApplication;
    }

    public void setSourceApplication( String value )
    {
        _sourceApplication = value;
    }

    // station
    public String getStation()
    {
        return _station;
    }

    public void setStation( String value )
    {
        _station = value;
    }

    // title
    public String getTitle()
    {
        return _title;
    }

    public void setTitle( String value )
    {
        _title = value;
    }

    // transportPosition
    public long getTransportPosition()
    {
        return _transportPosition;
    }

    public void setTransportPosition( long value )
    {
        _transportPosition = value;
    }

    // transportState
    public short getTransportState()
    {
        return _transportState;
    }

    public void setTransportState( short value )
    {
        _transportState = value;
    }

    // isLive
    public boolean isLive()
    {
        // Null reads as false, and this flag has no has-method, so an unreported live state looks
        // the same as false.
        return ((_isLive == null) ? false : _isLive);
    }

    public void setIsLive( Boolean value )
    {
        _isLive = value;
    }

    // restrictPause
    public Short getRestrictPause()
    {
        // Returns the boxed value, so callers should check hasRestrictPause, or test for null,
        // before unboxing.
        return _restrictPause;
    }

    public void setRestrictPause( Short value )
    {
        _restrictPause = value;
    }

    public boolean hasRestrictPause()
    {
        return (_restrictPause != null);
    }

    // restrictResume
    public Short getRestrictResume()
    {
        return _restrictResume;
    }

    public void setRestrictResume( Short value )
    {
        _restrictResume = value;
    }

    public boolean hasRestrictResume()
    {
        return (_restrictResume != null);
    }

    // restrictStop
    public Short getRestrictStop()
    {
        return _restrictStop;
    }

    public void setRestrictStop( Short value )
    {
        _restrictStop = value;
    }

    public boolean hasRestrictStop()
    {
        return (_restrictStop != null);
    }

    // relationships

    private void initAllRelationships()
    {
    }

    private void initJSONRelationships( JSONObject jsonObject, boolean loadAll )
    {
    }
}
