/*
 * Shows the waiting-for-network page; its Next button posts Back, so pressing it returns the
 * wizard to the previous step.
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

public class WizardStepWaitingForNetwork extends FragmentWizardBase {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard1, container, false);
		
		Button btn2 = (Button) v.findViewById( R.id.button2Next);
		TextView tvWizardInfo = (TextView) v.findViewById( R.id.tvWizardInfo);

		// Only Next is wired here, and the handler it gets posts Back.
		btn2.setOnClickListener( onClickNext);
		
		// set page title
		getMyActionBar().setTitle( R.string.ui_str_nstream_wifi_setup_heading_waiting_for_network);
		
		// set hint
		tvWizardInfo.setText( R.string.ui_str_nstream_wifi_setup_text_waiting_for_network);
		
		return v;
	}
	
    ///////////////////////////////////////////////////////////////////
    //  onClick functions
    
	private OnClickListener onClickNext = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			// Posts Back rather than a forward screen, so Next here steps the wizard back.
			NotificationCentre.instance().postNotification( SetupWizardScreen.Back, this, null);
		}
	};
	
}
