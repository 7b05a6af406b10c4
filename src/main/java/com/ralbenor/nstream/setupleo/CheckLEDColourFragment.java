/*
 * Shows the network-LED check step of setup and lets the user report what the light is doing. Each
 * of the four buttons posts a DeviceCustom notification with a different next screen as its data:
 * green, orange, other, or wireless selection for flashing purple. Optional background, title text
 * and title image come from _args, and a zero value means none.
 */
package com.ralbenor.nstream.setupleo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.setupleo.SetupLeoActivity.LeoSetupScreen;
import com.ralbenor.nstream.setupleo.SetupLeoNP800Activity.LeoNP800SetupScreen;

public class CheckLEDColourFragment extends FragmentLeoSetup {
	
	private static final String TAG = CheckLEDColourFragment.class.getSimpleName();

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ui_setup_leo__check_led, container, false);
        TextView title = (TextView) v.findViewById(R.id.ui_setup_leo__led_title);
        ImageView titleImage = (ImageView) v.findViewById(R.id.ui_setup_leo__led_image);

		Button buttonGreen = (Button) v.findViewById(R.id.ui_setup_leo__button_led_green);
		Button buttonOrange = (Button) v.findViewById(R.id.ui_setup_leo__button_led_orange);
		Button buttonPurple = (Button) v.findViewById(R.id.ui_setup_leo__button_led_flash_purple);
		Button buttonOther = (Button) v.findViewById(R.id.ui_setup_leo__button_led_other);
		
		buttonGreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment itself is passed as the sender so the receiver knows where the
				// choice came from.
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, CheckLEDColourFragment.this, LeoNP800SetupScreen.NetworkLightGreen);
			}
		});
		
		buttonOrange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, CheckLEDColourFragment.this, LeoNP800SetupScreen.NetworkLightOrange);
			}
		});
		
		buttonPurple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flashing purple skips the colour screens and goes straight to wireless
				// selection.
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, CheckLEDColourFragment.this, LeoNP800SetupScreen.SelectWireless);
			}
		});

		buttonOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, CheckLEDColourFragment.this, LeoNP800SetupScreen.NetworkLightOther);
			}
		});

        if(_args.background != 0) {
            // The background is applied from the view's message queue, after onCreateView has
            // returned, rather than inline.
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setBackgroundResource(_args.background);
                }
            });
        }

        // A zero resource id hides the view instead of setting empty content.
        if(_args.title == 0)
            title.setVisibility(View.GONE);
        else
            title.setText(_args.title);

        if(_args.titleImage == 0)
            titleImage.setVisibility(View.GONE);
        else
            titleImage.setImageResource(_args.titleImage);

		return v;
	}

}
