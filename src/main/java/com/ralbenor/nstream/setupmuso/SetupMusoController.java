package com.ralbenor.nstream.setupmuso;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirador.domain.entities.ProductType;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.types.Acknowledgement;
import com.ralbenor.wifisetup.Utilities;
import com.ralbenor.wifisetup.model.LegacyWifiSetup;
import com.ralbenor.wifisetup.model.implementations.LegacyWifiSetupImpl;
import com.ralbenor.wifisetup.model.implementations.UserWifiSsidImpl;
import com.ralbenor.wifisetup.model.implementations.WifiScannerUseCasesImpl;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Holds what the user picks in the Muso Wi-Fi wizard (room name, network, password) and hands it
 * to the Muso over its setup network, through the same legacy setup calls the Wi-Fi setup screens
 * use.
 */
public class SetupMusoController {

	public interface IResponseHandler {
		void response( boolean bSuccessful);
	}

	private static SetupMusoController g_instance;

	public synchronized static SetupMusoController instance()
	{
		if( g_instance == null) {
			g_instance = new SetupMusoController();
		}
		return g_instance;
	}

	private String _sRoomName;
	private ScanResult _networkSelected;
	private String _sWifiPassword;
	private RequestQueue _requestQueue;

	public void setRoomName( String sRoomName)
	{
		_sRoomName = sRoomName;
	}

	public void setNetworkSelected( ScanResult network)
	{
		_networkSelected = network;
	}

	/**
	 * Null for an open network.
	 */
	public void setWifiPassword( String sWifiPassword)
	{
		_sWifiPassword = sWifiPassword;
	}

	/**
	 * The kind of security a scanned network reports ("WEP", "PSK" or "EAP"), or null when it is
	 * open and needs no password.
	 */
	public static String getScanResultSecurity( ScanResult network)
	{
		String sCapabilities = network.capabilities;
		if( sCapabilities == null) {
			return null;
		}
		if( sCapabilities.contains( "WEP")) {
			return "WEP";
		}
		if( sCapabilities.contains( "PSK")) {
			return "PSK";
		}
		if( sCapabilities.contains( "EAP")) {
			return "EAP";
		}
		return null;
	}

	/**
	 * Succeeds when the phone is on a Muso's setup network, named as the Wi-Fi setup screens
	 * recognise one. The handler is called before this returns.
	 */
	public void verifyMusoWifiHotspotConnected( IResponseHandler handler)
	{
		WifiManager wifiman = (WifiManager) NStreamApplication.getAppContext().getSystemService( Context.WIFI_SERVICE);
		String sWifi = (wifiman == null) ? null : wifiman.getConnectionInfo().getSSID();
		ProductType type = (sWifi == null) ? ProductType.UNKNOWN : Utilities.Companion.productTypeFromSsid( sWifi.replace( "\"", ""));
		handler.response( type == ProductType.MUSO || type == ProductType.MUSO_MINI);
	}

	/**
	 * Names the Muso with the room name, then gives it the chosen network and password. The handler
	 * is called once, with false when the naming failed; the Muso then leaves its setup network.
	 */
	public void sendSettings( final IResponseHandler handler)
	{
		if( _requestQueue == null) {
			_requestQueue = Volley.newRequestQueue( NStreamApplication.getAppContext());
		}
		final LegacyWifiSetup legacyWifiSetup = new LegacyWifiSetupImpl( _requestQueue);
		final Answer configured = new Answer() {
			@Override
			public void resumeWith( Object result)
			{
				handler.response( result == Acknowledgement.Success.INSTANCE);
			}
		};
		Answer named = new Answer() {
			@Override
			public void resumeWith( Object result)
			{
				if( result == Acknowledgement.Success.INSTANCE) {
					configured.answer( legacyWifiSetup.configureWireless( new UserWifiSsidImpl( _networkSelected.SSID),
							(_sWifiPassword == null) ? "" : _sWifiPassword,
							new WifiScannerUseCasesImpl.UserWifiCapabilitiesImpl( _networkSelected.capabilities),
							configured));
				} else {
					handler.response( false);
				}
			}
		};
		named.answer( legacyWifiSetup.setProductName( _sRoomName, named));
	}

	/**
	 * Takes the result of one suspending setup call made from here, whether the call returned it
	 * at once or resumes later (on the request queue's delivery thread, the main thread).
	 */
	private static abstract class Answer implements Continuation<Object> {

		@Override
		public CoroutineContext getContext()
		{
			return EmptyCoroutineContext.INSTANCE;
		}

		void answer( Object returned)
		{
			if( returned != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
				resumeWith( returned);
			}
		}
	}
}
