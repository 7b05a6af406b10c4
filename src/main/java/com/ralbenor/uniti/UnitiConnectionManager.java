/*
 * Declares the contract for working with a connected Uniti device. It holds named RC5 command
 * strings and hardware identifiers as constants. Its methods connect and disconnect, send
 * commands, read capability flags and settings, and drive presets, inputs, tuner, Bluetooth,
 * playback, playlists, multiroom and streaming-service logins. Many methods named get... return
 * void, so their answers must reach callers by another path, such as the delegate set through
 * setDelegate or a NotificationReceiver passed to the browse calls. Connection state and volume
 * style use enums nested in UnitiConnectionManagerDelegate, and helper objects for multiroom,
 * playlists, play queue, presets and the current input come from getters.
 */
package com.ralbenor.uniti;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface UnitiConnectionManager {
    /**
     * Command names that fit the String parameter of sendRC5Command, grouped by prefix: VOL, MUTE,
     * PRE for preamp inputs, DAC for converter inputs and CD for disc transport. Interface fields
     * are implicitly public static final, so these are compile-time constants that get inlined
     * into callers; changing a value needs those callers rebuilt.
     */
    String RC5_COMMAND_VOL_UP = "VOL+";
    String RC5_COMMAND_VOL_DOWN = "VOL-";
    String RC5_COMMAND_MUTE_TOGGLE = "TMUTE";
    String RC5_COMMAND_MUTE_ON = "MUTEON";
    String RC5_COMMAND_MUTE_OFF = "MUTEOFF";
    String RC5_COMMAND_PREAMP_AV = "PREAV";
    String RC5_COMMAND_PREAMP_TUNER = "PRETUNER";
    String RC5_COMMAND_PREAMP_CD = "PRECD";
    String RC5_COMMAND_PREAMP_HDD = "PREHDD";
    String RC5_COMMAND_PREAMP_AUX1 = "PREAUX1";
    String RC5_COMMAND_PREAMP_AUX2 = "PREAUX2";
    String RC5_COMMAND_DAC_OPT1 = "DACOPT1";
    String RC5_COMMAND_DAC_OPT2 = "DACOPT2";
    String RC5_COMMAND_DAC_OPT3 = "DACOPT3";
    String RC5_COMMAND_DAC_OPT4 = "DACOPT4";
    String RC5_COMMAND_DAC_DIG1 = "DACDIG1";
    String RC5_COMMAND_DAC_DIG2 = "DACDIG2";
    String RC5_COMMAND_DAC_DIG3 = "DACDIG3";
    String RC5_COMMAND_DAC_DIG4 = "DACDIG4";
    String RC5_COMMAND_CD_PLAY = "CDPLAY";
    String RC5_COMMAND_CD_STOP = "CDSTOP";
    String RC5_COMMAND_CD_PAUSE = "CDPAUSE";
    String RC5_COMMAND_CD_NEXT = "CDNEXT";
    String RC5_COMMAND_CD_PREV = "CDPREV";
    /**
     * Ten digit commands, CDNUM0 to CDNUM9, one per decimal digit; nothing here maps an int to
     * them, so a digit is picked by constant name, while playTrackCDCommand takes a track number
     * as an int instead.
     */
    String RC5_COMMAND_CD_NUM_0 = "CDNUM0";
    String RC5_COMMAND_CD_NUM_1 = "CDNUM1";
    String RC5_COMMAND_CD_NUM_2 = "CDNUM2";
    String RC5_COMMAND_CD_NUM_3 = "CDNUM3";
    String RC5_COMMAND_CD_NUM_4 = "CDNUM4";
    String RC5_COMMAND_CD_NUM_5 = "CDNUM5";
    String RC5_COMMAND_CD_NUM_6 = "CDNUM6";
    String RC5_COMMAND_CD_NUM_7 = "CDNUM7";
    String RC5_COMMAND_CD_NUM_8 = "CDNUM8";
    String RC5_COMMAND_CD_NUM_9 = "CDNUM9";
    String RC5_COMMAND_CD_DISPLAY = "CDDISPLAY";
    String RC5_COMMAND_CD_FAST_REWIND = "CDFRWD";
    String RC5_COMMAND_CD_FAST_FORWARD = "CDFFWD";
    String RC5_COMMAND_CD_REPEAT = "CDREPEAT";
    String RC5_COMMAND_CD_SHUFFLE = "CDSHUFFLE";
    String RC5_COMMAND_CD_PROGRAM = "CDPROGRAM";
    String RC5_COMMAND_CD_OPEN = "CDOPEN";

    /**
     * Hardware identifier strings; the unknown case has the value "NA", and its constant is
     * spelled UNKNWON, so references must use that spelling.
     */
    String UNITI_HARDWARE_UNKNWON = "NA";
    String UNITI_HARDWARE_CX870 = "CX870";
    String UNITI_HARDWARE_SEDMP1 = "SEDMP1";
    String UNITI_HARDWARE_SEDMP2A = "SEDMP2A";
    String UNITI_HARDWARE_SEDMP2D = "SEDMP2D";
    String UNITI_HARDWARE_SEDMP3 = "SEDMP3";

    // Methods
    void cleanup();

    /**
     * Takes both an IP address and a UDN; getConnectedDeviceIPAddress and getConnectedDeviceUDN
     * read such a pair back, clearIPAddressAndUDN clears it, and the delegate's
     * getIPAddressForDeviceUDN maps a UDN to an address.
     */
    void connectToNewServerIPAddress(String serverIP, String serverUDN);

    /**
     * Three ways to start a session: a new address, the last server without retries, and the last
     * server through this method.
     */
    void connectToLastServerNoRetries();

    void connectToLastServer();

    void closeConnection();

    /**
     * The delegate type supplies the UPnP ContentDirectory service and UDN-to-IP lookups, and its
     * nested enums type the results of getConnectionState and volumeControlType.
     */
    void setDelegate(UnitiConnectionManagerDelegate delegate);

    UnitiConnectionManagerDelegate.ConnectionState getConnectionState();

    void checkUserDefaultsVersion();

    /**
     * Three overloads: by command name with toggle and alternate-address flags, by numeric code
     * and address with a toggle flag, and by command name with the toggle flag alone.
     */
    void sendRC5Command(String command, boolean toggle, boolean altAddress);

    void sendRC5Code(int code, int address, boolean toggle);

    void sendRC5Command(String command, boolean toggle);

    UnitiConnectionManagerDelegate.VolumeType volumeControlType();

    void volumeUpCommand();

    void volumeDownCommand();

    void deviceGetRenderCapabilities();

    String getNDXAutomationInput();

    void getPreampCommand();

    boolean getDACAutomationEnabled();

    String getCDAutomationInput();

    boolean getCDAutomationEnabled();

    boolean getPreampAutomationEnabled();

    boolean getAirplay2Supported();

    boolean getMultiroomMasterSupported();

    boolean getBriefNowPlayingSupported();

    boolean getMultiroomSpotifySupported();

    boolean getCDTraySupported();

    boolean getChangeTrackersSupported();

    boolean getLoudnessSupported();

    boolean getStandbySupported();

    boolean getVolumeScalingSupported();

    boolean getLightingControlSupported();

    boolean getRoomCompensationSupported();

    boolean getMultiroomClientSupported();

    int getMultiroomMaxClients();

    boolean getDsdSupported();

    boolean getPresetReorderingSupported();

    boolean getAlarmFeatureSupported();

    boolean getPlaylistsSupported();

    boolean getRoomNameSupported();

    void getAlarmActive();

    /**
     * Weekday and weekend alarms take the same four values: an on/off flag, a time string, a
     * source ID and a volume; the matching getters return void.
     */
    void setAlarmWeekday(boolean active, String timeString, String sourceID, int volume);

    void setAlarmWeekend(boolean active, String timeString, String sourceID, int volume);

    void getAlarmWeekday();

    void getAlarmWeekend();

    void getBSLVersion();

    void getStandbyPeriod();

    void getForcedMonoCommand();

    void getMaxVolumeCommand();

    void getMultiRoomClients();

    void getNextEmptyPresetCommand();

    /**
     * Preset methods identify a slot by int index; setPresetCommand pairs the index with a preset
     * code string and renamePresetCommand pairs it with a name.
     */
    void getPresetCommand(int preset);

    void setPresetCommand(int preset, String presetCode);

    void clearPresetCommand(int preset);

    void gotoPresetCommand(int preset);

    void nextPresetCommand();

    void prevPresetCommand();

    void renamePresetCommand(int preset, String presetName);

    /**
     * Asks for a range given as a start index and a count, as getDABStationInfoBulk,
     * playlistGetTracks and playlistDeleteTracks also do.
     */
    void getBulkPresetsCommand(int start, int number);

    void getPresetCountCommand();

    boolean getInFrontPanelSetup();

    boolean getHeadphonesConnected();

    void getCDLoadStateCommand();

    void getCDStatusCommand();

    void getBalanceCommand();

    void getLoudnessCommand();

    void getInputNameCommand(String input);

    /**
     * Unlike setInputNameCommand, which returns void, this returns a boolean straight to the
     * caller.
     */
    boolean changeInputNameForInputID(String input, String name);

    String defaultInputName(String input);

    String getInputName(String input);

    String getInputNameAllAvailableInputs(String input);

    void getInputEnabledCommand(String input);

    void getInputTrimCommand(String input);

    void getInputCommand();

    /**
     * Five list getters: active, selectable and all available input IDs, plus name lists for the
     * active and the all-available inputs.
     */
    List<String> getActiveInputNames();

    List<String> getSelectableInputs();

    List<String> getAllAvailableInputNames();

    List<String> getActiveInputs();

    List<String> getAllAvailableInputs();

    void getTunerBusyCommand();

    void getDABStationCountCommand();

    void getDateTime();

    void getStandbyStatus();

    void getLanguage();

    void getMACAddress();

    void getSerialNumber();

    void getSpotifyBitrate();

    void getTidalRate();

    void getTimeZoneStatus();

    void getLighting();

    void getCleaningMode();

    void getBufferState();

    void getRescanStatsCommand();

    void getTuningStatsCommand();

    void getViewState();

    void getViewMessage();

    void getBriefNowPlaying();

    void getDABStationInfoCommand(int index);

    void getDABStationInfoBulk(int start, int number);

    void setStandby(boolean standby);

    void setMuteCommand(boolean mute);

    void setVolumeCommand(int volume);

    void setForcedMonoCommand(boolean forcedMono);

    void setBalanceCommand(int balance);

    void setLoudnessCommand(boolean loudness);

    void setInputNameCommand(String input, String name);

    void setInputTrimCommand(String input, int trim);

    void setMaxVolumeCommand(int maxVolume);

    void factoryReset();

    void setSpotifyBitrate(UnitiSpotifyInputHelper.UnitiSpotifyBitrate spotifyBitrate);

    void setTidalOauthAccessTokenRefreshRequired();

    void setTidalRate(String tidalRate);

    /**
     * Tidal OAuth support comes three ways: a plain getter, a setter, and a kotlinx Flow of
     * Boolean that coroutine code can collect to observe the value as it changes.
     */
    boolean isTidalOAuthSupported();

    void setTidalOAuthSupported(boolean isTidalOAuthSupported);

    Flow<Boolean> tidalOAuthSupported();

    void setLightingCommand(int lighting);

    void setStandbyPeriod(int standbyPeriod);

    void setCleaningMode(boolean cleaningModeEnable);

    void setDABStationCommand(String scSetting);

    void startDABScan();

    void setViewStatePlay();

    void setViewStateBrowse();

    void inputUpCommand();

    void inputDownCommand();

    void tunerSeekUpCommand();

    void tunerSeekDownCommand();

    void tunerAbortSeekCommand();

    void setInputCommand(String input);

    void setInputEnabledCommand(String input, boolean enabled);

    /**
     * Takes the same parameters as setInputEnabledCommand, an input ID and an enabled flag.
     */
    void enableInput(String input, boolean enabled);

    void getRadioTextCommand();

    ProductType getProductType();

    String getProductString();

    boolean isMusoPlatform();

    boolean currentInputIsMRCapable();

    /**
     * Helper getters; getPlaylistHelper and getTruePlaylistHelper both return UnitiPlaylistHelper,
     * so callers choose between them by method name.
     */
    UnitiMRHelper getMRHelper();

    UnitiPlaylistHelper getPlaylistHelper();

    UnitiPlaylistHelper getTruePlaylistHelper();

    UnitiPlayQueueHelper getPlayQueueHelper();

    UnitiPresetsHelper getPresetsHelper();

    String getCurrentInput();

    UnitiInputHelper getCurrentInputHelper();

    void bluetoothReconnect();

    void bluetoothPairingStart();

    void bluetoothPairingStop();

    void bluetoothDropLink();

    void bluetoothDropLinkAndForget();

    void bluetoothReset();

    void bluetoothSetName(String theName);

    void bluetoothGetName();

    void bluetoothSetAutoPlay(boolean enabled);

    void bluetoothGetAutoPlay();

    void bluetoothSetAutoReconnect(boolean reconnect);

    void bluetoothGetAutoReconnect();

    void bluetoothSetSecurityOpen(boolean openPairing);

    void bluetoothGetSecurity();

    void bluetoothGetStatus();

    void bluetoothGetVersion();

    void bluetoothGetMetadataAll();

    void NetAPIPlayerStop();

    void NetAPIPlayerPrevious();

    void NetAPIPlayerNext();

    void NetAPIPlayerPlay();

    void NetAPIPlayerPause();

    void NetAPIPlayerSeekToTime(int seekTime);

    /**
     * Lookup by int resource ID, with an overload that takes varargs format arguments.
     */
    String getString(int resID);

    String getString(int resId, Object... formatArgs);

    String getConnectedDeviceIPAddress();

    String getConnectedDeviceUDN();

    void clearIPAddressAndUDN();

    String getChangeTrackerDAB();

    String getChangeTrackerPresets();

    String getChangeTrackerPlayQueue();

    String getChangeTrackerPreamp();

    void cancelActiveAlarm();

    void setRoomPosition(int roomPosition);

    void setRoomName(String roomName);

    Language getUnitiLanguage();

    void playTrackCDCommand(int track);

    String getBridgecoAppVersion();

    String getBridgecoCneVersion();

    String getBridgecoBslVersion();

    String getArmVersion();

    String getHardwareVersion();

    List<String> getRadioHiddenRows();

    void selectRow(int row);

    void playRow(int row);

    /**
     * Rows are asked for by start row and count; since the method returns void, the receiver
     * passed in is the path by which rows can come back, and browseSearchRows likewise takes a
     * receiver.
     */
    void browseGetRows(int startRow, int count, int theURI, NotificationCentre.NotificationReceiver receiver);

    void browseSearchRows(String searchText, int startRow, String type, boolean isGenre, int size1, int size2, NotificationCentre.NotificationReceiver receiver);

    void browseParent();

    void browseGetActiveList();

    void getRoomPosition();

    void getRoomName();

    void multiroomClientStart(String client);

    void multiroomClientStop(String client);

    void playerGetNowPlaying();

    void playerGetViewState();

    void playerSetRepeat(boolean enabled);

    void playerSetRandom(boolean enabled);

    void playerStop();

    void playerNext();

    void playerPrev();

    void playerPauseToggle();

    void playerPlay();

    void playerPause(boolean pause);

    void playlistGetStats();

    void playlistGetTracks(int start, int count);

    void playlistDeleteTracks(int start, int count);

    void playlistMoveTrack(int tFrom, int tTo, int tCount);

    /**
     * The short overload takes the track list and a play-now flag; the long one adds a current
     * index and an alt flag.
     */
    void playlistQueueTracks(List<GenericTrack> tracks, boolean playNow);

    void playlistQueueTracks(List<GenericTrack> tracks, boolean playNow, int current, boolean alt);

    void playerClearPlaylist();

    void playerStopScanning();

    void playerTrayEjectToggle();

    void playerTrayOpen();

    void playerTrayClose();

    void playerScanUp();

    void playerScanDown();

    void playerPlayPlaylistTrack(int track);

    void movePreset(int from, int to);

    String getSoftwareDebugSetting();

    String getSoftwareReleaseType();

    boolean isNDProduct();

    /**
     * Both take work as a Runnable and neither returns a handle, so nothing scheduled this way can
     * be cancelled through this interface; the unit of postDelayed's long delay is not fixed here.
     */
    void addCommandOperation(Runnable shuffleOp);

    void postDelayed(Runnable runnable, long delay);

    void tidalLoginState();

    /**
     * Two Tidal login paths, user name and password or an auth token with a refresh token;
     * tidalOAuthLogout pairs with the token form.
     */
    void tidalLogin(String userName, String password);

    void tidalOAuthLogin(String authToken, String refreshToken);

    void tidalOAuthLogout();
}
