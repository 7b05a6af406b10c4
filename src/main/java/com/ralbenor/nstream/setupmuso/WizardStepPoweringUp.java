/*
 * Shows the switching-on instruction page; Next posts CheckIndicatorColour, moving the wizard to
 * the indicator-colour check.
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

public class WizardStepPoweringUp extends FragmentWizardBase {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard1, container, false);
		
		Button btn2 = (Button) v.findViewById( R.id.button2Next);
		TextView tvWizardInfo = (TextView) v.findViewById( R.id.tvWizardInfo);

		// Only Next is wired here, so this page has no handler of its own for going back.
		btn2.setOnClickListener( onClickNext);
		
		// set page title
		getMyActionBar().setTitle( R.string.ui_str_nstream_wifi_setup_heading_wifi_setup);
		
		// set hint
		tvWizardInfo.setText( R.string.ui_str_nstream_wifi_setup_text_switching_on);
		
		return v;
	}
	
    ///////////////////////////////////////////////////////////////////
    //  onClick functions
    
	private OnClickListener onClickNext = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			// The notification, not this fragment, decides which screen appears next.
			NotificationCentre.instance().postNotification( SetupWizardScreen.CheckIndicatorColour, this, null);
		}
	};
	
}
