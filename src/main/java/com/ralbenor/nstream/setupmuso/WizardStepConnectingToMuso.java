/*
 * Shows a waiting page and, two seconds after the view is created, asks SetupMusoController to
 * verify that the hotspot connection is up. The answer moves the wizard to WiFiSetup on success or
 * to WiFiSetupFailed otherwise.
 */
package com.ralbenor.nstream.setupmuso;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.setupmuso.SetupMusoActivity.SetupWizardScreen;

public class WizardStepConnectingToMuso extends FragmentWizardBase {

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard3, container, false);
		
		// set page title
		getMyActionBar().setTitle( R.string.ui_str_nstream_wifi_setup_heading_wifi_setup);
		
		// delay discovering Muso for two seconds
		_mDelayHandler.removeCallbacks( discoverDevice);
		// Removing first keeps at most one check pending when the view is recreated.
		_mDelayHandler.postDelayed( discoverDevice, 2000);
		
		return v;
	}
	
	@Override
	public void onDestroyView()
	{
		// Cancels a pending check, so none runs after the view is gone.
		_mDelayHandler.removeCallbacks( discoverDevice);
		super.onDestroyView();
	}
	
	/**
	 * A Handler made with no argument posts to the looper of the thread that creates the fragment.
	 */
	private Handler _mDelayHandler = new Handler();
	private Runnable discoverDevice = new Runnable() {
		public void run() {
			SetupMusoController.instance().verifyMusoWifiHotspotConnected( _connectedResponse);
		}
	};
	
	private SetupMusoController.IResponseHandler _connectedResponse = new SetupMusoController.IResponseHandler() {
		@Override
		public void response( boolean bSuccessful) {
			if( bSuccessful) {
				NotificationCentre.instance().postNotification( SetupWizardScreen.WiFiSetup, this, null);
			} else {
				NotificationCentre.instance().postNotification( SetupWizardScreen.WiFiSetupFailed, this, null);
			}
		}
	};
}
