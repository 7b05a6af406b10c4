/*
 * Asks a yes/no question at the end of setup. Yes posts FinishedSetup and No posts
 * WiFiSetupFailed, with the Back and Next buttons relabelled to serve as these two answers.
 */
package com.ralbenor.nstream.setupmuso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.setupmuso.SetupMusoActivity.SetupWizardScreen;

public class WizardStepFinishingSetup extends FragmentWizardBase {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard1, container, false);
		
		Button btn1 = (Button) v.findViewById( R.id.button1Back);
		Button btn2 = (Button) v.findViewById( R.id.button2Next);
		TextView tvWizardInfo = (TextView) v.findViewById( R.id.tvWizardInfo);

		// The Back button is made visible and relabelled No, so this page offers two answers
		// rather than back and next.
		btn1.setVisibility( View.VISIBLE);
		btn1.setText( R.string.ui_str_nstream_wifi_setup_button_no);
		btn1.setOnClickListener( onClickNo);
		btn2.setText( R.string.ui_str_nstream_wifi_setup_button_yes);
		btn2.setOnClickListener( onClickYes);
		
		// set page title
		getMyActionBar().setTitle( R.string.ui_str_nstream_wifi_setup_heading_finishing_setup);
		
		// set hint
		tvWizardInfo.setText( R.string.ui_str_nstream_wifi_setup_text_finishing_setup);
		
		return v;
	}
	
    ///////////////////////////////////////////////////////////////////
    //  onClick functions
    
	private OnClickListener onClickNo = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			// No leads to the failure screen, not to the previous step.
			NotificationCentre.instance().postNotification( SetupWizardScreen.WiFiSetupFailed, this, null);
		}
	};
	
	private OnClickListener onClickYes = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			NotificationCentre.instance().postNotification( SetupWizardScreen.FinishedSetup, this, null);
		}
	};
	
}
