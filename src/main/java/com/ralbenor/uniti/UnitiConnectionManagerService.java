package com.ralbenor.uniti;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.prirador.domain.entities.ProductType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.service.LocalService;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.xmlpull.v1.XmlSerializer;

/**
 * The bound service that owns the connection to an older product: the TCP link, the BC
 * conversation queue, the BC and tunnel start sequences, the state learnt from the product and the
 * per-input helpers. Tunnel commands go out as "*<seq> OPCODE args" text in a TunnelToHost
 * command; the product's records come back as "#OPCODE fields" lines in TunnelFromHost events and
 * are posted as TUNNEL_<OPCODE> notifications. Fields with spaces are double-quoted.
 */
public class UnitiConnectionManagerService extends LocalService implements UnitiConnectionManager, ConnectionDelegate,
        BCParserManagerDelegate, BCStartSequenceDelegate, TunnelStartSequenceDelegate, ConversationQueueDelegate {

    /** The product's BC port: the system property uniti.bc.port, which the stand-in reads too. */
    public static int bcPort() {
        return Integer.getInteger("uniti.bc.port", 15555);
    }

    public static class Helper extends LocalService.Helper {
        public Helper(Context client, LocalService.Delegate delegate) {
            super(client, delegate);
        }

        @Override
        protected Class<? extends LocalService> getLocalServiceClass() {
            return UnitiConnectionManagerService.class;
        }
    }

    /** The product type for a model id string, matched with the ProductType names less '_', case and punctuation. */
    public static ProductType getProductTypeForIDString(String idString) {
        String id = idString == null ? "" : idString.toUpperCase(Locale.US).replaceAll("[^A-Z0-9]", "");
        for (ProductType type : ProductType.values()) {
            if (type.name().replace("_", "").equals(id)) return type;
        }
        return ProductType.UNKNOWN;
    }

    public static boolean inputIsDigital(String input) { return input != null && input.startsWith(UnitiInputs.INPUT_DIGITAL); }
    public static boolean inputIsAnalogue(String input) { return input != null && input.startsWith(UnitiInputs.INPUT_ANALOGUE); }
    public static boolean inputIsHDMI(String input) { return input != null && input.startsWith(UnitiInputs.INPUT_HDMI); }
    public static boolean inputIsExtDAC(String input) { return input != null && input.startsWith("EXTDAC"); }
    public static boolean inputIsExtPRE(String input) { return input != null && input.startsWith("EXTPRE"); }

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final UnitiConnectionManagerUserDefaults _userDefaults = new UnitiConnectionManagerUserDefaults();
    private final StringBuilder _tunnelBuffer = new StringBuilder();
    private final MutableStateFlow<Boolean> _tidalOAuthSupported = StateFlowKt.MutableStateFlow(false);
    private UnitiConnectionManagerDelegate _delegate;
    private UnitiConnectionManagerDelegate.ConnectionState _connectionState = UnitiConnectionManagerDelegate.ConnectionState.NOT_CONNECTED;
    private Connection _connection;
    private BCQueue _bcQueue;
    private BCManager _bcManager;
    private TunnelManager _tunnelManager;
    private int _messageID, _tunnelSeq;
    private String _ipAddress, _udn;

    private UnitiPresetsHelper _presetsHelper;
    private UnitiPlaylistHelper _playlistHelper;
    private UnitiPlayQueueHelper _playQueueHelper;
    private UnitiMRHelper _mrHelper;
    private UnitiInputHelper _inputHelper = new UnitiInputHelper();
    private String _currentInput = "";

    private ProductType _productType = ProductType.UNKNOWN;
    private String _productString, _armVersion = "", _softwareReleaseType, _softwareDebugSetting, _hardwareVersion;
    private String _bridgecoAppVersion, _bridgecoCneVersion, _bridgecoBslVersion;
    private String _cdAutomationInput, _ndxAutomationInput;
    private String _changeTrackerDAB = "", _changeTrackerPresets = "", _changeTrackerPlayQueue = "", _changeTrackerPreamp = "";
    private List<String> _activeInputs = new ArrayList<>(), _activeInputNames = new ArrayList<>();
    private List<String> _allAvailableInputs = new ArrayList<>(), _allAvailableInputNames = new ArrayList<>();
    private List<String> _radioHiddenRows = new ArrayList<>();
    private Language _language = Language.None;
    private int _multiroomMaxClients;
    private boolean _airplay2, _multiroomMaster, _briefNowPlaying, _multiroomSpotify, _cdTray, _changeTrackers, _loudness,
            _standby, _volumeScaling, _lighting, _roomCompensation, _multiroomClient, _dsd, _presetReordering, _alarmFeature,
            _playlists, _roomName, _preampAutomation, _cdAutomation, _dacAutomation;

    @Override
    public void onCreate() {
        super.onCreate();
        _presetsHelper = new UnitiPresetsHelper(this);
        _playQueueHelper = new UnitiPlayQueueHelper(this);
        _mrHelper = new UnitiMRHelper(this);
    }

    @Override
    public void onDestroy() {
        closeConnection();
        cleanup();
        super.onDestroy();
    }

    // ---- plumbing used by the commands, BCManager and TunnelManager

    synchronized int getMessageID() {
        return ++_messageID;
    }

    BCQueue getBCQueue() {
        return _bcQueue;
    }

    void addBCCommand(BCConversation conversation, boolean discardIfDuplicate, boolean sendNext) {
        if (_bcQueue != null) _bcQueue.addConversationToQueue(conversation, discardIfDuplicate, sendNext);
    }

    private void execute(Command command) {
        try {
            command.execute();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // not sent, as BCManager does
        }
    }

    /** Sends a tunnel command: the opcode and its arguments, quoted where they hold spaces. */
    private void tunnel(String opcode, Object... args) {
        tunnel(false, opcode, args);
    }

    private void tunnel(boolean fastAck, String opcode, Object... args) {
        StringBuilder text = new StringBuilder("*").append(++_tunnelSeq).append(' ').append(opcode);
        for (Object arg : args) {
            String value = String.valueOf(arg);
            text.append(' ').append(value.isEmpty() || value.contains(" ") ? '"' + value.replace("\"", "'") + '"' : value);
        }
        TunnelConversation conversation = new TunnelConversation(text.append('\n').toString());
        conversation.setFastAck(fastAck);
        execute(new CommandTunnelSendMessage(this, conversation));
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    /** Sends a BC command with items given as name, type, value triples; replies go to the receiver, or are posted. */
    private void bc(String name, NotificationCentre.NotificationReceiver receiver, String... items) {
        BCConversation conversation = receiver == null ? new BCConversationWithReply() : new BCConversationDirectReply(receiver);
        int messageID = getMessageID();
        conversation.setMessageID(messageID);
        conversation.setMessageName(name);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startTag("", "command");
            serializer.attribute("", "name", name);
            serializer.attribute("", "id", String.valueOf(messageID));
            serializer.startTag("", "map");
            for (int i = 0; i + 2 < items.length; i += 3) {
                serializer.startTag("", "item");
                serializer.attribute("", "name", items[i]);
                serializer.attribute("", items[i + 1], items[i + 2]);
                serializer.endTag("", "item");
            }
            serializer.endTag("", "map");
            serializer.endTag("", "command");
            serializer.endDocument();
            conversation.setContent(writer.toString());
            addBCCommand(conversation, false, false);
        } catch (IOException e) {
            // not sent
        }
    }

    @Override
    public void messageReceived(UnitiBCMessage msg) {
        if (_bcQueue == null || _bcQueue.messageReturned(msg)) return;
        if (msg instanceof BCMessageTunnelFromHost) {
            byte[] data = ((BCMessageTunnelFromHost) msg).getData();
            if (data != null) tunnelDataReceived(new String(data, StandardCharsets.UTF_8));
        } else if ("event".equals(msg.getMessageType())) {
            UnitiLibNotification type = UnitiLibNotification.forName("BC_", msg.getMessageName());
            if (type != null) NotificationCentre.instance().postNotification(type, this, msg);
        }
    }

    private void tunnelDataReceived(String text) {
        _tunnelBuffer.append(text);
        for (int end; (end = _tunnelBuffer.indexOf("\n")) >= 0; ) {
            String line = _tunnelBuffer.substring(0, end).trim();
            _tunnelBuffer.delete(0, end + 1);
            if (line.startsWith("#")) tunnelRecordReceived(new UnitiTunnelMessage(splitRecord(line.substring(1))));
        }
    }

    static List<String> splitRecord(String line) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < line.length(); ) {
            if (line.charAt(i) == ' ') { i++; continue; }
            int end = line.charAt(i) == '"' ? line.indexOf('"', i + 1) : line.indexOf(' ', i);
            if (end < 0) end = line.length();
            fields.add(line.substring(line.charAt(i) == '"' ? i + 1 : i, end));
            i = end + 1;
        }
        return fields;
    }

    private void tunnelRecordReceived(UnitiTunnelMessage record) {
        String command = record.getCommand();
        if ("PREAMP".equals(command) && _connectionState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED) {
            inputNameReceived(record.getStringAtIndex(4));
        }
        UnitiLibNotification type = UnitiLibNotification.forName("TUNNEL_", command);
        if (type != null) NotificationCentre.instance().postNotification(type, this, record);
    }

    // ---- connection lifecycle

    @Override
    public void connectToNewServerIPAddress(String serverIP, String serverUDN) {
        _ipAddress = serverIP;
        _udn = serverUDN;
        _userDefaults.storeStringForKey(serverIP, UnitiConnectionManagerUserDefaults.CONNECTED_IP_ADDRESS, false);
        _userDefaults.storeStringForKey(serverUDN, UnitiConnectionManagerUserDefaults.CONNECTED_UDN, true);
        connectToLastServer();
    }

    @Override
    public void connectToLastServerNoRetries() {
        connectToLastServer();
    }

    @Override
    public void connectToLastServer() {
        // The connection's managers post to the thread they are made on: the service's (main) thread.
        if (Looper.myLooper() != Looper.getMainLooper()) { _handler.post(this::connectToLastServer); return; }
        if (_ipAddress == null) _ipAddress = _userDefaults.recallStringForKey(UnitiConnectionManagerUserDefaults.CONNECTED_IP_ADDRESS);
        if (_udn == null) _udn = _userDefaults.recallStringForKey(UnitiConnectionManagerUserDefaults.CONNECTED_UDN);
        closeConnection();
        if (_ipAddress == null || _ipAddress.isEmpty()) {
            NotificationCentre.instance().postNotification(UnitiLibNotification.DID_FAIL_TO_CONNECT, this, UnitiConnectionManagerDelegate.ConnectionError.NO_CONFIG);
            return;
        }
        _connectionState = UnitiConnectionManagerDelegate.ConnectionState.CONNECTING;
        _bcQueue = new BCQueue(this);
        _bcQueue.setDelegate(this);
        _bcManager = new BCManager(this);
        _tunnelManager = new TunnelManager(this);
        _connection = new Connection(this, _bcQueue);
        _connection.open(_ipAddress, bcPort());
    }

    @Override
    public void closeConnection() {
        if (_connection != null) _connection.close();
        if (_bcManager != null) { _bcManager.stopBCManager(); _bcManager.cleanup(); }
        if (_tunnelManager != null) { _tunnelManager.stopManager(); _tunnelManager.cleanup(); }
        if (_bcQueue != null) _bcQueue.clear();
        _connection = null;
        _bcManager = null;
        _tunnelManager = null;
        _tunnelBuffer.setLength(0);
        _connectionState = UnitiConnectionManagerDelegate.ConnectionState.NOT_CONNECTED;
    }

    @Override
    public void connectionIsReady(Connection theConnection) {
        if (theConnection != _connection) return;
        _bcQueue.setConnection(theConnection);
        _bcManager.startSequence();
    }

    @Override
    public void connectionDisconnected(Connection theConnection) {
        handleConnectionError(kUnitiConnectionErrorReadStreamErrorEndEvent, null, null, theConnection);
    }

    @Override
    public void handleConnectionError(String errMsg, Integer errorLineNumber, String func, Connection theConnection) {
        if (theConnection != null && theConnection != _connection) return;
        closeConnection();
        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_FAIL_TO_CONNECT, this,
                kUnitiConnectionErrorNetAPIInvalidVersion.equals(errMsg) ? UnitiConnectionManagerDelegate.ConnectionError.BAD_VERSION
                        : UnitiConnectionManagerDelegate.ConnectionError.COULD_NOT_CONNECT);
    }

    @Override
    public boolean isConnectionReady() {
        return _connection != null;
    }

    @Override
    public void messageTimedOut() {
        if (_connectionState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTING) {
            handleConnectionError(kUnitiConnectionErrorConnectionOpenTimedOut, null, null, null);
        }
    }

    @Override
    public void BCStartSequenceEnded(boolean success) {
        if (success && _tunnelManager != null) _tunnelManager.startSequence();
        else if (!success) handleConnectionError(kUnitiConnectionErrorNetAPIInvalidVersion, null, null, null);
    }

    @Override
    public void TunnelStartSequenceEnded(boolean success) {
        if (!success) {
            handleConnectionError(kUnitiConnectionErrorNetAPIInvalidVersion, null, null, null);
            return;
        }
        _connectionState = UnitiConnectionManagerDelegate.ConnectionState.CONNECTED;
        _userDefaults.storeBooleanForKey(true, UnitiConnectionManagerUserDefaults.HAS_SUCCESSFULLY_CONNECTED, true);
        String input = _currentInput;
        _currentInput = "";
        inputNameReceived(input);
        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_CONNECT, this, null);
    }

    /** The product reports its current input: a new one gets the helper that suits it. */
    void inputNameReceived(String input) {
        if (input == null || input.equals(_currentInput)) return;
        _currentInput = input;
        if (_connectionState != UnitiConnectionManagerDelegate.ConnectionState.CONNECTED) return;
        _inputHelper.stop();
        _inputHelper = createInputHelper(input);
        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_CHANGE, this, _inputHelper);
    }

    private UnitiInputHelper createInputHelper(String input) {
        if (inputIsDigital(input) || inputIsExtDAC(input)) return new UnitiDigitalInputHelper(this);
        if (inputIsHDMI(input)) return new UnitiHDMIInputHelper(this);
        switch (input) {
            case UnitiInputs.INPUT_CD: return _cdTray ? new UnitiCDInputHelper(this) : new UnitiCDInputExtHelper(this);
            case UnitiInputs.INPUT_DAB: return new UnitiDABInputHelper(this);
            case UnitiInputs.INPUT_FM: return new UnitiFMInputHelper(this);
            case UnitiInputs.INPUT_BLUETOOTH: return new UnitiBluetoothInputHelper(this);
            case UnitiInputs.INPUT_SPOTIFY: return new UnitiSpotifyInputHelper(this);
            case UnitiInputs.INPUT_AIRPLAY: return new UnitiAirplayInputHelper(this);
            case UnitiInputs.INPUT_MULTIROOM: return new UnitiMRInputHelper(this);
            case UnitiInputs.INPUT_UPNP: case UnitiInputs.INPUT_IRADIO: case UnitiInputs.INPUT_USB:
            case UnitiInputs.INPUT_IPOD: case UnitiInputs.INPUT_TIDAL:
                return new UnitiBCInputHelper(this);
            default: return new UnitiInputHelper();
        }
    }

    // ---- UnitiConnectionManager

    @Override public void cleanup() {
        if (_presetsHelper != null) _presetsHelper.cleanup();
        if (_playQueueHelper != null) _playQueueHelper.cleanup();
        if (_mrHelper != null) _mrHelper.cleanUp();
        _inputHelper.stop();
    }
    @Override public void setDelegate(UnitiConnectionManagerDelegate delegate) {
        _delegate = delegate;
        _playlistHelper = null;
    }
    @Override public UnitiConnectionManagerDelegate.ConnectionState getConnectionState() { return _connectionState; }
    @Override public void checkUserDefaultsVersion() { _userDefaults.checkUserDefaultsVersion(); }
    @Override public void sendRC5Command(String command, boolean toggle, boolean altAddress) { tunnel(altAddress, "RC5", command, onOff(toggle)); }
    @Override public void sendRC5Code(int code, int address, boolean toggle) { tunnel("RC5CODE", code, address, onOff(toggle)); }
    @Override public void sendRC5Command(String command, boolean toggle) { sendRC5Command(command, toggle, false); }
    @Override public UnitiConnectionManagerDelegate.VolumeType volumeControlType() {
        if (_productType == ProductType.NDX || _productType == ProductType.NDS || _productType == ProductType.ND5XS) {
            return _preampAutomation ? UnitiConnectionManagerDelegate.VolumeType.BUTTONS : UnitiConnectionManagerDelegate.VolumeType.NONE;
        }
        return UnitiConnectionManagerDelegate.VolumeType.SLIDER;
    }
    @Override public void volumeUpCommand() { tunnel("VOLUP"); }
    @Override public void volumeDownCommand() { tunnel("VOLDOWN"); }
    @Override public void deviceGetRenderCapabilities() { tunnel("GETSEDMPCAPS"); }
    @Override public String getNDXAutomationInput() { return _ndxAutomationInput; }
    @Override public void getPreampCommand() { tunnel("PREAMP"); }
    @Override public boolean getDACAutomationEnabled() { return _dacAutomation; }
    @Override public String getCDAutomationInput() { return _cdAutomationInput; }
    @Override public boolean getCDAutomationEnabled() { return _cdAutomation; }
    @Override public boolean getPreampAutomationEnabled() { return _preampAutomation; }
    @Override public boolean getAirplay2Supported() { return _airplay2; }
    @Override public boolean getMultiroomMasterSupported() { return _multiroomMaster; }
    @Override public boolean getBriefNowPlayingSupported() { return _briefNowPlaying; }
    @Override public boolean getMultiroomSpotifySupported() { return _multiroomSpotify; }
    @Override public boolean getCDTraySupported() { return _cdTray; }
    @Override public boolean getChangeTrackersSupported() { return _changeTrackers; }
    @Override public boolean getLoudnessSupported() { return _loudness; }
    @Override public boolean getStandbySupported() { return _standby; }
    @Override public boolean getVolumeScalingSupported() { return _volumeScaling; }
    @Override public boolean getLightingControlSupported() { return _lighting; }
    @Override public boolean getRoomCompensationSupported() { return _roomCompensation; }
    @Override public boolean getMultiroomClientSupported() { return _multiroomClient; }
    @Override public int getMultiroomMaxClients() { return _multiroomMaxClients; }
    @Override public boolean getDsdSupported() { return _dsd; }
    @Override public boolean getPresetReorderingSupported() { return _presetReordering; }
    @Override public boolean getAlarmFeatureSupported() { return _alarmFeature; }
    @Override public boolean getPlaylistsSupported() { return _playlists; }
    @Override public boolean getRoomNameSupported() { return _roomName; }
    @Override public void getAlarmActive() { tunnel("GETALARMACTIVE"); }
    @Override public void setAlarmWeekday(boolean active, String timeString, String sourceID, int volume) { tunnel("SETALARMWEEKDAY", onOff(active), timeString, sourceID, volume); }
    @Override public void setAlarmWeekend(boolean active, String timeString, String sourceID, int volume) { tunnel("SETALARMWEEKEND", onOff(active), timeString, sourceID, volume); }
    @Override public void getAlarmWeekday() { tunnel("GETALARMWEEKDAY"); }
    @Override public void getAlarmWeekend() { tunnel("GETALARMWEEKEND"); }
    @Override public void getBSLVersion() { tunnel("GETBSLVER"); }
    @Override public void getStandbyPeriod() { tunnel("GETAUTOSTANDBYPERIOD"); }
    @Override public void getForcedMonoCommand() { tunnel("GETFORCEDMONO"); }
    @Override public void getMaxVolumeCommand() { tunnel("GETAMPMAXVOL"); }
    @Override public void getMultiRoomClients() { bc("GetUPnPMediaRendererList", null); }
    @Override public void getNextEmptyPresetCommand() { tunnel("GETNEXTEMPTYPRESET"); }
    @Override public void getPresetCommand(int preset) { tunnel("GETPRESET", preset); }
    @Override public void setPresetCommand(int preset, String presetCode) { tunnel("SETPRESET", preset, presetCode); }
    @Override public void clearPresetCommand(int preset) { tunnel("CLEARPRESET", preset); }
    @Override public void gotoPresetCommand(int preset) { tunnel("GOTOPRESET", preset); }
    @Override public void nextPresetCommand() { tunnel("NEXTPRESET"); }
    @Override public void prevPresetCommand() { tunnel("PREVPRESET"); }
    @Override public void renamePresetCommand(int preset, String presetName) { tunnel("RENAMEPRESET", preset, presetName); }
    @Override public void getBulkPresetsCommand(int start, int number) { tunnel("GETPRESETBLK", start, number); }
    @Override public void getPresetCountCommand() { tunnel("GETTOTALPRESETS"); }
    @Override public boolean getInFrontPanelSetup() { return false; }
    @Override public boolean getHeadphonesConnected() { return false; }
    @Override public void getCDLoadStateCommand() { tunnel("GETLOADCD"); }
    @Override public void getCDStatusCommand() { tunnel("GETSTATUSCD"); }
    @Override public void getBalanceCommand() { tunnel("GETBAL"); }
    @Override public void getLoudnessCommand() { tunnel("GETLOUDNESS"); }
    @Override public void getInputNameCommand(String input) { tunnel("GETINPUTNAME", input); }
    @Override public boolean changeInputNameForInputID(String input, String name) {
        int index = _allAvailableInputs.indexOf(input);
        if (index < 0) return false;
        _allAvailableInputNames.set(index, name);
        int active = _activeInputs.indexOf(input);
        if (active >= 0) _activeInputNames.set(active, name);
        setInputNameCommand(input, name);
        return true;
    }
    /** The input's default name: its ui_str_unitilib_default_input_name_ string (DIGITAL1: ..._digital_1), else the id. */
    @Override public String defaultInputName(String input) {
        int id = getResources().getIdentifier("ui_str_unitilib_default_input_name_" + input.toLowerCase(Locale.US).replaceAll("(\\d+)$", "_$1"), "string", getPackageName());
        return id != 0 ? getString(id) : input;
    }
    @Override public String getInputName(String input) {
        int index = _activeInputs.indexOf(input);
        return index >= 0 ? _activeInputNames.get(index) : getInputNameAllAvailableInputs(input);
    }
    @Override public String getInputNameAllAvailableInputs(String input) {
        int index = _allAvailableInputs.indexOf(input);
        return index >= 0 ? _allAvailableInputNames.get(index) : defaultInputName(input);
    }
    @Override public void getInputEnabledCommand(String input) { tunnel("GETINPUTENABLED", input); }
    @Override public void getInputTrimCommand(String input) { tunnel("GETINPUTTRIM", input); }
    @Override public void getInputCommand() { tunnel("PREAMP"); }
    @Override public List<String> getActiveInputNames() { return _activeInputNames; }
    @Override public List<String> getSelectableInputs() { return new ArrayList<>(_activeInputs); }
    @Override public List<String> getAllAvailableInputNames() { return _allAvailableInputNames; }
    @Override public List<String> getActiveInputs() { return _activeInputs; }
    @Override public List<String> getAllAvailableInputs() { return _allAvailableInputs; }
    @Override public void getTunerBusyCommand() { tunnel("GETTUNERBUSY"); }
    @Override public void getDABStationCountCommand() { tunnel("GETSTATIONCOUNT"); }
    @Override public void getDateTime() { tunnel("GETDATETIME"); }
    @Override public void getStandbyStatus() { tunnel("GETSTANDBY"); }
    @Override public void getLanguage() { tunnel("GETLANG"); }
    @Override public void getMACAddress() { tunnel("GETMAC"); }
    @Override public void getSerialNumber() { tunnel("GETSERIALNUM"); }
    @Override public void getSpotifyBitrate() { tunnel("GETSPOTIFYRATE"); }
    @Override public void getTidalRate() { tunnel("GETTIDALRATE"); }
    @Override public void getTimeZoneStatus() { tunnel("GETTIMEZONE"); }
    @Override public void getLighting() { tunnel("GETILLUM"); }
    @Override public void getCleaningMode() { tunnel("GETCLEANINGMODE"); }
    @Override public void getBufferState() { tunnel("GETBUFFERSTATE"); }
    @Override public void getRescanStatsCommand() { tunnel("GETRESCANSTATS"); }
    @Override public void getTuningStatsCommand() { tunnel("GETTUNINGSTATS"); }
    @Override public void getViewState() { tunnel("GETVIEWSTATE"); }
    @Override public void getViewMessage() { tunnel("GETVIEWMESSAGE"); }
    @Override public void getBriefNowPlaying() { tunnel("GETBRIEFNP"); }
    @Override public void getDABStationInfoCommand(int index) { tunnel("GETSTATIONINFO", index); }
    @Override public void getDABStationInfoBulk(int start, int number) { tunnel("GETSTINFOBLK", start, number); }
    @Override public void setStandby(boolean standby) { tunnel("SETSTANDBY", onOff(standby)); }
    @Override public void setMuteCommand(boolean mute) { tunnel("SETMUTE", onOff(mute)); }
    @Override public void setVolumeCommand(int volume) { tunnel("SETVOL", volume); }
    @Override public void setForcedMonoCommand(boolean forcedMono) { tunnel("SETFORCEDMONO", onOff(forcedMono)); }
    @Override public void setBalanceCommand(int balance) { tunnel("SETBAL", balance); }
    @Override public void setLoudnessCommand(boolean loudness) { tunnel("SETLOUDNESS", onOff(loudness)); }
    @Override public void setInputNameCommand(String input, String name) { tunnel("SETINPUTNAME", input, name); }
    @Override public void setInputTrimCommand(String input, int trim) { tunnel("SETINPUTTRIM", input, trim); }
    @Override public void setMaxVolumeCommand(int maxVolume) { tunnel("SETAMPMAXVOL", maxVolume); }
    @Override public void factoryReset() { tunnel("FACTORYRESET"); }
    @Override public void setSpotifyBitrate(UnitiSpotifyInputHelper.UnitiSpotifyBitrate spotifyBitrate) { tunnel("SETSPOTIFYRATE", spotifyBitrate); }
    @Override public void setTidalOauthAccessTokenRefreshRequired() { tunnel("SETTIDALTOKENREFRESH"); }
    @Override public void setTidalRate(String tidalRate) { tunnel("SETTIDALRATE", tidalRate); }
    @Override public boolean isTidalOAuthSupported() { return _tidalOAuthSupported.getValue(); }
    @Override public void setTidalOAuthSupported(boolean isTidalOAuthSupported) { _tidalOAuthSupported.setValue(isTidalOAuthSupported); }
    @Override public Flow<Boolean> tidalOAuthSupported() { return FlowKt.asStateFlow(_tidalOAuthSupported); }
    @Override public void setLightingCommand(int lighting) { tunnel("SETILLUM", lighting); }
    @Override public void setStandbyPeriod(int standbyPeriod) { tunnel("SETAUTOSTANDBYPERIOD", standbyPeriod); }
    @Override public void setCleaningMode(boolean cleaningModeEnable) { tunnel("SETCLEANINGMODE", onOff(cleaningModeEnable)); }
    @Override public void setDABStationCommand(String scSetting) { tunnel("SETSTATION", scSetting); }
    @Override public void startDABScan() { tunnel("STARTSCAN"); }
    @Override public void setViewStatePlay() { tunnel("SETVIEWSTATE", "PLAY"); }
    @Override public void setViewStateBrowse() { tunnel("SETVIEWSTATE", "BROWSE"); }
    @Override public void inputUpCommand() { tunnel("INPUTUP"); }
    @Override public void inputDownCommand() { tunnel("INPUTDOWN"); }
    @Override public void tunerSeekUpCommand() { tunnel("SEEKUP"); }
    @Override public void tunerSeekDownCommand() { tunnel("SEEKDOWN"); }
    @Override public void tunerAbortSeekCommand() { tunnel("ABORTSEEK"); }
    @Override public void setInputCommand(String input) { tunnel("SETINPUT", input); }
    @Override public void setInputEnabledCommand(String input, boolean enabled) { tunnel("SETINPUTENABLED", input, onOff(enabled)); }
    /** Switches the input on or off on the product, and in the active inputs (in the order of all available ones) that the home lists. */
    @Override public void enableInput(String input, boolean enabled) {
        int active = _activeInputs.indexOf(input), index = _allAvailableInputs.indexOf(input);
        if (!enabled && active >= 0) { _activeInputs.remove(active); _activeInputNames.remove(active); }
        if (enabled && active < 0 && index >= 0) {
            int at = 0;
            for (String other : _allAvailableInputs.subList(0, index)) if (_activeInputs.contains(other)) at++;
            _activeInputs.add(at, input);
            _activeInputNames.add(at, _allAvailableInputNames.get(index));
        }
        setInputEnabledCommand(input, enabled);
        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_CHANGE_INPUT_LIST, this, null);
    }
    @Override public void getRadioTextCommand() { tunnel("GETRADIOTEXT"); }
    @Override public ProductType getProductType() { return _productType; }
    @Override public String getProductString() { return _productString; }
    @Override public boolean isMusoPlatform() { return _productType == ProductType.MUSO || _productType == ProductType.MUSO_MINI; }
    @Override public boolean currentInputIsMRCapable() { return _inputHelper instanceof UnitiBCInputHelper || _inputHelper instanceof UnitiSpotifyInputHelper; }
    @Override public UnitiMRHelper getMRHelper() { return _mrHelper; }
    @Override public UnitiPlaylistHelper getPlaylistHelper() {
        if (_playlistHelper == null) _playlistHelper = new UnitiPlaylistHelper(_delegate == null ? null : _delegate.getUPnPContentDirectoryService());
        return _playlistHelper;
    }
    @Override public UnitiPlaylistHelper getTruePlaylistHelper() { return getPlaylistHelper(); }
    @Override public UnitiPlayQueueHelper getPlayQueueHelper() { return _playQueueHelper; }
    @Override public UnitiPresetsHelper getPresetsHelper() { return _presetsHelper; }
    @Override public String getCurrentInput() { return _currentInput; }
    @Override public UnitiInputHelper getCurrentInputHelper() { return _inputHelper; }
    @Override public void bluetoothReconnect() { tunnel("BTRECONNECT"); }
    @Override public void bluetoothPairingStart() { tunnel("BTPAIR", "ON"); }
    @Override public void bluetoothPairingStop() { tunnel("BTPAIR", "OFF"); }
    @Override public void bluetoothDropLink() { tunnel("BTDROPLINK"); }
    @Override public void bluetoothDropLinkAndForget() { tunnel("BTDROPLINKFORGET"); }
    @Override public void bluetoothReset() { tunnel("BTRESET"); }
    @Override public void bluetoothSetName(String theName) { tunnel("SETBTNAME", theName); }
    @Override public void bluetoothGetName() { tunnel("GETBTNAME"); }
    @Override public void bluetoothSetAutoPlay(boolean enabled) { tunnel("SETBTAUTOPLAY", onOff(enabled)); }
    @Override public void bluetoothGetAutoPlay() { tunnel("GETBTAUTOPLAY"); }
    @Override public void bluetoothSetAutoReconnect(boolean reconnect) { tunnel("SETBTAUTORECONNECT", onOff(reconnect)); }
    @Override public void bluetoothGetAutoReconnect() { tunnel("GETBTAUTORECONNECT"); }
    @Override public void bluetoothSetSecurityOpen(boolean openPairing) { tunnel("SETBTSECURITY", onOff(openPairing)); }
    @Override public void bluetoothGetSecurity() { tunnel("GETBTSECURITY"); }
    @Override public void bluetoothGetStatus() { tunnel("BTSTATUS"); }
    @Override public void bluetoothGetVersion() { tunnel("BTVERSION"); }
    @Override public void bluetoothGetMetadataAll() { tunnel("BTMETA"); }
    @Override public void NetAPIPlayerStop() { bc("Stop", null); }
    @Override public void NetAPIPlayerPrevious() { bc("Previous", null); }
    @Override public void NetAPIPlayerNext() { bc("Next", null); }
    @Override public void NetAPIPlayerPlay() { bc("Play", null); }
    @Override public void NetAPIPlayerPause() { bc("Pause", null); }
    @Override public void NetAPIPlayerSeekToTime(int seekTime) { execute(new CommandNetAPIPlayerSeekToTime(this, seekTime)); }
    @Override public String getConnectedDeviceIPAddress() { return _ipAddress; }
    @Override public String getConnectedDeviceUDN() { return _udn; }
    @Override public void clearIPAddressAndUDN() {
        _ipAddress = null;
        _udn = null;
        _userDefaults.storeStringForKey("", UnitiConnectionManagerUserDefaults.CONNECTED_IP_ADDRESS, false);
        _userDefaults.storeStringForKey("", UnitiConnectionManagerUserDefaults.CONNECTED_UDN, true);
    }
    @Override public String getChangeTrackerDAB() { return _changeTrackerDAB; }
    @Override public String getChangeTrackerPresets() { return _changeTrackerPresets; }
    @Override public String getChangeTrackerPlayQueue() { return _changeTrackerPlayQueue; }
    @Override public String getChangeTrackerPreamp() { return _changeTrackerPreamp; }
    @Override public void cancelActiveAlarm() { tunnel("CANCELALARM"); }
    @Override public void setRoomPosition(int roomPosition) { tunnel("SETROOMPOSEQ", roomPosition); }
    @Override public void setRoomName(String roomName) { tunnel("SETROOMNAME", roomName); }
    @Override public Language getUnitiLanguage() { return _language; }
    @Override public void playTrackCDCommand(int track) { tunnel("PLAYTRACKCD", track); }
    @Override public String getBridgecoAppVersion() { return _bridgecoAppVersion; }
    @Override public String getBridgecoCneVersion() { return _bridgecoCneVersion; }
    @Override public String getBridgecoBslVersion() { return _bridgecoBslVersion; }
    @Override public String getArmVersion() { return _armVersion; }
    @Override public String getHardwareVersion() { return _hardwareVersion; }
    @Override public List<String> getRadioHiddenRows() { return _radioHiddenRows; }
    @Override public void selectRow(int row) { tunnel("SELECTROW", row); }
    @Override public void playRow(int row) { tunnel("PLAYROW", row); }
    @Override public void browseGetRows(int startRow, int count, int theURI, NotificationCentre.NotificationReceiver receiver) {
        bc("GetRows", receiver, "from", "int", String.valueOf(startRow), "count", "int", String.valueOf(count), "list_handle", "int", String.valueOf(theURI));
    }
    @Override public void browseSearchRows(String searchText, int startRow, String type, boolean isGenre, int size1, int size2, NotificationCentre.NotificationReceiver receiver) {
        bc("SearchRows", receiver, "text", "string", searchText, "from", "int", String.valueOf(startRow), "type", "string", type,
                "genre", "int", isGenre ? "1" : "0", "count", "int", String.valueOf(size1), "size", "int", String.valueOf(size2));
    }
    @Override public void browseParent() { tunnel("BROWSEPARENT"); }
    @Override public void browseGetActiveList() { bc("GetActiveList", null); }
    @Override public void getRoomPosition() { tunnel("GETROOMPOSEQ"); }
    @Override public void getRoomName() { tunnel("GETROOMNAME"); }
    @Override public void multiroomClientStart(String client) { execute(new CommandPMClientControl(this, client, true)); }
    @Override public void multiroomClientStop(String client) { execute(new CommandPMClientControl(this, client, false)); }
    @Override public void playerGetNowPlaying() { bc("GetNowPlaying", null); }
    @Override public void playerGetViewState() { bc("GetViewState", null); }
    @Override public void playerSetRepeat(boolean enabled) { tunnel("SETREPEAT", onOff(enabled)); }
    @Override public void playerSetRandom(boolean enabled) { tunnel("SETRANDOM", onOff(enabled)); }
    @Override public void playerStop() { tunnel("STOP"); }
    @Override public void playerNext() { tunnel("NEXT"); }
    @Override public void playerPrev() { tunnel("PREV"); }
    @Override public void playerPauseToggle() { tunnel("PAUSE"); }
    @Override public void playerPlay() { tunnel("PLAY"); }
    @Override public void playerPause(boolean pause) { tunnel("PAUSE", onOff(pause)); }
    @Override public void playlistGetStats() { bc("GetPlaylistStats", null); }
    @Override public void playlistGetTracks(int start, int count) { execute(new CommandPlaylistGetTracks(this, start, count)); }
    @Override public void playlistDeleteTracks(int start, int count) { bc("DeletePlaylistTracks", null, "start", "int", String.valueOf(start), "count", "int", String.valueOf(count)); }
    @Override public void playlistMoveTrack(int tFrom, int tTo, int tCount) {
        bc("MovePlaylistTracks", null, "from", "int", String.valueOf(tFrom), "to", "int", String.valueOf(tTo), "count", "int", String.valueOf(tCount));
    }
    @Override public void playlistQueueTracks(List<GenericTrack> tracks, boolean playNow) { playlistQueueTracks(tracks, playNow, 0, false); }
    @Override public void playlistQueueTracks(List<GenericTrack> tracks, boolean playNow, int current, boolean alt) {
        for (GenericTrack track : tracks) {
            bc("QueueTrack", null, "uri", "string", String.valueOf(track.getTrackURI()), "title", "string", String.valueOf(track.getText()),
                    "play", "int", current > 0 && track == tracks.get(current - 1) ? "1" : "0");
        }
    }
    @Override public void playerClearPlaylist() { bc("ClearPlaylist", null); }
    @Override public void playerStopScanning() { tunnel("STOPSCAN"); }
    @Override public void playerTrayEjectToggle() { tunnel("TRAYEJECT"); }
    @Override public void playerTrayOpen() { tunnel("TRAYOPEN"); }
    @Override public void playerTrayClose() { tunnel("TRAYCLOSE"); }
    @Override public void playerScanUp() { tunnel("SCANUP"); }
    @Override public void playerScanDown() { tunnel("SCANDOWN"); }
    @Override public void playerPlayPlaylistTrack(int track) { bc("PlayPlaylistTrack", null, "index", "int", String.valueOf(track)); }
    @Override public void movePreset(int from, int to) { tunnel("MOVEPRESET", from, to); }
    @Override public String getSoftwareDebugSetting() { return _softwareDebugSetting; }
    @Override public String getSoftwareReleaseType() { return _softwareReleaseType; }
    @Override public boolean isNDProduct() { return _productType == ProductType.NDX || _productType == ProductType.NDS || _productType == ProductType.ND5XS; }
    @Override public void addCommandOperation(Runnable shuffleOp) { _handler.post(shuffleOp); }
    @Override public void postDelayed(Runnable runnable, long delay) { _handler.postDelayed(runnable, delay); }
    @Override public void tidalLoginState() { tunnel("GETTIDALLOGIN"); }
    @Override public void tidalLogin(String userName, String password) { tunnel("TIDALLOGIN", userName, password); }
    @Override public void tidalOAuthLogin(String authToken, String refreshToken) { execute(new CommandTidalOAuthLogin(this, authToken, refreshToken)); }
    @Override public void tidalOAuthLogout() { execute(new CommandTidalOAuthLogout(this)); }

    // ---- state set by BCManager and TunnelManager

    void setBridgecoAppVersion(String v) { _bridgecoAppVersion = v; }
    void setBridgecoCneVersion(String v) { _bridgecoCneVersion = v; }
    void setBridgecoBslVersion(String v) { _bridgecoBslVersion = v; }
    void setPlaylistsSupported(boolean v) { _playlists = v; }
    void setProductString(String v) { _productString = v; }
    void setProductType(ProductType v) { _productType = v; }
    void setCDTraySupported(boolean v) { _cdTray = v; }
    void setLoudnessSupported(boolean v) { _loudness = v; }
    void setLightingControlSupported(boolean v) { _lighting = v; }
    void setRoomCompensationSupported(boolean v) { _roomCompensation = v; }
    void setStandbySupported(boolean v) { _standby = v; }
    void setActiveInputs(List<String> v) { _activeInputs = v; }
    void setActiveInputNames(List<String> v) { _activeInputNames = v; }
    void setAllAvailableInputs(List<String> v) { _allAvailableInputs = v; }
    void setAllAvailableInputNames(List<String> v) { _allAvailableInputNames = v; }
    void setArmVersion(String v) { _armVersion = v; }
    void setSoftwareReleaseType(String v) { _softwareReleaseType = v; }
    void setSoftwareDebugSetting(String v) { _softwareDebugSetting = v; }
    void setChangeTrackersSupported(boolean v) { _changeTrackers = v; }
    void setBriefNowPlayingSupported(boolean v) { _briefNowPlaying = v; }
    void setRoomNameSupported(boolean v) { _roomName = v; }
    void setPresetReorderingSupported(boolean v) { _presetReordering = v; }
    void setAirplay2Supported(boolean v) { _airplay2 = v; }
    void setAlarmFeatureSupported(boolean v) { _alarmFeature = v; }
    void setHardwareVersion(String v) { _hardwareVersion = v; }
    void setMultiroomClientSupported(boolean v) { _multiroomClient = v; }
    void setMultiroomMasterSupported(boolean v) { _multiroomMaster = v; }
    void setDsdSupported(boolean v) { _dsd = v; }
    void setMultiroomSpotifySupported(boolean v) { _multiroomSpotify = v; }
    void setVolumeScalingSupported(boolean v) { _volumeScaling = v; }
    void setRadioHiddenRows(List<String> v) { _radioHiddenRows = v; }
    void setUnitiLanguage(Language v) { _language = v; }
    void setPreampAutomationEnabled(boolean v) { _preampAutomation = v; }
    void setCDAutomationEnabled(boolean v) { _cdAutomation = v; }
    void setDACAutomationEnabled(boolean v) { _dacAutomation = v; }
    void setCDAutomationInput(String v) { _cdAutomationInput = v; }
    void setNDXAutomationInput(String v) { _ndxAutomationInput = v; }
    void setChangeTrackerPreamp(String v) { _changeTrackerPreamp = v; }
    void setChangeTrackerDAB(String v) { _changeTrackerDAB = v; }
    void setChangeTrackerPresets(String v) { _changeTrackerPresets = v; }
    void setChangeTrackerPlayQueue(String v) { _changeTrackerPlayQueue = v; }
    void setMultiroomMaxClients(int v) { _multiroomMaxClients = v; }

    void getProductCommand() { tunnel("PRODUCT"); }
    void getVersionCommand() { tunnel("VERSION"); }
    void getHardwareVersionCommand() { tunnel("GETSEDMPTYPE"); }
    void getDMPCapabilitiesStartup() { tunnel("GETSEDMPCAPS"); }
    void getinitialInfoStartup() { tunnel("GETINITIALINFO"); }
    void getRadioHiddenRowsStartup() { tunnel("GETIRADIOHIDDENROWS"); }
    void getDateTimeStartup() { tunnel("GETDATETIME"); }
    void getPreampCommandStartup() { tunnel("PREAMP"); }
    void getIRCapability() { tunnel("GETBLASTCAPS"); }
    void getBulkInputInfoCommand() { tunnel("GETINPUTBLK"); }
    void disableAlarmsStartup() { tunnel("SETALARMWEEKDAY", "OFF"); tunnel("SETALARMWEEKEND", "OFF"); }
    void setSyncDisplay(boolean on) { tunnel("SETSYNCDISP", onOff(on)); }
    void setUnsolicited(boolean on) { tunnel("SETUNSOL", onOff(on)); }
}
