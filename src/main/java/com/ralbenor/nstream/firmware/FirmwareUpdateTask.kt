package com.ralbenor.nstream.firmware

import com.ralbenor.nstream.device.Device
import java.io.File
import java.net.URL

/**
 * Fetches a release file for an older product, reporting progress to the listener. No way to hand
 * the file on to the product is known here, so after the download the task reports the update
 * failed, and the file is removed.
 */
class FirmwareUpdateTask(private val url: URL, private val device: Device, private val listener: ProgressListener) : Thread("firmware-update") {

    interface ProgressListener {
        fun onProgressUpdate(progress: Float, progressMessage: String)
        fun onUpdateFailed(message: String)
    }

    override fun run() {
        val file = File.createTempFile("firmware", ".bin")
        try {
            val connection = url.openConnection()
            val size = connection.contentLengthLong
            var done = 0L
            connection.getInputStream().use { input -> file.outputStream().use { out ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val bytesRead = input.read(buf).takeIf { it >= 0 } ?: break
                    out.write(buf, 0, bytesRead)
                    done += bytesRead
                    if (size > 0) listener.onProgressUpdate(done.toFloat() / size / 2, "Downloading")
                }
            } }
            listener.onUpdateFailed("Downloaded ${file.length()} bytes; sending firmware to ${device.friendlyName} is not supported")
        } catch (e: Exception) {
            listener.onUpdateFailed(e.localizedMessage ?: e.toString())
        } finally {
            file.delete()
        }
    }
}
