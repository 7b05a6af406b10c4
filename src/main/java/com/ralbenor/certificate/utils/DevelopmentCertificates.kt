package com.ralbenor.certificate.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Reads a chosen .naimcert file (Base64-encoded JSON) and hands it to [CertificateUseCases]. */
object DevelopmentCertificates : KoinComponent {
    private val context: Context by inject()
    private val certificateUseCases: CertificateUseCases by inject()

    /** Returns false when the file cannot be read or holds no certificate. */
    /** The file is read on the IO dispatcher; the certificate is applied on the caller's (main) thread, where the use cases observe their preferences. */
    suspend fun parseCertificateFile(uri: Uri): Boolean =
        try {
            val bytes = withContext(Dispatchers.IO) { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } } ?: return false
            val decoded = String(Base64.decode(bytes, Base64.DEFAULT), Charsets.UTF_8)
            if (!JSONObject(decoded).has("certificate")) return false
            certificateUseCases.parseDecodedCertificate(decoded)
            true
        } catch (e: Exception) {
            Log.e("DevelopmentCertificates", "Failed to read certificate file", e)
            false
        }
}
