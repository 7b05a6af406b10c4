/*
 * Lists storage file systems in a list and opens the details page for a chosen one. Subclasses
 * decide which file systems to fetch through getDeviceFilesystems and supply the title.
 * onCreateView asks for the list once, hides the spinner when the answer comes, and fills the
 * adapter or shows a no-drives message. A tap pushes FragViewDeviceDetails with that file system
 * set.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.util.StringUtils;

import java.util.List;

public abstract class FragViewDrives extends SettingsFragment {
	
	@SuppressWarnings("unused")
	private final static String			TAG = "FragViewDrives";

	private TextView					_tvSubtitle;
	private ProgressBar					_pbLoading;
	private AdapterDevice				_adapterFilesystems;

	// Interface
	abstract protected void getDeviceFilesystems(LeoRootObject.OnListResult<LeoFileSystem> results);

    @Override
    protected String getTitle() {
        // Placeholder title for subclasses that do not override it.
        return "???";
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_settings__view_drives, container, false);
		TextView title = (TextView)view.findViewById(R.id.tvDrivesTitle);
		this._tvSubtitle = (TextView)view.findViewById(R.id.tvSubtitle);
		this._pbLoading = (ProgressBar)view.findViewById(R.id.pbLoading);
		ListView lvFileSys = (ListView)view.findViewById(R.id.lvStoresList);
		
		lvFileSys.setAdapter(this._adapterFilesystems = new AdapterDevice(this.getActivity(), this.getProductId()));
		lvFileSys.setOnItemClickListener(this.onDeviceClicked);
		title.setText(this.getTitle());

		// Without a device no fetch is made, so the list stays empty and the spinner keeps
		// showing.
		Leo leo = (Leo)DeviceManager.deviceManager().getDevice(this.getProductId());
		if (null == leo) {
			return view;
		}
		this.getDeviceFilesystems(new LeoRootObject.OnListResult<LeoFileSystem>() {
			@Override
			public void result(List<LeoFileSystem> data, int offset, int total, Throwable error) {
				_pbLoading.setVisibility(View.GONE);
				// An error and an empty result both show the same no-drives message.
				if (null != error || data.size() == 0) {
					_tvSubtitle.setVisibility(View.VISIBLE);
					_tvSubtitle.setText(R.string.ui_str_nstream_no_drives_found);
				} else {
					_adapterFilesystems.addAll(data);
				}
			}
		});
		return view;
	}

	private AdapterView.OnItemClickListener onDeviceClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LeoFileSystem library = (LeoFileSystem)_adapterFilesystems.getItem(position);
			// Opens details only for items with a non-empty ussi other than "Title".
			if (null != library && 
					!"Title".equals(library.getUssi()) &&
					!StringUtils.isEmpty(library.getUssi())) {
				FragViewDeviceDetails page = new FragViewDeviceDetails();
				page.setLeoFileSystem(library);
				FragViewDrives.this.pushPage(page);
			}
		}
	};
}
