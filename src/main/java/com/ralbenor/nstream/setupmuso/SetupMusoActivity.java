package com.ralbenor.nstream.setupmuso;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ErrorMessageHandler;
import com.ralbenor.nstream.ui.NStreamActivity;
import com.ralbenor.ui.AlertView;

/**
 * Host of the Muso Wi-Fi wizard, driven by NotificationCentre: each SetupWizardScreen posted while
 * resumed shows its step on the back stack. Back leaves a step, FinishedSetup ends the wizard with
 * RESULT_OK, and WiFiSetupFailed says so and goes back to the first step.
 */
public class SetupMusoActivity extends NStreamActivity implements NotificationCentre.NotificationReceiver {

	/**
	 * Request code of the location permission that Wi-Fi scan results need.
	 */
	private static final int REQUEST_WIFI_SCAN = 2;

	public enum SetupWizardScreen {
		PowerOn,
		PoweringUp,
		CheckIndicatorColour,
		WiFiSetup,
		ChooseName,
		ChooseNetwork,
		Summary,
		FinishingSetup,
		FinishedSetup,
		WiFiSetupFailed,
		Back,
	}

	public interface OnPermissionResultListener {
		void onPermissionResult( String permission, boolean isGranted);
	}

	private ErrorMessageHandler _errorMessages = new ErrorMessageHandler( this);
	private OnPermissionResultListener _wifiPermissionListener;
	private boolean _started;

	@Override
	protected void onCreate( Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState);
		setContentView( R.layout.ui_setupmuso__activity);
		// A restored wizard keeps its steps; only a first start posts PowerOn.
		_started = savedInstanceState != null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		NotificationCentre notificationCentre = NotificationCentre.instance();
		_errorMessages.onResume();
		for( SetupWizardScreen screen : SetupWizardScreen.values()) {
			notificationCentre.registerReceiver( this, screen);
		}
		if( !_started) {
			_started = true;
			notificationCentre.postNotification( SetupWizardScreen.PowerOn, this, null);
		}
	}

	@Override
	protected void onPause()
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();
		_errorMessages.onPause();
		for( SetupWizardScreen screen : SetupWizardScreen.values()) {
			notificationCentre.removeReceiver( this, screen);
		}
		super.onPause();
	}

	@Override
	public void onReceive( NotificationCentre.Notification notification)
	{
		SetupWizardScreen screen = (SetupWizardScreen) notification.getType();
		Fragment step = null;
		switch( screen) {
			case PowerOn:
				step = new WizardStepPowerOn();
				break;
			case PoweringUp:
				step = new WizardStepPoweringUp();
				break;
			case CheckIndicatorColour:
				// A Muso showing its setup indicator offers its setup network; this step checks
				// that the phone has joined it.
				step = new WizardStepConnectingToMuso();
				break;
			case WiFiSetup:
				step = new WizardStepWiFiSetup();
				break;
			case ChooseName:
				step = new WizardStepChooseName();
				break;
			case ChooseNetwork:
				step = new WizardStepChooseNetwork();
				break;
			case Summary:
				// The choices go to the Muso while the user waits; Back from the waiting step
				// returns to the network choice.
				step = new WizardStepWaitingForNetwork();
				SetupMusoController.instance().sendSettings( _settingsSent);
				break;
			case FinishingSetup:
				step = new WizardStepFinishingSetup();
				break;
			case FinishedSetup:
				setResult( RESULT_OK);
				finish();
				break;
			case WiFiSetupFailed:
				_showSetupFailed();
				break;
			case Back:
				onBackPressed();
				break;
		}
		if( step != null) {
			getSupportFragmentManager().beginTransaction()
					.replace( R.id.ui_setupmuso__fragment, step)
					.addToBackStack( screen.name())
					.commit();
		}
	}

	private SetupMusoController.IResponseHandler _settingsSent = new SetupMusoController.IResponseHandler() {
		@Override
		public void response( boolean bSuccessful)
		{
			NotificationCentre.instance().postNotification( bSuccessful ? SetupWizardScreen.FinishingSetup : SetupWizardScreen.WiFiSetupFailed, this, null);
		}
	};

	private void _showSetupFailed()
	{
		AlertView.Builder builder = new AlertView.Builder( this);
		builder.setTitle( R.string.ui_str_nstream_wifi_setup_heading_wifi_setup);
		builder.setMessage( R.string.ui_str_nstream_wifi_setup_text_setup_failed);
		builder.setPositiveButton( R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which)
			{
				// back to the first step, which stays showing
				getSupportFragmentManager().popBackStack( SetupWizardScreen.PowerOn.name(), 0);
			}
		});
		builder.show();
	}

	@Override
	public void onBackPressed()
	{
		// Leaving the first step leaves the wizard.
		if( getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			setResult( RESULT_CANCELED);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Wi-Fi scan results need the location permission. The listener is told at once when it is
	 * held, otherwise when the user has answered the request.
	 */
	public void verifyWiFiPermissions( OnPermissionResultListener listener)
	{
		if( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			listener.onPermissionResult( Manifest.permission.ACCESS_FINE_LOCATION, true);
		} else {
			_wifiPermissionListener = listener;
			ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_WIFI_SCAN);
		}
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults);
		if( requestCode == REQUEST_WIFI_SCAN && _wifiPermissionListener != null) {
			OnPermissionResultListener listener = _wifiPermissionListener;
			_wifiPermissionListener = null;
			listener.onPermissionResult( Manifest.permission.ACCESS_FINE_LOCATION, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
		}
	}
}
