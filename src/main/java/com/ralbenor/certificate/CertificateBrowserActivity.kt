/*
 * Lets the user pick a certificate file, installs it through DevelopmentCertificates, then
 * restarts the app's launcher activity in a fresh task. The picker opens as soon as the activity
 * is created; an accepted file or a cancelled picker both lead to the app launch, while a rejected
 * file shows a message and reopens the picker, repeating until one of the other two outcomes.
 */
package com.ralbenor.certificate

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralbenor.certificate.utils.DevelopmentCertificates
import kotlinx.coroutines.launch

class CertificateBrowserActivity : AppCompatActivity() {

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * result API requires.
     */
    private val activityResultLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        // if uri is null, user may have used the back button
        if (uri != null) {
            // Parsing runs in the lifecycle scope, so it is cancelled if the activity is destroyed
            // before it finishes.
            lifecycleScope.launch {
                val isValidFile = DevelopmentCertificates.parseCertificateFile(uri)
                if (isValidFile) {
                    launchApp()
                } else {
                    onSelectionRejected()
                }
            }
        } else {
            launchApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Toast.makeText(this, "Select a \".naimcert\" certificate to install", Toast.LENGTH_LONG).show()
        launchFileBrowser()
    }

    private fun launchFileBrowser() {
        // The wildcard type lets any file be chosen; whether it is a certificate is decided only
        // by the parser afterwards.
        activityResultLauncher.launch("*/*")
    }

    internal fun launchApp() {
        val pm = packageManager
        // If the package has no launch intent nothing is started, but the activity still finishes
        // below.
        pm.getLaunchIntentForPackage(packageName)?.let { appIntent ->
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Together with NEW_TASK this discards the existing task, so the app starts over
            // instead of returning to an older screen.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(appIntent)
        }
        finish()
    }

    internal fun onSelectionRejected() {
        Toast.makeText(this, "Invalid file, please try again.", Toast.LENGTH_SHORT).show()
        launchFileBrowser()
    }

}
