/*
 * Declares the Retrofit endpoints that read and control inputs: listing and details, per-input
 * settings, Bluetooth pairing, user radio stations, the play queue, streaming-service logins, CD,
 * station scanning and playback commands. Most calls take a ussi, a resource path inserted
 * unencoded into the URL. Setting changes go as a PUT with one query parameter, and actions go as
 * a GET with a fixed cmd query. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates this interface. Each call returns the raw Response, and the
 * caller checks the status.
 */
package com.ralbenor.leolib.data.repository

import com.ralbenor.leolib.data.model.inputs.IRadioChild
import com.ralbenor.leolib.data.model.inputs.Input
import com.ralbenor.leolib.data.model.inputs.Inputs
import com.ralbenor.leolib.data.model.inputs.SpotifyPresets
import com.ralbenor.leolib.data.model.shared.Track
import com.ralbenor.leolib.data.model.shared.TrackDTO
import com.ralbenor.leolib.data.model.usb.UsbResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface InputsAPI {

    @GET(INPUTS)
    suspend fun inputs(): Response<Inputs>

    @GET("{ussi}")
    suspend fun details(@Path("ussi", encoded = true) ussi: String, @Query("offset") offset: Int? = null,
                        @Query("limit") limit: Int? = null): Response<Input>

    /**
     * Each PUT setter down to unityGain targets the input's own path and changes one setting,
     * named by its query key. For example, autoDim(ussi, true) sends PUT <ussi>?autoDim=true, and
     * the response body is discarded.
     */
    @PUT("{ussi}")
    suspend fun autoDim(@Path("ussi", encoded = true) ussi: String, @Query("autoDim") autoDim: Boolean): Response<Unit>

    @PUT("{ussi}")
    suspend fun bitrate(@Path("ussi", encoded = true) ussi: String, @Query("bitrate") bitrate: String): Response<Unit>

    @PUT("{ussi}")
    suspend fun autoSwitching(@Path("ussi", encoded = true) ussi: String, @Query("autoSwitching") autoSwitching: Int) : Response<Unit>

    @PUT("{ussi}")
    suspend fun delay(@Path("ussi", encoded = true) ussi: String, @Query("delay") delay: Int) : Response<Unit>

    @PUT("{ussi}")
    suspend fun disable(@Path("ussi", encoded = true) ussi: String, @Query("disabled") disabled: Boolean) : Response<Unit>

    @PUT("{ussi}")
    suspend fun eArcLatencyAuto(@Path("ussi", encoded = true) ussi: String, @Query("eArcLatencyAuto") eArcLatencyAuto: Boolean) : Response<Unit>

    /**
     * The Kotlin parameter is name, but the key sent on the wire is alias.
     */
    @PUT("{ussi}")
    suspend fun rename(@Path("ussi", encoded = true) ussi: String, @Query("alias") name: String) : Response<Unit>

    @PUT("{ussi}")
    suspend fun sensitivity(@Path("ussi", encoded = true) ussi: String, @Query("sensitivity") sensitivity: Int) : Response<Unit>

    @PUT("{ussi}")
    suspend fun trim(@Path("ussi", encoded = true) ussi: String, @Query("trim") trim: Int) : Response<Unit>

    @PUT("{ussi}")
    suspend fun unityGain(@Path("ussi", encoded = true) ussi: String, @Query("unityGain") unityGain: Boolean) : Response<Unit>

    /**
     * Unlike the other commands, logout decodes the reply as an Input rather than discarding it.
     */
    @GET("{ussi}?cmd=logout")
    suspend fun logout(@Path("ussi", encoded = true) ussi: String) : Response<Input>

    /**
     * The suffix is a compile-time constant joined into the template, so stepDown(ussi) requests
     * GET <ussi>?cmd=stepDown. The literal query stays after the path replacement.
     */
    @GET("{ussi}${COMMAND_STEP_DOWN}")
    suspend fun stepDown(@Path("ussi", encoded = true) ussi: String) : Response<Unit>

    @GET("{ussi}${COMMAND_STEP_UP}")
    suspend fun stepUp(@Path("ussi", encoded = true) ussi: String) : Response<Unit>

    /**
     * Bluetooth calls take no ussi and all go to the fixed BLUETOOTH path.
     */
    @PUT(BLUETOOTH)
    suspend fun automaticPairing(@Query("open") enabled: Boolean) : Response<Unit>

    @GET("${BLUETOOTH}${COMMAND_PAIR}")
    suspend fun pair() : Response<Unit>

    /**
     * Stopping reuses cmd=pair with action=stop rather than a command of its own.
     */
    @GET("${BLUETOOTH}${COMMAND_UNPAIR}")
    suspend fun stopPairing() : Response<Unit>

    @GET("${BLUETOOTH}${COMMAND_FORGET}")
    suspend fun forget() : Response<Unit>

    @GET("${BLUETOOTH}${COMMAND_DROP}")
    suspend fun drop() : Response<Unit>

    @POST("${PLAYQUEUE}${COMMAND_CLEAR}")
    suspend fun clearPlayqueue() : Response<Unit>

    @PUT("{ussi}")
    suspend fun updateUserStation(@Path("ussi", encoded = true) ussi: String, @Query("name", encoded = true) name: String,
                                  @Query("stationKey", encoded = true) streamUrl: String, @Query("genre", encoded = true) genre: String? = null,
                                  @Query("location", encoded = true) location: String? = null, @Query("bitRate", encoded = true) bitrate: Int? = null,
                                  @Query("artwork", encoded = true) artworkUrl: String? = null) : Response<Unit>

    /**
     * This overload sends the artwork as the request body instead of as an artwork URL. Its
     * bitrate comes before location, the reverse of the overload above, so positional callers must
     * follow this order or use named arguments.
     */
    @PUT("{ussi}")
    suspend fun updateUserStation(@Path("ussi", encoded = true) ussi: String, @Query("name", encoded = true) name: String,
                                  @Query("stationKey", encoded = true) streamUrl: String, @Query("genre", encoded = true) genre: String? = null, @Query("bitRate", encoded = true) bitrate: Int? = null,
                                  @Query("location", encoded = true) location: String? = null, @Body artworkImageFile: RequestBody) : Response<Unit>

    /**
     * Creates a station under inputs/radio/user, the same path as
     * IRADIO_USSI_USER_STATIONS_DIRECTORY. The verbatim-encoding rule of updateUserStation applies
     * here too.
     */
    @POST("${IRADIO}/user")
    suspend fun addUserStation(@Query("name", encoded = true) name: String, @Query("stationKey", encoded = true) streamUrl: String,
                               @Query("genre", encoded = true) genre: String? = null, @Query("location", encoded = true) location: String? = null, @Query("artwork", encoded = true) artworkUrl: String? = null, @Query("bitRate", encoded = true) bitrate: Int? = null)
            : Response<Unit>

    /**
     * In this variant the RequestBody replaces the artwork query, and bitrate sits before the body
     * rather than last.
     */
    @POST("${IRADIO}/user")
    suspend fun addUserStation(@Query("name", encoded = true) name: String, @Query("stationKey", encoded = true) streamUrl: String,
                               @Query("genre", encoded = true) genre: String? = null, @Query("location", encoded = true) location: String? = null, @Query("bitRate", encoded = true) bitrate: Int? = null,
                               @Body artworkImageFile: RequestBody) : Response<Unit>

    /**
     * Deletes whatever resource the ussi names, so the caller must pass a user station's path.
     */
    @DELETE("{ussi}")
    suspend fun deleteUserStation(@Path("ussi", encoded = true) ussi: String) : Response<Unit>


    @PUT(SPOTIFY)
    suspend fun spotifyBitrate(@Query("spotifyBitrate") bitrate: String) : Response<Unit>

    @GET(SPOTIFY_PRESETS)
    suspend fun spotifyPresetsDetails() : Response<SpotifyPresets>

    /**
     * A null position omits presetID, leaving the request as inputs/spotify/presets?cmd=save.
     */
    @GET("$SPOTIFY_PRESETS?cmd=save")
    suspend fun spotifyPresetSave(@Query("presetID") position: Int? = null) : Response<Unit>

    /**
     * current is encoded = true, so a track path passed as the value keeps its slashes unescaped.
     */
    @PUT(PLAYQUEUE)
    suspend fun changeCurrentTrack(@Query("current", encoded = true) currentUssi: String) : Response<Unit>

    /**
     * Moves the queue item named by what to where. A null where sends only what.
     */
    @GET("$PLAYQUEUE?cmd=move")
    suspend fun playqueueMove(@Query("what") from: String, @Query("where") to: String? = null) : Response<Unit>

    /**
     * This has the same GET {ussi} shape as details, browseIRadio and browseUsb, and only the
     * declared return type differs. The caller must pick the method whose model matches the
     * resource the ussi points at, or the body is decoded into the wrong model.
     */
    @GET("{ussi}")
    suspend fun playqueueTrackDetails(@Path("ussi", encoded = true) trackUssi: String) : Response<Track>

    @PUT(QOBUZ)
    suspend fun qobuzQuality(@Query("quality") quality: String): Response<Unit>

    /**
     * The credentials are plain query parameters, URL-encoded by Retrofit since encoded is not
     * set. Qobuz login uses GET, while Tidal login uses PUT with the same cmd=login suffix.
     */
    @GET("${QOBUZ}${COMMAND_LOGIN}")
    suspend fun loginQobuz(@Query("username") username: String, @Query("password") password: String) : Response<Unit>

    @PUT("${TIDAL}${COMMAND_LOGIN}")
    suspend fun loginTidal(@Query("username") username: String, @Query("password") password: String) : Response<Unit>

    @GET("${TIDAL}${COMMAND_OAUTH_LOGIN}")
    suspend fun oauthLogin(@Query("accessToken") accessToken: String, @Query("refreshToken") refreshToken: String, @Query("oauthIdent") oauthIdent: String) : Response<Unit>

    @GET("${TIDAL}${COMMAND_OAUTH_LOGOUT}")
    suspend fun oauthLogout() : Response<Unit>

    /**
     * All four query parameters are optional and are omitted when null. The track list is
     * serialized by the converter registered with Retrofit and posted as the body to the play
     * queue.
     */
    @POST(PLAYQUEUE)
    suspend fun queueTrack(@Query("where") where: String? = null, @Query("current") position: Int? = null,
                           @Query("clear") clear: Boolean? = null, @Query("play") shouldPlay: Boolean? = null,
                           @Body tracks: List<TrackDTO>) : Response<Unit>

    /**
     * Both Chromecast flags are separate PUTs to the same path, each sending a single query key.
     */
    @PUT(CHROMECAST)
    suspend fun usageDataRelayed(@Query("usage") relayed: Boolean) : Response<Unit>

    @PUT(CHROMECAST)
    suspend fun termsAccepted(@Query("terms") accepted: Boolean) : Response<Unit>

    @GET("{ussi}?cmd=play")
    suspend fun play(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @PUT(CD)
    suspend fun cdInsertAction(@Query("action") action: Int): Response<Unit>

    /**
     * PLAY_CD begins with a slash, so Retrofit resolves it from the host root rather than under
     * the base URL's path. It carries its own current=/inputs/cd/0 query, and the PUT sends an
     * empty body.
     */
    @PUT(PLAY_CD)
    suspend fun playCD(): Response<Unit>

    @GET("{ussi}${COMMAND_EJECT}")
    suspend fun eject(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    /**
     * The literal cmd=play combines with an optional stationKey. playIRadio(ussi, "k") requests
     * <ussi>?cmd=play&stationKey=k, and a null key leaves <ussi>?cmd=play, the same request
     * play(ussi) makes.
     */
    @GET("{ussi}?cmd=play")
    suspend fun playIRadio(@Path("ussi", encoded = true) ussi: String, @Query("stationKey") stationKey: String? = null): Response<Unit>

    @GET("{ussi}")
    suspend fun browseIRadio(@Path("ussi", encoded = true) ussi: String) : Response<IRadioChild>

    @GET("{ussi}")
    suspend fun browseUsb(@Path("ussi", encoded = true) usbUssi: String) : Response<UsbResponse>

    /**
     * The scan commands all follow the stepDown pattern, with a fixed cmd suffix appended to the
     * input's path.
     */
    @GET("{ussi}${COMMAND_SCAN_DOWN}")
    suspend fun scanDown(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}${COMMAND_SCAN_STOP}")
    suspend fun scanStop(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}${COMMAND_SCAN_UP}")
    suspend fun scanUp(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}${COMMAND_SCAN_FOR_STATIONS}")
    suspend fun scanForStations(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}?cmd=resume")
    suspend fun resume(@Path("ussi", encoded = true) ussi: String): Response<Unit>

    @GET("{ussi}?cmd=select")
    suspend fun select(@Path("ussi", encoded = true) ussi: String): Response<Unit>


    /**
     * The public constants are visible outside the interface. The private COMMAND_ strings are
     * query suffixes joined to paths inside the annotations above, each starting with ? because it
     * follows a bare path.
     */
    companion object {
        const val INPUTS: String = "inputs"
        // Expands to inputs/radio at compile time, and the user-stations directory below becomes
        // inputs/radio/user.
        const val IRADIO: String = "${INPUTS}/radio"
        const val IRADIO_USSI_USER_STATIONS_DIRECTORY: String = "${IRADIO}/user"
        const val IRADIO_CLASS_USER_STATION_STREAM: String = "object.stream.radio.user"
        const val IRADIO_CLASS_STREAM: String = "object.stream.radio"
        const val IRADIO_CLASS_DIRECTORY: String = "object.presets.radio"
        const val PREAMP_PARTIAL: String = "inputs/preamp"
        const val TIDAL: String = "inputs/tidal"
        const val QOBUZ: String = "inputs/qobuz"
        const val DIGITAL_PARTIAL: String = "inputs/dig"
        const val ANALOGUE_PARTIAL: String = "inputs/ana"
        const val AIRPLAY: String = "inputs/airplay"
        const val BLUETOOTH: String = "inputs/bluetooth"
        const val PLAYQUEUE: String = "inputs/playqueue"
        const val HDMI: String = "inputs/hdmi"
        const val CD: String = "inputs/cd"
        const val DAB: String = "inputs/dab"
        const val FM: String = "inputs/fm"
        const val PHONO: String = "inputs/phono"
        const val USB: String = "inputs/usb"
        const val UPNP: String = "inputs/upnp"
        const val CHROMECAST: String = "inputs/gcast"
        const val SPOTIFY_PRESETS: String = "inputs/spotify/presets"
        const val SPOTIFY: String = "inputs/spotify"
        const val MULTIROOM = "inputs/multiroom"
        const val AUTOMATION = "inputs/automation"

        // Unlike the cmd= suffixes, this one sets clear=true as a plain query flag.
        private const val COMMAND_CLEAR = "?clear=true"
        private const val COMMAND_LOGOUT = "?cmd=logout"
        private const val COMMAND_LOGIN = "?cmd=login"
        private const val COMMAND_PAIR = "?cmd=pair"
        private const val COMMAND_CLEAR_PAIRING_HISTORY = "?cmd=pair&action=clear"
        private const val COMMAND_UNPAIR = "?cmd=pair&action=stop"
        private const val COMMAND_FORGET = "?cmd=forget"
        private const val COMMAND_DROP = "?cmd=drop"
        private const val COMMAND_OAUTH_LOGIN = "?cmd=oauthLogin"
        private const val COMMAND_OAUTH_LOGOUT = "?cmd=oauthLogout"
        private const val COMMAND_EJECT = "?cmd=eject"
        private const val PLAY_CD = "/inputs/cd?current=/inputs/cd/0"
        private const val COMMAND_SCAN_DOWN = "?cmd=scanDown"
        private const val COMMAND_SCAN_STOP = "?cmd=scanStop"
        private const val COMMAND_SCAN_UP = "?cmd=scanUp"
        private const val COMMAND_SCAN_FOR_STATIONS = "?cmd=scanStations"
        private const val COMMAND_STEP_DOWN = "?cmd=stepDown"
        private const val COMMAND_STEP_UP = "?cmd=stepUp"
        private const val COMMAND_CONNECT = "?cmd=connect&id="

    }

}
