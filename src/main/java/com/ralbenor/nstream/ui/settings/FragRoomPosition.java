/*
 * Lets the user choose a room position for a legacy device. The chosen list value is parsed to an
 * int and sent through the device's connection manager. The current position is requested at
 * creation, and the list is set when the TUNNEL_GETROOMPOSEQ notification arrives. The receiver is
 * registered only when a connection manager exists and is removed in onDestroy.
 */
package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiLibNotification;
import com.ralbenor.uniti.UnitiTunnelMessage;

/** A class for setting the room position.
  */
public class FragRoomPosition extends FragSettingsBase implements NotificationCentre.NotificationReceiver {
	private static final String TAG="FragRoomPosition";
	private ListPreference pref_room_position;
	/**
	 * Holds the last position sent or received. A received value is also used directly as the list
	 * index.
	 */
	private int _roomPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadResources(R.xml.pref_room_position);

		pref_room_position = (ListPreference)findPreference("pref_settings_audio__room_position");
		
		pref_room_position.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				try {
					// A value that is not an integer is caught and ignored, so nothing is sent. No
					// connection manager also means nothing is sent, though the list still takes
					// the new value.
					_roomPosition = Integer.parseInt((String)newValue);
					UnitiDevice dev = getLegacyProduct();
	        		UnitiConnectionManager conman = dev==null? null : dev.getConnectionManager();
					if (conman != null)
						conman.setRoomPosition(_roomPosition);
				} catch (NumberFormatException e) {
					
				}
				return true;
			}
		});
		
		UnitiDevice dev = getLegacyProduct();
		UnitiConnectionManager conman = dev==null? null : dev.getConnectionManager();
		if (conman != null) {
	        // The receiver is registered before the request is sent so the reply cannot arrive
	        // unheard.
	        NotificationCentre.instance().registerReceiver(this, UnitiLibNotification.TUNNEL_GETROOMPOSEQ);
	        conman.getRoomPosition();
		}
	}
	
    @Override
    public void onDestroy() {
        NotificationCentre.instance().removeReceiver(this, UnitiLibNotification.TUNNEL_GETROOMPOSEQ);
        super.onDestroy();
    }
    
    @Override
    public void onReceive(NotificationCentre.Notification n) {
        Object type = n.getType();
        if (type == UnitiLibNotification.TUNNEL_GETROOMPOSEQ) {
            UnitiTunnelMessage msg = (UnitiTunnelMessage)n.getUserInfo();
            // Index 1 of the tunnel message carries the position, and it selects the list entry
            // directly. For example, 2 selects the third entry.
            _roomPosition = msg.getIntAtIndex(1);
            pref_room_position.setValueIndex(_roomPosition);
        }
    }
}
