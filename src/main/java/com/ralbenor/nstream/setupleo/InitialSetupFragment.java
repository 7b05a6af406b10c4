/*
 * Shows the selected Leo device's name with a fixed core product icon on the initial setup step.
 * It moves the setup flow on by posting screen notifications rather than switching fragments
 * itself. With no device selected it posts a request for the SelectLeo screen at once; otherwise
 * the next button posts a request for the SetStorageBreakOut screen.
 */
package com.ralbenor.nstream.setupleo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Leo;

public class InitialSetupFragment extends FragmentLeoSetup
{

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.ui_setup_leo__step_2a_initial_setup, container, false);

		final TextView leoName = (TextView)v.findViewById(R.id.ui_setup_leo__leo_title);
		final ImageView leoIcon = (ImageView)v.findViewById(R.id.ui_setup_leo__leo_image);
		final Button leoNext = (Button)v.findViewById(R.id.ui_setup_leo__next_btn);

		final Leo device = Leo.selectedLeoDevice();
		if (device == null)
		{
			// No device to show, so the name, icon and next button keep their layout defaults and
			// no click handler is set.
			NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom, this, SetupLeoCoreActivity.LeoCoreSetupScreen.SelectLeo);
		}
		else
		{
			leoName.setText(device.getFriendlyName());
			leoIcon.setImageResource(R.drawable.ui_product_icon__core);

			leoNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					NotificationCentre.instance().postNotification(SetupLeoActivity.LeoSetupScreen.DeviceCustom, InitialSetupFragment.this, SetupLeoCoreActivity.LeoCoreSetupScreen.SetStorageBreakOut);
				}
			});

		}

		return v;
	}

}
