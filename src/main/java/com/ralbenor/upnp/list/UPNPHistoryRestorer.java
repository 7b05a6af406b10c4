package com.ralbenor.upnp.list;

import android.os.Handler;
import android.os.Looper;

import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.service.ContentDirectory;

import java.util.List;

/**
 * Walks a saved browse history down a media server again: at each level it fetches the row at the
 * saved position and checks its title's hash against the saved one. The delegate hears on the main
 * thread how far it got: null for the whole path, PARTIAL_RESTORE when only the first levels
 * matched, another error when none did.
 */
public class UPNPHistoryRestorer implements MediaBrowser.ResultHandler {
	public static final Throwable PARTIAL_RESTORE = new Exception("Partial restore");
	private static final String FILTER = "dc:date,upnp:genre,res,res@duration,res@size,upnp:albumArtURI,upnp:album,upnp:artist,upnp:author,dc:creator,upnp:originalTrackNumber";
	private static final String TAG = "restore";

	public interface Delegate {
		void didFinish(UPNPHistoryRestorer restorer, Throwable error);
		void cacheRows(UPnPRow[] rows, String parentId, String progressTag, int startIndex, int requestedCount, int resultCount, int totalRowCount);
		CachedRows getCachedRows(String parentId, String progressTag, int startIndex, int requestedCount);
	}

	/** One fetched page of rows, as the delegate keeps it. */
	public static class CachedRows {
		public final UPnPRow[] rows;
		public final int requestedCount, resultCount, totalRowCount;

		public CachedRows(UPnPRow[] rows, int requestedCount, int resultCount, int totalRowCount) {
			this.rows = rows;
			this.requestedCount = requestedCount;
			this.resultCount = resultCount;
			this.totalRowCount = totalRowCount;
		}
	}

	private final ContentDirectory _contentDirectory;
	private final Delegate _delegate;
	private final List<UPNPHistoryStack.StackEntry> _entries;
	private final UPNPHistoryStack _restored;
	private UPNPDevice _device;
	private UPnPRow _resultRow;
	private String _parentId = "0";
	private volatile boolean _cancelled;

	public UPNPHistoryRestorer(ContentDirectory contentDirectory, String historyString, Delegate delegate) {
		_contentDirectory = contentDirectory;
		_delegate = delegate;
		_entries = UPNPHistoryStack.decodeHistoryStackString(historyString);
		_restored = new UPNPHistoryStack(UPNPHistoryStack.uuidFromHistoryStackString(historyString));
	}

	public UPNPHistoryStack getRestoredStack() { return _restored; }

	/** The last row restored, or null before any. */
	public UPnPRow getResultRow() { return _resultRow; }

	public void cancel() {
		_cancelled = true;
	}

	public void start() {
		_device = _contentDirectory.findServer(_restored.getUUID());
		next();
	}

	private void next() {
		if (_device == null || _restored.depthOfHistoryStack() >= _entries.size()) {
			finish(_device == null ? new IllegalStateException("Media server not found") : null);
			return;
		}
		int row = _entries.get(_restored.depthOfHistoryStack()).rowNumber;
		CachedRows cached = _delegate.getCachedRows(_parentId, TAG, row, 1);
		if (cached != null && cached.resultCount > 0) {
			matched(cached.rows[0], row);
			return;
		}
		try {
			_contentDirectory.browse(new MediaBrowser.Session(_device, _parentId, row, 1, false, FILTER, "", "", null, this));
		} catch (Exception e) {
			finish(e);
		}
	}

	private void matched(UPnPRow row, int rowNumber) {
		UPNPHistoryStack.StackEntry entry = _entries.get(_restored.depthOfHistoryStack());
		if (row == null || row.mainText == null || row.mainText.hashCode() != entry.rowHashCode) {
			finish(_restored.depthOfHistoryStack() > 0 ? PARTIAL_RESTORE : new IllegalStateException("History not found"));
			return;
		}
		_restored.pushHistoryStack(row.mainText, rowNumber, row.objID);
		_resultRow = row;
		_parentId = row.objID;
		next();
	}

	private void finish(final Throwable error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!_cancelled)
					_delegate.didFinish(UPNPHistoryRestorer.this, error);
			}
		});
	}

	@Override
	public void onBrowseResult(MediaBrowser.Session session, Throwable error, int startIndex, int returned, int total, int updateID, String didl) {
		if (_cancelled)
			return;
		if (error != null) {
			finish(_restored.depthOfHistoryStack() > 0 ? PARTIAL_RESTORE : error);
			return;
		}
		UPnPRow[] rows = new UPnPRow[Math.max(returned, 1)];
		try {
			int n = UPnPRow.listFromDidl(didl, rows, 0, startIndex, updateID);
			_delegate.cacheRows(rows, session.objId, TAG, startIndex, session.count, n, total);
			matched(n > 0 ? rows[0] : null, startIndex);
		} catch (Exception e) {
			finish(_restored.depthOfHistoryStack() > 0 ? PARTIAL_RESTORE : e);
		}
	}

	@Override
	public void onSearchResult(MediaBrowser.Session session, Throwable error, int startIndex, int returned, int total, int updateID, String didl) {
		onBrowseResult(session, error, startIndex, returned, total, updateID, didl);
	}
}
