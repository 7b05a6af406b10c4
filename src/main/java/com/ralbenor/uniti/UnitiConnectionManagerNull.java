/*
 * Stands in for a real connection manager when no device is connected, accepting every call
 * without doing anything. Command and request methods are empty. Query methods return fixed
 * defaults: NOT_CONNECTED, ProductType.UNKNOWN, VolumeType.NONE, English, false, zero, empty
 * strings or one shared empty list. The exceptions are the connected IP address and UDN, which are
 * read from stored user defaults, and cleanup, which passes on to three of the helpers. A single
 * instance is created by initInstance and fetched with instance(), so initInstance must run first.
 */
package com.ralbenor.uniti;

import com.common.ralbenor.KotlinToJava;
import com.prirador.domain.entities.ProductType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.upnp.core.UPnPException;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.device.mediaserver.MediaBrowser;
import com.ralbenor.upnp.service.ContentDirectory;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The Null version of the Uniti Connection Manager
 */
public class UnitiConnectionManagerNull implements UnitiConnectionManager {

    private static final String TAG = "UnitiConnectionManagerNull";
    /**
     * One list instance is returned by every list query below (inputs, input names, hidden radio
     * rows), so callers get a non-null empty list without a new allocation per call.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<>();
    /**
     * Content directory with no behaviour, given to the playlist helper so that helper has a
     * directory to hold without any device behind it: search and browse return without touching
     * the session, and no server is ever found.
     */
    private static final ContentDirectory NULL_CONTENT_DIRECTORY = new ContentDirectory() {

        // Zero-length array reused by getMediaServers, so callers can loop over the result without
        // a null check and no new array is made per call.
        private final UPNPDevice[] NO_SERVERS = new UPNPDevice[0];

        @Override
        public void search(MediaBrowser.Session session) throws UPnPException {

        }

        // Returns null for every udn, including null, because this directory knows of no servers.
        @Override
        public UPNPDevice findServer(String udn) {
            return null;
        }

        @Override
        public void browse(MediaBrowser.Session session) throws UPnPException {

        }

        @Override
        public UPNPDevice[] getMediaServers() {
            return NO_SERVERS;
        }
    };

    /**
     * Stays null until initInstance runs; instance() hands back whatever this holds.
     */
    private static UnitiConnectionManagerNull g_instance = null;

    /**
     * Each helper is built while this manager's own fields are being initialised, and the helpers
     * that take a manager receive this instance.
     */
    private UnitiPresetsHelper _presetsHelper = new UnitiPresetsHelper(this);
    private UnitiInputHelper _inputHelper = new UnitiInputHelper();
    /**
     * Backed by the empty directory above rather than by a real device's content directory.
     */
    private UnitiPlaylistHelper _playlistHelper = new UnitiPlaylistHelper(NULL_CONTENT_DIRECTORY);
    private UnitiPlayQueueHelper _playQueueHelper = new UnitiPlayQueueHelper(this);
    private UnitiMRHelper _mrHelper = new UnitiMRHelper(this);

    /**
     * Only the two connected-device getters read from this; nothing in this class writes to it.
     */
    private UnitiConnectionManagerUserDefaults _userDefaults = new UnitiConnectionManagerUserDefaults();

    /**
     * initialise the static instance of the Null connection manager
     */
    public static void initInstance() {
        // Only the first call creates the instance; later calls leave the existing one, and all
        // its helpers, unchanged.
        if(g_instance == null) {
            g_instance = new UnitiConnectionManagerNull();
        }
    }

    /**
     * get the singleton instance
     *
     * @return a null connection instance
     */
    public static UnitiConnectionManagerNull instance() {
        // Returns null if initInstance has not been called yet.
        return g_instance;
    }

    /**
     * The delegate is dropped, so nothing here will ever call back into it.
     */
    @Override
    public void setDelegate(UnitiConnectionManagerDelegate delegate) {

    }

    @Override
    public UnitiPresetsHelper getPresetsHelper() {
        return _presetsHelper;
    }

    @Override
    public UnitiInputHelper getCurrentInputHelper() {
        return _inputHelper;
    }

    @Override
    public UnitiPlaylistHelper getPlaylistHelper() {
        return _playlistHelper;
    }

    /**
     * Same object as getPlaylistHelper, because this manager has only one playlist helper.
     */
    @Override
    public UnitiPlaylistHelper getTruePlaylistHelper() {
        return _playlistHelper;
    }

    @Override
    public UnitiPlayQueueHelper getPlayQueueHelper() {
        return _playQueueHelper;
    }

    @Override
    public UnitiMRHelper getMRHelper() {
        return _mrHelper;
    }

    /**
     * Cleans up the presets, play queue and multiroom helpers in that order; the input and
     * playlist helpers are not touched here.
     */
    @Override
    public void cleanup() {
        _presetsHelper.cleanup();
        _playQueueHelper.cleanup();
        _mrHelper.cleanUp();
    }

    /**
     * The operation is discarded and never run, so callers cannot rely on it executing.
     */
    @Override
    public void addCommandOperation(Runnable operation) {

    }

    /**
     * The runnable is never scheduled or run, whatever delayMillis is.
     */
    @Override
    public void postDelayed(Runnable run, long delayMillis) {

    }

    @Override
    public UnitiConnectionManagerDelegate.ConnectionState getConnectionState() {
        // Always NOT_CONNECTED, because none of the connect methods below change any state.
        return UnitiConnectionManagerDelegate.ConnectionState.NOT_CONNECTED;
    }

    /**
     * Does not connect, so getConnectionState still reports NOT_CONNECTED afterwards.
     */
    @Override
    public void connectToLastServer() {

    }

    @Override
    public void connectToLastServerNoRetries() {

    }

    @Override
    public void clearIPAddressAndUDN() {

    }

    /**
     * Neither argument is stored, so getConnectedDeviceIPAddress and getConnectedDeviceUDN do not
     * reflect them.
     */
    @Override
    public void connectToNewServerIPAddress(String ipAddress, String udn) {

    }

    @Override
    public void getCleaningMode() {

    }

    @Override
    public String getConnectedDeviceIPAddress() {
        // Unlike the other getters, this reads the last address stored under CONNECTED_IP_ADDRESS,
        // with null given as the default, so it can return a value stored elsewhere even though
        // this manager never connects.
        return _userDefaults.recallStringForKey(UnitiConnectionManagerUserDefaults.CONNECTED_IP_ADDRESS);
    }

    @Override
    public String getConnectedDeviceUDN() {
        // Reads the UDN stored under CONNECTED_UDN with a null default, in the same way as the IP
        // address getter.
        return _userDefaults.recallStringForKey(UnitiConnectionManagerUserDefaults.CONNECTED_UDN);
    }

    @Override
    public void closeConnection() {

    }

    @Override
    public void selectRow(int row) {

    }

    @Override
    public void playRow(int row) {

    }

    @Override
    public void browseParent() {

    }

    @Override
    public void getRescanStatsCommand() {

    }

    @Override
    public void startDABScan() {

    }

    @Override
    public void tunerSeekDownCommand() {

    }

    @Override
    public void tunerSeekUpCommand() {

    }

    @Override
    public void tunerAbortSeekCommand() {

    }

    @Override
    public void getTunerBusyCommand() {

    }

    @Override
    public void getRadioTextCommand() {

    }

    @Override
    public void getDABStationInfoCommand(int station) {

    }

    @Override
    public void setDABStationCommand(String id) {

    }

    @Override
    public void getDABStationCountCommand() {

    }

    @Override
    public void getDABStationInfoBulk(int start, int count) {

    }

    @Override
    public void getInputCommand() {

    }

    @Override
    public void setInputCommand(String input) {

    }

    @Override
    public void inputUpCommand() {

    }

    @Override
    public void inputDownCommand() {

    }

    @Override
    public void deviceGetRenderCapabilities() {

    }

    @Override
    public void setForcedMonoCommand(boolean forcedMono) {

    }

    @Override
    public void getForcedMonoCommand() {

    }

    @Override
    public void getLoudnessCommand() {

    }

    @Override
    public void setLoudnessCommand(boolean loudnessOn) {

    }

    @Override
    public void getRoomPosition() {

    }

    @Override
    public void setRoomPosition(int position) {

    }

    @Override
    public void getPreampCommand() {

    }

    @Override
    public void setMuteCommand(boolean muteOn) {

    }

    @Override
    public void getMaxVolumeCommand() {

    }

    @Override
    public void setVolumeCommand(int level) {

    }

    @Override
    public void volumeUpCommand() {

    }

    @Override
    public void volumeDownCommand() {

    }

    @Override
    public void getBalanceCommand() {

    }

    @Override
    public void setBalanceCommand(int balance) {

    }

    @Override
    public void getTuningStatsCommand() {

    }

    @Override
    public void getDateTime() {

    }

    @Override
    public void getSerialNumber() {

    }

    @Override
    public void setTidalRate(String rate) {

    }

    @Override
    public void getTimeZoneStatus() {

    }

    @Override
    public void getTidalRate() {

    }

    @Override
    public void tidalLogin(String username, String password) {

    }

    @Override
    public void tidalLoginState() {

    }

    @Override
    public boolean changeInputNameForInputID(String inputID, String newName) {
        // Always false: no rename happens, whatever inputID and newName are.
        return false;
    }

    @Override
    public void tidalOAuthLogin(String nonce, String authToken) {

    }

    @Override
    public void tidalOAuthLogout() {

    }

    @Override
    public void setTidalOAuthSupported(boolean supported) {

    }

    @Override
    public void NetAPIPlayerPlay() {

    }

    @Override
    public void NetAPIPlayerPause() {

    }

    @Override
    public void NetAPIPlayerStop() {

    }

    @Override
    public void NetAPIPlayerNext() {

    }

    @Override
    public void NetAPIPlayerPrevious() {

    }

    @Override
    public void NetAPIPlayerSeekToTime(int iSeconds) {

    }

    @Override
    public void getAlarmActive() {

    }

    @Override
    public void getAlarmWeekday() {

    }

    @Override
    public void getAlarmWeekend() {

    }

    @Override
    public void setAlarmWeekday(boolean enabled, String time, String source, int volume) {

    }

    @Override
    public void setAlarmWeekend(boolean enabled, String time, String source, int volume) {

    }

    @Override
    public void cancelActiveAlarm() {

    }

    @Override
    public void getLanguage() {

    }

    @Override
    public ProductType getProductType() {
        // UNKNOWN rather than null, so callers can switch on the product type without a null
        // check.
        return ProductType.UNKNOWN;
    }

    @Override
    public boolean isNDProduct() {
        return false;
    }

    @Override
    public boolean isMusoPlatform() {
        return false;
    }

    @Override
    public String getProductString() {
        return "";
    }

    @Override
    public void checkUserDefaultsVersion() {

    }

    @Override
    public void getBulkPresetsCommand(int start, int count) {

    }

    @Override
    public void getPresetCountCommand() {

    }

    @Override
    public void setPresetCommand(int preset, String url) {

    }

    @Override
    public void clearPresetCommand(int preset) {

    }

    @Override
    public void getNextEmptyPresetCommand() {

    }

    @Override
    public void getPresetCommand(int preset) {

    }

    @Override
    public void nextPresetCommand() {

    }

    @Override
    public void prevPresetCommand() {

    }

    @Override
    public void gotoPresetCommand(int preset) {

    }

    @Override
    public void renamePresetCommand(int preset, String newName) {

    }

    @Override
    public void movePreset(int fromIndex, int toIndex) {

    }

    @Override
    public List<String> getSelectableInputs() {
        // The same shared empty list is returned for all five input list queries.
        return EMPTY_LIST;
    }

    @Override
    public List<String> getActiveInputs() {
        return EMPTY_LIST;
    }

    @Override
    public List<String> getActiveInputNames() {
        return EMPTY_LIST;
    }

    @Override
    public List<String> getAllAvailableInputs() {
        return EMPTY_LIST;
    }

    @Override
    public List<String> getAllAvailableInputNames() {
        return EMPTY_LIST;
    }

    @Override
    public void getInputTrimCommand(String inputId) {

    }

    @Override
    public void setInputTrimCommand(String inputId, int trim) {

    }

    @Override
    public void setInputNameCommand(String inputId, String name) {

    }

    @Override
    public UnitiConnectionManagerDelegate.VolumeType volumeControlType() {
        // NONE is reported, so no volume control kind is advertised.
        return UnitiConnectionManagerDelegate.VolumeType.NONE;
    }

    @Override
    public void setMaxVolumeCommand(int volume) {

    }

    @Override
    public void getSpotifyBitrate() {

    }

    @Override
    public void setSpotifyBitrate(UnitiSpotifyInputHelper.UnitiSpotifyBitrate bitrate) {

    }

    @Override
    public void getInputNameCommand(String inputId) {

    }

    @Override
    public String defaultInputName(String inputId) {
        // Empty for every inputId, with no lookup of default names.
        return "";
    }

    @Override
    public String getInputName(String inputId) {
        return "";
    }

    @Override
    public String getInputNameAllAvailableInputs(String inputId) {
        return "";
    }

    @Override
    public void getBSLVersion() {

    }

    @Override
    public String getBridgecoAppVersion() {
        return "";
    }

    @Override
    public String getBridgecoBslVersion() {
        return "";
    }

    @Override
    public String getBridgecoCneVersion() {
        return "";
    }

    @Override
    public String getArmVersion() {
        return "";
    }

    @Override
    public String getSoftwareReleaseType() {
        return "";
    }

    @Override
    public String getSoftwareDebugSetting() {
        return "";
    }

    @Override
    public String getHardwareVersion() {
        return "";
    }

    @Override
    public void factoryReset() {

    }

    @Override
    public void getBufferState() {

    }

    @Override
    public void enableInput(String inputId, boolean enable) {

    }

    @Override
    public void setInputEnabledCommand(String inputId, boolean enable) {

    }

    @Override
    public void getInputEnabledCommand(String inputId) {

    }

    @Override
    public List<String> getRadioHiddenRows() {
        return EMPTY_LIST;
    }

    @Override
    public void setCleaningMode(boolean clean) {

    }

    @Override
    public void getStandbyPeriod() {

    }

    @Override
    public void setStandbyPeriod(int period) {

    }

    @Override
    public String getCurrentInput() {
        return "";
    }

    @Override
    public boolean currentInputIsMRCapable() {
        return false;
    }

    @Override
    public void setStandby(boolean standBy) {

    }

    @Override
    public void getStandbyStatus() {

    }

    @Override
    public Language getUnitiLanguage() {
        // English is returned as a fixed value.
        return Language.English;
    }

    @Override
    public String getCDAutomationInput() {
        return "";
    }

    @Override
    public String getNDXAutomationInput() {
        return "";
    }

    /**
     * All automation and feature-support flags in this class report false.
     */
    @Override
    public boolean getPreampAutomationEnabled() {
        return false;
    }

    @Override
    public boolean getCDAutomationEnabled() {
        return false;
    }

    @Override
    public boolean getDACAutomationEnabled() {
        return false;
    }

    @Override
    public boolean getAlarmFeatureSupported() {
        return false;
    }

    @Override
    public boolean getBriefNowPlayingSupported() {
        return false;
    }

    @Override
    public boolean getInFrontPanelSetup() {
        return false;
    }

    @Override
    public String getChangeTrackerPreamp() {
        return "";
    }

    @Override
    public String getChangeTrackerDAB() {
        return "";
    }

    @Override
    public String getChangeTrackerPresets() {
        return "";
    }

    @Override
    public String getChangeTrackerPlayQueue() {
        return "";
    }

    @Override
    public boolean getPlaylistsSupported() {
        return false;
    }

    @Override
    public void sendRC5Command(String btnString, boolean htc) {

    }

    @Override
    public void sendRC5Command(String btnString, boolean htc, boolean bToggle) {

    }

    @Override
    public void sendRC5Code(int iCode, int iSystem, boolean bToggle) {

    }

    @Override
    public boolean getChangeTrackersSupported() {
        return false;
    }

    @Override
    public boolean getLoudnessSupported() {
        return false;
    }

    @Override
    public boolean getHeadphonesConnected() {
        return false;
    }

    @Override
    public boolean getAirplay2Supported() {
        return false;
    }

    @Override
    public boolean getMultiroomClientSupported() {
        return false;
    }

    @Override
    public boolean getMultiroomMasterSupported() {
        return false;
    }

    @Override
    public void getMACAddress() {

    }

    @Override
    public void setRoomName(String name) {

    }

    /**
     * Both getString overloads return an empty string and ignore resId and any format arguments.
     */
    @Override
    public String getString(int resId) {
        return "";
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return "";
    }

    @Override
    public Flow<Boolean> tidalOAuthSupported() {
        // Returns the flow from KotlinToJava.empty() instead of null, so collectors get a flow
        // object to collect.
        return KotlinToJava.empty();
    }

    @Override
    public void setTidalOauthAccessTokenRefreshRequired() {

    }

    @Override
    public boolean isTidalOAuthSupported() {
        return false;
    }

    @Override
    public void multiroomClientStart(String masterUDN) {

    }

    @Override
    public void multiroomClientStop(String masterUDN) {

    }

    @Override
    public void getRoomName() {

    }

    @Override
    public boolean getMultiroomSpotifySupported() {
        return false;
    }

    @Override
    public int getMultiroomMaxClients() {
        // Zero clients, which agrees with the multiroom support flags above being false.
        return 0;
    }

    @Override
    public void getMultiRoomClients() {

    }

    @Override
    public boolean getDsdSupported() {
        return false;
    }

    @Override
    public void playerGetViewState() {

    }

    @Override
    public boolean getVolumeScalingSupported() {
        return false;
    }

    @Override
    public boolean getRoomCompensationSupported() {
        return false;
    }

    @Override
    public boolean getPresetReorderingSupported() {
        return false;
    }

    @Override
    public boolean getRoomNameSupported() {
        return false;
    }

    @Override
    public void getLighting() {

    }

    @Override
    public void setLightingCommand(int lighting) {

    }

    @Override
    public boolean getCDTraySupported() {
        return false;
    }

    @Override
    public boolean getStandbySupported() {
        return false;
    }

    @Override
    public boolean getLightingControlSupported() {
        return false;
    }

    @Override
    public void bluetoothDropLink() {

    }

    @Override
    public void bluetoothDropLinkAndForget() {

    }

    @Override
    public void bluetoothGetAutoPlay() {

    }

    @Override
    public void bluetoothGetAutoReconnect() {

    }

    @Override
    public void bluetoothGetMetadataAll() {

    }

    @Override
    public void bluetoothGetName() {

    }

    @Override
    public void bluetoothGetSecurity() {

    }

    @Override
    public void bluetoothGetStatus() {

    }

    @Override
    public void bluetoothGetVersion() {

    }

    @Override
    public void bluetoothPairingStart() {

    }

    @Override
    public void bluetoothPairingStop() {

    }

    @Override
    public void bluetoothReconnect() {

    }

    @Override
    public void bluetoothReset() {

    }

    @Override
    public void bluetoothSetAutoPlay(boolean autoPlay) {

    }

    @Override
    public void bluetoothSetAutoReconnect(boolean autoReconnect) {

    }

    @Override
    public void bluetoothSetName(String name) {

    }

    @Override
    public void bluetoothSetSecurityOpen(boolean open) {

    }

    /**
     * The receiver is never notified, so callers waiting on it for rows will not hear back.
     */
    @Override
    public void browseGetRows(int start, int count, int parent, NotificationCentre.NotificationReceiver receiver) {

    }

    /**
     * As with browseGetRows, the receiver given here is never called.
     */
    @Override
    public void browseSearchRows(String searchTerm,
                                 int scope,
                                 String fileType,
                                 boolean caseSensitive,
                                 int row,
                                 int rowCount,
                                 NotificationCentre.NotificationReceiver receiver) {
    }

    @Override
    public void playerGetNowPlaying() {

    }

    @Override
    public void getBriefNowPlaying() {

    }

    @Override
    public void playerPlayPlaylistTrack(int track) {

    }

    @Override
    public void getViewState() {

    }

    @Override
    public void getViewMessage() {

    }

    @Override
    public void browseGetActiveList() {

    }

    @Override
    public void setViewStateBrowse() {

    }

    @Override
    public void setViewStatePlay() {

    }

    @Override
    public void playerNext() {

    }

    @Override
    public void playerPrev() {

    }

    @Override
    public void playerPause(boolean pause) {

    }

    @Override
    public void playerPauseToggle() {

    }

    @Override
    public void playerStop() {

    }

    @Override
    public void playerPlay() {

    }

    @Override
    public void playerSetRepeat(boolean on) {

    }

    @Override
    public void playerSetRandom(boolean on) {

    }

    /**
     * No tracks are queued, so the play queue stays as it was.
     */
    @Override
    public void playlistQueueTracks(List<GenericTrack> uris, boolean async) {

    }

    @Override
    public void playlistQueueTracks(List<GenericTrack> uris, boolean async, int startIndex, boolean hide) {

    }

    @Override
    public void playlistDeleteTracks(int row, int count) {

    }

    @Override
    public void playlistGetStats() {

    }

    @Override
    public void playlistGetTracks(int row, int count) {

    }

    @Override
    public void playlistMoveTrack(int fromIndex, int toIndex, int count) {

    }

    @Override
    public void playerClearPlaylist() {

    }

    @Override
    public void playerScanUp() {

    }

    @Override
    public void playerScanDown() {

    }

    @Override
    public void playerStopScanning() {

    }

    @Override
    public void playerTrayClose() {

    }

    @Override
    public void playerTrayEjectToggle() {

    }

    @Override
    public void playerTrayOpen() {

    }

    @Override
    public void getCDStatusCommand() {

    }

    @Override
    public void playTrackCDCommand(int track) {

    }

    /**
     * Last of the CD commands, all of which are no-ops like the other device requests in this
     * class.
     */
    @Override
    public void getCDLoadStateCommand() {

    }
}
