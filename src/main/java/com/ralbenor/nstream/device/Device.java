/*
 * Defines the base for a playback device. It keeps name, address, UDN, sources, presets, playlists
 * and connection state, and publishes changes through PropertyChangeSupport, a shared
 * NotificationCentre and Kotlin state flows. Playing and queueing all end in the overridable
 * playOrQueueTracksNow. Single tracks, album lists and Leo objects reach it directly or through
 * playOrQueueTracks, which may hold the call back by the subclass's input-switch delay on the main
 * thread. Container rows go through a ListBulkBrowser, with this object as its delegate: a first
 * batch can start playback at once, and the rest is appended when browsing finishes. Most
 * capability checks and commands here are empty defaults for subclasses to override.
 */
package com.ralbenor.nstream.device;

import android.os.Handler;
import android.os.Looper;

import com.common.ralbenor.KotlinToJava;
import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.PresetId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.ids.SpotifyId;
import com.prirador.domain.entities.inputsources.InputSourceAssets;
import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.GenericTrack;
import com.ralbenor.MultiroomClient;
import com.ralbenor.NotificationCentre;
import com.ralbenor.UserMessageQueue;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.naimproduct.Preset;
import com.ralbenor.naimproduct.implementations.InputSourceAssetsImpl;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.UnitiPlayListTrack_UPnPRow;
import com.ralbenor.nstream.ui.SelectPresetPosition;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.nowplaying.MRAudioState;
import com.ralbenor.nstream.ui.nowplaying.MultiroomViewController;
import com.ralbenor.nstream.ui.nowplaying.VolumeHelper;
import com.ralbenor.types.IpAddress;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiPlaylistHelper;
import com.ralbenor.uniti.UnitiPlaylistTrack;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.ListBulkBrowser;
import com.ralbenor.upnp.list.ListManager;
import com.ralbenor.upnp.list.UPNPHistoryStack;
import com.ralbenor.upnp.list.UPnPRow;
import com.ralbenor.upnp.service.CtrlPointService;
import com.ralbenor.util.Log;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

abstract public class Device implements ListBulkBrowser.Delegate
{
    private static final String TAG = Device.class.getSimpleName();

    /**
     * Callback that carries either a value or a failure; the callers in this class pass null as
     * the failure on success.
     */
    public interface OnComplete<T>{
        void result(T value, Throwable failure);
    }


    public interface OnCommandFailed{
        void deviceCommandFailed(Throwable error);
    }

    /**
     * How tracks enter the play queue; it also picks which queue size getPlayQueueFreeForQueueType
     * checks against.
     */
    public static enum UPnPQueueType {
        PLAY_NOW,
        QUEUE_NEXT,
        QUEUE_LAST;
    }

    //
    // member variables
    //
    private PropertyChangeSupport _pcs = new PropertyChangeSupport(this);

    protected String _friendlyName = "";
    protected String _ipAddress = "";
    protected ProductType productType;
    private List<UpnpPlaylist> _upnpPlaylists;

    private List<Preset> _presets = new ArrayList<>();
    private String _currentSource = "";
    protected String _modelNumber = "";
    private boolean _canShowBrowser;
    protected String _UDN;
    private HashSet<String> _UDNAliases = new HashSet<String>();

    private ProductId _deviceId;
    /**
     * Both flows start with a value at once (empty list and empty string), so collectors receive
     * something before any setter runs.
     */
    private MutableStateFlow<List<InputSourceAssets>> _sourcesChannel = KotlinToJava.Companion.createStateFlow(new ArrayList<>());
    private List<InputSourceAssets> _sources;
    private MutableStateFlow<String> _currentSourceChannel = KotlinToJava.Companion.createStateFlow("");
    protected ConnectionState _connectionState;
    /**
     * Bound to the main looper, so every delayed play or queue runnable posted here runs on the
     * main thread.
     */
    protected Handler _delayHandler;

    protected VolumeHelper _volumeController;


    /**
     * The connection state starts as FailedNoConfig, so needsToContinueSetup is true until a
     * subclass moves the state on. The UDN is assigned directly and not through setUDN, so the
     * empty string never enters the alias set.
     */
    protected Device(ProductId deviceId, String FriendlyName, ProductType productType, IpAddress ipAddress) {
        this._deviceId = deviceId;
        _delayHandler = new Handler(Looper.getMainLooper());
        _friendlyName = FriendlyName;
        this.productType = productType;
        _ipAddress = ipAddress.getValue();
        _upnpPlaylists = new ArrayList<>();
        // Leaves getCurrentSource null until the first setCurrentSource, while the flow still
        // reports its initial empty string.
        _currentSource = null;
        _modelNumber = "get rid of this as we have product type";
        _UDN = "";
        _sources = new ArrayList<>();
        _canShowBrowser = false;
        _connectionState = ConnectionState.FailedNoConfig;
    }

    /**
     * Hiding is recorded by the DeviceManager singleton under this device's id, not on the device
     * itself.
     */
    public void hideForTimePeriod(long seconds){
        DeviceManager.deviceManager().addHiddenDevice(getId(), seconds);
    }

    public void unHide(){
        DeviceManager.deviceManager().removeHiddenDevice(getId());
    }

    //
    // Accessors
    //
    public String getFriendlyName() {
        return _friendlyName;
    }

    public void setFriendlyName(String FriendlyName) {
        _friendlyName = FriendlyName;
    }
    
    public String getIpAddress() {
        return _ipAddress;
    }

    public void setIpAddress(String ipAddress) {
         this._ipAddress = ipAddress;
    }

    public List<UpnpPlaylist> getPlaylists() {
        return _upnpPlaylists;
    } 

    /**
     * PropertyChangeSupport skips the event when old and new lists are equal and non-null, but the
     * DID_UPDATE_PLAYLISTS notification below is posted on every call, with this device as the
     * sender.
     */
    protected void setUpnpPlaylists(List<UpnpPlaylist> uppnpPlaylists) {
        List<UpnpPlaylist> oldValue = _upnpPlaylists;
         _upnpPlaylists = uppnpPlaylists;
        _pcs.firePropertyChange(kKeyNMDevicePlaylists, oldValue, _upnpPlaylists);
        NotificationCentre.instance().postNotification(Notification.DID_UPDATE_PLAYLISTS, this, null);

    }

    public List<Preset> getPresets() {
        return _presets;
    }

    /**
     * Only property-change listeners hear about preset changes here; no NotificationCentre
     * notification is posted.
     */
    protected void setPresets(List<Preset> presets) {
        List<Preset> oldValue = this._presets;
        this._presets = presets;
        _pcs.firePropertyChange(kKeyNMDevicePresets, oldValue, this._presets);

     }


    /**
     * Null presets give an empty set. Results go into a HashSet, so preset order is lost and
     * positions that SelectPresetPosition treats as equal collapse into one. Spotify presets get
     * the Spotify icon and all others the track placeholder.
     */
    public Collection<SelectPresetPosition> getPresetPositions() {
        HashSet<SelectPresetPosition> set = new HashSet<SelectPresetPosition>();
        List<Preset> presets = getPresets();
        if (presets != null) {
            for (Preset preset : presets) {
                SelectPresetPosition newPosition = new SelectPresetPosition(preset.getNumber(), preset.getName(), preset.getType(), preset.getImageUrl(), preset.isSpotify() ? R.drawable.ic_spotify_scaled : R.drawable.ui_placeholder__browse_lists_track);
                set.add(newPosition);
            }
        }
        return set;
    }

    public String getCurrentSource() {
        return _currentSource;
    }

    public StateFlow<String> getCurrentSourceFlow() {
        return _currentSourceChannel;
    }

    /**
     * The field and the flow are updated together, so polling and collecting see the same source.
     */
    protected void setCurrentSource(String inputName) {
        this._currentSource = inputName;
        _currentSourceChannel.setValue(inputName);
    }
	
    public String getModelNumber() {
        return _modelNumber;
    }

    /**
     * Button style only replaces a slider: for example, a default of SLIDER with the buttons
     * preference set gives BUTTONS. With the base default of NONE the preference has no effect.
     */
    public UnitiConnectionManagerDelegate.VolumeType getVolumeControlType() {
        UnitiConnectionManagerDelegate.VolumeType defaultType = getDefaultVolumeControlType();
        UnitiConnectionManagerDelegate.VolumeType vType = defaultType;
        if (defaultType == UnitiConnectionManagerDelegate.VolumeType.SLIDER && AppPrefs.getPreference(AppPrefs.USE_VOLUME_BUTTONS_NOT_SLIDER, false)) {
            vType = UnitiConnectionManagerDelegate.VolumeType.BUTTONS;
        }

        return vType;
    }

    public UnitiConnectionManagerDelegate.VolumeType getDefaultVolumeControlType() {
        return UnitiConnectionManagerDelegate.VolumeType.NONE;
    }

    public VolumeHelper getVolumeController(){
        return _volumeController;
    }

    public String getUDN() {
        return this._UDN;
    }

    public final ProductId getId(){
        return _deviceId;
    }


    /**
     * Each UDN ever set stays in the alias set, which is never cleared, so the aliases can still
     * match a device after its UDN changes.
     */
    public void setUDN(String _UDN) {
        this._UDN = _UDN;
        _UDNAliases.add(_UDN);
    }

    public Iterable<String> getUDNAliases() {
        return _UDNAliases;
    }
    
    /**
     * Built from the current UDN and IP address, so it changes whenever either setter runs.
     */
    public String getMRClientIdentifier() {
        return MultiroomClient.Helper.makeMRClientId(_UDN, _ipAddress);
    }

    public List<InputSourceAssets> getSources() {
        return _sources;
    }

    public StateFlow<List<InputSourceAssets>> getSourcesChannel() {
        return _sourcesChannel;
    }

    protected void setSources(List<InputSourceAssets> sources) {
        this._sources = sources;
        _sourcesChannel.setValue(sources);
    }

    /**
     * Names and icons come from the overridable nameForSource and iconResourceForSource. With the
     * base versions every asset gets an empty name and icon 0.
     */
    protected List<InputSourceAssets> createSourceAssets(List<String> sources) {
        List<InputSourceAssets> sourceList = new ArrayList<InputSourceAssets>();

        for (String source : sources) {
            sourceList.add(new InputSourceAssetsImpl(source, iconResourceForSource(source), nameForSource(source)));
        }
        return sourceList;
    }

    public boolean canShowBrowser() {
        return _canShowBrowser;
    }

    /**
     * The property event fires only on an actual change, so repeated calls with the same value
     * stay silent.
     */
    protected void setCanShowBrowser(boolean canShowBrowser) {
        boolean oldValue = _canShowBrowser;
        if (canShowBrowser != oldValue) {
            _canShowBrowser = canShowBrowser;
            _pcs.firePropertyChange(kKeyNMDeviceCanShowBrowser, oldValue, canShowBrowser);
        }
    }

    public boolean presetsHelperLoaded() {
        return true;
    }

    public void selectPreset(Preset preset) {
        //do nothing here
    }

    public MultiroomViewController createMultiroomViewController() {
        return null;
    }

    public ConnectionState getConnectionState() {
        return _connectionState;
    }

    /**
     * Only stores the value; no property event or notification is raised here.
     */
    protected void setConnectionState(ConnectionState connectionState) {
        if (connectionState != _connectionState) {
            _connectionState = connectionState;
        }
    }


    public void volumeMayChange(boolean mayChange) { }

	public void sendMRGetMute(MRAudioState audioState) throws Exception {}
	public void sendMRGetVolume(MRAudioState audioState) throws Exception {}
	public void sendMRSetMute(MRAudioState audioState, boolean mute) throws Exception {}
	public void sendMRSetVolume(MRAudioState audioState, int volume) throws Exception {}
    
    public interface OnConnectedListener {
        void deviceConnected(Device device);
    }

    // Held here because NotificationCentre keeps its receivers weakly.
    private NotificationCentre.NotificationReceiver _connectWaiter;
    private int _updateProgress;
    private String _updateStepText = "";

    /**
     * Connects without selecting the device; the listener hears the device once it has connected
     * or failed to.
     */
    public void backgroundConnect(final OnConnectedListener listener) {
        // With a null listener nothing is registered and this is a plain connect().
        if (listener != null) {
            // An already connected device reports back at once and returns before connect() is
            // called again.
            if (getConnectionState() == ConnectionState.Connected || getConnectionState() == ConnectionState.ConnectedBackground) {
                listener.deviceConnected(this);
                return;
            }
            _connectWaiter = new NotificationCentre.NotificationReceiver() {
                @Override
                public void onReceive(NotificationCentre.Notification n) {
                    // The centre is shared by all devices, so notifications sent by other devices
                    // are ignored.
                    if (n.getUserInfo() != Device.this) return;
                    // Both registrations are removed on the first match, so the listener runs
                    // once, for success or failure alike; it must read getConnectionState to tell
                    // which.
                    NotificationCentre.instance().removeReceiver(this, Notification.DID_CONNECT);
                    NotificationCentre.instance().removeReceiver(this, Notification.DID_FAIL_CONNECT);
                    _connectWaiter = null;
                    listener.deviceConnected(Device.this);
                }
            };
            NotificationCentre.instance().registerReceiver(_connectWaiter, Notification.DID_CONNECT);
            NotificationCentre.instance().registerReceiver(_connectWaiter, Notification.DID_FAIL_CONNECT);
        }
        connect();
    }

    /** Opens the connection; products that stay linked from discovery on have nothing to open. */
    public void connect() {}

    public boolean needsToContinueSetup() {
        // True only for the exact FailedNoConfig state, not for the other failed states.
        return getConnectionState() == ConnectionState.FailedNoConfig;
    }

    public boolean inFrontPanelSetup() {
        return false;
    }

    public int getUpdateProgress() {
        return _updateProgress;
    }

    public String getUpdateStepText() {
        return _updateStepText;
    }

    /**
     * Progress and step text are set together, so readers see a matching pair.
     */
    protected void setUpdateProgress(int progress, String stepText) {
        _updateProgress = progress;
        _updateStepText = stepText;
    }

    /** Called as the now playing screen shows this device; the products here keep it current by themselves. */
    public void onShowNowPlaying() {}

    public void cleanUp() {
		// Detaching the delegate stops the volume helper from calling back into this device after
		// clean-up.
		if (_volumeController != null)
            _volumeController.setDelegate(null);
    }
    
	@Override
    public boolean equals(Object o) {
        // Identity is the ProductId alone, so two instances with different names or addresses but
        // the same id are equal in sets and maps; hashCode matches this.
        return (o instanceof Device && ((Device)o).getId().equals(this.getId()));
    }
    
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + " [" + _ipAddress + ", " + _friendlyName + ", " + this.productType + ", " + _modelNumber + ", " + _UDN + "]";
    }

    public ProductType getProductType(){
        return this.productType;
    }
  
    //
    // Keys
    //
    static public final String kKeyNMDevicePlaylists = "playlists";
    static public final String kKeyNMDevicePresets = "presets";
    static public final String kKeyNMDeviceCanShowBrowser = "canShowBrowser";
    
    //
    // notifications
    //
    public enum Notification{
        DID_CONNECT,
        DID_DISCONNECT,
        DID_FAIL_CONNECT,
        DID_FAIL_VERSION_CHECK,
        DID_UPDATE_PLAYLISTS,
        DID_UPDATE_ALBUMS,
        DID_UPDATE_FAVOURITES,
        DID_RESTART,            
        UPDATE_STATUS,
        DID_ENTER_STANDBY,
        DID_UPDATE_PRESETS
    }

    /**
     * Each state carries bit flags. Failed is bit 3 (8), and every Failed* state ORs in that bit
     * plus its own. For example, FailedNoConfig is 8 | 16 = 24.
     */
    public enum ConnectionState {
        Idle(       0),
        Connecting( 1 << 0),
        ConnectedBackground(1 << 1),
        Connected(  1 << 2),
        Failed(     1 << 3),
        /**
         * Failed is declared before these constants, so its flags are already set when they are
         * built.
         */
        FailedNoConfig(Failed.getFlags() | 1 << 4),
        FailedBadVersion(Failed.getFlags() | 1 << 5),
        FailedAnotherClient(Failed.getFlags() | 1 << 6),
        FailedCouldNotConnect(Failed.getFlags() | 1 << 7);
        private final int _flags;

        private ConnectionState (int flags) {
            this._flags = flags;
        }

        public int getFlags() {
            return this._flags;
        }

        /**
         * Tests the shared Failed bit. FailedCouldNotConnect has 8 | 128 = 136, and 136 & 8 is not
         * zero, so it is failed; Connected has 4, and 4 & 8 = 0.
         */
        public boolean isFailed() {
            return (this._flags & Failed.getFlags()) != 0;
        }


    }

    public static enum BrowserType {
        NONE,
        UPNP,
        UPNP_COMPAT,
        IRADIO,
        USB,
        DAB,
        PRESETS,
        TIDAL,
        CD,

        //
        // Leo Types
        //
        LEO_MORE,
        LEO_ALBUMS,
        LEO_ARTISTS,
        LEO_GENRES,
        LEO_NEWEST_CDS,
        LEO_NEWEST_MUSIC,
        LEO_COMPOSERS,
        LEO_CONDUCTORS,
        LEO_PLAYLISTS,
        LEO_FAVOURITE_ALBUMS,
        LEO_FAVOURITE_ARTISTS,
        LEO_FAVOURITE_TRACKS,
        LEO_WITH_USER_EDITS,
        LEO_NO_ALBUM_COVER,
        LEO_ALBUMS_BY_LOCATION,
        LEO_ALBUMS_WITH_RIPPING_ERRORS,

        // stations types
        LEO_FAVOURITE_RADIO_STATIONS,
        LEO_FAVOURITE_FM_STATIONS,
        LEO_FAVOURITE_DAB_STATIONS,

        // Radio
        LEO_RADIO,
        LEO_RADIO_SEARCH,

        DATA_SOURCE,
        NUMBER_OF_TYPES;
        public boolean isLeoType(){
            // Relies on declaration order: every constant from LEO_MORE through DATA_SOURCE
            // counts, DATA_SOURCE included, while NUMBER_OF_TYPES and the earlier types do not.
            // New constants must be placed with that range in mind.
            return ordinal() >= LEO_MORE.ordinal() && ordinal() <= DATA_SOURCE.ordinal();
        }
    }

    public abstract void appDidEnterBackground();

    public abstract void appDidEnterForeground();

    /**
     * Milliseconds passed to Handler.postDelayed before playback starts; 0 means the play or queue
     * call runs at once on the calling thread.
     */
    protected int necessaryDelayForInputBrowserSwitch() {
        return 0;
    }

    protected boolean audioModePlayable(AudioMode audioMode) {
        return false;
    }

    public boolean briefNowPlayingSupported(){
        return true;
    }
    public boolean presetRenamingSupported(){
        return false;
    }
    public boolean presetReorderingSupported(){
        return false;
    }
    public boolean playlistsSupported(){
        return true;
    }
    public boolean musicServicePresetsSupported(){
        return false;
    }
    /**
     * The base version only records the source name; subclasses that switch real inputs override
     * it.
     */
    public void selectSource(String source, boolean additionalInfoFlag){
        this.setCurrentSource(source);
    }
    public boolean isPreset(String sourceName, String presetName, String displayName){
        return false;
    }
    public void setPreset(String sourceName, String presetName, String displayName,  int position){};
    public void clearPreset(String sourceName, String presetName, String displayName){};
    public void renamePreset(Preset preset, String newName){};
    public void renamePreset(int presetIndex, String newName){};
    public void deletePreset(Preset preset ){};
    public void deletePreset(int presetIndex ){};
    public void movePreset(int oldPresetIndex, int newPresetIndex){};
    /**
     * Plays the album's current track list without ensureComplete and reports the album to the
     * completion at once, possibly before delayed playback has run. The completion must not be
     * null.
     */
    public void playAlbum(LeoAlbum al, OnComplete<LeoAlbum> completion){
        this.playTracks(al.getAlbumTracksList(), 0);
        completion.result(al, null);
    }
    public void playAlbums(List<LeoAlbum> albums){
        // Failed albums are skipped, so playback starts with whatever tracks could be gathered,
        // even none.
        collectTracksForAlbums(albums, new OnComplete<List<GenericTrack>>() {
            @Override
            public void result(List<GenericTrack> value, Throwable failure) {
                playTracks(value, 0);
            }
        });
    }
    public void queueAlbums(List<LeoAlbum> albums, final boolean playNext){
        collectTracksForAlbums(albums, new OnComplete<List<GenericTrack>>() {
            @Override
            public void result(List<GenericTrack> value, Throwable failure) {
                queueTracks(value, playNext);
            }
        });
    }

    /**
     * Gathers the tracks of every album once each has been completed. Each ensureComplete callback
     * records success in its slot and decrements the shared counter under its lock; only the
     * callback that brings it to zero builds the list, in the original album order. For example,
     * with three albums where the second fails, the result holds the tracks of albums one and
     * three. The completion always gets a null failure, and it never runs if some album never
     * calls back.
     */
    private void collectTracksForAlbums(final List<LeoAlbum> albums, final OnComplete<List<GenericTrack>> completion){
        final int count = albums != null ? albums.size() : 0;
        if (count == 0) {
            completion.result(new ArrayList<GenericTrack>(), null);
            return;
        }
        final boolean[] completed = new boolean[count];
        final int[] remaining = {count};
        for (int i = 0; i < count; i++) {
            final int index = i;
            albums.get(i).ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean item, Throwable failure) {
                    synchronized (remaining) {
                        completed[index] = failure == null;
                        if (--remaining[0] != 0) return;
                    }
                    // The initial capacity is only a guess of ten tracks per album; the list grows
                    // as needed.
                    List<GenericTrack> tracks = new ArrayList<>(10 * count);
                    for (int j = 0; j < count; j++) {
                        if (completed[j]) {
                            tracks.addAll(albums.get(j).getAlbumTracksList());
                        }
                    }
                    completion.result(tracks, null);
                }
            });
        }
    }
    public void play(SpotifyId spotify){};
    public void play(PresetId id){};
    public void testFirmwareSupportsOAuth(boolean enableOAuthInDebug){};
    public boolean isSearchEnabled(){
        return false;
    }
    public void getMacAddress(OnComplete<String> completion){};
    public void setLightLevel(int newLevel){};
    public void getLightingLevel(OnComplete<Integer> completion){};
    public int getPlayQueueTotalSize(){
        return 0;
    };
    public int getPlayQueueFreeSize(){
        return 0;
    };
    public boolean hasQobuzSupport(){
        return false;
    }
    public boolean hasTidalSupport(){
        return false;
    }
    public boolean tidalOauthSupported(){
        return false;
    }
    public boolean hasTidalLoginCredentials(){
        return false;
    }
    public void tidalLogin(){};
    public void tidalLogout(OnComplete<Boolean> completion){};
    public boolean hasLocalMusicSearchSupport(){
        return false;
    }
    public UnitiPlaylistHelper getPlaylistHelper(){
        return null;
    }

    public void onLowMemory(){};

    public String nameForSource(String source){
        return "";
    }

    public int iconResourceForSource(String source){
        return 0;
    }

    // may be null if the browser type is not supported
    public DataSourceBrowse rootDataSourceForBrowseType(ProductId deviceId, BrowserType type){
        return this.rootDataSourceForBrowseType(deviceId, type, null);
    };

    public DataSourceBrowse rootDataSourceForBrowseType(ProductId deviceId, BrowserType type, Object optionalArguments){
        return null;
    };

    public void playRow(UPnPRow row, UPNPDevice upnpDeviceForQuickPlay){
        // Row play uses the subclass input-switch delay; the queue-space check happens later in
        // playOrQueueRowNow, after that delay.
        playOrQueueRow(row, upnpDeviceForQuickPlay, UPnPQueueType.PLAY_NOW, necessaryDelayForInputBrowserSwitch());
    }
    public void queueRow(UPnPRow row, UPNPDevice upnpDeviceForQuickPlay, boolean playNext){
        UPnPQueueType queueType = playNext ? UPnPQueueType.QUEUE_NEXT : UPnPQueueType.QUEUE_LAST;
        // Checked before the delay and again in playOrQueueRowNow, since the queue may fill in
        // between. With the base queue sizes of 0 every queue request ends in the queue-full
        // message.
        if (getPlayQueueFreeForQueueType(queueType) == 0) {
            UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added));
        } else {
            playOrQueueRow(row, upnpDeviceForQuickPlay, queueType, necessaryDelayForInputBrowserSwitch());
        }
    }
    /**
     * Same path as playTracks but without the added-tracks message.
     */
    public <T extends GenericTrack> void noUserMessagePlayTracks(List<T> tracks){
        playOrQueueTracks(tracks, UPnPQueueType.PLAY_NOW, 0, necessaryDelayForInputBrowserSwitch());
    }
    public boolean playable(List<AudioMode> audioModes){
        return this.unplayableAudioModes(audioModes).isEmpty();
    }
    /**
     * Returns an empty list as soon as any mode is playable, otherwise every mode given. For [A,
     * B] where only B is playable, A is added, then B clears the list and it is returned empty. An
     * empty input gives an empty list, so playable() is true for it.
     */
    public List<AudioMode> unplayableAudioModes(List<AudioMode> audioModes){
        List<AudioMode> unplayableAudioModes = new ArrayList<>();
        for(AudioMode audioMode : audioModes){
            if(audioModePlayable(audioMode)){
                unplayableAudioModes.clear();
                return unplayableAudioModes;  // we have an empty list
            }
            unplayableAudioModes.add(audioMode);
        }
        return unplayableAudioModes;
    }
    public <T extends GenericTrack> void playTracks(List<T> tracks, int selectedIndex){
        playOrQueueTracks(tracks, UPnPQueueType.PLAY_NOW, selectedIndex, necessaryDelayForInputBrowserSwitch());
        // The message is sent right away, using the requested count, even if playback itself is
        // still waiting on the delay.
        showTracksAddedMessage(tracks.size());
    }
    public <T extends GenericTrack> void queueTracks(List<T> tracks, boolean playNext){
        UPnPQueueType queueType = playNext ? UPnPQueueType.QUEUE_NEXT : Device.UPnPQueueType.QUEUE_LAST;
        if (getPlayQueueFreeForQueueType(queueType) == 0) {
            UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added));
        } else {
            // add to the play queue
            playOrQueueTracks(tracks, queueType, 0, necessaryDelayForInputBrowserSwitch());
            showTracksAddedMessage(tracks.size());
        }
    }



    /**
     * Defers the whole row handling, queue check included, to the main thread when a delay is
     * needed.
     */
    private void playOrQueueRow(final UPnPRow row, final UPNPDevice upnpDeviceForQuickPlay, final UPnPQueueType queueType, int delay) {
        if (delay > 0) {
            this._delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    playOrQueueRowNow(row, upnpDeviceForQuickPlay, queueType);
                }
            }, delay);
        }
        else {
            playOrQueueRowNow(row, upnpDeviceForQuickPlay, queueType);
        }
    }

    private void playOrQueueRowNow(UPnPRow row, UPNPDevice upnpDeviceForQuickPlay, UPnPQueueType queueType) {
        // A null row is ignored without any message.
        if (row != null) {

            int queueSpace = getPlayQueueFreeForQueueType(queueType);
            if (queueSpace == 0) {
                UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_message_play_queue_full_no_tracks_can_be_added));        // don't do any work if no room anyway
            }
            else if (row.isContainer) {
                // Containers are expanded by a bulk browse with this object as delegate; its
                // callbacks below finish the play or queue.
                bulkBrowseRow(row, upnpDeviceForQuickPlay, queueType, queueSpace, false, this);
            }
            else {
                UPnPRow[] tracks = {row};
                // A single track is still passed through the resize so the queue-space limit and
                // the UPnP conversion apply.
                List<GenericTrack> unitiPlaylistTracks = this.resizedTrackArrayForPlayQueue(tracks, 1, queueSpace);

                playOrQueueTracks(unitiPlaylistTracks, queueType, 0, 0);
                showTracksAddedMessage(unitiPlaylistTracks.size());
            }
        }
    }


    /**
     * Any running bulk browse is cancelled first, so only one expansion feeds the delegate fields
     * at a time. If the list manager is missing, nothing happens and no message is shown.
     */
    private void bulkBrowseRow(UPnPRow row, UPNPDevice upnpDeviceForQuickPlay, UPnPQueueType queueType, int queueSpace, boolean all, ListBulkBrowser.Delegate bulkBrowserDelegate)
    {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        ListManager listManager = upnp.getListManager();
        if (listManager != null) {
            UPNPHistoryStack historyStack = listManager.getUPNPHistoryStack();
            int depth = historyStack.depthOfHistoryStack();

            String historyStackString = null;
            if (_bulkBrowser != null) {
                _bulkBrowser.cancel();
            }

            // The history string depends on where the row sits compared with the current browse
            // depth. A row deeper than the stack leaves it null.
            if (depth > row.browseDepth) {              // browsing down
                historyStackString = historyStack.encodeHistoryStack();
            }
            else if (depth == row.browseDepth) {        // browsing with tracks at the current level
                historyStackString = historyStack.encodeHistoryStackForTrack(row.mainText, row.upnpRowNumber);
            }


            // These reset values are read by hasDownloadedTracks and didFinish for this browse.
            _numberOfQuickPlayedTracks = 0;
            _queueType = queueType;

            _bulkBrowser = new ListBulkBrowser(upnp, upnpDeviceForQuickPlay, historyStackString, row, queueSpace, all, bulkBrowserDelegate, null);
            _bulkBrowser.setSupportsDSD(getDsdSupported());
        }
    }

    private ListBulkBrowser _bulkBrowser;

    /**
     * Converts at most min(actualSize, playQueueFree) rows; for example, 50 rows with 30 free
     * slots gives at most 30 tracks. Rows with a history string and rows without use different
     * converters, and rows that convert to null are dropped, so the list can be shorter. Without a
     * list manager it is empty.
     */
    private List<GenericTrack> resizedTrackArrayForPlayQueue(UPnPRow[] rows, int actualSize, int playQueueFree) {
        List<GenericTrack> resizedList = new ArrayList<GenericTrack>(actualSize);
        ListManager listManager = UpnpManager.getInstance().getUPnP().getListManager();
        if (listManager != null) {
            UPNPHistoryStack historyStack = listManager.getUPNPHistoryStack();

            for (int i=0; i<actualSize && i<playQueueFree; i++) {
                UnitiPlaylistTrack unitiPlaylistTrack;
                if (rows[i].historyString != null) {
                    unitiPlaylistTrack = UnitiPlayListTrack_UPnPRow.unitiPlaylistTrackFromUPnPRow(getId(), rows[i], historyStack);
                }
                else {
                    unitiPlaylistTrack = UnitiPlayListTrack_UPnPRow.unitiPlaylistTrackFromUPnPRowNoHistory(getId(), rows[i], historyStack);
                }

                if (unitiPlaylistTrack != null) {
                    resizedList.add(unitiPlaylistTrack);
                }
            }
        }
        return resizedList;
    }



    /**
     * Picks the singular string for exactly one track and the counted string for every other
     * number, 0 included.
     */
    protected void showTracksAddedMessage(int countOfAddedTracks) {
        if (countOfAddedTracks == 1) {
            UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_playlists_message_1_track_was_added));
        }
        else {
            UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_playlists_message_n_tracks_were_added, countOfAddedTracks));
        }
    }

    /**
     * Rows already played from the first bulk batch; didFinish skips this many.
     */
    private int _numberOfQuickPlayedTracks;
    /**
     * Queue type of the running bulk browse; after a quick play it becomes QUEUE_LAST so later
     * rows are appended.
     */
    private UPnPQueueType _queueType;

    // ListBulkBrowser.Delegate methods
    //
    @Override
    public void hasDownloadedTracks(ListBulkBrowser bulkBrowser, UPnPRow[] rows, int lastRowIndex, int firstRowReceivedIndex, int countOfRowsReceived)
    {
        // Only a play-now request starts playback from a partial batch, capped at the whole queue
        // size. Queue requests wait for didFinish.
        if (_queueType == UPnPQueueType.PLAY_NOW && lastRowIndex > 0) {
            List<GenericTrack> unitiPlaylistTrackList = resizedTrackArrayForPlayQueue(rows, lastRowIndex, getPlayQueueFreeForQueueType(_queueType));

            playOrQueueTracks(unitiPlaylistTrackList, _queueType, 0, 0);

            _numberOfQuickPlayedTracks = lastRowIndex;
            _queueType = UPnPQueueType.QUEUE_LAST; // set this up to add rest of tracks to play queue if play was selected
        }
        // This progress message is posted on every batch, whatever the queue type, using the count
        // received so far.
        UserMessageQueue.sendUserMessage(NStreamApplication.getResourceContext().getString(R.string.ui_str_unitilib_playlists_message_n_tracks_were_added, lastRowIndex), -1);

    }


    @Override
    public void didFinish(ListBulkBrowser bulkBrowser, UPnPRow[] rows, int lastRowIndex, Object context)
    {
        // For example, 20 quick-played rows with lastRowIndex 150 leaves rows 20 to 149, 130 rows,
        // to be appended.
        int countOfRestOfTracks = lastRowIndex - _numberOfQuickPlayedTracks;
        if (countOfRestOfTracks > 0) {
            UPnPRow[] restOfRows = Arrays.copyOfRange(rows, _numberOfQuickPlayedTracks, lastRowIndex);
            List<GenericTrack> unitiPlaylistTrackList = this.resizedTrackArrayForPlayQueue(restOfRows, restOfRows.length, getPlayQueueFreeForQueueType(_queueType));

            playOrQueueTracks(unitiPlaylistTrackList, _queueType, 0, 0);

            showTracksAddedMessage(unitiPlaylistTrackList.size());
        }
        else if (_numberOfQuickPlayedTracks > 0) {
            showTracksAddedMessage(_numberOfQuickPlayedTracks);
        }

        // Clearing these lets the next bulk browse start from zero and stops cancel from reaching
        // a finished browser.
        _bulkBrowser = null;
        _numberOfQuickPlayedTracks = 0;
    }


    @Override
    public void didFail(ListBulkBrowser bulkBrowser, Throwable e)
    {
        // The user sees the exception's own string; any tracks already played stay in the queue.
        UserMessageQueue.sendUserMessage(e.toString());

        _bulkBrowser = null;
        _numberOfQuickPlayedTracks = 0;
    }

    public void setFavourite(final LeoRootObject object, final boolean favourite) {
        // Only LeoUSSIObject supports favourites; anything else, null included, is logged and
        // otherwise ignored.
        if(object instanceof LeoUSSIObject){
            ((LeoUSSIObject)object).setFavourite(favourite);
        } else {
            Log.e(TAG, "Unable to set " + (object != null ? object.getName() : "null object" ) + " as favourite");
        }
    }

    /**
     * The single point where subclasses actually play or queue; every path in this class ends
     * here, and the base version does nothing.
     */
    protected void playOrQueueTracksNow(final List<GenericTrack> tracks, final UPnPQueueType queueType, final int selectedTrackIndex) {}


    protected int getPlayQueueFreeForQueueType(UPnPQueueType queueType){
        // PLAY_NOW is limited by the whole queue size, the other types by the free space left.
        return (queueType == UPnPQueueType.PLAY_NOW) ? this.getPlayQueueTotalSize() : this.getPlayQueueFreeSize();

    }

    public boolean getDsdSupported() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends GenericTrack> void playOrQueueTracks(final List<T> tracks, final UPnPQueueType queueType, final int selectedTrackIndex, int necessaryDelay) {
        // A negative selection becomes 0; larger values are passed on unchecked.
        int fromIndexClamped = selectedTrackIndex < 0 ? 0 : selectedTrackIndex;
        if (necessaryDelay > 0) {
            this._delayHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The double cast lets a list of any GenericTrack subtype through without
                    // copying; the list is shared, not copied, until the runnable runs.
                    playOrQueueTracksNow((List<GenericTrack>) (List<?>) tracks, queueType, fromIndexClamped);
                }
            }, necessaryDelay);
        }
        else {
            playOrQueueTracksNow((List<GenericTrack>) (List<?>) tracks, queueType, fromIndexClamped);
        }
    }

    /**
     * Plays at once with no delay and no message. The onComplete callback only hears failures; on
     * success it is not called.
     */
    public void play(final LeoRootObject object, final OnComplete onComplete){
        object.tracks(new LeoRootObject.OnResult<List<LeoTrack>>(){
            @Override
            public void result(List<LeoTrack> item, Throwable failure) {
                if(failure == null){
                    List<GenericTrack> genericTracks = new ArrayList<>();
                    for(LeoTrack track : item){
                        genericTracks.add(track);
                    }
                    playOrQueueTracksNow(genericTracks, UPnPQueueType.PLAY_NOW, 0);
                }  else if(onComplete != null){
                    onComplete.result(null, failure);
                }
            }
        });

    }

    public void queueTracks(final LeoRootObject object, final boolean playNext){
        // Failures to fetch the tracks are dropped silently here.
        object.tracks(new LeoRootObject.OnResult<List<LeoTrack>>(){
            @Override
            public void result(List<LeoTrack> item, Throwable failure) {
                if(failure == null){
                    List<GenericTrack> genericTracks = new ArrayList<>();
                    for(LeoTrack track : item){
                        genericTracks.add(track);
                    }
                    playOrQueueTracksNow(genericTracks, playNext ? UPnPQueueType.QUEUE_NEXT : UPnPQueueType.QUEUE_LAST, 0);
                }
            }
        });
    }


    public void play(List<UnitiPlaylistTrack> tracks){
        this.play(tracks, 0);
    }

    /**
     * Copies the tracks into a GenericTrack list and passes the selection straight on, without the
     * clamp or delay of playOrQueueTracks.
     */
    public void play(List<UnitiPlaylistTrack> tracks, int selected){
        List<GenericTrack> genericTracks = new ArrayList<>();
        for(GenericTrack track : tracks){
            genericTracks.add(track);
        }
        playOrQueueTracksNow(genericTracks, UPnPQueueType.PLAY_NOW, selected);
    }
}
