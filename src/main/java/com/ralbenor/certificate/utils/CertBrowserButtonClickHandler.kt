package com.ralbenor.certificate.utils

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.ralbenor.certificate.CertificateBrowserActivity

/** Opens the certificate browser once the row has been tapped [TAPS] times. */
class CertBrowserButtonClickHandler(private val context: Context) {
    private var taps = 0

    fun onClick() {
        if (++taps % TAPS == 0) context.startActivity(Intent(context, CertificateBrowserActivity::class.java))
    }

    private companion object {
        const val TAPS = 7
    }
}

@Composable
fun rememberCertBrowserButtonClickHandler(): CertBrowserButtonClickHandler {
    val context = LocalContext.current
    return remember(context) { CertBrowserButtonClickHandler(context) }
}
