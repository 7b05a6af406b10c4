package com.ralbenor.upnp.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.service.ContentDirectory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the browse history and the list downloads: one downloader per server list, started when a
 * screen asks for it, and the on-disk cache of list rows under cacheDir/upnp/<server>/<list>.
 */
public class ListManager {
	private final Context _context;
	private final ContentDirectory _contentDirectory;
	private final UPNPHistoryStack _historyStack = new UPNPHistoryStack();
	private final Map<String, ListDownloader> _downloaders = new HashMap<String, ListDownloader>();

	public ListManager(Context context, ContentDirectory contentDirectory) {
		_context = context;
		_contentDirectory = contentDirectory;
	}

	public UPNPHistoryStack getUPNPHistoryStack() {
		return _historyStack;
	}

	public synchronized void close() {
		for (ListDownloader d : _downloaders.values())
			d.stop();
		_downloaders.clear();
	}

	private File root() {
		return new File(_context.getCacheDir(), "upnp");
	}

	private File listFolder(String uuid, String objId) {
		return new File(new File(root(), Integer.toHexString(uuid.hashCode())), Integer.toHexString(objId.hashCode()));
	}

	public File cachePathForListInfo(String uuid, String objId) {
		return new File(listFolder(uuid, objId), "info");
	}

	public File cachePathForListData(String uuid, String objId, int start, int end) {
		return new File(listFolder(uuid, objId), "rows_" + start + "_" + end);
	}

	public void createListFolder(String uuid, String objId) {
		listFolder(uuid, objId).mkdirs();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	public synchronized void deleteListWithObjID(String uuid, String objId) {
		delete(listFolder(uuid, objId));
	}

	public synchronized void deleteCache() {
		close();
		delete(root());
	}

	/** The cached list when one is on disk, else a new empty one. */
	public ListInfo getListInfo(String title, String objId, UPNPDevice device) {
		File info = cachePathForListInfo(device.getUUID(), objId);
		ListInfo list = info.exists() ? ListInfo.readFromFile(info) : null;
		return list != null ? list : new ListInfo(device.getUUID(), objId, title);
	}

	/** The running downloader for this list, or a new one; either way started for the delegate. */
	public synchronized ListDownloader downloaderForList(ListInfo list, UPNPDevice device, ListDownloader.Delegate delegate) {
		String key = device.getUUID() + "/" + list.getObjID();
		ListDownloader downloader = _downloaders.get(key);
		if (downloader == null) {
			downloader = new ListDownloader(_contentDirectory, list, device, this);
			_downloaders.put(key, downloader);
		}
		downloader.setListDelegate(delegate);
		// Started once the caller holds it: start() reports to the delegate at once, and the delegate reads it.
		new Handler(Looper.getMainLooper()).post(downloader::start);
		return downloader;
	}

	public synchronized void downloadRestarted(ListDownloader downloader) {
		_downloaders.put(downloader.getList().getUUID() + "/" + downloader.getList().getObjID(), downloader);
	}

	public synchronized void downloadFinished(ListDownloader downloader) {
		_downloaders.remove(downloader.getList().getUUID() + "/" + downloader.getList().getObjID());
	}

	public synchronized void downloadFailed(ListDownloader downloader) {
		downloadFinished(downloader);
	}
}
