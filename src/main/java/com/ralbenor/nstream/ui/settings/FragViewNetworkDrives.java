/*
 * Supplies the drive list with file systems on network hosts. It collects them through the device
 * filesystem walk, then sorts them with LeoDevices.sortedRowsForFilesystems before handing them
 * on. Offset and total are always reported as 0.
 */
package com.ralbenor.nstream.ui.settings;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

public class FragViewNetworkDrives extends FragViewDrives {

	@Override
	protected void getDeviceFilesystems(final LeoRootObject.OnListResult<LeoFileSystem> results) {
		final ArrayList<LeoFileSystem> filesystems = new ArrayList<LeoFileSystem>();
		Leo leo = this.getLeoProduct();
		// With no device the caller gets an empty list at once, which shows the no-drives message.
		if (null == leo) {
			results.result(filesystems, 0, 0, null);
			return;
		}
		
		leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
        	@Override
        	public boolean method(LeoFileSystem filesystem) {
        		// Collects each file system into the local list; the sorted list below is built
        		// from this list, not from the callback's data.
        		filesystems.add(filesystem);
        		return true;
        	}
		}, new LeoDevices.DeviceBlock() {

			@Override
			public boolean method(LeoDevice device) {
				return device instanceof LeoNetworkHost;
			}
		}, new LeoRootObject.OnListResult<LeoFileSystem>() { 
			@Override
			public void result(List<LeoFileSystem> data, int offset, int total, Throwable e) {
				if (null != e) {
					// A null list goes with the error; FragViewDrives checks the error first, so
					// it never reads the list's size.
					results.result(null, 0, 0, e);
				} else {
					ArrayList<LeoFileSystem> resultItems = new ArrayList<LeoFileSystem>();
					for (LeoDevice device : LeoDevices.sortedRowsForFilesystems(filesystems)) {
						// The sorted rows are cast back, so every row must be a LeoFileSystem.
						resultItems.add((LeoFileSystem)device);
					}
					results.result(resultItems, 0, 0, null);
				}
			}
		});
	}

	@Override
	protected String getTitle() {
        return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_network_drives);
    }
}
