package com.ralbenor.leo.model;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoProduct;

import org.json.JSONException;
import org.json.JSONObject;

/* Base class of {@link LeoFileSystem}. You should use that class rather than
 * referencing this one directly.
 */
public class _LeoFileSystem extends LeoDevice {

  private String _alias;
  private long _available;
  private long _capacity;
  private String _flags;
  private short _format;
  private String _mount;
  private float _owned;
  private String _owner;
  private short _state;
  private short _usage;
  private long _used;

  /**
   * Cleared only by initAllRelationships; JSON loading leaves it unchanged, so it is set only
   * through setParentItem.
   */
  private LeoDevice _parent;

  public _LeoFileSystem(String ussi, String name, LeoProduct product) {
    super(ussi, name, product);
    initAllRelationships();
  }

  /**
   * The halfling flag is applied last, so the caller's value overrides the clearing done when
   * "version" is present.
   */
  public _LeoFileSystem(JSONObject data, boolean halfling) throws JSONException {
    super(data);

    initAllRelationships();
    initFromJSON(data, true);

    setHalfling(halfling);
  }

  public _LeoFileSystem(JSONObject data) throws JSONException {
    this(data, true);
  }

  @Override
  public void loadDataFromJSON(JSONObject data) throws JSONException {
    super.loadDataFromJSON(data);
    initFromJSON(data, true);
  }

  @Override
  public void updateDataFromJSON(JSONObject data) throws JSONException {
    super.updateDataFromJSON(data);
    initFromJSON(data, false);
  }

  /**
   * With all set, every listed key is applied, and missing ones become "" or 0. Without it, only
   * keys present in data change, so a partial update keeps earlier values. "owned" is not read
   * from JSON.
   */
  private void initFromJSON(JSONObject data, boolean all) throws JSONException {
    if (data != null) {
      if (all || data.has("alias")) {
        setAlias(data.optString("alias", ""));
      }
      if (all || data.has("available")) {
        // A missing or non-numeric value under a full load gives 0, the same as an empty file
        // system.
        setAvailable(data.optLong("available", 0));
      }
      if (all || data.has("capacity")) {
        setCapacity(data.optLong("capacity", 0));
      }
      if (all || data.has("flags")) {
        setFlags(data.optString("flags", ""));
      }
      if (all || data.has("format")) {
        // The cast keeps only the low 16 bits, e.g. 65537 becomes 1; state and usage below behave
        // the same.
        setFormat((short) data.optInt("format", 0));
      }
      if (all || data.has("mount")) {
        setMount(data.optString("mount", ""));
      }
      if (all || data.has("owner")) {
        setOwner(data.optString("owner", ""));
      }
      if (all || data.has("state")) {
        setState((short) data.optInt("state", 0));
      }
      if (all || data.has("usage")) {
        setUsage((short) data.optInt("usage", 0));
      }
      if (all || data.has("used")) {
        setUsed(data.optLong("used", 0));
      }
    }

    initJSONRelationships(data,all);

    // A non-null "version" marks the object as fully loaded.
    if (data != null && !data.isNull("version")) {
      setHalfling(false);
    }
  }

  private void initAllRelationships() {

    _parent = null;
  }

  /* The alias of this file system
   *
   * @return the item's alias
   * @see #setAlias
   */
  public String getAlias() {
    return _alias;
  }

  /* The alias of this file system
   *
   * @param alias the new "alias" value
   * @see #getAlias
   */
  public void setAlias(String alias) {
    this._alias = alias;
  }

  /* The free space available on this file system
   *
   * @return the item's available
   * @see #setAvailable
   */
  public long getAvailable() {
    return _available;
  }

  /* The free space available on this file system
   *
   * @param available the new "available" value
   * @see #getAvailable
   */
  public void setAvailable(long available) {
    this._available = available;
  }

  /* The capacity of this file system
   *
   * @return the item's capacity
   * @see #setCapacity
   */
  public long getCapacity() {
    return _capacity;
  }

  /* The capacity of this file system
   *
   * @param capacity the new "capacity" value
   * @see #getCapacity
   */
  public void setCapacity(long capacity) {
    this._capacity = capacity;
  }

  /* File system attributes
   *
   * @return the item's flags
   * @see #setFlags
   */
  public String getFlags() {
    return _flags;
  }

  /* File system attributes
   *
   * @param flags the new "flags" value
   * @see #getFlags
   */
  public void setFlags(String flags) {
    this._flags = flags;
  }

  /* The format of this file system
   *
   * @return the item's format
   * @see #setFormat
   */
  public short getFormat() {
    return _format;
  }

  /* The format of this file system
   *
   * @param format the new "format" value
   * @see #getFormat
   */
  public void setFormat(short format) {
    this._format = format;
  }

  /* The mount point of this file system
   *
   * @return the item's mount
   * @see #setMount
   */
  public String getMount() {
    return _mount;
  }

  /* The mount point of this file system
   *
   * @param mount the new "mount" value
   * @see #getMount
   */
  public void setMount(String mount) {
    this._mount = mount;
  }

  /* The "owned" value of this file system
   *
   * @return the item's owned
   * @see #setOwned
   */
  public float getOwned() {
    return _owned;
  }

  /* The "owned" value of this file system
   *
   * @param owned the new "owned" value
   * @see #getOwned
   */
  public void setOwned(float owned) {
    this._owned = owned;
  }

  /* The owner of this file system
   *
   * @return the item's owner
   * @see #setOwner
   */
  public String getOwner() {
    return _owner;
  }

  /* The owner of this file system
   *
   * @param owner the new "owner" value
   * @see #getOwner
   */
  public void setOwner(String owner) {
    this._owner = owner;
  }

  /* The state of this file system
   *
   * @return the item's state
   * @see #setState
   */
  public short getState() {
    return _state;
  }

  /* The state of this file system
   *
   * @param state the new "state" value
   * @see #getState
   */
  public void setState(short state) {
    this._state = state;
  }

  /* The usage for this file system.
   *
   * @return the item's usage
   * @see #setUsage
   */
  public short getUsage() {
    return _usage;
  }

  /* The usage for this file system.
   *
   * @param usage the new "usage" value
   * @see #getUsage
   */
  public void setUsage(short usage) {
    this._usage = usage;
  }

  /* The used space on this file system
   *
   * @return the item's used
   * @see #setUsed
   */
  public long getUsed() {
    return _used;
  }

  /* The used space on this file system
   *
   * @param used the new "used" value
   * @see #getUsed
   */
  public void setUsed(long used) {
    this._used = used;
  }

  public LeoDevice getParentItem() {
    return _parent;
  }

  public void setParentItem(LeoDevice item) {
    this._parent = item;
  }

  /**
   * Nothing to reset; the parent is not part of the JSON.
   */
  private void initJSONRelationships(JSONObject data, boolean all) {
  }

}
