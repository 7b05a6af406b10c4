/*
 * Holds serializable metadata about a browsed list (server UUID, object ID, title, last-use date,
 * row count, type, a full flag, update ID and album details) and saves or loads itself through
 * Serializer.
 */
package com.ralbenor.upnp.list;

import com.ralbenor.util.Serializer;
import com.ralbenor.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class ListInfo implements Serializable
{
	private static final String TAG = "ListInfo";

	/**
	 * Fixed so that stored files keep deserializing while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -2950427969379040493L;

	public enum ListType
	{
		Unknown,
		Unindexed,
		Indexed,
		Album
	};

	private String _uuid;
	private String _objID;
	private String _title;
	private Date _dateLastUsed;
	private int _rowCount;
	private ListType _type;
	private boolean _full;
	private String _updateID;
	private String _albumName;
	private String _artistName;
	private String _coverImageURL;

	/**
	 * Leaves every field but the type unset, including _dateLastUsed.
	 */
	public ListInfo()
	{
		_type = ListType.Unknown;
	}

	/**
	 * Stamps _dateLastUsed with the current time.
	 */
	public ListInfo(String uuid, String objID, String title)
	{
		_uuid = uuid;
		_objID = objID;
		_title = title;
		_type = ListType.Unknown;
		_dateLastUsed = new Date();
	}

	public String getUUID()
	{
		return _uuid;
	}

	public void setUUID(String uuid)
	{
		_uuid = uuid;
	}

	public String getAlbumName() {
		return _albumName;
	}
	public void setAlbumName(String albumName) {
		_albumName = albumName;
	}
	public String getArtistName() {
		return _artistName;
	}
	public void setArtistName(String artistName) {
		_artistName = artistName;
	}
	public String getCoverImageURL() {
		return _coverImageURL;
	}
	public void setCoverImageURL(String coverImageURL) {
		_coverImageURL = coverImageURL;
	}

	public String getObjID()
	{
		return _objID;
	}

	public void setObjID(String objID)
	{
		_objID = objID;
	}

	public String getUpdateID()
	{
		return _updateID;
	}

	/**
	 * The update ID is kept as a string; 0 is passed as the default when parsing it.
	 */
	public int getUpdateIDInt()
	{
		return StringUtils.parseInt(_updateID, 0);
	}

	public void setUpdateID(String updateID)
	{
		_updateID = updateID;
	}

	public String getTitle()
	{
		return _title;
	}

	public void setTitle(String title)
	{
		_title = title;
	}

	public Date getDateLastUsed()
	{
		return _dateLastUsed;
	}

	public void setDateLastUsed(Date dateLastUsed)
	{
		_dateLastUsed = dateLastUsed;
	}

	public int getRowCount()
	{
		return _rowCount;
	}

	public void setRowCount(int rowCount)
	{
		_rowCount = rowCount;
	}

	public ListType getType()
	{
		return _type;
	}

	public void setType(ListType type)
	{
		_type = type;
	}

	public boolean isFull()
	{
		return _full;
	}

	public void setFull(boolean full)
	{
		_full = full;
	}

	/**
	 * Returns null when the stored object is not a ListInfo, a null object included since
	 * instanceof fails on null.
	 */
	public static ListInfo readFromFile(File file)
	{
		ListInfo listInfo = null;
		Object object = Serializer.readObjectFromFile(file);
		if (object instanceof ListInfo)
		{
			listInfo = (ListInfo)object;
		}
		return listInfo;
	}

	public void writeToFile(File file)
	{
		Serializer.writeObjectToFile(this, file);
	}
}
