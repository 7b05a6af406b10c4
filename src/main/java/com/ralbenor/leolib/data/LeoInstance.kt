package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.adapters.*
import com.ralbenor.leolib.data.model.Event
import com.ralbenor.leolib.data.model.SSE
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.ralbenor.leolib.data.model.browse.ChildAlbum
import com.ralbenor.leolib.data.model.browse.ChildArtist
import com.ralbenor.leolib.data.model.browser.Browse
import com.ralbenor.leolib.data.model.browse.Descriptor
import com.ralbenor.leolib.data.model.devices.Device
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.leolib.data.model.network.NetworkInterface
import com.ralbenor.leolib.data.model.outputs.Output
import com.ralbenor.leolib.data.model.roomcorrection.RoomCalPhase
import com.ralbenor.leolib.data.model.usb.UsbResponse
import com.ralbenor.leolib.data.repository.*
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

/**
 * One streamer's REST API (Retrofit + Moshi on http://ip:port/) and its server-event stream
 * (GET /notify, text/event-stream, one SSE object as JSON per "data:" line). The FlowAPI
 * properties keep each resource current from the events whose ussi names it.
 */
class LeoInstance(val ip: String, val port: Int, private val scope: CoroutineScope) {

    data class FetchList<T>(val totalCount: Int, val list: List<T>)

    internal val _awake = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    val awake: SharedFlow<Unit> = _awake.asSharedFlow()
    internal val _sseEvents = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    val sseEvents: SharedFlow<Event> = _sseEvents.asSharedFlow()

    private val client = OkHttpClient.Builder().build()

    private val moshi = Moshi.Builder().apply {
        add(ClassLabelJsonAdapterFactory(Input::class.java, Output::class.java, Device::class.java, Browse::class.java,
            NetworkInterface::class.java, Descriptor::class.java, UsbResponse::class.java, RoomCalPhase::class.java))
        listOf(AboutImageFormatAdapter(), AnalyticsStatusAdapter(), AudioModeTypeAdapter(), AutoSwitchingAdapter(),
            AutomationTypeAdapter(), AuxModeAdapter(), BackupOperationTypeAdapter(), BackupSessionAttemptResultAdapter(),
            BackupStateAdapter(), BackupStatusCodeAdapter(), BluetoothConnectionStateAdapter(), BluetoothModuleTypeAdapter(),
            BooleanAdapter(), CDInsertActionAdapter(), CDRomStateAdapter(), CDStateAdapter(), DateAdapter(),
            DiskInitResultAdapter(), DiskInitStateAdapter(), DisplayBrightnessAdapter(), DisplayThemeAdapter(),
            DsdModeAdapter(), DspAccessStateAdapter(), FileSystemTypeAdapter(), FileSystemUsageAdapter(), GainAdapter(),
            ImportStateAdapter(), ImportStatusAdapter(), LinkConnectionStateAdapter(), LinkConnectionTypeAdapter(),
            LinkPairingStateAdapter(), LoudnessAdapter(), MetadataRefreshResultAdapter(), MetadataRefreshStateAdapter(),
            ModelAdapter(), MultiroomPlayerTypeAdapter(), MultiroomStateAdapter(), MultiroomStatusAdapter(),
            NetworkConnectionStateAdapter(), NetworkInterfaceTypeAdapter(), NowPlayingErrorAdapter(),
            NowPlayingRepeatAdapter(), NowPlayingRestrictionsAdapter(), NullableBooleanAdapter(), OutputConnectionsAdapter(),
            PowerModeAdapter(), PowerStateAdapter(), PreAmpChannelAdapter(), PreampTypeAdapter(), QobuzQualityAdapter(),
            RadioSourceTypeAdapter(), RadioStateAdapter(), RecurrenceDaysAdapter(), RecurrencePatternAdapter(),
            RipAuthorityAdapter(), RipFormatAdapter(), RipResultAdapter(), RipStateAdapter(), RipStopReasonAdapter(),
            RoomCalStateAdapter(), RoomEQStateAdapter(), RoomPositionAdapter(), SensitivityAdapter(), SoakAdapter(),
            SpotifyBitrateAdapter(), TidalAuthenticationTypeAdapter(), TidalBitrateAdapter(), TrackCorrelationStateAdapter(),
            TransportStateAdapter(), UpdateStateAdapter(), UpdateStatusAdapter(), UsageModeAdapter(), UsageStateAdapter(),
            UsbUsageAdapter(), VolumeModeAdapter()).forEach { add(it) }
        add(KotlinJsonAdapterFactory())
    }.build()

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("http://$ip:$port/")
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .build()
    }

    private inline fun <reified A> api(): Lazy<A> = lazy { retrofit.create(A::class.java) }

    internal val aboutAPI: AboutAPI by api()
    internal val accessAPI: AccessAPI by api()
    internal val alarmsAPI: AlarmAPI by api()
    internal val analyticsAPI: AnalyticsAPI by api()
    internal val apiAPI: ApiAPI by api()
    internal val audioProcessingAPI: AudioProcessingAPI by api()
    internal val automationAPI: AutomationAPI by api()
    internal val backupAPI: BackupAPI by api()
    val browseAPI: BrowseAPI by api()
    val browserAPI: BrowserAPI by api()
    val devicesAPI: DevicesAPI by api()
    val externalProcessorUpdateAPI: ExternalProcessorUpdateAPI by api()
    val favouritesAPI: FavouritesAPI by api()
    val importAPI: ImportAPI by api()
    @get:JvmName("inputsApi") val inputsAPI: InputsAPI by api()
    val levelsAPI: LevelsAPI by api()
    val linkAPI: LinkAPI by api()
    val localeAPI: LocaleAPI by api()
    val multiroomAPI: MultiroomAPI by api()
    val networkAPI: NetworkAPI by api()
    val nightModeAPI: NightModeAPI by api()
    val nowPlayingAPI: NowPlayingAPI by api()
    val optionsAPI: OptionsAPI by api()
    val outputsAPI: OutputsAPI by api()
    val playlistsAPI: PlaylistsAPI by api()
    val powerAPI: PowerAPI by api()
    val remoteControlAPI: RemoteControlAPI by api()
    val ripAPI: RipAPI by api()
    val roomCorrectionAPI: RoomCorrectionAPI by api()
    val storesAPI: StoresAPI by api()
    val systemAPI: SystemAPI by api()
    val updateAPI: UpdateAPI by api()
    val userInterfaceAPI: UserInterfaceAPI by api()

    fun getInputsAPI(): InputsAPI = inputsAPI

    private fun <T : SSEUpdatable<T>> flowApi(ussi: String, strict: Boolean = true, update: suspend () -> Response<T>) =
        lazy { FlowAPI(update, sseFlow = _sseEvents, ussi = ussi, useStrictUssi = strict, coroutineScope = scope) }

    val aboutDetails by flowApi("about") { aboutDetails() }
    val accessDetails by flowApi("access") { accessDetails() }
    val airplayInputDetails by flowApi("inputs/airplay") { airplayInputDetails() }
    val alarmsDetails by flowApi("alarms", false) { alarmsDetails() }
    val analogueOutputDetails by flowApi("outputs/analogue") { analogueOutputDetails() }
    internal val analyticsDetails by flowApi("analytics") { analyticsDetails() }
    val audioProcessingDetails by flowApi("audioprocessing") { audioProcessingDetails() }
    val automationDetails by flowApi("automation") { automationDetails() }
    val automationInputDetails by flowApi("inputs/automation") { automationInputDetails() }
    val auxOutputDetails by flowApi("outputs/aux") { auxOutputDetails() }
    val bluetoothInputDetails by flowApi("inputs/bluetooth") { bluetoothInputDetails() }
    val bluetoothVolumeDetails by flowApi("levels/bluetooth") { bluetoothVolumeDetails() }
    val cdInputDetails by flowApi("inputs/cd") { cdInputDetailsResponse() }
    val chromecastInputDetails by flowApi("inputs/gcast") { chromecastInputDetailsResponse() }
    val dabInputDetails by flowApi("inputs/dab") { dabInputDetailsResponse() }
    val deviceDetails by flowApi("devices", false) { deviceDetailsResponse() }
    val digitalOutputDetails by flowApi("outputs/digital") { digitalOutputDetailsResponse() }
    val fmInputDetails by flowApi("inputs/fm") { fmInputDetailsResponse() }
    val groupVolumeDetails by flowApi("levels/group") { groupVolumeDetailsResponse() }
    val hdmiInputDetails by flowApi("inputs/hdmi") { hdmiInputDetails() }
    val headphoneOutputDetails by flowApi("outputs/headphone") { headphoneOutputDetails() }
    val inputsDetails by flowApi("inputs", false) { inputsDetails() }
    val iradioInputDetails by flowApi("inputs/radio") { iradioInputDetails() }
    val linkDetails by flowApi("links") { linkDetails() }
    val localeDetails by flowApi("system/locale") { localeDetails() }
    val multiroomInputDetails by flowApi("inputs/multiroom") { multiroomInputDetails() }
    val networkDetails by flowApi("network", false) { networkDetails() }
    val nightModeDetails by flowApi("nightmode") { nightModeDetails() }
    val nowPlayingDetails by flowApi("nowplaying") { fetchNowPlayingDetails() }
    val outputsDetails by flowApi("outputs", false) { fetchOutputsDetails() }
    val phonoInputDetails by flowApi("inputs/phono") { fetchPhonoInputDetails() }
    val playlistsDetails by flowApi("playlists", false) { fetchPlaylistsDetails() }
    val playqueueDetails by flowApi("inputs/playqueue") { fetchPlayqueueDetails() }
    val powerAmpOutputDetails by flowApi("outputs/poweramp") { fetchPowerAmpOutputDetails() }
    val powerDetails by flowApi("power") { fetchPowerDetails() }
    val preAmpOutputDetails by flowApi("outputs/preamp") { fetchPreAmpOutputDetails() }
    val processorUpdateDetails by flowApi("externalprocessorupdate") { fetchProcessorUpdateDetails() }
    val qobuzInputDetails by flowApi("inputs/qobuz") { qobuzInputDetails() }
    val remoteControlDetails by flowApi("remotecontrol") { remoteControlDetails() }
    val roomEQDetails by flowApi("roomeq") { roomCorrectionAPI.details() }
    val roomVolumeDetails by flowApi("levels/room") { roomVolumeDetails() }
    val spotifyInputDetails by flowApi("inputs/spotify") { spotifyInputDetails() }
    val systemDetails by flowApi("system") { systemDetails() }
    val systemUsageDetails by flowApi("system/usage") { systemUsageDetails() }
    val tidalInputDetails by flowApi("inputs/tidal") { tidalInputDetails() }
    val upnpInputDetails by flowApi("inputs/upnp") { fetchUpnpInputDetails() }
    val usbInputDetails by flowApi("inputs/usb") { fetchUsbInputDetails() }
    val userInterfaceDetails by flowApi("userinterface") { fetchUserInterfaceDetails() }
    val volumeDetails by flowApi("levels") { fetchVolumeDetails() }
    val updateDetails by flowApi("update") { updateDetails() }

    /** One FlowAPI per resource asked for by ussi, so repeated calls share their value and SSE job. */
    private val flows = ConcurrentHashMap<String, FlowAPI<*>>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : SSEUpdatable<T>> cached(key: String, ussi: String, update: suspend () -> Response<T>) =
        flows.getOrPut("$key:$ussi") { flowApi(ussi, update = update).value } as FlowAPI<T>

    private suspend inline fun <reified T> typed(response: Response<in T>): Response<T> =
        if (!response.isSuccessful) Response.error(response.errorBody()!!, response.raw())
        else (response.body() as? T)?.let { Response.success(it) }
            ?: Response.error(418, ApiError.ParsingFailed.message.toResponseBody())

    fun analogueInputDetails(ussi: String) = cached("input", ussi) { typed<Input.Analogue>(inputsAPI.details(ussi)) }
    fun digitalInputDetails(ussi: String) = cached("input", ussi) { typed<Input.Digital>(inputsAPI.details(ussi)) }
    fun preampInputDetails(ussi: String) = cached("input", ussi) { typed<Input.Preamp>(inputsAPI.details(ussi)) }
    fun iradioDirectoryDetails(ussi: String) = cached("input", ussi) { typed<Input.IRadio>(inputsAPI.details(ussi)) }
    fun roomCalProfileDetails(ussi: String) = cached("profile", ussi) { roomCorrectionAPI.profileDetails(ussi) }
    fun roomCalPhaseCentreDetails(ussi: String) =
        cached("centre", ussi) { typed<RoomCalPhase.RoomCalPhaseCentre>(roomCorrectionAPI.phaseDetails(ussi)) }
    fun roomCalPhaseTonalDetails(ussi: String) =
        cached("tonal", ussi) { typed<RoomCalPhase.RoomCalPhaseTonal>(roomCorrectionAPI.phaseDetails(ussi)) }
    fun linkChildDetails(ussi: String) = cached("link", ussi) { linkAPI.details(ussi) }
    fun linkDeviceDetails(ussi: String) = cached("linkDevice", ussi) { linkAPI.deviceDetails(ussi) }
    fun album(id: String) = cached("album", id) { browseAPI.albumDetails(id) }
    fun track(ussi: String) = cached("track", ussi) { browseAPI.trackDetails(ussi) }

    fun iRadioFavourites(
        showPresetsOnly: Boolean? = null,
        showAvailableOnly: Boolean? = null,
        excludeString: String? = null,
        sortString: String? = null,
    ) = cached("$showPresetsOnly,$showAvailableOnly,$excludeString,$sortString", "favourites") {
        favouritesAPI.favourites(showPresetsOnly, showAvailableOnly, null, excludeString, sortString)
    }

    suspend fun fetchAlbums(filters: String?, offset: Int, limit: Int): FetchList<ChildAlbum> =
        browseAPI.albums(offset, limit, filters).body().let { FetchList(it?.totalCount ?: 0, it?.albums ?: emptyList()) }

    suspend fun fetchArtists(filters: String, offset: Int, limit: Int): FetchList<ChildArtist> =
        browseAPI.artists(offset, limit, filters).body().let { FetchList(it?.totalCount ?: 0, it?.artists ?: emptyList()) }

    private var sseJob: Job? = null
    @Volatile private var sseCall: Call? = null

    /** Listens to the event stream until stopSSE, reconnecting after a lost connection. */
    fun startSSE() {
        if (sseJob?.isActive == true) return
        val sseClient = client.newBuilder().readTimeout(java.time.Duration.ZERO).build()
        val adapter = moshi.adapter(SSE::class.java)
        sseJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                try {
                    val call = sseClient.newCall(Request.Builder().url("http://$ip:$port/$SSE_PATH")
                        .header("Accept", "text/event-stream").build())
                    sseCall = call
                    call.execute().use { response ->
                        val source = response.body?.takeIf { response.isSuccessful }?.source() ?: return@use
                        _sseEvents.emit(Event.Started)
                        val data = StringBuilder()
                        while (isActive) {
                            val line = source.readUtf8Line() ?: break
                            if (line.startsWith("data:")) data.append(line.substring(5).trim())
                            else if (line.isEmpty() && data.isNotEmpty()) {
                                val event = try {
                                    adapter.fromJson(data.toString())
                                } catch (e: RuntimeException) {
                                    Timber.w("LeoInstance SSE $ip: $e")
                                    null
                                }
                                event?.let { emitSseEvent(it) }
                                data.clear()
                            }
                        }
                    }
                } catch (e: IOException) {
                    Timber.w("LeoInstance SSE $ip: $e")
                }
                _sseEvents.emit(Event.Stopped)
                if (isActive) delay(5000)
            }
        }
    }

    fun stopSSE() {
        sseJob?.cancel()
        sseJob = null
        sseCall?.cancel()
    }

    companion object {
        const val SSE_PATH = "notify"
    }
}
