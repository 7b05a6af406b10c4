/*
 * Runs the start-up exchange with a connected unit as a chain of tunnel replies, each received
 * through NotificationCentre and each queuing the next request through _connectionManager, whose
 * feature flags, product data and input lists it fills in along the way. The chain begins with
 * startSequence and passes through the product and version replies, then splits: when change
 * trackers are supported, one initial-info reply either restores the cached input lists or leads
 * to a bulk input fetch; otherwise hidden rows, preamp, language, optionally IR capabilities, then
 * bulk inputs follow in turn. The _waiting flags make the preamp, language and input handlers act
 * only at their step in the chain, and _stopped makes most handlers ignore replies after
 * stopManager. The sequence ends either with TunnelStartSequenceEnded(false) for an incompatible
 * version or with startupFinishedOK posted to the handler. Receivers stay registered from
 * construction until cleanup is called.
 */
package com.ralbenor.uniti;

import android.os.Handler;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.NotificationCentre.Notification;
import com.ralbenor.NotificationCentre.NotificationReceiver;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class TunnelManager
{
	/**
	 * Set by stopManager and cleared by startSequence; most receivers return at once while it is
	 * true, so late replies cannot restart or extend a stopped sequence.
	 */
	private boolean _stopped;
	/**
	 * Set only on the Muso platform when the firmware is older than the alarm feature version; it
	 * is read in startupFinishedOK, so it overrides any alarm support reported earlier in the
	 * sequence.
	 */
	private boolean _disableAlarmFeature;
	/**
	 * True between the hidden-rows reply and the first preamp reply, so preamp notifications
	 * outside this step do not trigger another language request.
	 */
	private boolean _waitingForPreampInfo;
	/**
	 * True between the start-up preamp reply and the next language reply; language replies outside
	 * this window only update the language.
	 */
	private boolean _waitingForStartupLangInfo;
	/**
	 * True while bulk input records are expected; GETINPUTBLK replies that arrive when it is false
	 * are ignored, so they cannot add to the input lists.
	 */
	private boolean _waitingForInputInfo;

	/**
	 * Created with the no-argument Handler constructor, which binds to the Looper of the
	 * constructing thread, so the manager must be built on a thread that has one; the final
	 * start-up step is posted through it.
	 */
	private Handler _handler = new Handler();

	private UnitiConnectionManagerService _connectionManager;
	
	/**
	 * Registers all twelve receivers with the shared NotificationCentre; they stay registered
	 * until cleanup removes the same instances.
	 */
	public TunnelManager(UnitiConnectionManagerService connectionManager_)
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();
		_connectionManager = connectionManager_;

		notificationCentre.registerReceiver(_receiverGotVersion, 
											UnitiLibNotification.TUNNEL_VERSION);
		notificationCentre.registerReceiver(_receiverGotHardwareVersion, 
											UnitiLibNotification.TUNNEL_GETSEDMPTYPE);
		notificationCentre.registerReceiver(_receiverGotHiddenRows, 
											UnitiLibNotification.TUNNEL_GETIRADIOHIDDENROWS);
		notificationCentre.registerReceiver(_receiverGotProductType, 
											UnitiLibNotification.TUNNEL_PRODUCT);
		notificationCentre.registerReceiver(_receiverGotBulkInputInfo, 
											UnitiLibNotification.TUNNEL_GETINPUTBLK);
		notificationCentre.registerReceiver(_receiverGotLanguage, 
				UnitiLibNotification.TUNNEL_GETLANG);
		notificationCentre.registerReceiver(_receiverGotIRCapabilities, 
				UnitiLibNotification.TUNNEL_GETBLASTCAPS);
		notificationCentre.registerReceiver(_receiverTunnelError, 
				UnitiLibNotification.TUNNEL_ERROR);
		notificationCentre.registerReceiver(_receiverGotDateTime, 
				UnitiLibNotification.TUNNEL_GETDATETIME);
		notificationCentre.registerReceiver(_receiverGotInitialStartupInfo, 
				UnitiLibNotification.TUNNEL_GETINITIALINFO);
		notificationCentre.registerReceiver(_receiverGotPreampStatus, 
											UnitiLibNotification.TUNNEL_PREAMP);
		notificationCentre.registerReceiver(_receiverGotDMPCapabilities, 
				UnitiLibNotification.TUNNEL_GETSEDMPCAPS);
	}
	
	/**
	 * Mirrors the constructor by removing each receiver under the same notification name; call it
	 * before dropping the manager so that no receiver keeps acting on _connectionManager.
	 */
	public void cleanup()
	{
		NotificationCentre notificationCentre = NotificationCentre.instance();

		notificationCentre.removeReceiver(_receiverGotVersion, 
											UnitiLibNotification.TUNNEL_VERSION);
		notificationCentre.removeReceiver(_receiverGotHardwareVersion, 
											UnitiLibNotification.TUNNEL_GETSEDMPTYPE);
		notificationCentre.removeReceiver(_receiverGotHiddenRows, 
											UnitiLibNotification.TUNNEL_GETIRADIOHIDDENROWS);
		notificationCentre.removeReceiver(_receiverGotProductType, 
											UnitiLibNotification.TUNNEL_PRODUCT);
		notificationCentre.removeReceiver(_receiverGotBulkInputInfo, 
											UnitiLibNotification.TUNNEL_GETINPUTBLK);
		notificationCentre.removeReceiver(_receiverGotLanguage, 
				UnitiLibNotification.TUNNEL_GETLANG);
		notificationCentre.removeReceiver(_receiverGotIRCapabilities, 
				UnitiLibNotification.TUNNEL_GETBLASTCAPS);
		notificationCentre.removeReceiver(_receiverTunnelError, 
				UnitiLibNotification.TUNNEL_ERROR);
		notificationCentre.removeReceiver(_receiverGotDateTime, 
				UnitiLibNotification.TUNNEL_GETDATETIME);
		notificationCentre.removeReceiver(_receiverGotInitialStartupInfo, 
				UnitiLibNotification.TUNNEL_GETINITIALINFO);
		notificationCentre.removeReceiver(_receiverGotPreampStatus, 
											UnitiLibNotification.TUNNEL_PREAMP);
		notificationCentre.removeReceiver(_receiverGotDMPCapabilities, 
				UnitiLibNotification.TUNNEL_GETSEDMPCAPS);
		
		// Drops a start-up completion that has been posted but has not run yet; this works because
		// _startupFinishedOK is a single final instance used for both post and removal.
		_handler.removeCallbacks(_startupFinishedOK);
	}

	/**
	 * Only sets the flag; requests already sent are not cancelled, and the replies they bring are
	 * ignored by the receivers that check _stopped.
	 */
	public void stopManager()
	{
		_stopped = true;
	}

	/**
	 * Clears every per-run flag before the first request so that state from an earlier run cannot
	 * skip or repeat a step; the product reply then drives the rest.
	 */
	public void startSequence()
	{
		_stopped = false;
		_disableAlarmFeature = false;
		_waitingForPreampInfo = false;
		_waitingForStartupLangInfo = false;
		_waitingForInputInfo = false;
		// First link of the chain: its TUNNEL_PRODUCT reply is handled by _receiverGotProductType.
		_connectionManager.getProductCommand();
	}	
	
	/**
	 * In the legacy path, alarm support follows the GETDATETIME query: a successful reply sets it
	 * in _receiverGotDateTime, and an error whose command name is at index 4 clears it here.
	 */
	private NotificationReceiver _receiverTunnelError = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				String cmdString = uniMessage.getStringAtIndex(4);
				if ("GETDATETIME".equals(cmdString))
				{
					_connectionManager.setAlarmFeatureSupported(false);
				}
			}		
		}
	};
	
	/**
	 * Records the raw product id and its mapped ProductType, sets the product-specific feature
	 * flags, then asks for the version.
	 */
	private NotificationReceiver _receiverGotProductType = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				String idString = uniMessage.getStringAtIndex(1);				
				_connectionManager.setProductString(idString);
				ProductType productType = UnitiConnectionManagerService.getProductTypeForIDString(idString);
				_connectionManager.setProductType(productType);
				// Each of these two flags is set true or false on every product reply, so a
				// reconnection to a different product does not keep the old value.
				_connectionManager.setCDTraySupported(_connectionManager.getProductType() == ProductType.UNITI_LITE);
				_connectionManager.setLoudnessSupported(_connectionManager.getProductType() == ProductType.QUTE);
				// Muso units support all four features, and loudness is forced on even when the
				// product is not QUTE.
				if (_connectionManager.isMusoPlatform()) 
				{
					_connectionManager.setLightingControlSupported(true);
					_connectionManager.setRoomCompensationSupported(true);
					_connectionManager.setStandbySupported(true);
					_connectionManager.setLoudnessSupported(true);
				}

				_connectionManager.getVersionCommand();
			}
		}
	};
	
	/**
	 * Resets the input lists, stores the version fields, turns firmware thresholds into feature
	 * flags and picks which start-up path follows, or ends the sequence as failed.
	 */
	private NotificationReceiver _receiverGotVersion = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage_ = (UnitiTunnelMessage) extra;
				// Fresh empty lists are needed because the bulk input handler only appends to
				// them; without this, a second run would add duplicates.
				_connectionManager.setActiveInputs(new ArrayList<String>(1));
				_connectionManager.setActiveInputNames(new ArrayList<String>(1));
				_connectionManager.setAllAvailableInputs(new ArrayList<String>(1));
				_connectionManager.setAllAvailableInputNames(new ArrayList<String>(1));
				_connectionManager.setArmVersion(uniMessage_.getStringAtIndex(1));
		        _connectionManager.setSoftwareReleaseType(uniMessage_.getStringAtIndex(2));
				_connectionManager.setSoftwareDebugSetting(uniMessage_.getStringAtIndex(3));
				
				// normalise the arm version to a 3-part version number
				String[] formattedArmVersion = _connectionManager.getArmVersion().split("\\.");
				// Padding is applied only to three-part versions; for example "3.19.3" becomes
				// "3.19.03". Other forms are kept as they are and fail the length check below.
				if (formattedArmVersion.length == 3) {
					_connectionManager.setArmVersion(String.format("%01d.%01d.%02d",
							StringUtils.parseInt(formattedArmVersion[0], 0),
							StringUtils.parseInt(formattedArmVersion[1], 0),
							StringUtils.parseInt(formattedArmVersion[2], 0)));
				}
				// compare whether the uniti arm version has this feature
				String[] armVersion = _connectionManager.getArmVersion().split("\\.");
				
				// Thresholds for the non-Muso platform; on Muso the alarm and Airplay2 thresholds
				// exist only in the branch below, and they are read only under the same
				// isMusoPlatform check.
				String[] firstCompatableIntegratedVersion = "3.0.000".split("\\.");
				String[] changeTrackerVersion = "3.19.003".split("\\.");
				String[] briefNowPlayingVersion = "3.23.089".split("\\.");
				String[] presetReorderingVersion = "3.23.089".split("\\.");
				String[] playlistsVersion = "3.15.000".split("\\.");
                String[] feature_21_OAuthVersion = "4.07.028".split("\\.");
				String[] feature_21_AlarmVersion = null;
				String[] feature_21_Airplay2Version = null;
				
				// Muso units use much lower numbers; each baseline threshold becomes 1000, so any
				// 0.01.000 or later firmware passes them.
				if (_connectionManager.isMusoPlatform()) {
					firstCompatableIntegratedVersion = "0.01.000".split("\\.");
					changeTrackerVersion = "0.01.000".split("\\.");
					briefNowPlayingVersion = "0.01.000".split("\\.");
					presetReorderingVersion = "0.01.000".split("\\.");
					playlistsVersion = "0.01.000".split("\\.");
					feature_21_OAuthVersion = "1.09.013".split("\\.");
					feature_21_AlarmVersion = "1.02.020".split("\\.");
					feature_21_Airplay2Version = "1.06.001".split("\\.");
				}
				// The second length test always holds for the literals above; a connected version
				// that does not split into three parts goes straight to the failed ending.
				if ((armVersion.length == 3) && (firstCompatableIntegratedVersion.length == 3))
				{
					int connectedArmVersionNumber = _versionNumberFromArray(armVersion);
					int minArLibVersionNumber = _versionNumberFromArray(firstCompatableIntegratedVersion);
					if (minArLibVersionNumber <= connectedArmVersionNumber)
					{   
						if ((_versionNumberFromArray(changeTrackerVersion)) <= connectedArmVersionNumber)
						{
							_connectionManager.setChangeTrackersSupported(true);
						}
						
						if ((_versionNumberFromArray(briefNowPlayingVersion)) <= connectedArmVersionNumber)
						{
							_connectionManager.setBriefNowPlayingSupported(true);
                            _connectionManager.setRoomNameSupported(true);
						}
						
						if ((_versionNumberFromArray(presetReorderingVersion)) <= connectedArmVersionNumber)
						{
							_connectionManager.setPresetReorderingSupported(true);
						}
						
						// Only clears support for older firmware; for newer firmware the flag is
						// left as it is. For example, 3.19.003 gives 3019003, which passes the
						// 3015000 playlists threshold, so nothing changes.
						if ((_versionNumberFromArray(playlistsVersion)) > connectedArmVersionNumber)
						{
							_connectionManager.setPlaylistsSupported(false);
						}

						// Unlike the other flags, this one is set both ways. On Muso, firmware
						// 1.05.000 gives 1005000, which is below 1009013, so it is false; the same
						// unit passes the alarm threshold of 1002020 but not the Airplay2
						// threshold of 1006001.
						boolean is_tidal_supported = (_versionNumberFromArray(feature_21_OAuthVersion)) <= connectedArmVersionNumber;
						_connectionManager.setTidalOAuthSupported(is_tidal_supported);
						
						if (_connectionManager.isMusoPlatform()) {
							
							// The alarm feature is not switched off here; the flag defers that to
							// startupFinishedOK, after the later replies that may set alarm
							// support true.
							if ((_versionNumberFromArray(feature_21_AlarmVersion)) > connectedArmVersionNumber) {
								_disableAlarmFeature = true;
							}
							
							if ((_versionNumberFromArray(feature_21_Airplay2Version)) <= connectedArmVersionNumber) {
								_connectionManager.setAirplay2Supported(true);
							}
						}
						
						// Both requests are sent without waiting; their replies set hardware and
						// capability flags in parallel with the rest of the chain, and the end of
						// the sequence does not wait for them.
						_connectionManager.getHardwareVersionCommand();
						_connectionManager.getDMPCapabilitiesStartup();
						// Change-tracker firmware gets its start-up data in one GETINITIALINFO
						// reply; older firmware takes the step-by-step chain that begins with the
						// hidden rows.
						if (_connectionManager.getChangeTrackersSupported())
						{
							_connectionManager.getinitialInfoStartup();
						}
						else
						{
							_connectionManager.getRadioHiddenRowsStartup();
							_connectionManager.getDateTimeStartup();
						}
						return;
					}
				}
				// Reached when the version has the wrong shape or is below the first compatible
				// version; no further requests are sent.
				_connectionManager.TunnelStartSequenceEnded(false);
			}
		}
	};
	
	/**
	 * Each component must stay below 1000 for the ordering to hold, because a four-digit component
	 * would widen its three-digit slot. For example, "3.19.003" gives "003019003", which becomes
	 * 3019003.
	 */
	private int _versionNumberFromArray(String[] version) 
    {
	    // forms a single integer from the version eg. 3.2.23 becomes 3002023 for easy comparisons in code
        return StringUtils.parseInt(String.format(Locale.US, "%03d%03d%03d", StringUtils.parseInt(version[0], 0), StringUtils.parseInt(version[1], 0), StringUtils.parseInt(version[2], 0)), 0);
	}
	
	/**
	 * Derives multiroom client and master support from the hardware string and, for two models,
	 * from the app version, which must be at least 12905. These assignments overwrite any
	 * multiroom flags set by a +PC or +PM capability reply handled before this one.
	 */
	private NotificationReceiver _receiverGotHardwareVersion = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				String hardwareVersion = uniMessage.getStringAtIndex(1);
				
				_connectionManager.setHardwareVersion(hardwareVersion);
				
				if ("CX870".equals(hardwareVersion))
				{
					_connectionManager.setMultiroomClientSupported(true);
					_connectionManager.setMultiroomMasterSupported(false);
				}
				else if ("SEDMP2D".equals(hardwareVersion) && 
					(StringUtils.parseInt(
							_connectionManager.getBridgecoAppVersion(), 0) >= 
							StringUtils.parseInt("12905", Integer.MAX_VALUE)))
				{
					_connectionManager.setMultiroomClientSupported(true);
					_connectionManager.setMultiroomMasterSupported(false);
				}
				else if ("SEDMP3".equals(hardwareVersion) && 
					(StringUtils.parseInt(
							_connectionManager.getBridgecoAppVersion(), 0) >= 
							StringUtils.parseInt("12905", Integer.MAX_VALUE)))
				{
					_connectionManager.setMultiroomClientSupported(true);
					_connectionManager.setMultiroomMasterSupported(true);
				}
				else
				{
					_connectionManager.setMultiroomClientSupported(false);
					_connectionManager.setMultiroomMasterSupported(false);
				}
				
				// NDS does not support multiroom
				if (_connectionManager.getProductType() == ProductType.NDS)
				{
					_connectionManager.setMultiroomClientSupported(false);
					_connectionManager.setMultiroomMasterSupported(false);
				}
			}
		}
	};
	
	/**
	 * Each recognised token only turns a feature on; unknown tokens are skipped, and flags for
	 * tokens that are absent are left unchanged.
	 */
	private NotificationReceiver _receiverGotDMPCapabilities = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage_ = (UnitiTunnelMessage) extra;
				// Walks the entire record, so the leading command entry is compared as well; it
				// matches none of the "+" tokens.
				for (String capability : uniMessage_.getEntireRecord())
				{
					if ("+DSD".equals(capability))
					{
						_connectionManager.setDsdSupported(true);
					}
					else if ("+PC".equals(capability))
					{
						_connectionManager.setMultiroomClientSupported(true);
					}
					else if ("+PM".equals(capability))
					{
						_connectionManager.setMultiroomMasterSupported(true);
					}
					else if ("+SM".equals(capability))
					{
						_connectionManager.setMultiroomSpotifySupported(true);
					}
					else if ("+VS".equals(capability))
					{
						_connectionManager.setVolumeScalingSupported(true);
					}
				}
			}
		}
	};
	
	/**
	 * Any reply to the date/time query means the alarm feature is available; the content of the
	 * reply is not read.
	 */
	private NotificationReceiver _receiverGotDateTime = new NotificationReceiver()
	{
		public void onReceive(Notification notification_) 
		{
			if (_stopped) return;
			
			_connectionManager.setAlarmFeatureSupported(true);
		}
	};
	
	/**
	 * First reply of the legacy chain: it stores the record as the hidden rows and asks for the
	 * preamp state.
	 */
	private NotificationReceiver _receiverGotHiddenRows = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				_connectionManager.setRadioHiddenRows(uniMessage.getEntireRecord());
				// The flag is set before the request so that the reply cannot arrive while the
				// flag is still false.
				_waitingForPreampInfo = true;
				_connectionManager.getPreampCommandStartup();
			}
		}
	};
	
	/**
	 * Uses the input name at index 4, then advances to the language request.
	 */
	private NotificationReceiver _receiverGotPreampStatus = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			// The flag is cleared before the language request, so only the first preamp reply
			// after the hidden rows moves the chain forward.
			if (_waitingForPreampInfo && (extra instanceof UnitiTunnelMessage))
			{
				_waitingForPreampInfo = false;
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				String inputName = uniMessage.getStringAtIndex(4);
				_connectionManager.inputNameReceived(inputName);
				
				_waitingForStartupLangInfo = true;
				_connectionManager.getLanguage();
			}
		}
	};
	
	/**
	 * Always records the language and advances the chain only during start-up; the IR capability
	 * step is taken only for the six listed product types.
	 */
	private NotificationReceiver _receiverGotLanguage = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				// Language.forIndex receives the integer at index 1; the same conversion is used
				// for the initial-info reply.
				_connectionManager.setUnitiLanguage(Language.forIndex(uniMessage.getIntAtIndex(1)));

				if (_waitingForStartupLangInfo)
				{
					ProductType productType = _connectionManager.getProductType();
					_waitingForStartupLangInfo = false;
					
					// these products report IR blaster capabilities before the input list
					if ((productType == ProductType.SUPER_UNITI) ||
							(productType == ProductType.NDS) ||
							(productType == ProductType.ND5XS) ||
							(productType == ProductType.NDX) ||
							(productType == ProductType.NAC172) ||
							(productType == ProductType.NAC272)) 
					{
						_connectionManager.getIRCapability();
					}
					else
					{
						_waitingForInputInfo = true;
						_connectionManager.getBulkInputInfoCommand();
					}
				}
			}
		}
	};
	
	/**
	 * Automation flags are reset before they are set from fixed positions, so a missing token
	 * leaves that automation off; the two automation inputs are taken from positions 4 and 5.
	 */
	private NotificationReceiver _receiverGotIRCapabilities = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				_connectionManager.setPreampAutomationEnabled(false);
				_connectionManager.setCDAutomationEnabled(false);
				_connectionManager.setDACAutomationEnabled(false);
				
				if (uniMessage.getStringAtIndex(1).equals("PRE"))
				{
					_connectionManager.setPreampAutomationEnabled(true);
				}
				
				if (uniMessage.getStringAtIndex(2).equals("DAC"))
				{
					_connectionManager.setDACAutomationEnabled(true);
				}
				
				if (uniMessage.getStringAtIndex(3).equals("CD"))
				{
					_connectionManager.setCDAutomationEnabled(true);
				}

				_connectionManager.setCDAutomationInput(uniMessage.getStringAtIndex(4));
				_connectionManager.setNDXAutomationInput(uniMessage.getStringAtIndex(5));
				
				// Set before the request, as in the other steps, so that the first bulk record is
				// accepted.
				_waitingForInputInfo = true;				
				_connectionManager.getBulkInputInfoCommand();
			}
		}
	};
		
	/**
	 * Unpacks the single start-up record of change-tracker firmware by position, then reuses
	 * cached input lists when the preamp tracker is unchanged, or otherwise fetches them.
	 */
	private NotificationReceiver _receiverGotInitialStartupInfo = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				// Any value other than "Y" clears alarm support.
				if (uniMessage.getStringAtIndex(1).equals("Y"))
				{
					_connectionManager.setAlarmFeatureSupported(true);
				}
				else
				{
					_connectionManager.setAlarmFeatureSupported(false);
				}
				
				String hiddenRowString = uniMessage.getStringAtIndex(2);
				String[] hiddenRowSubstrings = hiddenRowString.split("_");
				List<String> returnStrings = new ArrayList<String>(1); 
				// The command name becomes element 0, followed by the row tokens; for example
				// "A_B" gives [GETIRADIOHIDDENROWS, A, B].
				returnStrings.add("GETIRADIOHIDDENROWS");
				Collections.addAll(returnStrings, hiddenRowSubstrings);
				_connectionManager.setRadioHiddenRows(returnStrings);
				
				int langIndex = uniMessage.getIntAtIndex(3);
				_connectionManager.setUnitiLanguage(Language.forIndex(langIndex));
				
				// This replaces the product type already set from the product reply.
				_connectionManager.setProductType(UnitiConnectionManagerService.getProductTypeForIDString(
						uniMessage.getStringAtIndex(4)));

		        String changeTrackerString = uniMessage.getStringAtIndex(5);
		        String[] changeTrackers = changeTrackerString.split("_");
		        if (changeTrackers.length >= 4)
		        {
		            // The arm version is appended to the preamp tracker, so a firmware change
		            // alters the stored key and makes the cached inputs stale even when the unit's
		            // own tracker is unchanged. With fewer than four tokens, all four trackers
		            // keep their earlier values.
		            _connectionManager.setChangeTrackerPreamp(changeTrackers[0] + _connectionManager.getArmVersion());
		        	_connectionManager.setChangeTrackerDAB(changeTrackers[1]);
		        	_connectionManager.setChangeTrackerPresets(changeTrackers[2]);
			        _connectionManager.setChangeTrackerPlayQueue(changeTrackers[3]);
		        }
		        
		        _connectionManager.inputNameReceived(uniMessage.getStringAtIndex(6));
		        
		        String automationInputStrings = uniMessage.getStringAtIndex(7);
		        // "NA" leaves every automation flag and input untouched.
		        if (!automationInputStrings.equals("NA"))
		        {
				    String[] automationInputString = automationInputStrings.split("_");
				    List<String> improvedAutomationInputString = new ArrayList<String>(1);
				    
				    // EXTPRE / EXTDAC are joined with the following token
				    for(int i = 0, i2 = 0; (i2 < automationInputString.length) && (i < automationInputString.length); i++, i2++) 
				    {
				    	// Tokens are split on "_", and an EXTPRE or EXTDAC token absorbs the next
				    	// one; for example "PRE_EXTDAC_X_CD_A_B" gives [PRE, EXTDAC_X, CD, A, B].
				    	// An EXTPRE or EXTDAC in the last position is dropped.
				    	String currentString = automationInputString[i];
						if (currentString.equals("EXTPRE") || currentString.equals("EXTDAC"))
				    	{
				    		if (i+1 < automationInputString.length)
				    		{
				    			improvedAutomationInputString.add(String.format("%s_%s", automationInputString[i], automationInputString[i+1]));
				    			i++;
				    		}
				    	}
				    	else
				    	{
				    		improvedAutomationInputString.add(automationInputString[i]);
				    	}
				    }
			        
					// After the reset, fewer than five joined tokens leave all three automations
					// off and both automation inputs unchanged.
					_connectionManager.setPreampAutomationEnabled(false);
					_connectionManager.setCDAutomationEnabled(false);
					_connectionManager.setDACAutomationEnabled(false);
				
			        if (improvedAutomationInputString.size() >= 5)
			        {
						if (improvedAutomationInputString.get(0).equals("PRE"))
						{
							_connectionManager.setPreampAutomationEnabled(true);
						}
						
						if (improvedAutomationInputString.get(1).equals("DAC"))
						{
							_connectionManager.setDACAutomationEnabled(true);
						}
						
						if (improvedAutomationInputString.get(2).equals("CD"))
						{
							_connectionManager.setCDAutomationEnabled(true);
						}

						_connectionManager.setCDAutomationInput(improvedAutomationInputString.get(3));
						_connectionManager.setNDXAutomationInput(improvedAutomationInputString.get(4));
			        }
		        }
		        
		        // Index 9 is read as an integer; index 8 is not used by this handler.
		        _connectionManager.setMultiroomMaxClients(uniMessage.getIntAtIndex(9));
		        
		        UnitiConnectionManagerUserDefaults ud = new UnitiConnectionManagerUserDefaults();
                // if the preamp change tracker matches, the stored inputs are still valid
				String previousChangeTrackerPreamp = ud.recallStringForKey("UnitiLibChangeTrackerPreamp");
				// The cache written by the bulk input handler is trusted only while the stored
				// tracker equals the current one, which includes the arm version.
				if (_connectionManager.getChangeTrackerPreamp().equals(previousChangeTrackerPreamp))
				{
					List<String> previousActiveInputs = ud.recallStringsForKey("UnitiLibActiveInputs");
					List<String> previousActiveInputNames = ud.recallStringsForKey("UnitiLibActiveInputNames");
					List<String> previousAllAvailableInputs = ud.recallStringsForKey("UnitiLibAllAvailableInputsInputs");
					List<String> previousAllAvailableInputNames = ud.recallStringsForKey("UnitiLibAllAvailableInputNames");
					// All four lists must be non-empty, or the inputs are fetched again; the key
					// names must match those used when storing, including
					// "UnitiLibAllAvailableInputsInputs".
					if ((previousActiveInputs.size() > 0) && (previousActiveInputNames.size() > 0) && 
						(previousAllAvailableInputs.size() > 0) && (previousAllAvailableInputNames.size() > 0))
					{
						_connectionManager.setActiveInputs(previousActiveInputs);
						_connectionManager.setActiveInputNames(previousActiveInputNames);
						_connectionManager.setAllAvailableInputs(previousAllAvailableInputs);
						_connectionManager.setAllAvailableInputNames(previousAllAvailableInputNames);
						// Posted rather than called, so completion runs after this receiver
						// returns, and cleanup can still cancel it.
						_handler.post(_startupFinishedOK);
						return;
					}
				}
				_waitingForInputInfo = true;				
				_connectionManager.getBulkInputInfoCommand();
			}
		}
	};
	
	/**
	 * A single instance, so that removeCallbacks in cleanup matches what was posted.
	 */
	private final Runnable _startupFinishedOK = new Runnable()
	{
		public void run() 
		{
	    	startupFinishedOK();
		}			
	};		
		
	/**
	 * Collects one input per reply and appends each to the lists reset by the version handler; the
	 * record whose index equals the total finishes the step.
	 */
	private NotificationReceiver _receiverGotBulkInputInfo = new NotificationReceiver() 
	{
		public void onReceive(Notification notification) 
		{
			if (_stopped) return;
			// Outside the fetch step, input records are ignored, so the lists and the cache stay
			// as they are.
			if (!_waitingForInputInfo) return;
			Object extra = notification.getUserInfo();
			if (extra instanceof UnitiTunnelMessage)
			{
				UnitiTunnelMessage uniMessage = (UnitiTunnelMessage) extra;
				int index = uniMessage.getIntAtIndex(1);
				int totalSize = uniMessage.getIntAtIndex(2);
				boolean loaded = uniMessage.getBoolValueAtIndex(3);
				String inputString = uniMessage.getStringAtIndex(4);
				String inputNameString = uniMessage.getStringAtIndex(5);
				// Every input goes into the available lists; only those whose field 3 is true also
				// go into the active lists.
				_connectionManager.getAllAvailableInputs().add(inputString);
				_connectionManager.getAllAvailableInputNames().add(inputNameString);
				if (loaded)
				{
					_connectionManager.getActiveInputs().add(inputString);
					_connectionManager.getActiveInputNames().add(inputNameString);
				}
				
				// Completion depends on the device sending a record whose index equals the total;
				// until one arrives, the sequence does not finish.
				if (index == totalSize)
				{
					_waitingForInputInfo = false;
					// multiroom always needs to be first in the list
					Iterator<String> activeInputsIterator = _connectionManager.getActiveInputs().iterator();
					Iterator<String> activeInputNamesIterator = _connectionManager.getActiveInputNames().iterator();
					
					String multiroomName = null;
					// The two iterators advance together to keep names aligned with inputs; every
					// MULTIROOM entry is removed, and the name of the last one is kept. For
					// example, [CD, MULTIROOM, RADIO] becomes [MULTIROOM, CD, RADIO].
					while (activeInputsIterator.hasNext() && activeInputNamesIterator.hasNext()) 
					{
						String currentName = activeInputsIterator.next();
						String currentInputName = activeInputNamesIterator.next();
						
					    if (currentName.equals("MULTIROOM")) 
					    {
					    	activeInputsIterator.remove();
					    	activeInputNamesIterator.remove();
					    	multiroomName = currentInputName;
					    }
					}
					
					// A single MULTIROOM entry is reinserted at the front only when one was found.
					if (multiroomName != null)
					{
						_connectionManager.getActiveInputs().add(0, "MULTIROOM");
						_connectionManager.getActiveInputNames().add(0, multiroomName);
					}
					
					// store those results in the user defaults now for next time
					UnitiConnectionManagerUserDefaults ud = new UnitiConnectionManagerUserDefaults();
					// Stores the tracker together with the lists, so the next initial-info reply
					// can check the cache against it.
					ud.storeStringForKey(_connectionManager.getChangeTrackerPreamp(), "UnitiLibChangeTrackerPreamp", false);
					ud.storeStringsForKey(_connectionManager.getActiveInputs(), "UnitiLibActiveInputs", 
							false);
					ud.storeStringsForKey(_connectionManager.getActiveInputNames(), "UnitiLibActiveInputNames", 
							false);
					ud.storeStringsForKey(_connectionManager.getAllAvailableInputs(), "UnitiLibAllAvailableInputsInputs", 
							false);
					// Only this final store passes true; the four earlier ones pass false.
					ud.storeStringsForKey(_connectionManager.getAllAvailableInputNames(), "UnitiLibAllAvailableInputNames", 
							true);
					_handler.post(_startupFinishedOK);
				}
			}
		}
	};
	
	/**
	 * Runs on the handler thread after either the cached-input or the fetched-input path, and
	 * applies the deferred alarm decision before reporting success.
	 */
	private void startupFinishedOK()
	{
    	// Clears alarm support even when initial info reported "Y", and tells the unit to disable
    	// its alarms.
    	if (_disableAlarmFeature) 
    	{
    		_connectionManager.setAlarmFeatureSupported(false);
    		_connectionManager.disableAlarmsStartup();
    	}
    	// Success is reported before display sync and unsolicited updates are turned on; display
    	// sync is skipped on the Muso platform.
    	_connectionManager.TunnelStartSequenceEnded(true);
    	if (!_connectionManager.isMusoPlatform()) _connectionManager.setSyncDisplay(true);
		_connectionManager.setUnsolicited(true);
	}
}
