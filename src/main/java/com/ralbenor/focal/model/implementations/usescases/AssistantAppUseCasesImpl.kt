/*
 * Maps each supported voice assistant type to its app's package name in a fixed companion table,
 * then uses that name in two ways: isInstalled asks the package manager whether the package
 * exists, and storeUri builds a market details link for it. deepLink does not use the table and
 * returns a fixed link only for AMAZON.
 */
package com.ralbenor.focal.model.implementations.usescases

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import com.prirador.domain.entities.focal.VoiceAssistantType
import com.prirador.domain.usecases.AssistantAppUseCases

class AssistantAppUseCasesImpl(private val context: Context): AssistantAppUseCases {
    companion object {
        private val assistantApps = hashMapOf(
            VoiceAssistantType.GOOGLE to "com.google.android.apps.googleassistant",
            VoiceAssistantType.AMAZON to "com.amazon.dee.app"
        )
    }

    override fun isInstalled(voiceAssistantType: VoiceAssistantType): Boolean {
        // A type missing from the table is reported as not installed without querying the package
        // manager.
        val packageName = assistantApps[voiceAssistantType] ?: return false
        // getPackageInfo throws when the package is absent, and every exception is swallowed here,
        // so any failure reads as not installed.
        try {
            context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: Exception) {}
        return false
    }

    override fun storeUri(voiceAssistantType: VoiceAssistantType): Uri {
        return Uri.parse("market://details?id=${assistantApps[voiceAssistantType] ?: ""}")

    }

    override fun deepLink(voiceAssistantType: VoiceAssistantType): String {
        return when (voiceAssistantType) {
            VoiceAssistantType.AMAZON -> "https://alexa.amazon.com/?fragment=v2/accessory-settings/gateway?deviceid="
            else -> ""
        }
    }

}
