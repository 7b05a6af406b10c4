/*
 * Shows the power-and-cable check step, and its next button posts a DeviceCustom notification that
 * moves setup on to Leo selection. The diagram is drawn with three text labels placed over the
 * connection image.
 */
package com.ralbenor.nstream.setupleo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.setupleo.SetupLeoActivity.LeoSetupScreen;
import com.ralbenor.nstream.setupleo.SetupLeoCoreActivity.LeoCoreSetupScreen;

public class CheckSetupFragment extends FragmentLeoSetup {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.ui_setup_leo__step_1_check_power, container, false);


		Button nextBtn = (Button) v.findViewById(R.id.ui_setup_leo__check_power_next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                NotificationCentre.instance().postNotification(LeoSetupScreen.DeviceCustom, CheckSetupFragment.this, LeoCoreSetupScreen.SelectLeo);
            }
		});

		TextView blurb = (TextView) v.findViewById(R.id.ui_setup_leo__check_power_txt);
		LabelledImage img = (LabelledImage) v.findViewById(R.id.ui_setup_leo__check_power_img);
		img.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.ui_wizard__core_connection));
		// Label size and colour are copied from the body text, so the labels match the surrounding
		// blurb.
		img.setTextSize(blurb.getTextSize());
		img.setTextColor(blurb.getCurrentTextColor());
		// Each label takes a string and two float positions between 0 and 1.
		img.addLabel(new Label(getResources().getString(R.string.ui_str_nstream_setup_label_router), 0.28f, 0.1f));
		img.addLabel(new Label(getResources().getString(R.string.ui_str_nstream_setup_label_power), 0.66f, 0.27f));
		img.addLabel(new Label(getResources().getString(R.string.ui_str_nstream_setup_label_network_cable), 0.10f, 0.44f));

		return v;
	}

}
