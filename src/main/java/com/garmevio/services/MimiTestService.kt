/*
 * Saves the user's music volume, noise cancellation mode and five EQ band gains, stores them in
 * shared preferences and broadcasts them so the nested receiver holds its own copy. When a Mimi
 * test flow starts, the receiver sets noise cancellation to SILENT and sets every band to zero.
 * When the flow finishes, it plays a tone and restores the saved volume, mode and gains. The
 * receiver is registered in onCreate, and it only learns the saved values from the SAVED_VALUE
 * broadcast sent by onStartCommand.
 */
package com.garmevio.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.garmevio.eq.EQViewModel
import com.garmevio.noisecancellation.NoiseCancellationViewModel
import com.garmevio.noisecancellation.NoiseCancellationViewModel.NoiseCancellationMode
import io.mimi.sdk.testflow.activity.TestFlowBroadcast.ACTION_FINISH
import io.mimi.sdk.testflow.activity.TestFlowBroadcast.ACTION_START
import io.mimi.sdk.testflow.activity.TestFlowBroadcast.ACTION_TEST_SUBMITTED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MimiTestService: Service() {

    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    private lateinit var receiver: BroadcastReceiver

    var savedVolume = 0
    var currentMode = NoiseCancellationMode.SOFT
    /**
     * Five entries. Receiver band i reads entry i - 1.
     */
    var currentEQValues = arrayListOf<Float>(0f, 0f, 0f, 0f, 0f)

    /**
     * Reset to false in onCreate and onDestroy. Set to true only when the receiver gets
     * ACTION_TEST_SUBMITTED.
     */
    var isNeedSetDefaultIntecity = false


    companion object {
        /**
         * Lets the static receiver reach the live service. It is null outside onCreate..onDestroy,
         * so a submission broadcast then changes nothing.
         */
        var instance: MimiTestService? = null

        const val MIMI_PREFERENCES = "mimiPreferences"

        const val SAVED_VOLUME = "savedVolume"
        const val CURRENT_MODE = "currentMode"
        const val CURRENT_EQ = "currentEQValues"

        const val SAVED_VALUE = "savedValues"
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        isNeedSetDefaultIntecity = false

        // SAVED_VALUE is included so the service's own broadcast in onStartCommand reaches the
        // receiver registered here.
        val filter = IntentFilter().apply {
            addAction(ACTION_START.action)
            addAction(ACTION_FINISH.action)
            addAction(ACTION_TEST_SUBMITTED.action)
            addAction(SAVED_VALUE)
        }

        receiver = MimiTestReceiver()
        // Both branches register the receiver as not exported, so it takes broadcasts from within
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        else
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    /**
     * A non-null intent carries fresh values, which are persisted. A null intent, as in a
     * START_STICKY restart, restores them from preferences. An intent without extras fails at the
     * !!, and a missing mode or EQ extra fails at the cast.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            savedVolume = intent.extras!!.getInt(SAVED_VOLUME)
            currentMode = intent.extras!!.get(CURRENT_MODE) as NoiseCancellationMode
            currentEQValues = intent.extras!!.get(CURRENT_EQ) as ArrayList<Float>

            putSavedVolumeToDB(savedVolume)
            putCurrentModeToDB(currentMode)
            putCurrentEqValuesToDB(currentEQValues)
        }
        else {
            savedVolume = getSavedVolumeFromDB()
            currentMode = getCurrentModeFromDB()
            currentEQValues = getCurrentEqValuesFromDB()
        }


        // This is sent on both paths so the receiver's copy always matches the service's.
        val savedIntent = Intent(SAVED_VALUE)
        savedIntent.putExtra(SAVED_VOLUME, savedVolume)
        savedIntent.putExtra(CURRENT_MODE, currentMode)
        savedIntent.putExtra(CURRENT_EQ, currentEQValues)
        sendBroadcast(savedIntent)

        return START_STICKY
    }


    override fun onDestroy() {
        instance = null
        isNeedSetDefaultIntecity = false
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Being a nested, non-inner class, it holds its own view models and copies of the saved values
     * instead of reading the service's fields.
     */
    class MimiTestReceiver: BroadcastReceiver() {

        private val ancViewModel = NoiseCancellationViewModel()
        private val eqViewModel = EQViewModel()
        private val scope = CoroutineScope(Dispatchers.Default)

        private var savedVolume = 0
        /**
         * Holds the view model's current mode, or SOFT if it has none, until a SAVED_VALUE
         * broadcast replaces it.
         */
        private var currentMode = ancViewModel.noiseCancellationState.value?.mode ?: NoiseCancellationMode.SOFT
        private var currentEQValues = arrayListOf(0f, 0f, 0f, 0f, 0f)

        lateinit var audioManager: AudioManager

        override fun onReceive(context: Context, intent: Intent) {

            // This is fetched again on every broadcast from the receiving context.
            audioManager = context.getSystemService(AUDIO_SERVICE) as AudioManager

            if (intent.action == ACTION_START.action) {
                scope.launch {
                    ancViewModel.setMode(NoiseCancellationMode.SILENT)
                    // 1 until 6 gives bands 1 to 5.
                    for (i in 1 until 6) {
                        eqViewModel.setBandGain(i, 0f)
                    }
                }
            }
            else if (intent.action == ACTION_FINISH.action) {
                // The tone is stopped and released only inside the coroutine, after the mode and
                // all band gains have been restored.
                val tone = ToneGenerator(AudioManager.STREAM_MUSIC, 0)
                tone.startTone(97)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)

                scope.launch {
                    ancViewModel.setMode(currentMode)
                    for (i in 1 until 6) {
                        // Band 1 gets entry 0 and band 5 gets entry 4, so a list shorter than five
                        // throws here.
                        eqViewModel.setBandGain(i, currentEQValues[i - 1])
                    }
                    tone.stopTone()
                    tone.release()
                }
            }
            else if (intent.action == ACTION_TEST_SUBMITTED.action) {
                instance?.isNeedSetDefaultIntecity = true
            }
            else if (intent.action == SAVED_VALUE) {
                // A missing volume extra gives null, and the cast to Int then throws.
                savedVolume = intent.extras!!.get(SAVED_VOLUME) as Int
                currentMode = intent.extras!!.get(CURRENT_MODE) as NoiseCancellationMode
                currentEQValues = intent.extras!!.get(CURRENT_EQ) as ArrayList<Float>
            }
        }
    }


    private fun getPreferences(): SharedPreferences {
        return getSharedPreferences(MIMI_PREFERENCES, MODE_PRIVATE)
    }

    /**
     * apply() writes to disk asynchronously, but later reads see the new value in memory.
     */
    private fun putSavedVolumeToDB(volume: Int) {
        val editor = getPreferences().edit()
            editor.putInt(SAVED_VOLUME, volume)
            editor.apply()
    }

    private fun getSavedVolumeFromDB(): Int {
        return getPreferences().getInt(SAVED_VOLUME, 0)
    }

    private fun putCurrentModeToDB(mode: NoiseCancellationMode) {
        val editor = getPreferences().edit()
        // The mode is stored by ordinal, so reordering the enum constants changes which mode a
        // stored number restores.
        editor.putInt(CURRENT_MODE, mode.ordinal)
        editor.apply()
    }

    private fun getCurrentModeFromDB(): NoiseCancellationMode {
        // With nothing stored this defaults to SOFT. An ordinal outside the enum's range throws on
        // the array index.
        val mode = getPreferences().getInt(CURRENT_MODE, NoiseCancellationMode.SOFT.ordinal)
        return NoiseCancellationMode.values()[mode]
    }

    private fun putCurrentEqValuesToDB(values: ArrayList<Float>) {
        val editor = getPreferences().edit()

        // Each value gets its own key. For example, five gains store count 5 under
        // currentEQValues_count, with keys currentEQValues_0 to currentEQValues_4.
        editor.putInt(CURRENT_EQ + "_count", values.size)
        for ((i, value) in values.withIndex()) {
            editor.putFloat(CURRENT_EQ + "_" + i, value)
        }
        editor.apply()
    }

    private fun getCurrentEqValuesFromDB(): ArrayList<Float> {

        val values = arrayListOf<Float>()
        // With no stored count this is 0, and an empty list is returned.
        val count = getPreferences().getInt(CURRENT_EQ + "_count", 0)

        for (i in 0 until count) {
            values.add(getPreferences().getFloat(CURRENT_EQ + "_" + i, 0f))
        }

        return values
    }
}
