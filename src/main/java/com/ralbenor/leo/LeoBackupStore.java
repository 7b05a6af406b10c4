/*
 * Represents a filesystem that can store backups and can restore from it. backupStoreForFilesystem
 * builds a store only when the filesystem's usage flags allow backups. restoreToFilesystem sends a
 * GET restore command that names the target music store.
 */
package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoBackupStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoBackupStore extends _LeoBackupStore {

	
	//MARK:	 Lifecycle
	//		 =========
	
	public LeoBackupStore(JSONObject jsonObj, boolean clean) throws JSONException {
		super(jsonObj, clean);
	}
	
	public LeoBackupStore(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}
	
	public LeoBackupStore(String fetchPath, String name, LeoProduct productItem) {
		super(fetchPath, name, productItem);
	}
	
	public static LeoBackupStore backupStoreForFilesystem(LeoFileSystem filesystem) {
		// check this store supports backups
		if ((filesystem.getUsage() & 2) == 0) {
			// Callers must handle null for filesystems without backup support.
			return null;
		}
		
		// Unlike the other endpoints, this path begins with "/", for example "/backup/disk1".
		String itemPath = "/backup/" + filesystem.lastPathComponent();
		
		return new LeoBackupStore(itemPath, filesystem.getName(), filesystem.getProductItem());
	}
	
	//MARK:  Backup endpoint operations
	//		 ==========================
	
	public void restoreToFilesystem(LeoFileSystem filesystem, boolean merge, final OnResult<JSONObject> handler) {
		String ussi = filesystem.getUssi();
		// A path-style ussi is reduced to its last part, for example "a/b/store1" becomes
		// "store1".
		if (ussi.contains("/")) {
			// get the last path component if ussi is a path
			String[] splitStore = ussi.split("/");
			ussi = splitStore[splitStore.length-1];
		}
		
		String query = "cmd=start_restore&music_store_key=" + ussi;
		if (merge) {
			query += "&merge=true";
		}
		// Reassign is always requested; merge is added only when asked for.
		query += "&reassign=true";
		String path = getFetchPath() + "?" + query;
		getProductItem().getPath(path, handler);
	}
}
