/*
 * A mutable row/section pair that compares and hashes by value, so it can serve as a key in
 * hash-based collections.
 */
package com.ralbenor.upnp.list;

public class IndexPath
{
	public int row;
	public int section;

	public IndexPath(int row, int section)
	{
		this.row = row;
		this.section = section;
	}

	public IndexPath(IndexPath indexPath)
	{
		this.row = indexPath.row;
		this.section = indexPath.section;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object instanceof IndexPath)
		{
			IndexPath other = (IndexPath)object;
			if (other.row == row && other.section == section)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Shifts bind tighter than XOR, so this is (row<<16)^(row>>16)^section; e.g. row 1,
		// section 2 gives 65536^0^2 = 65538.
		return row << 16 ^ row >> 16 ^ section;
	}

	@Override
	public String toString()
	{
		return "indexPath[" + row + ":" + section + "]";
	}
}
