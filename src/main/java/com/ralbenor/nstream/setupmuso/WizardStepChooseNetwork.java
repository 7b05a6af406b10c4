/*
 * Lists nearby Wi-Fi networks on a wizard page and records the user's pick for the setup
 * controller. onCreateView builds the list and its adapter. Every onResume re-runs three checks in
 * order: Wi-Fi on, network location provider on, then the permission step, which registers the
 * scan receiver and requests a scan. The receiver filters the results and refills the adapter,
 * keeping the selection by SSID, and onPause unregisters it. Next stores the network and any
 * password in SetupMusoController and posts the Summary screen. The three dialog flags live for
 * one view lifetime and are cleared in onDestroyView.
 */
package com.ralbenor.nstream.setupmuso;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.setupmuso.SetupMusoActivity.SetupWizardScreen;
import com.ralbenor.ui.AlertView;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard step that lists nearby Wi-Fi networks from a scan and lets the user pick one, asking for
 * a password when the network reports security. Scanning is only requested once Wi-Fi is on, the
 * network location provider is on and, under a SetupMusoActivity, the Wi-Fi permission is granted.
 */
public class WizardStepChooseNetwork extends FragmentWizardBase {

	private final static String TAG = WizardStepChooseNetwork.class.getSimpleName();
	
	/**
	 * Shown on create and on each resume; hidden when scan results arrive or when a check stops
	 * the flow, since no results will follow then.
	 */
	private ProgressBar _pbDiscovering;
	/**
	 * SSID of the network the phone is on, with surrounding quotes removed; set by the receiver
	 * and used to leave that network out of the list.
	 */
	private String 		_sCurrentWifiSSID;
	private AdapterScanResults _adapNetwork;
	/**
	 * Set when the permission is refused, so later resumes skip asking and go straight to the
	 * once-only dialog; cleared when the user taps Yes to open Settings, so the next resume asks
	 * again.
	 */
	private boolean _grantFailed;
	/**
	 * Limits the permission dialog to one showing per view lifetime.
	 */
	private boolean _shownPermissionDialog;
	
	/**
	 * Yes opens this app's details page in system Settings, where the permission can be granted by
	 * hand; No only dismisses.
	 */
	private final Runnable SHOW_PERMISSION_DIALOG = new Runnable() { public void run() {
		_showYesNoDialog( R.string.ui_str_nstream_wifi_setup_need_location_permission_title,
						  R.string.ui_str_nstream_wifi_setup_need_location_permission_message,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Activity activity = getActivity();
						if(activity == null) return;
						
						// show Settings screen
						final Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						// Builds a "package:" URI naming this app, which the details-settings
						// action needs to open the right page.
						final Uri uri = Uri.fromParts( "package", activity.getPackageName(), null);
						_grantFailed = false;
						intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData( uri);
						startActivity(intent);
					}
				}
				);
	}};
	
	@Override
	public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.ui_setupmuso__wizard1, container, false);
		
		ImageView ivMusoLogo = (ImageView) v.findViewById( R.id.ivMusoLogo);
		Button btn1 = (Button) v.findViewById( R.id.button1Back);
		Button btn2 = (Button) v.findViewById( R.id.button2Next);
		ListView lvItems = (ListView) v.findViewById( R.id.lvItems);
		TextView tvWizardInfo = (TextView) v.findViewById( R.id.tvWizardInfo);

		Activity activity = getActivity();
		_pbDiscovering = (ProgressBar) v.findViewById(R.id.pbWorking);
		_pbDiscovering.setVisibility(View.VISIBLE);

		ivMusoLogo.setVisibility( View.GONE);
		lvItems.setVisibility( View.VISIBLE);
		btn1.setVisibility( View.VISIBLE);
		btn1.setOnClickListener( onClickBack);
		btn2.setOnClickListener( onClickNext);
		
		// set page title
		getMyActionBar().setTitle( R.string.ui_str_nstream_wifi_setup_heading_choose_network);
		
		// set hint
		tvWizardInfo.setText( R.string.ui_str_nstream_wifi_setup_text_choose_network);
		

		_adapNetwork = new AdapterScanResults( getActivity());
		lvItems.setAdapter( _adapNetwork);
		lvItems.setOnItemClickListener( onClickNetwork);
		
		return v;
	}

	/**
	 * Set by _showYesNoDialog for any yes/no dialog, the permission dialog included, so once any
	 * of them has been shown the location-services prompt is not offered again on later resumes.
	 */
	private boolean _shownDialog;
	/**
	 * Re-runs every check on each resume, so coming back from a Settings screen picks the flow up
	 * where it stopped.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		Activity activity = getActivity();
		if( activity != null) {
			_pbDiscovering.setVisibility(View.VISIBLE);

			final WifiManager wifimanager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			// test if wifi is enabled else show an alert
			if (wifimanager == null || wifimanager.isWifiEnabled() == false) {
				AlertView.Builder builder = new AlertView.Builder( activity);
				builder.setTitle( R.string.ui_str_nstream_connection_message_wifi_not_available );
				builder.setMessage( R.string.ui_str_nstream_general_message_check_network );
				builder.setPositiveButton( R.string.ui_str_nstream_general_ok, null );
				// Any exception from showing the alert is ignored and the page stays without it.
				try {
					builder.show();
				} catch( Exception e ) {
				}

				_pbDiscovering.setVisibility( View.GONE );
			} else {
				// is Location Provider enabled
				boolean network_enabled = false;
				LocationManager lm = (LocationManager) activity.getSystemService( Context.LOCATION_SERVICE );
				try {
					// A failure while querying the provider counts as disabled.
					network_enabled = lm != null && lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
				} catch (Exception ex) {
				}

				if (!network_enabled) {
					_pbDiscovering.setVisibility( View.GONE );

					// On later resumes with the provider still off, only the progress bar is
					// hidden.
					if( !_shownDialog ) {
						_showYesNoDialog( R.string.ui_str_nstream_wifi_setup_enable_location_services_title,
								R.string.ui_str_nstream_wifi_setup_enable_location_services_message,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
										intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
										startActivity( intent );
									}
								}
						);
					}
				} else {
					// Reached only when Wi-Fi and the network location provider are both on.
					_checkLocationPermissions();
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		Activity activity = getActivity();
		if( activity != null) {
			try {
				// The receiver is only registered once _checkLocationPermissions has run, so this
				// call can fail with an IllegalArgumentException, which is ignored.
				activity.unregisterReceiver( _wifiBroadcastReceiver);
			} catch( Exception ignore) {
			}
		}

		super.onPause();
	}

	/**
	 * Registers the scan-results receiver before any scan is requested, so results of that scan
	 * reach it. A host that is not a SetupMusoActivity scans without a permission check. After a
	 * refusal, later resumes skip the request and take the once-only dialog path.
	 */
	private void _checkLocationPermissions()
	{
		Activity activity = getActivity();
		if( activity != null) {
			activity.registerReceiver( _wifiBroadcastReceiver, new IntentFilter( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

			if( activity instanceof SetupMusoActivity) {
				if( _grantFailed) {
					_showPermissionsOnceOnly();
				} else {
					((SetupMusoActivity)activity).verifyWiFiPermissions( new SetupMusoActivity.OnPermissionResultListener() {
						@Override
						public void onPermissionResult( String permission, boolean isGranted)
						{
							if( isGranted) {
								_startScan();
							} else {
								_grantFailed = true;
								_showPermissionsOnceOnly();
							}
						}
					});
				}
			} else {
				_startScan();
			}
		}
	}
	
	/**
	 * The first call posts the settings dialog; later calls hide the progress bar, since no scan
	 * is coming.
	 */
	private void _showPermissionsOnceOnly()
	{
		if( _shownPermissionDialog) {
			_pbDiscovering.setVisibility( View.GONE);
		} else {
			_shownPermissionDialog = true;
			NStreamApplication.post( SHOW_PERMISSION_DIALOG);
		}
	}

	/**
	 * Requests a scan whose results arrive later through _wifiBroadcastReceiver; a
	 * SecurityException is ignored, which leaves the list empty and the progress bar showing.
	 */
	@SuppressWarnings("ResourceType")
	private void _startScan()
	{
		Activity activity = getActivity();
		WifiManager wifimanager = (activity == null) ? null : (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if( wifimanager != null) {
			try {
				wifimanager.startScan();
			} catch (SecurityException sx) {
			}
		}
	}
	
	/**
	 * Does nothing when the activity is gone or finishing; the No button only dismisses.
	 */
	private void _showYesNoDialog( int titleRes, int msgRes, DialogInterface.OnClickListener yesListener)
	{
		Activity activity = getActivity();
		if(activity == null || activity.isFinishing()) return;
	
		AlertView.Builder builder = new AlertView.Builder( activity); 
		builder.setTitle( titleRes);
		builder.setMessage( msgRes);
		builder.setPositiveButton( R.string.ui_str_nstream_general_yes, yesListener);
		builder.setNegativeButton( R.string.ui_str_nstream_general_no, null);
		try {
			// The flag is set before show, so a show that throws still counts as shown.
			_shownDialog = true;
			builder.show();
		} catch( Exception e2) {
		}
	}

	@Override
	public void onDestroyView()
	{
		// Clearing these lets a recreated view show its dialogs and ask for the permission again.
		_shownDialog = false;
		_shownPermissionDialog = false;
		_grantFailed = false;
		
		super.onDestroyView();
	}
	
	///////////////////////////////////////////////////////////////////
	//  onClick functions

	private OnItemClickListener onClickNetwork = new AdapterView.OnItemClickListener() {		
		@Override 
		public void onItemClick( AdapterView<?> adapter, View view, int position, long id)
		{
			// The selection lives in the adapter; notifyDataSetChanged redraws the rows so the
			// highlight moves.
			_adapNetwork.setSelected( position); 
			_adapNetwork.notifyDataSetChanged();
		}
	};
	
	/**
	 * Handles each completed scan. For example, an SSID reported as "\"HomeNet\"" is stored as
	 * HomeNet, to match the unquoted SSID field of each ScanResult.
	 */
	private BroadcastReceiver _wifiBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive( Context context, Intent intent)
		{	
			WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifimanager.getConnectionInfo();
			_sCurrentWifiSSID = StringUtils.NonNull( wifiInfo.getSSID());
			if( _sCurrentWifiSSID.length() > 0 && _sCurrentWifiSSID.substring( 0, 1).equals( "\"")) {
				_sCurrentWifiSSID = _sCurrentWifiSSID.substring( 1, _sCurrentWifiSSID.length() - 1);
			}
			List<ScanResult> wifiScanList = wifimanager.getScanResults();
			updateWifiAdapter( wifiScanList);
		}
	};
	
	private OnClickListener onClickBack = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			NotificationCentre.instance().postNotification( SetupWizardScreen.Back, this, null);
		}
	};

	private OnClickListener onClickNext = new OnClickListener() {
		@Override 
		public void onClick( View view)
		{
			// -1 means nothing is selected; an error notification is posted with the page heading
			// as its text, and the page does not move on.
			if( _adapNetwork.getSelected() == -1) {
				String sMessage = getActivity().getResources().getString( R.string.ui_str_nstream_wifi_setup_heading_choose_network);
				NotificationCentre.instance().postNotification( ErrorType.ERROR, this, sMessage);
			} else {
				final ScanResult network = _adapNetwork.getItem( _adapNetwork.getSelected());
				SetupMusoController.instance().setNetworkSelected( network);
				// A null security value means an open network, so the password is cleared and the
				// wizard goes straight to Summary.
				if( SetupMusoController.getScanResultSecurity( network) == null) {
					SetupMusoController.instance().setWifiPassword( null);
					NotificationCentre.instance().postNotification( SetupWizardScreen.Summary, this, null);
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle( R.string.ui_str_nstream_wifi_setup_heading_enter_network_password);
					final EditText input = new EditText( getActivity());
					// Uses the visible-password variation, so typed characters are shown rather
					// than masked.
					input.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					alert.setView( input);
					alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
							// Stores the text as typed, empty included; no checks are made before
							// moving to Summary.
							SetupMusoController.instance().setWifiPassword( input.getText().toString());
							NotificationCentre.instance().postNotification( SetupWizardScreen.Summary, this, null);
				        }
				    });
					// Cancel keeps the selection and stays on this page.
					alert.setNegativeButton(android.R.string.cancel, null);
					
					//
					// need to do this so that the keyboard shows straight away
					//
					AlertDialog dlg = alert.create();
					// Forcing the soft keyboard visible means the password can be typed at once
					// without tapping the field.
					if (dlg.getWindow() != null) {
						dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
					dlg.show();
				}
			}
		}
	};
	
	///////////////////////////////////////////////////////////////////
	//  Helper functions

	private void updateWifiAdapter(List<ScanResult> scanResults) {
		// Keeps the selection across rescans by SSID rather than by position. For example, with B
		// selected at index 2 and new filtered results [A, B], B is reselected at index 1; if B is
		// gone, the selection stays -1.
		scanResults = filterScanResults( scanResults);
		_pbDiscovering.setVisibility( View.GONE);
		
		// save current selected item
		String sSelectedSSID = null;
		int selected = _adapNetwork.getSelected();
		if( selected >= 0) {
			ScanResult result = _adapNetwork.getItem( selected);
			if( result != null) {
				sSelectedSSID = result.SSID;
			}
		}

		// reset selection and add data
		_adapNetwork.setSelected( -1);
		_adapNetwork.clear();

		_adapNetwork.addAll( scanResults);

		// try to re-select scanned network if it still exists (also reset selection)
		if( sSelectedSSID != null) {
			for( int i = 0; i < _adapNetwork.getCount(); i++) {
				ScanResult item = _adapNetwork.getItem( i);
				if( item != null && sSelectedSSID.equals( item.SSID)) {
					_adapNetwork.setSelected( i);
					_adapNetwork.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Keeps the first entry for each SSID in scan order and drops empty or null SSIDs and the
	 * current network. For example, [X, Home (connected), X, ""] becomes [X]. The duplicate check
	 * scans the list built so far, so the cost grows with the square of the result count.
	 */
	private List<ScanResult> filterScanResults( List<ScanResult> scanResults) {

		List<ScanResult> lstReturn = new ArrayList<ScanResult>();
		
		//
		// remove networks with no SSID, the currently connected network and duplicates
		//
		for (ScanResult sr : scanResults) {
			if (sr.SSID != null && sr.SSID.length() > 0) {
				// skip the currently connected network
				if( _sCurrentWifiSSID == null || !_sCurrentWifiSSID.equals( sr.SSID)) {
					boolean bAlreadyFound = false;
					for( ScanResult srCompare : lstReturn) {
						if( srCompare.SSID != null && srCompare.SSID.equals( sr.SSID)) {
							bAlreadyFound = true;
						}
					}
					if( !bAlreadyFound) {
						lstReturn.add( sr);
					}
				}
			}
		}
	
		return lstReturn;
	}
}
