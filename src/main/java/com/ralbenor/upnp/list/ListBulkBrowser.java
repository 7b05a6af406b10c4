/*
 * Walks a UPnP content directory depth-first from a parent container, collecting audio rows until
 * maxResults tracks are found or the tree is exhausted. Each browse is asynchronous: _browse
 * starts it, onBrowseResult stores the returned page in the current Results, and _processResults
 * consumes its rows. On a container the current level is pushed onto _previousResults and a new
 * level is browsed; when a level runs out, the parent is restored and resumes after that
 * container. _UPNPHistoryStack mirrors the descent so each track gets a history string, and the
 * Delegate receives progress, the collected tracks or a failure.
 */
package com.ralbenor.upnp.list;

import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.service.ContentDirectory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListBulkBrowser implements MediaBrowser.ResultHandler
{
	private static final String TAG = "ListBulkBrowser";

	/**
	 * Matched exactly against row.mimeType, so variants not listed here, such as another L16 rate,
	 * are not treated as audio.
	 */
	private static final Set<String> AUDIO_MIME_TYPES = new HashSet<String>();
	private static final Set<String> DSD_MIME_TYPES = new HashSet<String>();

	static
	{
		AUDIO_MIME_TYPES.add("audio/wav");
		AUDIO_MIME_TYPES.add("audio/x-wav");
		AUDIO_MIME_TYPES.add("audio/mpeg");
		AUDIO_MIME_TYPES.add("audio/x-mpeg");
		AUDIO_MIME_TYPES.add("audio/x-mpeg-aac");
		AUDIO_MIME_TYPES.add("audio/x-m4a");
		AUDIO_MIME_TYPES.add("audio/x-aiff");
		AUDIO_MIME_TYPES.add("audio/aiff");
		AUDIO_MIME_TYPES.add("audio/sound/aiff");
		AUDIO_MIME_TYPES.add("audio/ms-wma");
		AUDIO_MIME_TYPES.add("audio/x-ms-wma");
		AUDIO_MIME_TYPES.add("audio/mp4");
		AUDIO_MIME_TYPES.add("audio/x-flac");
		AUDIO_MIME_TYPES.add("audio/flac");
		AUDIO_MIME_TYPES.add("application/x-flac");
		AUDIO_MIME_TYPES.add("application/flac");
		AUDIO_MIME_TYPES.add("audio/x-ogg");
		AUDIO_MIME_TYPES.add("audio/ogg");
		AUDIO_MIME_TYPES.add("application/x-ogg");
		AUDIO_MIME_TYPES.add("application/ogg");
		AUDIO_MIME_TYPES.add("audio/L8");
		AUDIO_MIME_TYPES.add("audio/L16");
		AUDIO_MIME_TYPES.add("audio/L16;rate=48000;channels=1");
		AUDIO_MIME_TYPES.add("audio/L16;rate=48000;channels=2");
		AUDIO_MIME_TYPES.add("audio/L16;rate=44100;channels=1");
		AUDIO_MIME_TYPES.add("audio/L16;rate=44100;channels=2");
		AUDIO_MIME_TYPES.add("audio/lpcm");
		AUDIO_MIME_TYPES.add("audio/L24");
		AUDIO_MIME_TYPES.add("audio/L32");
		AUDIO_MIME_TYPES.add("audio/L32f");

		DSD_MIME_TYPES.add("audio/dsd");
		DSD_MIME_TYPES.add("audio/d-dff");
		DSD_MIME_TYPES.add("audio/x-dff");
		DSD_MIME_TYPES.add("audio/x-dsf");
		DSD_MIME_TYPES.add("audio/x-dsd");
	}

	/**
	 * Caps _previousResults; containers met once this many levels are saved are skipped, not
	 * browsed.
	 */
	private static final int MAX_BROWSE_DEPTH = 6;
	private static final int ROW_GET_SIZE = 95;

	// Input variables
	private ContentDirectory _browser;
	private UPnPRow[] _tracks;
	private int _trackCount;
	private int _maxResults;
	private boolean _supportsDSD;
	private Delegate _delegate;
	private Object _userdata;

	private String _objectID;
	private UPNPHistoryStack _UPNPHistoryStack;
	private UPNPDevice _device;

	/**
	 * Stack of parent levels whose bottom entry is the placeholder saved by the constructor, so an
	 * empty list means the walk is over.
	 */
	private List<Results> _previousResults;
	private Results _results;

	private int _foldersChecked;
	/**
	 * Row number of the last row handled at the current level, -1 before any; processing resumes
	 * at this plus one.
	 */
	private int _lastRowUsed;
	private int _listTotal = 0;

	/**
	 * The first Results is pushed by _setNewObjectID as a placeholder whose restoration ends the
	 * walk; a second Results for the parent container is then browsed from index 0.
	 */
	public ListBulkBrowser(ContentDirectory browser, UPNPDevice device, String historyStackString, UPnPRow parentRow, int maxResults, boolean supportsDSD, Delegate delegate, Object userdata)
	{
		_browser = browser;
		_UPNPHistoryStack = new UPNPHistoryStack(historyStackString);
		_device = device;

		_maxResults = maxResults;
		_supportsDSD = supportsDSD;
		_delegate = delegate;

		_tracks = new UPnPRow[maxResults];
		_trackCount = 0;

		_previousResults = new ArrayList<Results>(MAX_BROWSE_DEPTH);

		_userdata = userdata;

		_objectID = parentRow.objID;
		_results = new Results();

		_setNewObjectID(parentRow);

		_browse(0);
	}

	public void setSupportsDSD(boolean supportsDSD)
	{
		_supportsDSD = supportsDSD;
	}

	public boolean getSupportsDSD()
	{
		return _supportsDSD;
	}

	public void cancel()
	{
		// Later callbacks see the null delegate and drop their results, so no further browses
		// start.
		_delegate = null;
	}

	public void didReceiveMemoryWarning()
	{
		_delegate.didFail(this, new OutOfMemoryError());
	}

	@Override
	public void onBrowseResult(MediaBrowser.Session session, Throwable throwable, int index, int numberReturned, int totalMatches, int updateId, String didlString)
	{
		if (_delegate == null)
		{
			return;
		}
		if (throwable == null)
		{
			_listTotal = totalMatches;
			try
			{
				// The row array is sized to the level's totalMatches on its first page; later
				// pages are written into it at their start index.
				if (_results.rows == null)
				{
					if (totalMatches < 0)
					{
						throw new IllegalArgumentException("Invalid totalMatches: " + totalMatches);
					}
					_results.rows = new UPnPRow[totalMatches];
				}
				int rowCount = UPnPRow.listFromDidl(didlString, _results.rows, index, index, updateId);
				_results.rowCount += rowCount;
				_processResults();
			}
			catch (Exception e)
			{
				// Parse and processing errors, memory exhaustion included, go to didFail instead
				// of propagating to the browser.
				throwable = e;
			}
			catch (OutOfMemoryError e)
			{
				throwable = e;
			}
		}
		if (throwable != null)
		{
			_delegate.didFail(this, throwable);
		}
	}

	@Override
	public void onSearchResult(MediaBrowser.Session session, Throwable throwable, int index, int numberReturned, int totalMatches, int updateId, String didlString)
	{
	}

	private void _processResults()
	{
		while (_processAvailableResults())
			;
	}

	/**
	 * Returns true only when a parent level was restored with loaded rows after its _lastRowUsed;
	 * every other path reports to the delegate, starts a browse, or has nothing left.
	 */
	private boolean _processAvailableResults()
	{
		boolean repeat = false;

		UPnPRow lastRow = null;
		if (_results.rows != null)
		{
			int rowCount = _results.rowCount;
			if (rowCount > 0 && rowCount <= _results.rows.length)
			{
				lastRow = _results.rows[rowCount - 1];
			}
		}
		// -1 when nothing is loaded, which makes the loop below do nothing.
		int maxRow = lastRow == null ? -1 : lastRow.upnpRowNumber;

		for (int ri = _lastRowUsed + 1; ri <= maxRow && ri != _results.rowCount; ri++)
		{
			UPnPRow row = _results.rows[ri];
			// Recorded before any descent so _setNewObjectID saves this container's number and the
			// parent resumes after it.
			_lastRowUsed = row.upnpRowNumber;
			if (row.isContainer)
			{
				// The break leaves the rest of this page for when this level is restored.
				if (_previousResults.size() < MAX_BROWSE_DEPTH)
				{
					_UPNPHistoryStack.pushHistoryStack(row.mainText, row.upnpRowNumber);
					_setNewObjectID(row);
					_updateDelegateWithProgress();
					repeat = true;
					break;
				}
				// Too deep: skip this container
				continue;
			}
			else if (row.uri != null && row.objID != null && _rowIsAudio(row))
			{
				row.historyString = _UPNPHistoryStack.encodeHistoryStackForTrack(row.mainText, row.upnpRowNumber);
				_tracks[_trackCount++] = row;
			}
			_updateDelegateWithProgress();

			// Checked after every added row, so _trackCount never passes the capacity of _tracks.
			if (_checkIfDone())
			{
				break;
			}
		}

		if (_checkIfDone())
		{
			_delegate.didFinish(this, _tracks, _trackCount, _userdata);
		}
		else if (repeat)
		{
			_browse(0);
		}
		else if (_lastRowUsed == _listTotal - 1 || _listTotal == 0)    // check if end of list
		{
			while (true)
			{
				if (_previousResults.size() <= 0)
				{
					return false;    // No more data to deal with
				}
				_restorePreviousResults();

				UPnPRow restoredLastRow = null;
				int rowCount = _results.rowCount;
				if (_results.rows != null && rowCount <= _results.rows.length)
				{
					restoredLastRow = _results.rows[rowCount - 1];
				}

				if (_checkIfDone())
				{
					_delegate.didFinish(this, _tracks, _trackCount, _userdata);
					break;
				}
				else if (restoredLastRow != null)
				{
					// Loaded rows after the container remain; returning true lets _processResults
					// handle them without a new request.
					if (_lastRowUsed <= restoredLastRow.upnpRowNumber)
					{
						return true;
					}
					else if (_results.rowCount != _listTotal)
					{
						_browse(restoredLastRow.upnpRowNumber + 1);
						break;
					}
				}
			}
		}
		else
		{
			// This level has more rows on the server; ask for the next page.
			_browse(maxRow + 1);
		}

		return false;
	}

	private boolean _checkIfDone()
	{
		// Also true once the placeholder level has been popped, which is how an exhausted tree
		// ends.
		return _trackCount >= _maxResults || _previousResults.size() == 0;
	}

	private void _setNewObjectID(UPnPRow row)
	{
		_foldersChecked++;

		_results.title = row.mainText;
		_results.lastRowUsed = _lastRowUsed;
		_previousResults.add(_results);
		// Must be set before the new Results is created, because its session captures _objectID
		// when built.
		_objectID = row.objID;

		_lastRowUsed = -1;
		_listTotal = 0;

		_results = new Results();
	}

	private void _restorePreviousResults()
	{
		int index = _previousResults.size() - 1;
		if (index < 0)
		{
			// Nothing to restore
			return;
		}
		_results = _previousResults.get(index);
		_objectID = _results.session.objId;
		// rows was sized to the level's totalMatches, so its length restores that total.
		_listTotal = _results.rows == null ? 0 : _results.rows.length;
		_lastRowUsed = _results.lastRowUsed;

		_UPNPHistoryStack.popHistoryStack();
		_previousResults.remove(index);
	}

	private void _browse(int index)
	{
		_results.session.startIndex = index;
		try
		{
			_browser.browse(_results.session);
		}
		catch (Exception e)
		{
			// A failure to start the request is handed to onBrowseResult, which reaches didFail
			// unless cancelled.
			onBrowseResult(_results.session, e, index, 0, 0, 0, null);
		}
	}

	private void _updateDelegateWithProgress()
	{
		_delegate.hasDownloadedTracks(this, _tracks, _trackCount, _maxResults, _foldersChecked);
	}

	private boolean _rowIsAudio(UPnPRow row)
	{
		boolean audio = false;
		if (row != null)
		{
			String mimeType = row.mimeType;
			if (mimeType != null)
			{
				audio = AUDIO_MIME_TYPES.contains(mimeType);
				// e.g. audio/x-dsf counts only when DSD support is on.
				if (!audio && _supportsDSD)
				{
					audio = DSD_MIME_TYPES.contains(mimeType);
				}
			}
		}
		return audio;
	}

	private class Results
	{
		private String title;
		private int lastRowUsed;
		private int rowCount;
		private UPnPRow[] rows;
		/**
		 * Built per level, capturing _objectID at that moment, with ROW_GET_SIZE as the page size
		 * and results routed back to this browser.
		 */
		private MediaBrowser.Session session = new MediaBrowser.Session(_device, _objectID, 0, ROW_GET_SIZE, false, "dc:date,upnp:genre,res,res@duration,res@size,upnp:albumArtURI,upnp:album,upnp:artist,upnp:author,dc:creator,upnp:originalTrackNumber", "", "", null, ListBulkBrowser.this);
	}

	public interface Delegate
	{
		public void hasDownloadedTracks(ListBulkBrowser listBulkBrowser, UPnPRow[] tracks, int trackCount, int maxResults, int foldersChecked);
		public void didFinish(ListBulkBrowser listBulkBrowser, UPnPRow[] tracks, int trackCount, Object userdata);
		public void didFail(ListBulkBrowser listBulkBrowser, Throwable throwable);
	}
}
