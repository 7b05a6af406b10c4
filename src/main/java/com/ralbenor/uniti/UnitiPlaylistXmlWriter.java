/*
 * Serializes a playlist to XML and saves it as <directory>/<id>.nmpl. The constructor takes copies
 * of the tracks, and WriteXml builds the whole document in memory before opening the file. The
 * layout is a VersionInfo block followed by Tracks, the order the parser needs. An optional
 * AsyncTask is checked after each track, and on cancellation the file is still written with the
 * tracks output so far.
 */
package com.ralbenor.uniti;

import android.os.AsyncTask;
import android.util.Xml;

import com.ralbenor.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class UnitiPlaylistXmlWriter {

    private static final String TAG = "UnitiPlaylistXmlWriter";
    /**
     * May be null, in which case the write cannot be cancelled.
     */
    private final AsyncTask<Void,Void,Throwable> _task;
    private final String _id;
    private final String _playlistName;
    private final List<UnitiPlaylistTrack> _tracksToWrite;
    private final String _playlistsDirectoryPath;
    private final long _createdAt;
	private final static int PlaylistFormatVersion = 2;

    /**
     * Each track goes through the copy constructor, so later changes to the caller's list or
     * tracks do not alter what is written.
     */
    public UnitiPlaylistXmlWriter(AsyncTask<Void,Void,Throwable> task, final List<UnitiPlaylistTrack> tracks, String playlistsDirectoryPath, String playlistName, long createdAt, String id ) {

        _tracksToWrite = new ArrayList<UnitiPlaylistTrack>(tracks.size());

        for (UnitiPlaylistTrack track : tracks)
        {
            _tracksToWrite.add(new UnitiPlaylistTrack(track));
        }

        _playlistsDirectoryPath = playlistsDirectoryPath;

        _playlistName = playlistName;
        _createdAt = createdAt;
        _id = id;
        _task = task;

    }

	/**
	 * Null or empty values produce no element at all, so reading the file back leaves those fields
	 * null. The serializer escapes the text.
	 */
	private void addStringToElement(XmlSerializer serializer, String elementName, String value) throws IllegalArgumentException, IllegalStateException, IOException{
	
		String safeStrForXml = value;
		
		if ( StringUtils.isEmpty(value) ) return;
		
		serializer.startTag("", elementName);
		serializer.text(safeStrForXml);
		serializer.endTag("", elementName);
	}
	
	public void WriteXml() throws IllegalArgumentException, IllegalStateException, IOException {    
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		FileOutputStream writeTo = null;
		String xmlContents;
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Playlist");
	
			serializer.startTag("", "VersionInfo");
			addStringToElement(serializer, "PlaylistFormatVersion", String.format(Locale.US, "%d", PlaylistFormatVersion));
			
			addStringToElement(serializer, "CreatedTime", _createdAt + "" );
			// The modified time is always the moment of writing, in milliseconds since the epoch.
			addStringToElement(serializer, "ModifiedTime", new Date().getTime() + "");
	
			addStringToElement(serializer, "Id", _id);
			addStringToElement(serializer, "PlaylistName", _playlistName);
			serializer.endTag("", "VersionInfo");
	
			serializer.startTag("", "Tracks");
	
			
			// Index is the list position, and tracks without a URI are skipped, so indices can
			// have gaps. If track 1 lacks a URI, the written indices are 0 and 2.
			for (int i=0; i<_tracksToWrite.size(); i++ ) {
				UnitiPlaylistTrack track = _tracksToWrite.get(i);
				//dont add empty tracks to the playlist
				if (!StringUtils.isEmpty(track.getTrackURI())) {
				
					serializer.startTag("", "Track");
					
					addStringToElement(serializer, "Index",  String.format(Locale.US, "%d", i));
					addStringToElement(serializer, "URI", track.getTrackURI() );
					addStringToElement(serializer, "MIME", track.getAudivoMime() );
					addStringToElement(serializer, "UUID", track.getUUID() );
					addStringToElement(serializer, "ObjID", track.getObjID() );
					addStringToElement(serializer, "Name", track.getText() );
					addStringToElement(serializer, "Artist", track.getArtist() );
					addStringToElement(serializer, "Album", track.getAlbum() );
					addStringToElement(serializer, "Genre", track.getGenre() );
					addStringToElement(serializer, "Performer", track.getPerformer() );
					addStringToElement(serializer, "Composer", track.getComposer() );
					addStringToElement(serializer, "Conductor", track.getConductor() );
					addStringToElement(serializer, "Date", track.getDate() );
					addStringToElement(serializer, "Duration", track.getDuration() );
					addStringToElement(serializer, "CoverImageURL", track.getCoverImageURL() );
		
					serializer.endTag("", "Track");
				}
				
				// Cancelling breaks out of the loop, but Tracks and Playlist are still closed and
				// the file is written.
				if (_task != null && _task.isCancelled())
				{
					break;
				}
			}
	
			serializer.endTag("", "Tracks");
	
			serializer.endTag("", "Playlist");
	
			serializer.endDocument();
			serializer.flush();
	
			String pathname = String.format("%s/%s.nmpl", _playlistsDirectoryPath, _id);
			File playlistFile = new File(pathname);
	
			// The file is opened only after serialization finishes, so a serializer error leaves
			// any existing file untouched.
			xmlContents = writer.toString();
			
			// An existing file with the same id is overwritten.
			writeTo = new FileOutputStream(playlistFile);
			writeTo.write(xmlContents.getBytes());
		}
		finally {
			if (writeTo != null) writeTo.close();
		}
	}

}
