/*
 * Pairs a file extension with a MIME type string in two final fields that only the constructor
 * sets.
 */
package com.ralbenor.upnp.core;

public class FileTypeMapEntry
{
	public final String extension;
	public final String mime_type;

	public FileTypeMapEntry(String extension, String mime_type)
	{
		this.extension = extension;
		this.mime_type = mime_type;
	}
}
