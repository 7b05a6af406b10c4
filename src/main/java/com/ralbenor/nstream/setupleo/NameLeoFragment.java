/*
 * Setup step where the user renames a Leo device. It shows the device's current name and image and
 * prefills the edit box with that name. In processEnteredText the entered text is sent to the
 * device as its hostname asynchronously, and on success the fragment waits for the device to
 * reconnect.
 */
package com.ralbenor.nstream.setupleo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

public class NameLeoFragment extends EditConfigBaseFragment
{

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.ui_setup_leo__step_3_name_leo, container, false);

		final TextView leoName = (TextView)v.findViewById(R.id.ui_setup_leo__leo_title);
		final ImageView leoIcon = (ImageView)v.findViewById(R.id.ui_setup_leo__leo_image);

		final Leo device = getClickedLeoDeviceOrQuit(null);
		
		// A background of 0 means none was given in _args, so the layout's own background stays.
		if (_args.background != 0)
			v.setBackgroundResource(_args.background);

		initControls(v, R.id.ui_setup_leo__edit_name, R.id.pbWorking, R.id.ui_setup_leo__next_btn);

		if (device != null)
		{
			leoName.setText(device.getFriendlyName());
			// The edit box starts with the device's current friendly name.
			_leoEditText.setText(leoName.getText());
			leoIcon.setImageResource(NStreamApplication.getAppContext().styledResource(device.deviceImageResource()));
		}

		return v;
	}
	
	@Override
	protected void processEnteredText(final Leo device, String text)
	{
		_pbWorking.setVisibility(View.VISIBLE);
		device.setHostname(text, new LeoRootObject.OnResult<Boolean>()
		{
			@Override
			public void result(Boolean object, Throwable error)
			{
				// The result arrives through a callback; views are touched only while the fragment
				// is resumed, otherwise the result is dropped.
				if (isResumed())
				{
					if (error != null)
					{
						// On failure the spinner is hidden and an internal error is posted with
						// the error's message; on success it stays visible while waitForReconnect
						// runs.
						_pbWorking.setVisibility(View.GONE);
						NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, NameLeoFragment.this, "set hostname failed: "+error.getMessage());
					}
					else
						waitForReconnect();
				}
			}
		});
	}

}
