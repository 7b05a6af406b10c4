/*
 * Bridges the headphone library's firmware-update API to the domain's update use cases, and
 * fetches firmware listings and images over HTTP. checkForUpdate picks a firmware source from the
 * certificate use cases and downloads an XML index. parseXML then turns the entries that match the
 * requested voice assistant into firmware versions. downloadUpdate saves a named image under the
 * external cache directory, after resolveInCacheDir has checked the name. startUpgrade hands such
 * a file to the headphones and turns the status stream into domain events, while sendConfirmation
 * and abortUpgrade answer or stop that running upgrade.
 */
package com.ralbenor.focal.model.implementations.usescases

import android.content.Context
import android.util.Xml
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.UpdateStatus
import com.prirador.domain.entities.focal.ConfirmationType
import com.prirador.domain.entities.focal.FirmwareVersion
import com.prirador.domain.entities.focal.ResumePoints
import com.prirador.domain.entities.focal.UpdateEvent
import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.focal.model.implementations.entities.FirmwareVersionImpl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import timber.log.Timber

/**
 * The certificate use cases and the HTTP client are resolved lazily from Koin on first use, while
 * the headphones and context arrive through the constructor.
 */
class UpdateFirmwareUseCasesImpl(
    private val bluetoothHeadphones: BluetoothHeadphones,
    private val context: Context
): UpdateFirmwareUseCases, KoinComponent {

    val certificate: CertificateUseCases by inject()

    /**
     * One client serves both the index request and the image download.
     */
    private val baseClient: OkHttpClient by KoinJavaComponent.inject<OkHttpClient>(OkHttpClient::class.java)

    /**
     * Read once per instance from a JVM system property, with a built-in fallback; both request
     * URLs are built by appending straight to it, so it must end with a separator.
     */
    private val firmwareUrl = System.getProperty("focal.firmware.url") ?: "https://firmware.example/Headphones/"

    /**
     * Maps each library status one-to-one onto a domain event; confirmation and step codes outside
     * the known values become UNKNOWN rather than failing the flow.
     */
    override fun startUpgrade(file: File): Flow<UpdateEvent> = bluetoothHeadphones.startUpgrade(file).map {
        when (it) {
            is UpdateStatus.UpgradeStarted -> UpdateEvent.UpdatedStarted
            is UpdateStatus.UpgradeFinished -> UpdateEvent.UpgradeFinished
            is UpdateStatus.UpgradeRequestConfirmation -> UpdateEvent.UpgradeRequestConfirmation(when (it.confirmation) {
                // These codes must match the reverse table in sendConfirmation; for example, 2
                // arriving here becomes COMMIT, and answering COMMIT sends 2 back.
                1 -> ConfirmationType.TRANSFER_COMPLETE
                2 -> ConfirmationType.COMMIT
                3 -> ConfirmationType.IN_PROGRESS
                4 -> ConfirmationType.BATTERY_LOW_ON_DEVICE
                5 -> ConfirmationType.WARNING_FILE_IS_DIFFERENT
                else -> ConfirmationType.UNKNOWN
            })
            is UpdateStatus.UpgradeStepHasChanged -> UpdateEvent.UpgradeStepHasChanged(
                when (it.step) {
                    // Step codes start at 0, while confirmation codes start at 1.
                    0 -> ResumePoints.DATA_TRANSFER
                    1 -> ResumePoints.VALIDATION
                    2 -> ResumePoints.TRANSFER_COMPLETE
                    3 -> ResumePoints.IN_PROGRESS
                    4 -> ResumePoints.COMMIT
                    else -> ResumePoints.UNKNOWN
                }
            )
            is UpdateStatus.UpgradeError -> UpdateEvent.UpgradeError(it.errorMessage, it.errorCode)
            is UpdateStatus.UpgradeUploadProgress -> {
                UpdateEvent.UpgradeUploadProgress(it.percentage)
            }
        }
    }

    override fun abortUpgrade() {
        bluetoothHeadphones.abortUpgrade()
    }

    override fun sendConfirmation(type: ConfirmationType, confirmation: Boolean) {
        // UNKNOWN is sent as 0, a code the incoming mapping never turns into a known type.
        val rawType = when (type) {
            ConfirmationType.TRANSFER_COMPLETE -> 1
            ConfirmationType.COMMIT -> 2
            ConfirmationType.IN_PROGRESS -> 3
            ConfirmationType.BATTERY_LOW_ON_DEVICE -> 4
            ConfirmationType.WARNING_FILE_IS_DIFFERENT -> 5
            ConfirmationType.UNKNOWN -> 0
        }
        bluetoothHeadphones.sendConfirmation(rawType, confirmation)
    }

    override suspend fun checkForUpdate(
        currentAssistant: VoiceAssistantType
    ): Set<FirmwareVersion> = coroutineScope {
        // Network and parsing run on the IO dispatcher; the three caught failures (IO, number
        // format, XML) all become an empty set, so a caller cannot tell a failed check from having
        // no update.
        withContext(Dispatchers.IO) {
            try {
                // Suspends until the headphone library emits a product type, then uses only that
                // first value.
                val currentType = bluetoothHeadphones.productType.first()
                // Only BathysMG takes the alternate path: its own firmware source, and the Google
                // assistant whatever was requested.
                val use30 = currentType == FocalProductType.BathysMG

                var actualRequestedAssistant = currentAssistant

                // The MG model only offers Google firmware
                if (use30) {
                    actualRequestedAssistant = VoiceAssistantType.GOOGLE
                }

                val firmwareSourceName = if (use30) {
                    certificate.selectedBathys30FirmwareSource.first()
                } else {
                    certificate.selectedBathysFirmwareSource.first()
                }

                // For example, a source named "beta" gives "<base>index_beta.xml".
                val url = "${firmwareUrl}index_$firmwareSourceName.xml"
                Timber.d("Fetching firmware sources via URL: %s", url)

                val request = Request.Builder()
                    .get()
                    .url(url)
                    .build()

                val response = baseClient.newCall(request).execute()

                // Any status other than exactly 200, including other 2xx codes, yields an empty
                // set; the response is closed before returning.
                if (response.code != 200) {
                    response.close()
                    return@withContext emptySet()
                }

                // A missing body also yields an empty set; string() reads the whole body before
                // parsing starts.
                response.body?.let { parseXML(it.string(), actualRequestedAssistant, firmwareSourceName) } ?: emptySet()
            }
            catch (e: IOException) {
                emptySet()
            }
            catch (e: NumberFormatException) {
                emptySet()
            }
            catch (e: XmlPullParserException) {
                emptySet()
            }
        }
    }

    @Throws(IOException::class)
    private fun parseXML(xml: String, currentAssistant: VoiceAssistantType, firmwareSourceName: String): Set<FirmwareVersion> {
        val result = mutableSetOf<FirmwareVersion>()

        // Pull parser events are walked in document order, and the locals below collect tag values
        // until a VoiceAssistant element closes.
        val parser: XmlPullParser = Xml.newPullParser()
        parser.setInput(StringReader(xml))

        var event = parser.eventType
        // Holds only the latest text event, so each end tag takes whatever text came just before
        // it.
        var text = ""
        var voiceAssistantAppRelease = ""
        var voiceAssistantAppVersion: Int? = null
        var currentVoiceAssistant: VoiceAssistantType? = null
        var location = ""
        var locationPartial = ""
        var relDate = ""
        var readme = ""
        var minPrev = ""
        var maxPrev = ""
        var forced = ""

        while (event != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            when (event) {
                XmlPullParser.START_TAG -> {
                    if (name == "App") {

                        // "1.2.3" becomes 10203: three parts, each padded to two digits
                        voiceAssistantAppRelease = parser.getAttributeValue(null, "Release")
                        // A non-numeric part throws NumberFormatException, which reaches the catch
                        // in checkForUpdate and empties the whole result.
                        voiceAssistantAppVersion = voiceAssistantAppRelease
                            .split(".")
                            .map { "%02d".format(it.toInt()) }
                            .let { list ->
                                var versionNumber = ""
                                // Missing parts are padded, so "1.2" becomes "01" + "02" + "00" =
                                // 10200; any parts beyond the third are ignored.
                                for (index in 0..2) {
                                    versionNumber += if (index < list.count()) {
                                        list[index]
                                    } else {
                                        "00"
                                    }
                                }

                                versionNumber.toInt()
                            }
                    }
                    else if (name == "VoiceAssistant") {
                        val assistant = parser.getAttributeValue(null, "va")
                        // Any other va value becomes null, which never equals a requested
                        // assistant, so such entries are dropped.
                        currentVoiceAssistant = when (assistant) {
                            "Google" -> VoiceAssistantType.GOOGLE
                            "Amazon" -> VoiceAssistantType.AMAZON
                            else -> null
                        }
                    }
                }
                XmlPullParser.TEXT -> {
                    text = parser.text
                }
                XmlPullParser.END_TAG -> {
                    // These fields are never reset, so a later VoiceAssistant entry that lacks,
                    // for example, a Readme tag reuses the value from the previous entry.
                    when (name) {
                        "Location" -> location = text
                        "Location_partial" -> locationPartial = text
                        "RelDate" -> relDate = text
                        "Forced" -> forced = text
                        "Readme" -> readme = text
                        "MinPrev" -> minPrev = text
                        "MaxPrev" -> maxPrev = text
                        "VoiceAssistant" -> {
                            // An entry is added only when a VoiceAssistant element closes, once
                            // some App release has been parsed and the assistant matches; it takes
                            // the most recent App version seen earlier in the document.
                            if (voiceAssistantAppVersion != null && currentVoiceAssistant == currentAssistant) {
                                result.add(
                                    FirmwareVersionImpl(
                                        version = voiceAssistantAppVersion,
                                        firmwareSource = firmwareSourceName,
                                        release = voiceAssistantAppRelease,
                                        location = location,
                                        locationPartial = locationPartial,
                                        relDate = relDate,
                                        readme = readme,
                                        minPrev = minPrev,
                                        maxPrev = maxPrev,
                                        forced = forced
                                    )
                                )
                            }
                        }
                    }
                }
            }

            event = parser.next()
        }

        result.forEach { Timber.d("Firmware Available: %s", it) }

        return result
    }

    @Throws(IOException::class)
    override suspend fun downloadUpdate(fileName: String): File = coroutineScope {
        withContext(Dispatchers.IO) {
            // The target is resolved before any request, so a rejected name fails without touching
            // the network.
            val file = resolveInCacheDir(context.externalCacheDir, fileName)

            val request = Request.Builder()
                .url("$firmwareUrl$fileName")
                .build()

            val response = baseClient.newCall(request).execute()

            // A non-200 response is reported as an IOException instead of returning the file.
            if (response.code != 200) {
                response.close()
                throw IOException("Firmware download failed with HTTP ${response.code}")
            }

            // Opening the stream truncates any existing file of that name before the body is
            // streamed into it.
            FileOutputStream(file).use { out ->
                response.body?.byteStream()?.use { it.copyTo(out) }
            }

            file
        }
    }

    @Throws(IOException::class)
    private fun resolveInCacheDir(base: File?, fileName: String): File {
        // Android's externalCacheDir is null when external storage is unavailable; then both this
        // file and File("") below resolve against the working directory.
        val file = File(base, fileName)
        val basePath = (base ?: File("")).canonicalPath
        val targetPath = file.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        // Canonical paths resolve ".." and symlinks, so a name such as "../x" that ends up outside
        // the base is rejected while "fw.bin" passes; the trailing separator stops a sibling
        // directory like "cache2" from matching a base of "cache".
        if (!targetPath.startsWith(prefix)) {
            throw IOException("Invalid firmware file name: $fileName")
        }
        return file
    }
}
