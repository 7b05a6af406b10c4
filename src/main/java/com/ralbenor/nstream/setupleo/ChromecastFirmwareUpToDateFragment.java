/*
 * Tells the user the last-clicked device's firmware is current, putting its version number into
 * the title. Its single button moves on to the first next screen configured in _args.
 */
package com.ralbenor.nstream.setupleo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;

public class ChromecastFirmwareUpToDateFragment extends FragmentLeoSetup {
	
	private static final String TAG = ChromecastFirmwareUpToDateFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ui_setup_leo__chromecast_firmware_up_to_date, container, false);
		
		TextView title = (TextView) v.findViewById(R.id.ui_setup_leo__leo_title);

		Button nextButton = (Button) v.findViewById(R.id.ui_setup_leo__button_1);
		
		if(_args.background != 0) {
			v.setBackgroundResource(_args.background);
		}

		Device device = DeviceManager.deviceManager().getLastClicked();
		// The format string receives the device's current version as its argument.
		title.setText(String.format(getString(R.string.ui_str_nstream_np800_setup_firmware_up_to_date), device.getCurrentVersion()));
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only entry 0 is used, and the click does nothing when either array is missing.
				if(_args.nextScreen != null && _args.nextData != null) {
					NotificationCentre.instance().postNotification(_args.nextScreen[0], ChromecastFirmwareUpToDateFragment.this, _args.nextData[0]);
				}
				
			}
		});

		return v;
	}

}
