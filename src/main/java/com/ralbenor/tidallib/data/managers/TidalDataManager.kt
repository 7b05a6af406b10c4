package com.ralbenor.tidallib.data.managers

import android.content.Context

/**
 * Keeps the signed-in session in the app's shared preferences, so it survives a restart.
 */
class TidalDataManager(context: Context) {
    private val prefs = context.getSharedPreferences("com.ralbenor.tidallib.session", Context.MODE_PRIVATE)

    var session: TidalAuthManager.Session
        get() = TidalAuthManager.Session(
            prefs.getString("token", "") ?: "", prefs.getString("refreshToken", "") ?: "",
            prefs.getString("userId", "") ?: "", prefs.getString("countryCode", "") ?: "",
            prefs.getString("sessionId", "") ?: ""
        )
        set(value) {
            prefs.edit().putString("token", value.token).putString("refreshToken", value.refreshToken)
                .putString("userId", value.userId).putString("countryCode", value.countryCode)
                .putString("sessionId", value.sessionId).apply()
        }
}
