package com.ralbenor.nstream.ui.settings;

import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the filesystems of the product's local disks, sorted into rows.
 */
public class FragViewLocalDrives extends FragViewDrives {

	@Override
	protected void getDeviceFilesystems(final LeoRootObject.OnListResult<LeoFileSystem> results) {
		final ArrayList<LeoFileSystem> filesystems = new ArrayList<LeoFileSystem>();
		Leo leo = this.getLeoProduct();
		if (null == leo) {
			results.result(filesystems, 0, 0, null);
			return;
		}

		leo.getLeoProduct().DEVICES.deviceFilesystems(new LeoDevices.FilesystemBlock() {
			@Override
			public boolean method(LeoFileSystem filesystem) {
				filesystems.add(filesystem);
				return true;
			}
		}, new LeoDevices.DeviceBlock() {
			@Override
			public boolean method(LeoDevice device) {
				return device instanceof LeoDisk;
			}
		}, new LeoRootObject.OnListResult<LeoFileSystem>() {
			@Override
			public void result(List<LeoFileSystem> data, int offset, int total, Throwable e) {
				if (null != e) {
					results.result(null, 0, 0, e);
				} else {
					ArrayList<LeoFileSystem> resultItems = new ArrayList<LeoFileSystem>();
					for (LeoDevice device : LeoDevices.sortedRowsForFilesystems(filesystems)) {
						resultItems.add((LeoFileSystem)device);
					}
					results.result(resultItems, 0, 0, null);
				}
			}
		});
	}

	@Override
	protected String getTitle() {
		return NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_local_drives);
	}
}
