/*
 * Turns the status replies of a networked player's browse-and-play input into UI state that
 * screens read through getters and learn about through NotificationCentre posts. Tunnel
 * view-state, buffer, view-message and brief now-playing replies, plus BC now-playing and
 * play-time messages, arrive in onReceive and update cached fields. Each then passes through
 * _updateViewState, which derives input state, transport state, nav permission, browser visibility
 * and cover art and posts change notifications. UI actions such as PlayButtonPressed, row
 * browsing, repeat, shuffle and preset toggling go out through UnitiConnectionManagerService. A
 * Handler on the service's main looper carries deferred view-state calls and the 3 s message, 3 s
 * preset and 5 s image timeouts, and stop() cancels them and unregisters.
 */
package com.ralbenor.uniti;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ralbenor.NotificationCentre;
import com.ralbenor.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own notification receiver, Handler callback and Picasso Target, so replies, timeouts
 * and image loads all land in methods of one instance and share its fields.
 */
public class UnitiBCInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver, Handler.Callback, Target
{
	static final private String TAG = "UnitiBCInputHelper";

	//----
	// Enums
	public enum BCTransportState { Unknown, Stopped, Playing, Paused, }
	/**
	 * ViewState is parsed from field 1 of a tunnel view record by getViewState; BCInputState is
	 * derived from it in _updateViewState and is what screens read.
	 */
	public enum ViewState { Unknown, Playing, PlayerStopped, PlayerCanRestart, PlayerConnecting, PlayerRestoringHistory, PlayerAbortingHistory, Browse,
							BrowseCanRestart, BrowseSearching, BrowseNoServers, BrowsePleaseWait, BrowseRestoringHistory, BrowseAbortingHistory,
							BrowseJumping, InitPleaseWait, NotConnected, BadSource, Setup }
	public enum BCInputState { Unknown, Browse, Connecting, Playing, Paused, Stopped, PressPlayToRestart, RestoringHistory, AbortingHistory,
							   NoServers, iPodNotConnected, USBNotConnected, CannotReadUSB, BadSource, PleaseWait, Message, CannotReadUSBHub }
	public enum BCiPodState { None, SimpleAudio, Browser }
	public enum BrowserMessage { Unknown, None, Searching, NoServers, Loading, RestoringHistory, AbortingHistory, Jumping, InitPleaseWait, FindNext }
	public enum BCPreset { UNKNOWN, ON, OFF }
	public enum MRState { Searching, Connecting, Buffering, Playing, Pause, Stopped, FastForward, Rewind, TrackStopped, SkippingTrack, Unknown }

	//----
	// Handler Messages
	static private final int MSG_VIEW_MESSAGE_TIMEOUT 	= 1;
	/**
	 * Handler codes: the three timeouts are scheduled below, and the 100-range codes defer
	 * connection-manager calls onto the handler's looper.
	 */
	static private final int MSG_IMAGE_TIMEOUT 			= 2;
	static private final int MSG_PRESET_TIMEOUT 		= 3;
	static private final int CALL_PLAYER_GET_VIEW_STATE = 100;
	static private final int CALL_GET_VIEW_STATE 		= 101;

	//----
	//
	static public final String BC_VIEW_MESSAGE_BAD_FILE  = "BADFILE";
	static public final String BC_VIEW_MESSAGE_NO_FILE	 = "NOFILE";
	static public final String BC_VIEW_MESSAGE_SKIP_FILE = "SKIPFILE";

	//----
	// Private Member Variables
	private BCTransportState	_playStateNetAPI = BCTransportState.Stopped;
	/**
	 * _playStateNetAPI comes from BC now-playing replies and _playStateTunnel from the tunnel view
	 * record; _updateViewState picks one of them, or Stopped, for _transportState according to the
	 * input state.
	 */
	private BCTransportState	_playStateTunnel = BCTransportState.Stopped;
	private BCTransportState	_transportState  = BCTransportState.Stopped;
	private BCInputState		_inputState      = BCInputState.Unknown;
	private BCiPodState			_iPodState       = BCiPodState.None;
	private ViewState			_viewState 		 = ViewState.Unknown;
	private String				_message;
	private Drawable 			_currentImage;
	private Drawable			_coverImage;

	private String _coverartURL;
	/**
	 * _lastURL, _lastAlbum and _lastArtist remember what the cover was last chosen for, so
	 * _updateViewState reloads art only when the URL, album or artist changes.
	 */
	private String _lastURL;
	private Handler _handler;
	private UnitiConnectionManagerService	_connectionManager;

	private String _stationName, _stationInfo, _stationGenre;
	private String _trackName, _albumName, _artistName, _bitrate;
	private String _samplerate, _buffer, _trackTime, _serverName;

	private String _genre, _date, _format;
	private String _composer, _performer, _conductor;
	private String _progress, _drillTop, _topRow;
	private String _totalTime;

	private String _briefNowPlayingInfo, _briefNowPlayingURL, _briefNowPlayingGenre;
	private BCTransportState _briefNowPlayingTransportState;

	/**
	 * _pendingPresetState holds the preset state the user asked for while the device has not yet
	 * confirmed it; _presetState is the device's state, recomputed from field 3 of each view
	 * record.
	 */
	private BCPreset	_pendingPresetState;
	private BCPreset	_presetState;

	private int _presetNumber;

	private boolean _repeatState, _randomState;
	private boolean _allowNavAndTransport, _canPressPlayToRestart, _seekToTimeSupported;
	/**
	 * Recomputed in each _updateViewState; when true the published cover is null while
	 * _currentImage is kept.
	 */
	private boolean _delegateShouldHideCover;
	/**
	 * _netAPIViewStateIsPlay mirrors whether the last BC view-state reply was "play";
	 * _getNowPlayingOnStartup lets only the first such reply trigger an extra now-playing request.
	 */
	private boolean _browserAvailable, _netAPIViewStateIsPlay, _getNowPlayingOnStartup;

	private BrowserMessage _statusMessage;
	private String _statusMessageExtraText;

	/**
	 * Last tunnel view record, padded to at least ten entries with NA and single-space values
	 * blanked; most branches of _updateViewState read it by index.
	 */
	private List<String> _viewInfo;
	private String _lastAlbum, _lastArtist;

	//----
	// Constructors
	public UnitiBCInputHelper(UnitiConnectionManagerService app)
	{
		super();

		NotificationCentre the_NSN = NotificationCentre.instance();

		_connectionManager = app;

		// Registers for the same twelve notification types that stop() removes; the two lists must
		// stay in step.
		the_NSN.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
		the_NSN.registerReceiver(this, UnitiLibNotification.DID_RESTART_CONNECTION);
		the_NSN.registerReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
		the_NSN.registerReceiver(this, UnitiLibNotification.DID_RENAME_PRESET);
		the_NSN.registerReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);
		the_NSN.registerReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
		the_NSN.registerReceiver(this, UnitiLibNotification.BC_GETNOWPLAYINGTIME);
		the_NSN.registerReceiver(this, UnitiLibNotification.BC_GETVIEWSTATE);
		the_NSN.registerReceiver(this, UnitiLibNotification.TUNNEL_GETBUFFERSTATE);
		the_NSN.registerReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWMESSAGE);
		the_NSN.registerReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWSTATE);
		the_NSN.registerReceiver(this, UnitiLibNotification.TUNNEL_GETBRIEFNP);

		// Fills the metadata strings with "" so later length() and equals() calls on them start
		// from non-null values.
		clearPlayingData();

		// The handler runs on the service's main looper with this as callback, so timeouts and
		// deferred calls arrive in handleMessage on that thread.
		_handler = new Handler(_connectionManager.getMainLooper(), this);
		_lastAlbum = "";
		_lastArtist = "";
		_getNowPlayingOnStartup = true;

		// Defers the first refresh and player view-state request to the looper instead of running
		// them inside the constructor.
		_handler.sendEmptyMessage(CALL_PLAYER_GET_VIEW_STATE);
	}

	//----
	//
	public void stop()
	{
		NotificationCentre the_NSN = NotificationCentre.instance();

		// A null token removes every pending message and callback, so no view-message, preset or
		// image timeout and no deferred call fires after stopping.
		_handler.removeCallbacksAndMessages(null);
		_currentImage = null;

		the_NSN.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
		the_NSN.removeReceiver(this, UnitiLibNotification.DID_RESTART_CONNECTION);
		the_NSN.removeReceiver(this, UnitiLibNotification.DID_REQUIRE_UI_UPDATE);
		the_NSN.removeReceiver(this, UnitiLibNotification.DID_RENAME_PRESET);
		the_NSN.removeReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);
		the_NSN.removeReceiver(this, UnitiLibNotification.BC_GETNOWPLAYING);
		the_NSN.removeReceiver(this, UnitiLibNotification.BC_GETNOWPLAYINGTIME);
		the_NSN.removeReceiver(this, UnitiLibNotification.BC_GETVIEWSTATE);
		the_NSN.removeReceiver(this, UnitiLibNotification.TUNNEL_GETBUFFERSTATE);
		the_NSN.removeReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWMESSAGE);
		the_NSN.removeReceiver(this, UnitiLibNotification.TUNNEL_GETVIEWSTATE);
		the_NSN.removeReceiver(this, UnitiLibNotification.TUNNEL_GETBRIEFNP);

		super.stop();
	}

	//----
	//
	// Properties
	public BCTransportState transportState()
	{
		return _transportState;
	}

	public String briefNowPlayingInfo()
	{
		return _briefNowPlayingInfo;
	}
	public BCTransportState briefNowPlayingTransportState()
	{
		return _briefNowPlayingTransportState;
	}
	public String briefNowPlayingURL()
	{
		return _briefNowPlayingURL;
	}
	public String briefNowPlayingGenre()
	{
		return _briefNowPlayingGenre;
	}
	//----
	//
	public BCInputState inputState()
	{
		return _inputState;
	}
	public BCiPodState iPodState()
	{
		return _iPodState;
	}
	public ViewState viewState()
	{
		return _viewState;
	}
	//----
	//
	public String stationName()
	{
		// Text getters pass fields through StringUtils.NonNull, so callers get a non-null string
		// even where a reply stored null.
		return StringUtils.NonNull(_stationName);
	}
	public String stationInfo()
	{
		return StringUtils.NonNull(_stationInfo);
	}
	public String stationGenre()
	{
		return StringUtils.NonNull(_stationGenre);
	}
	//----
	//
	public String trackName()
	{
		return StringUtils.NonNull(_trackName);
	}
	public String albumName()
	{
		return StringUtils.NonNull(_albumName);
	}
	public String artistName()
	{
		return StringUtils.NonNull(_artistName);
	}
	//----
	//
	public String coverartURL()
	{
		return StringUtils.NonNull(_coverartURL);
	}
	//----
	//
	public String bitrate()
	{
		return StringUtils.NonNull(_bitrate);
	}
	public String format()
	{
		return StringUtils.NonNull(_format);
	}
	public String samplerate()
	{
		return StringUtils.NonNull(_samplerate);
	}
	public String buffer()
	{
		return StringUtils.NonNull(_buffer);
	}
	//----
	//
	public String trackTime()
	{
		return StringUtils.NonNull(_trackTime);
	}
	//----
	//
	public String serverName()
	{
		return StringUtils.NonNull(_serverName);
	}
	//----
	//
	public String genre()
	{
		return StringUtils.NonNull(_genre);
	}
	public String date()
	{
		return StringUtils.NonNull(_date);
	}
	//----
	//
	public String composer()
	{
		return StringUtils.NonNull(_composer);
	}
	public String performer()
	{
		return StringUtils.NonNull(_performer);
	}
	public String conductor()
	{
		return StringUtils.NonNull(_conductor);
	}
	//----
	//
	public String progress()
	{
		return StringUtils.NonNull(_progress);
	}
	//----
	//
	public String message()
	{
		return StringUtils.NonNull(_message);
	}
	//----
	//
	public String totalTime()
	{
		return StringUtils.NonNull(_totalTime);
	}
	//----
	//
	public boolean repeatState()
	{
		return _repeatState;
	}
	public boolean randomState()
	{
		return _randomState;
	}
	//----
	//
	public int presetNumber()
	{
		return _presetNumber;
	}
	//----
	//
	public boolean seekToTimeSupported()
	{
		return _seekToTimeSupported;
	}
	//----
	//
	public boolean canPressPlayToRestart()
	{
		return _canPressPlayToRestart;
	}
	//----
	//
	public boolean allowNavAndTransport()
	{
		return _allowNavAndTransport;
	}
	//----
	//
	/**
	 * @return <code>_browserAvailable</code> - A "should the user be able to display the browser drawer" flag.
	 *
	 */
	public boolean browserAvailable()
	{
		return _browserAvailable;
	}
	//----
	//
	public String drillTop()
	{
		// drillTop and topRow are not wrapped in NonNull; they are set only in the Browse branches
		// of _updateViewState, from record fields 6 and 2.
		return _drillTop;
	}
	//----
	//
	public String topRow()
	{
		return _topRow;
	}
	//----
	//
	public Drawable coverImage()
	{
		// Null while the cover is hidden or no image is loaded; _currentImage keeps the last
		// loaded image separately.
		return _coverImage;
	}
	//----
	//
	public BrowserMessage statusMessage()
	{
		return _statusMessage;
	}
	//----
	//
	public String statusMessageExtraText()
	{
		return _statusMessageExtraText;
	}

	//----
	// Actions
	//----

	@Override
	public boolean handleMessage(Message the_msg)
	{
		// Returns true for every code, marking the message handled; codes not listed are ignored.
		switch(the_msg.what)
		{
			//----
			//
			case CALL_GET_VIEW_STATE:
				_connectionManager.getViewState();

				break;
			//----
			//
			case CALL_PLAYER_GET_VIEW_STATE:
				// Re-issues the cached requests and recomputes first, then asks the player for its
				// own view state.
				_refresh();
				_connectionManager.playerGetViewState();

				break;
			//----
			//
			case MSG_IMAGE_TIMEOUT:
				// The 5 s wait for cover art ran out before a URL arrived, so the cover is
				// cleared.
				clearCoverart();

				break;

			//----
			//
			case MSG_PRESET_TIMEOUT:
				checkPendingPreset();

				break;

			//----
			//
			case MSG_VIEW_MESSAGE_TIMEOUT:
				// The 3 s window after the last view message has passed.
				viewMessageTimeout();

				break;
		}

		return true;
	}

	//----
	//
	public void onReceive(NotificationCentre.Notification the_NSN)
	{
		// Dispatches by notification type; notifications whose type is not a UnitiLibNotification
		// value are ignored.
		Object the_tag = the_NSN.getType();

		if(the_tag instanceof UnitiLibNotification)
		{
			switch((UnitiLibNotification)the_tag)
			{
				//----
				//
				case DID_CONNECT:
					_appConnectionReady(the_NSN);

					break;
				//----
				//
				case DID_RESTART_CONNECTION:
					_connectionRestarted(the_NSN);

					break;
				//----
				//
				case DID_REQUIRE_UI_UPDATE:
					_refresh();

					break;
				//----
				//
				case DID_RENAME_PRESET:
					_presetRenamed(the_NSN);

					break;
				//----
				//
				case BC_GETNOWPLAYING:
					_gotNowPlaying(the_NSN);

					break;
				//----
				//
				case BC_GETNOWPLAYINGTIME:
					_gotPlayingTime(the_NSN);

					break;
				//----
				//
				case BC_GETVIEWSTATE:
					_gotBCViewState(the_NSN);

					break;
				//----
				//
				case TUNNEL_GETBUFFERSTATE:
					_gotBufferState(the_NSN);

					break;
				//----
				//
				case TUNNEL_GETVIEWMESSAGE:
					_gotViewMessage(the_NSN);

					break;
				//----
				//
				case TUNNEL_GETVIEWSTATE:
					_gotViewState(the_NSN);

					break;
				//----
				//
				case TUNNEL_GETBRIEFNP:
					_gotBriefNowPlayingInfo(the_NSN);

					break;
			}
		}
	}
	
	//----
	//
	private void _updateShowBrowser(boolean allowBrowser) 
	{
		// Stores the flag before posting so receivers reading browserAvailable() see the new
		// value; the post happens even when the value is unchanged.
		_browserAvailable = allowBrowser;
		
		NotificationCentre the_NSN = NotificationCentre.instance();
		
		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_BROWSE_STATE, this, null);
	}
	
	//----
	//
	private void _gotBriefNowPlayingInfo(NotificationCentre.Notification the_NSN)
	{
		UnitiTunnelMessage the_msg;
		String the_state;

		// Brief now-playing record: field 1 is the transport word, 2 the info text, 3 the URL and
		// 6 the genre.
		the_msg = (UnitiTunnelMessage)the_NSN.getUserInfo();

		the_state = the_msg.getStringAtIndex(1);

		// Any word other than STOP, PLAY or PAUSE, including a missing field, maps to Unknown.
		if("STOP".equals(the_state))
			_briefNowPlayingTransportState = BCTransportState.Stopped;
		else if("PLAY".equals(the_state))
			_briefNowPlayingTransportState = BCTransportState.Playing;
		else if("PAUSE".equals(the_state))
			_briefNowPlayingTransportState = BCTransportState.Paused;
		else
			_briefNowPlayingTransportState = BCTransportState.Unknown;

		_briefNowPlayingInfo = the_msg.getStringAtIndex(2);

		// NA, Unknown and null are all stored as empty; the same rule is applied to URL and genre
		// below.
		if((_briefNowPlayingInfo == null) || ("NA".equals(_briefNowPlayingInfo)) || ("Unknown".equals(_briefNowPlayingInfo)))
			_briefNowPlayingInfo = "";

		_briefNowPlayingURL = the_msg.getStringAtIndex(3);

		if((_briefNowPlayingURL == null) || ("NA".equals(_briefNowPlayingURL)) || ("Unknown".equals(_briefNowPlayingURL)))
			_briefNowPlayingURL = "";

		_briefNowPlayingGenre = the_msg.getStringAtIndex(6);

		if((_briefNowPlayingGenre == null) || ("NA".equals(_briefNowPlayingGenre)) || ("Unknown".equals(_briefNowPlayingGenre)))
			_briefNowPlayingGenre = "";

		updateDelegate();
	}

	//----
	//
	private void _refresh()
	{
		// Sends up to four requests whose replies come back later as notifications, then
		// recomputes at once from cached state so the UI updates before they arrive.
		_connectionManager.getViewState();

		_connectionManager.playerGetNowPlaying();

		_connectionManager.getBufferState();

		if(_connectionManager.getBriefNowPlayingSupported())
			_connectionManager.getBriefNowPlaying();

		_updateViewState(_viewState);
	}

	//----
	//
	private void _presetRenamed(NotificationCentre.Notification the_NSN)
	{
		// Asks for a fresh view state one second later through the handler; a second rename within
		// that second queues another message rather than replacing it.
		_handler.sendEmptyMessageDelayed(CALL_GET_VIEW_STATE, 1000);
	}

	//----
	//
	private void _appConnectionReady(NotificationCentre.Notification the_NSN)
	{
		_connectionManager.playerGetNowPlaying();

		_connectionManager.getViewState();
	}

	//----
	//
	private void _connectionRestarted(NotificationCentre.Notification the_NSN)
	{
		// After a restarted connection the browser drawer stays hidden until a later view record
		// puts the view in a browse state.
		_updateShowBrowser(false);
	}

	//----
	//
	private void _gotPlayingTime(NotificationCentre.Notification the_NSN)
	{
		BCMessageGetNowPlayingTime the_msg;

		the_msg = (BCMessageGetNowPlayingTime)the_NSN.getUserInfo();

		// Stored as a plain decimal string, e.g. 125 becomes "125"; Locale.US keeps ASCII digits.
		_trackTime = String.format(Locale.US, "%d", the_msg.getPlayingTime());

		_updateViewState(_viewState);
	}

	//----
	//
	private void _gotBCViewState(NotificationCentre.Notification the_NSN)
	{
		Object the_msg = the_NSN.getUserInfo();

		// Only a BCMessageGetViewState whose state is exactly "play" sets the flag; any other
		// payload clears it.
		if(the_msg instanceof BCMessageGetViewState && "play".equals(((BCMessageGetViewState)the_msg).getViewState()))
		{
			_netAPIViewStateIsPlay = true;
			// True from the constructor, so only the first "play" reply after construction
			// requests now-playing data.
			if(_getNowPlayingOnStartup)
			{
				_getNowPlayingOnStartup = false;
				_connectionManager.playerGetNowPlaying();
			}
		} else {
			_netAPIViewStateIsPlay = false;
		}
	}

	//----
	//
	private void _gotNowPlaying(NotificationCentre.Notification the_NSN)
	{
		UnitiBCMessage the_msg;
		BCMessageGetNowPlaying the_NML_msg;

		the_msg = (UnitiBCMessage)the_NSN.getUserInfo();

		// Replies typed "error" leave all cached metadata unchanged.
		if("error".equals(the_msg.getMessageType()))
			return;

		if(the_msg instanceof BCMessageGetNowPlaying)
		{
			// In these browse view states now-playing replies are ignored, so browsing keeps the
			// metadata last shown; BrowseNoServers is not listed and still takes updates.
			if((_viewState == ViewState.Browse) || (_viewState == ViewState.BrowseCanRestart) || (_viewState == ViewState.BrowseSearching) ||
			   (_viewState == ViewState.BrowsePleaseWait) || (_viewState == ViewState.BrowseRestoringHistory) || (_viewState == ViewState.BrowseAbortingHistory)
			   || (_viewState == ViewState.BrowseJumping))
				return;

			the_NML_msg = (BCMessageGetNowPlaying)the_msg;

			// Only "play" and "pause" are recognised; any other state string counts as Stopped.
			if("play".equals(the_NML_msg.getState()))
				_playStateNetAPI = BCTransportState.Playing;
			else if("pause".equals(the_NML_msg.getState()))
				_playStateNetAPI = BCTransportState.Paused;
			else
				_playStateNetAPI = BCTransportState.Stopped;

			_trackTime = String.format(Locale.US, "%d", the_NML_msg.getPlayTime());

			// When the BC view state is not play, the view is recomputed here with the new play
			// state before the metadata is copied; the recompute further down runs in both cases.
			if (!_netAPIViewStateIsPlay)
			{
				_updateViewState(_viewState);
			}

			// On internet radio the album is left as it was; _updateViewState uses it as the
			// station genre there.
			if(!_connectionManager.getCurrentInput().equals("IRADIO"))
				_albumName = StringUtils.NonNull(the_NML_msg.getAlbumName());

			_artistName = StringUtils.NonNull(the_NML_msg.getArtistName());
			_trackName = StringUtils.NonNull(the_NML_msg.getTrackName());

			String theString;

			// formatFreq divides by a thousand, so 320000 gives "320" and 44100 gives "44.1"; "0"
			// stands for no value and is stored as empty.
			theString = formatFreq(the_NML_msg.getBitrate());

			if("0".equals(theString))
				_bitrate = "";
			else
				_bitrate = _connectionManager.getString(R.string.ui_str_unitilib_dab_bitrate_suffix, theString);

			theString = formatFreq(the_NML_msg.getSamplerate());

			if("0".equals(theString))
				_samplerate = "";
			else
				_samplerate = _connectionManager.getString(R.string.ui_str_unitilib_streaming_input_n_khz, theString);

			_format = the_NML_msg.getFormat();

			if((_format == null) || ("unknown".equals(_format)))
				_format = "";

			// These five are stored as received and may be null, unlike the NonNull-wrapped fields
			// above.
			_genre = the_NML_msg.getGenre();
			_date = the_NML_msg.getDate();
			_composer = the_NML_msg.getComposer();
			_performer = the_NML_msg.getPerformer();
			_conductor = the_NML_msg.getConductor();

			_coverartURL = StringUtils.NonNull(the_NML_msg.getCoverArtURL());
			_seekToTimeSupported = the_NML_msg.getSeekToTime();

			// Both branches yield a decimal string, e.g. 245 becomes "245" and 0 becomes "0".
			if(the_NML_msg.getTotalTime() == 0)
				_totalTime = "0";
			else
				_totalTime = String.format(Locale.US, "%d", the_NML_msg.getTotalTime());

			_updateViewState(_viewState);

			NotificationCentre the_NSN2 = NotificationCentre.instance();

			// Posted after the recompute, with no sender, so listeners read already-derived state.
			the_NSN2.postNotification(UnitiLibNotification.BC_NOWPLAYINGCHANGED, null, null);
		}
	}

	//----
	//
	private void _gotViewMessage(NotificationCentre.Notification the_NSN)
	{
		UnitiTunnelMessage the_msg = (UnitiTunnelMessage)the_NSN.getUserInfo();

		// Field 1 of the tunnel record is the message text; the cover URL is blanked while it
		// shows.
		_message = the_msg.getStringAtIndex(1);
		_coverartURL = "";

		// Removing before sending restarts the 3 s window, so a burst of messages keeps the
		// Message state until 3 s after the last one.
		_handler.removeMessages(MSG_VIEW_MESSAGE_TIMEOUT);
		_handler.sendEmptyMessageDelayed(MSG_VIEW_MESSAGE_TIMEOUT, 3000);

		_updateViewState(_viewState);
	}
	
	//----
	//
	private void viewMessageTimeout()
	{
		// Clears the text, then recomputes with the current view state; with the timeout gone, the
		// Message branch no longer applies.
		_message = null;
		
		_handler.removeMessages(MSG_VIEW_MESSAGE_TIMEOUT);
		
		_updateViewState(viewState());	
	}
	
	//----
	//
	private void _gotViewState(NotificationCentre.Notification the_NSN) 
	{	
		UnitiTunnelMessage the_msg;

		the_msg = (UnitiTunnelMessage)the_NSN.getUserInfo();

		// When the record already has ten entries, _viewInfo is the message's own list, so the
		// blanking loop below writes into it.
		_viewInfo = the_msg.getEntireRecord();

		// Shorter records are padded so indices 0 to 9 exist, e.g. 8 fields get two empty extras;
		// longer records are kept whole, so index 11 can exist.
		if(_viewInfo.size() != 10)
		{
			//Ensure we have extras
			List<String> ex = new ArrayList<String>(_viewInfo);

			while(ex.size() < 10)
			{
				ex.add("");
			}
			_viewInfo = ex;
		}

		// figure out the iPOD input state
		_iPodState = BCiPodState.None;

		// iPod mode is read from field 7 only on the USB input; other inputs report None.
		if(_connectionManager.getCurrentInput().equals("USB"))
		{
			String stIpodInputType = _viewInfo.get(7);
			
			if("IPOD".equals(stIpodInputType))
				_iPodState = BCiPodState.Browser;
			else if("S-IPOD".equals(stIpodInputType))
				_iPodState = BCiPodState.SimpleAudio;
		}

		for(int i = 0; i < _viewInfo.size(); i++)
		{
			String the_str = _viewInfo.get(i);

			// NA and a single space are both treated as empty fields.
			if("NA".equals(the_str) || " ".equals(the_str))
				_viewInfo.set(i, "");
		}

		// Fields 4 and 5 give repeat and random, true only for exactly "Y"; this overwrites any
		// local toggle.
		_repeatState = "Y".equals(_viewInfo.get(4));
		_randomState = "Y".equals(_viewInfo.get(5));

		// set the view state enum

		ViewState newState = getViewState(_viewInfo.get(1));

		// Field 1 names the view state, with unrecognised text becoming Unknown; the browser flag
		// below is derived after the recompute from the state it stored.
		_updateViewState(newState);

		// Browse states show the browser and player or error states hide it; Unknown matches
		// neither list, leaving the flag unchanged and posting nothing.
		if((_viewState == ViewState.Browse) || (_viewState == ViewState.BrowseCanRestart) || (_viewState == ViewState.BrowseSearching)
				|| (_viewState == ViewState.BrowsePleaseWait) || (_viewState == ViewState.BrowseRestoringHistory) 
				|| (_viewState == ViewState.BrowseAbortingHistory)	|| (_viewState == ViewState.BrowseJumping))
		{
			_updateShowBrowser(true);
		} else if((_viewState == ViewState.Playing) || (_viewState == ViewState.PlayerStopped) || (_viewState == ViewState.PlayerCanRestart) 
				|| (_viewState == ViewState.PlayerConnecting) || (_viewState == ViewState.PlayerRestoringHistory) 
				|| (_viewState == ViewState.PlayerAbortingHistory) || (_viewState == ViewState.InitPleaseWait) || (_viewState == ViewState.NotConnected) 
				|| (_viewState == ViewState.BadSource) || (_viewState == ViewState.BrowseNoServers) || (_viewState == ViewState.Setup))
		{
			_updateShowBrowser(false);
		}

		// A playing view with PLAY in field 2 also asks for fresh now-playing data, after the view
		// has been recomputed.
		if("PLAYING".equals(_viewInfo.get(1)) && ("PLAY".equals(_viewInfo.get(2))))
			_connectionManager.playerGetNowPlaying();
	}

	//----
	//
	private void _gotBufferState(NotificationCentre.Notification the_NSN)
	{
		UnitiTunnelMessage the_msg;

		the_msg = (UnitiTunnelMessage)the_NSN.getUserInfo();
		// Field 1 is read as an int and shown as a percentage, e.g. 75 becomes "75%".
		_buffer = String.format(Locale.US, "%d%%", the_msg.getIntAtIndex(1));

		_updateViewState(_viewState);
	}

	//----
	//
	private void _updateViewState(ViewState viewState)
	{
		// Derives display state from _viewState, the cached record and both play states: resets
		// per-call outputs, picks an input state per view state, merges a transport state, checks
		// pending presets, posts nav, update and cover notifications, and decides whether to
		// reload cover art.
		boolean		waitForImage;
		boolean		currentImageValid;
		NotificationCentre the_NSN = NotificationCentre.instance();

		boolean isRadio = _connectionManager.getCurrentInput().equals("IRADIO");

		// Every call starts from these defaults, so a branch that does not set a flag leaves it
		// false or Unknown.
		_inputState = BCInputState.Unknown;
		_serverName = "";
		_viewState = viewState;

		currentImageValid  	  		= false;
		waitForImage       	  		= false;
		_delegateShouldHideCover	= false;
		_allowNavAndTransport 		= false;
		_playStateTunnel	  		= BCTransportState.Stopped;
		_presetState		  		= BCPreset.UNKNOWN;
		_canPressPlayToRestart 		= false;

		_playStateTunnel = BCTransportState.Stopped;

		// While the 3 s view-message timeout is pending the Message state wins over any view state
		// and nav stays allowed.
		if(_handler.hasMessages(MSG_VIEW_MESSAGE_TIMEOUT))
		{
			_inputState = BCInputState.Message;
			_allowNavAndTransport = true;
		}
		else if(_viewState == ViewState.Playing)
		{
			// CONNECTING in field 2 means the stream is opening: the tuner shows a connecting
			// text, the transport counts as playing, and non-radio inputs wait for cover art.
			if("CONNECTING".equals(_viewInfo.get(2)))
			{
				waitForImage = !isRadio;

				_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio),
					_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_connecting_please_wait), _viewInfo.get(3));

				_playStateTunnel = BCTransportState.Playing;
				_inputState = BCInputState.Connecting;

				// Field 9 is the station name on radio and the server name on other inputs.
				if(isRadio)
					_stationName = _viewInfo.get(9);
				else
					_serverName = _viewInfo.get(9);
			} else {
				// A settled playing state cancels the 5 s image wait.
				_handler.removeMessages(MSG_IMAGE_TIMEOUT);

				_allowNavAndTransport = true;

				if(isRadio)
				{
					// Field 3 is the preset number; a missing or non-numeric value parses to 0,
					// meaning not a preset, while e.g. "4" gives ON with preset 4's stored name.
					_presetNumber = StringUtils.parseInt(_viewInfo.get(3), 0);

					if(_presetNumber == 0)
					{
						_presetState = BCPreset.OFF;
						_stationName = _viewInfo.get(9);
					} else {
						_presetState = BCPreset.ON;
						_stationName = _connectionManager.getPresetsHelper().getPresetName(_presetNumber);
					}

					// On radio the now-playing track and album fields carry the station info and
					// genre.
					_stationInfo = _trackName;
					_stationGenre = _albumName;

					_setTunedStation(true, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio), _stationName, _viewInfo.get(3));
				} else {
					_serverName = _viewInfo.get(9);
				}
				// PAUSE in field 2 means paused; any other word here counts as playing.
				if("PAUSE".equals(_viewInfo.get(2)))
				{
					_playStateTunnel = BCTransportState.Paused;
					_inputState = BCInputState.Paused;
				} else {
					_playStateTunnel = BCTransportState.Playing;
					_inputState = BCInputState.Playing;
				}
				waitForImage = false;
			}
		}
		else if(_viewState == ViewState.PlayerStopped)
		{
			_allowNavAndTransport = true;
			_inputState = BCInputState.Stopped;
			_delegateShouldHideCover = true;

			_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio),
					_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_no_station), _viewInfo.get(3));

			// Tells the play queue helper that playback stopped; the Stopped input state also
			// wipes metadata further down.
			_connectionManager.getPlayQueueHelper().playStopped();
		}
		else if(_viewState == ViewState.PlayerCanRestart)
		{
			_canPressPlayToRestart = true;
			_allowNavAndTransport = true;
			_inputState = BCInputState.PressPlayToRestart;

			_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio),
					_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_no_station), _viewInfo.get(3));

		}
		else if(_viewState == ViewState.PlayerConnecting)
		{
			_inputState = BCInputState.Connecting;

			if(isRadio)
				_stationName = _viewInfo.get(9);

			_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio), 
				_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_connecting_please_wait), _viewInfo.get(2));
		}

		else if(_viewState == ViewState.PlayerRestoringHistory)
		{
			_inputState = BCInputState.RestoringHistory;
			_progress = _viewInfo.get(2);

			if(isRadio)
				_stationName = _viewInfo.get(9);

			// Field 2 carries the history progress shown in the restoring text.
			_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio), _connectionManager.getString(R.string.ui_str_unitilib_streaming_input_restoring_history_percent, _viewInfo.get(2)),
					_viewInfo.get(3));
		} else if(_viewState == ViewState.PlayerAbortingHistory)
		{
			_inputState = BCInputState.AbortingHistory;
			_progress = _viewInfo.get(2);

			_setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_iradio), _connectionManager.getString(R.string.ui_str_unitilib_streaming_input_restoring_history_percent, _viewInfo.get(2)),
					_viewInfo.get(3));
		}

		else if((_viewState == ViewState.Browse) || (_viewState == ViewState.BrowseCanRestart))
		{
			if(_viewState == ViewState.BrowseCanRestart)
				_canPressPlayToRestart = true;

			_inputState = BCInputState.Browse;
			_allowNavAndTransport = true;
			// Field 6 is the drill-down title and field 2 the top row; both are announced with
			// DID_SET_LIST_TOP.
			_drillTop = _viewInfo.get(6);
			_topRow = _viewInfo.get(2);

			_statusMessage = BrowserMessage.None;
			_statusMessageExtraText = null;

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_SET_LIST_TOP, this, null);
			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);
		}
		else if(_viewState == ViewState.BrowseSearching)
		{
			_statusMessage = BrowserMessage.Searching;
			_statusMessageExtraText = null;

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);
		} else if(_viewState == ViewState.BrowseNoServers)
		{
			// Only the input state changes here; the status message and its extra text keep their
			// previous values.
			_inputState = BCInputState.NoServers;
		}  else if(_viewState == ViewState.BrowsePleaseWait) {
			//then we're in BrowseMode, so don't do anything.
		}
		else if(_viewState == ViewState.BrowseRestoringHistory)
		{
			_statusMessage = BrowserMessage.RestoringHistory;
			// Field 2 is passed on as the status line's extra text.
			_statusMessageExtraText = _viewInfo.get(2);

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);
		}
		else if(_viewState == ViewState.BrowseAbortingHistory)
		{
			_statusMessage = BrowserMessage.AbortingHistory;
			_statusMessageExtraText = _viewInfo.get(2);

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);
		}
		else if(_viewState == ViewState.BrowseJumping)
		{
			_statusMessage = BrowserMessage.Jumping;
			_statusMessageExtraText = null;

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);
		}

		else if(_viewState == ViewState.InitPleaseWait)
		{
			_delegateShouldHideCover = true;

			_statusMessage = BrowserMessage.InitPleaseWait;
			_statusMessageExtraText = null;

			the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_STATUS_MESSAGE, this, null);

			_inputState = BCInputState.PleaseWait;
		}
		else if(_viewState == ViewState.NotConnected)
		{
			_delegateShouldHideCover = true;

			// Any input other than USB is reported as iPodNotConnected.
			if(_connectionManager.getCurrentInput().equals("USB"))
				_inputState = BCInputState.USBNotConnected;
			else
				_inputState = BCInputState.iPodNotConnected;

		}
		else if(_viewState == ViewState.BadSource)
		{
			_delegateShouldHideCover = true;

			if(_connectionManager.getCurrentInput().equals("USB"))
			{

				// The hub flag at index 11 exists only in records longer than eleven entries,
				// since padding stops at ten; otherwise a plain USB read failure is reported.
				if((_viewInfo.size() > 11) && ("Y".equals(_viewInfo.get(11))))
					_inputState = BCInputState.CannotReadUSBHub;
				else
					_inputState = BCInputState.CannotReadUSB;
			} else {
				_inputState = BCInputState.BadSource;
			}
		}

		_transportState = _playStateNetAPI;

		if((_viewState == ViewState.Playing) || (_viewState == ViewState.NotConnected) || (_inputState == BCInputState.Connecting))
		{
			if(_transportState != BCTransportState.Stopped)
				_transportState = _playStateTunnel;
		}

		// The input state sets the final transport: idle, error and history states force Stopped
		// and wipe metadata; browse, paused, no-servers and message use the BC play state; playing
		// and connecting use the tunnel state; Unknown, left by Setup and BrowsePleaseWait, gives
		// Stopped.
		if((_inputState == BCInputState.Stopped) || (_inputState == BCInputState.PressPlayToRestart) || (_inputState == BCInputState.RestoringHistory)
			|| (_inputState == BCInputState.AbortingHistory)|| (_inputState == BCInputState.iPodNotConnected) || (_inputState == BCInputState.USBNotConnected)
			|| (_inputState == BCInputState.CannotReadUSB) || (_inputState == BCInputState.CannotReadUSBHub) || (_inputState == BCInputState.BadSource)
			|| (_inputState == BCInputState.PleaseWait))
		{
			_transportState = BCTransportState.Stopped;
			// Wiping here empties album and artist, which the cover logic below then compares with
			// the last values.
			clearPlayingData();
		}
		else if((_inputState == BCInputState.Browse) || (_inputState == BCInputState.Paused) || (_inputState == BCInputState.NoServers)
				|| (_inputState == BCInputState.Message))
		{
			_transportState = _playStateNetAPI;
		}
		else if((_inputState == BCInputState.Playing) || (_inputState == BCInputState.Connecting))
		{
			_transportState = _playStateTunnel;
		}
		else if(_inputState == BCInputState.Unknown)
		{
			_transportState = BCTransportState.Stopped;
		}

		// a "PLAYLIST" server name is not shown
		if("PLAYLIST".equals(_serverName)) _serverName = "";

		// This runs after _presetState has been recomputed from the latest view record, so a
		// pending preset change is compared with the device's current state once its 3 s
		// timeout is no longer pending.
		if(!_handler.hasMessages(MSG_PRESET_TIMEOUT))
			checkPendingPreset();

		// Posted on every recompute, so controls disabled by playRow and its siblings are
		// re-enabled when the flag allows.
		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT, this, null);

		updateDelegate();

		// set the cover image
		if(!isRadio && ((!_albumName.equals(_lastAlbum)) || (!_artistName.equals(_lastArtist))))
		{
			// For non-radio inputs a new album or artist selects new art unless the image wait is
			// running or the stream is still connecting; e.g. a new album with an empty URL clears
			// the cover at once.
			if(!_handler.hasMessages(MSG_IMAGE_TIMEOUT) && !waitForImage)
			{
				_lastAlbum = StringUtils.NonNull(_albumName);
				_lastArtist = StringUtils.NonNull(_artistName);

				if(StringUtils.isEmpty(_coverartURL))
					clearCoverart();
				else
					currentImageValid = true;
			}
		}

		// a changed URL always needs loading
		if((_lastURL == null) || (!_lastURL.equals(_coverartURL)))
		{
			// Remembering the URL here means a repeat of the same URL does not reload it.
			_lastURL = _coverartURL;
			currentImageValid = true;
		}

		if(currentImageValid)
		{
			// When a reload is due, radio always goes through imageFromURL, whose short-URL rule
			// clears the cover when the URL is empty.
			if(isRadio)
			{
				imageFromURL(_coverartURL);
			} else {
				if(!StringUtils.isEmpty(_coverartURL))
				{
					imageFromURL(_coverartURL);
					_handler.removeMessages(MSG_IMAGE_TIMEOUT);
				} else if(waitForImage) {
					// While connecting with no URL yet, one 5 s timeout is armed; if no URL
					// arrives first, handleMessage clears the art.
					if(!_handler.hasMessages(MSG_IMAGE_TIMEOUT))
						_handler.sendEmptyMessageDelayed(MSG_IMAGE_TIMEOUT, 5000);
				} else {
					_currentImage = null;
				}
			}
		}

		// The published cover follows the hide flag, and _currentImage is kept for when the cover
		// may show again.
		if(_delegateShouldHideCover)
			_coverImage = null;
		else
			_coverImage = _currentImage;

		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_COVER_IMAGE, this, null);
	}

	//----
	//
	public void playRow(int the_row)
	{
		// Disables nav and transport and announces it before sending the row command; the next
		// _updateViewState recomputes the flag.
		_allowNavAndTransport = false;

		NotificationCentre the_NSN = NotificationCentre.instance();

		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT, this, null);

		_connectionManager.playRow(the_row);
	}

	//----
	//
	public void browseToRow(int the_row)
	{		
		// Same pattern as playRow: controls stay disabled until the next recompute.
		_allowNavAndTransport = false;

		NotificationCentre the_NSN = NotificationCentre.instance();

		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT, this, null);

		_connectionManager.selectRow(the_row);
	}

	//----
	//
	public void browseParent()
	{
		// Same pattern as playRow, for moving up one browse level.
		_allowNavAndTransport = false;

		NotificationCentre the_NSN = NotificationCentre.instance();

		the_NSN.postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_ALLOW_NAV_AND_TRANSPORT, this, null);

		_connectionManager.browseParent();
	}

	//----
	//
	public void PlayButtonPressed()
	{
		// Internet radio toggles stop and play: restartable views just play, player views use the
		// tunnel state, and other views use the BC play state through player or NetAPI calls
		// depending on brief now-playing support.
		if(_connectionManager.getCurrentInput().equals("IRADIO"))
		{
			if((_viewState == ViewState.PlayerCanRestart) || (_viewState == ViewState.BrowseCanRestart))
			{
				_connectionManager.playerPlay();
			} else if(isPlayingViewState()) {
				if(_playStateTunnel == BCTransportState.Playing)
					_connectionManager.playerStop();
				else
					_connectionManager.playerPlay();
			} else {
				if(_connectionManager.getBriefNowPlayingSupported())
				{
					if(_playStateNetAPI == BCTransportState.Playing)
						_connectionManager.playerStop();
					else
						_connectionManager.playerPlay();
				} else {
					if(_playStateNetAPI == BCTransportState.Playing)
						_connectionManager.NetAPIPlayerStop();
					else
						_connectionManager.NetAPIPlayerPlay();
				}
			}
		} else {
			BCTransportState the_state;

			// Other inputs choose which state to trust: the brief now-playing state when
			// supported, the tunnel state in player views, otherwise the BC play state.
			if(_connectionManager.getBriefNowPlayingSupported())
				the_state = _briefNowPlayingTransportState;
			else if(isPlayingViewState())
				the_state = _playStateTunnel;
			else
				the_state = _playStateNetAPI;

			// Without brief support outside player views the NetAPI commands are used: Playing
			// pauses and any other state plays.
			if(!isPlayingViewState() && !_connectionManager.getBriefNowPlayingSupported())
			{
				if(the_state == BCTransportState.Stopped)
					_connectionManager.NetAPIPlayerPlay();
				else if(the_state == BCTransportState.Playing)
					_connectionManager.NetAPIPlayerPause();
				else
					_connectionManager.NetAPIPlayerPlay();
			} else {
				// UPNP with playlists starts playlist track 0 when stopped; Playing pauses, Paused
				// resumes via pause(false), and anything else, including a null brief state before
				// any brief reply, plays.
				if((the_state == BCTransportState.Stopped)  && ("UPNP".equals(_connectionManager.getCurrentInput()) && _connectionManager.getPlaylistsSupported()))
					_connectionManager.playerPlayPlaylistTrack(0);
				else if(the_state == BCTransportState.Playing)
					_connectionManager.playerPause(true);
				else if(the_state == BCTransportState.Paused)
					_connectionManager.playerPause(false);
				else
					_connectionManager.playerPlay();
			}
		}
	}

	//----
	//
	public boolean isPlayingViewState()
	{
		// True for the six player view states; Unknown, browse and error states give false.
		return (_viewState == ViewState.Playing) || (_viewState == ViewState.PlayerStopped) || (_viewState == ViewState.PlayerCanRestart) ||
			   (_viewState == ViewState.PlayerConnecting) || (_viewState == ViewState.PlayerRestoringHistory) ||
			   (_viewState == ViewState.PlayerAbortingHistory);
	}

	//----
	//
	public boolean isViewStateUnknownOrPleaseWait()
	{
		return (_viewState == ViewState.Unknown) || (_viewState == ViewState.InitPleaseWait);
	}

	//----
	//
	public void NextButtonPressed()
	{
		// Skip buttons do nothing on internet radio.
		if(_connectionManager.getCurrentInput().equals("IRADIO"))
			return;

		// Player commands are used in the Playing view or with brief support, NetAPI commands
		// otherwise.
		if((_viewState == ViewState.Playing) || _connectionManager.getBriefNowPlayingSupported())
			_connectionManager.playerNext();
		else
			_connectionManager.NetAPIPlayerNext();
	}

	//----
	//
	public void PrevButtonPressed()
	{
		if(_connectionManager.getCurrentInput().equals("IRADIO"))
			return;

		if((_viewState == ViewState.Playing) || _connectionManager.getBriefNowPlayingSupported())
			_connectionManager.playerPrev();
		else
			_connectionManager.NetAPIPlayerPrevious();
	}

	//----
	//
	public void repeatButtonPressed()
	{
		// Flips locally and sends the new value at once; the next view record overwrites it from
		// field 4.
		_repeatState = !_repeatState;
		_connectionManager.playerSetRepeat(_repeatState);
		updateDelegate();
	}

	//----
	//
	public void shuffleButtonPressed()
	{
		// Same as repeat, with the next view record overwriting from field 5.
		_randomState = !_randomState;
		_connectionManager.playerSetRandom(_randomState);
		updateDelegate();
	}

	//----
	//
	public void togglePresetState()
	{
		// With a change already pending, only the pending value flips and no request is sent; the
		// timeout check later reconciles it with the device.
		if(_pendingPresetState != BCPreset.UNKNOWN)
		{
			if(_pendingPresetState == BCPreset.ON)
				_pendingPresetState = BCPreset.OFF;
			else
				_pendingPresetState = BCPreset.ON;
		} else {
			// Otherwise OFF stores the playing station at the next free preset number and ON
			// deletes the current preset; with _presetState UNKNOWN nothing is sent.
			if(_presetState == BCPreset.OFF)
			{
				UnitiPresetsHelper the_helper = _connectionManager.getPresetsHelper();

				the_helper.storeNowPlayingAsPreset(the_helper.getNextFreePresetNumber(), _stationName);

				_pendingPresetState = BCPreset.ON;
			} else if(_presetState == BCPreset.ON) {
				_connectionManager.getPresetsHelper().deletePreset(_presetNumber);

				_pendingPresetState = BCPreset.OFF;
			}
		}

		// Each tap restarts the 3 s timeout, so reconciliation happens 3 s after the last tap.
		startPresetTimeout();

		updateDelegate();
	}

	//----
	//
	public BCPreset presetState()
	{
		// While a change is pending the UI sees the requested state rather than the device's.
		if(_pendingPresetState != BCPreset.UNKNOWN)
			return _pendingPresetState;
		else
			return _presetState;
	}

	//----
	//
	private void startPresetTimeout()
	{
		// Removing first keeps at most one preset timeout queued.
		stopPresetTimeout();
		_handler.sendEmptyMessageDelayed(MSG_PRESET_TIMEOUT, 3000);
	}

	//----
	//
	private void stopPresetTimeout()
	{
		_handler.removeMessages(MSG_PRESET_TIMEOUT);
	}

	//----
	//
	private void checkPendingPreset()
	{
		// If the device still differs from the request, the pending value is cleared and
		// togglePresetState acts from the device state. Example: device OFF with nothing pending,
		// two quick taps store a preset and leave pending OFF; at timeout the device reports ON,
		// so the preset is deleted and a new 3 s timeout starts.
		if ((_pendingPresetState != BCPreset.UNKNOWN) && (_pendingPresetState != _presetState)) 
		{
			_pendingPresetState = BCPreset.UNKNOWN;
			togglePresetState();
		} else {
			_pendingPresetState = BCPreset.UNKNOWN;
		}
	}

	//----
	//
	private void imageFromURL(String the_URL)
	{
		Uri the_URI;

		the_URI = Uri.parse(the_URL);

		// A URI whose text is under 5 characters, such as an empty URL, counts as no image and
		// clears the cover immediately; otherwise Picasso loads it scaled to 500x500 and reports
		// to onBitmapLoaded or onBitmapFailed.
		if(the_URI.toString().length() < 5)
		{
			_currentImage = null;
			_coverImage = null;
			NotificationCentre.instance().postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_COVER_IMAGE, this, null);
		} else {
			// Asynchronously load an image
			Picasso.get()
					.load(the_URI)
					.resize(500, 500)
					.into(this);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
	{
		// Results arriving while _running is false are dropped.
		if(!_running)
			return;

		if(bitmap == null)
		{
			clearCoverart();
		} else {
			try {
				// The loaded bitmap is published directly; the hide flag is applied again at the
				// next _updateViewState.
				_coverImage = _currentImage = new BitmapDrawable(_connectionManager.getResources(), bitmap);
				NotificationCentre.instance().postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_COVER_IMAGE, this, null);
			}
			catch (OutOfMemoryError the_err) {
				// Running out of memory while wrapping the bitmap clears the cover art instead of
				// propagating the error.
				clearCoverart();
			}
		}
	}

	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable)
	{
		if(!_running)
			return;

		// A failed load clears both images but keeps the URL fields, so the URL comparison in
		// _updateViewState does not retry the same URL.
		_currentImage = null;
		_coverImage = null;
		NotificationCentre.instance().postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_COVER_IMAGE, this, null);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable)
	{

	}

	//----
	//
	private void updateDelegate()
	{
		// Generic update notification with this helper as sender; receivers re-read the getters.
		NotificationCentre the_NSN = NotificationCentre.instance();

		the_NSN.postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
	}

	//----
	//
	private ViewState getViewState(String stViewState)
	{
		// Exact, case-sensitive match of the record's state word; null or anything unlisted gives
		// Unknown.
		ViewState viewState = ViewState.Unknown;

		if("PLAYING".equals(stViewState))
			viewState = ViewState.Playing;
		else if("PLAYERSTOPPED".equals(stViewState))
			viewState = ViewState.PlayerStopped;
		else if("PLAYERCANRESTART".equals(stViewState))
			viewState = ViewState.PlayerCanRestart;
		else if("PLAYERCONNECTING".equals(stViewState))
			viewState = ViewState.PlayerConnecting;
		else if("PLAYERRESTORINGHISTORY".equals(stViewState))
			viewState = ViewState.PlayerRestoringHistory;
		else if("PLAYERABORTINGHISTORY".equals(stViewState))
			viewState = ViewState.PlayerAbortingHistory;
		else if("BROWSE".equals(stViewState))
			viewState = ViewState.Browse;
		else if("BROWSECANRESTART".equals(stViewState))
			viewState = ViewState.BrowseCanRestart;
		else if("BROWSESEARCHING".equals(stViewState))
			viewState = ViewState.BrowseSearching;
		else if("BROWSENOSERVERS".equals(stViewState))
			viewState = ViewState.BrowseNoServers;
		else if("BROWSEPLEASEWAIT".equals(stViewState))
			viewState = ViewState.BrowsePleaseWait;
		else if("BROWSERESTORINGHISTORY".equals(stViewState))
			viewState = ViewState.BrowseRestoringHistory;
		else if("BROWSEABORTINGHISTORY".equals(stViewState))
			viewState = ViewState.BrowseAbortingHistory;
		else if("BROWSEJUMPING".equals(stViewState))
			viewState = ViewState.BrowseJumping;
		else if("INITPLEASEWAIT".equals(stViewState))
			viewState = ViewState.InitPleaseWait;
		else if("NOTCONNECTED".equals(stViewState))
			viewState = ViewState.NotConnected;
		else if("BADSOURCE".equals(stViewState))
			viewState = ViewState.BadSource;
		else if("SETUP".equals(stViewState))
			viewState = ViewState.Setup;

		return viewState;
	}

	//----
	//
	private void _setTunedStation(boolean theValue, String theBand, String theText, String thePreset)
	{
		// The four-entry map is the user info of DID_TUNE_RADIO; null texts are sent as non-null
		// through NonNull and isTuned is boxed as a Boolean.
		Map<String,Object> theStationInfo = new HashMap<String,Object>(4);;

		theStationInfo.put("isTuned", theValue);
		theStationInfo.put("theBand", StringUtils.NonNull(theBand));
		theStationInfo.put("theText", StringUtils.NonNull(theText));
		theStationInfo.put("thePreset", StringUtils.NonNull(thePreset));

		NotificationCentre the_NSN = NotificationCentre.instance();

		the_NSN.postNotification(UnitiLibNotification.DID_TUNE_RADIO, this, theStationInfo);
	}

	//----
	//
	private void clearCoverart()
	{
		// Setting _lastURL to the same empty string stops the next recompute from seeing the empty
		// URL as a change.
		_coverartURL = "";
		_lastURL = "";
		_currentImage = null;
		_coverImage = null;
		NotificationCentre.instance().postNotification(UnitiLibNotification.BC_INPUT_HELPER_DID_CHANGE_COVER_IMAGE, this, null);
	}

	//----
	//
	private String formatFreq(String input)
	{
		// Stays "0" if parsing or formatting throws; callers treat "0" as no value.
		String nextStr = "0";

		try
		{
			int theValue = StringUtils.parseInt(input, 0);

			// Whole thousands drop the decimal and others keep one place: 48000 gives "48", 44100
			// gives "44.1", 0 gives "0".
			if((theValue % 1000) == 0)
				nextStr = String.format(Locale.US, "%.0f", (float)theValue / 1000.0f);
			else
				nextStr = String.format(Locale.US, "%.1f", (float)theValue / 1000.0f);
		}
		catch(Exception e) { }

		return nextStr;
	}

	//----
	//
	private void clearPlayingData()
	{
		_stationName = "";
		_stationInfo = "";
		_stationGenre = "";

		_trackName = "";
		_albumName = "";
		_artistName = "";
		_coverartURL = "";
		_bitrate = "";
		_format = "";
		_samplerate = "";
		_buffer = "";
		_trackTime = "";
		_serverName = "";

		_genre = "";
		_date = "";
		_composer = "";
		_performer = "";
		_conductor = "";

		// _message is cleared to "" here but to null by viewMessageTimeout; message() returns ""
		// for both.
		_message = "";
		_totalTime = "";
	}

	//----
	//
	public List<String> metadataNameValueArray()
	{
		String depName, artistName;
		// Builds a flat list of alternating label and value strings, e.g. a track and artist only
		// give four entries.
		List<String> meta = new ArrayList<String>();

		boolean isNotRadio = !_connectionManager.getCurrentInput().equals("IRADIO");

		if(isNotRadio)
		{
			// Non-radio inputs label the track and artist fields as such; radio relabels them as
			// station info and station name.
			depName 	= _connectionManager.getString(R.string.ui_str_unitilib_general_track_name);
			artistName 	= _connectionManager.getString(R.string.ui_str_unitilib_general_artist);
		} else {
			depName 	= _connectionManager.getString(R.string.ui_str_unitilib_general_station_info);
			artistName 	= _connectionManager.getString(R.string.ui_str_unitilib_general_station_name);
		}

		// When stopped, or when every field is empty, a single no-track label with an empty value
		// is returned.
		if(_transportState == BCTransportState.Stopped)
		{
			meta.add(_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing));
			meta.add("");
		} else {
			if(_trackName.length() > 0)
			{
				meta.add(depName);
				meta.add(_trackName);
			}

			if(_artistName.length() > 0)
			{
				meta.add(artistName);
				meta.add(_artistName);
			}

			if(_albumName.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_album));
				meta.add(_albumName);
			}

			if(_composer.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_composer));
				meta.add(_composer);
			}

			if(_performer.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_performer));
				meta.add(_performer);
			}

			if(_conductor.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_conductor));
				meta.add(_conductor);
			}

			if(_genre.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_genre));
				meta.add(_genre);
			}

			if(_date.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_date));
				meta.add(_date);
			}

			if(_bitrate.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_bitrate));
				meta.add(_bitrate);
			}

			if(_format.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_format));
				meta.add(_format);
			}

			if(_samplerate.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_samplerate));
				meta.add(_samplerate);
			}

			if(_serverName.length() > 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_info_view_server_name));
				meta.add(_serverName);
			}

			if(meta.size() == 0)
			{
				meta.add(_connectionManager.getString(R.string.ui_str_unitilib_streaming_input_no_track_playing));
				meta.add("");
			}
		}

		return meta;
	}

	@Override
	public boolean hasModalViewState()
	{
		// Reports a modal view state for this input in every case.
		return true;
	}
}
