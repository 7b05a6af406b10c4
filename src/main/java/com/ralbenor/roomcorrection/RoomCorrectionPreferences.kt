/*
 * Stores the room correction distance unit in the default shared preferences and mirrors it in a
 * state flow. The setter only writes to preferences. The change listener registered at
 * construction rereads the key and updates the flow.
 */
package com.ralbenor.roomcorrection

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class RoomCorrectionPreferences : SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {
    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(get<Context>())

    private val roomCorrectionDistanceUnitPreferenceKey = "roomCorrectionDistanceUnitPreferenceKey"

    /**
     * Properties initialize in declaration order, so sharedPreferences and the key must stay above
     * this line for readDistanceUnit to work here.
     */
    private val _distanceUnit = MutableStateFlow(readDistanceUnit())

    private fun readDistanceUnit(): DistanceUnit {
        // Falls back to Meters when nothing is stored, but a stored name that matches no constant
        // makes valueOf throw.
        return DistanceUnit.valueOf(
            sharedPreferences.getString(roomCorrectionDistanceUnitPreferenceKey, DistanceUnit.Meters.toString())
                ?: DistanceUnit.Meters.toString()
        )
    }

    init {
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    val distanceUnit: StateFlow<DistanceUnit> = _distanceUnit

    fun setDistanceUnit(distanceUnit: DistanceUnit) {
        sharedPreferences.edit().putString(roomCorrectionDistanceUnitPreferenceKey, distanceUnit.toString()).apply()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == roomCorrectionDistanceUnitPreferenceKey) {
            _distanceUnit.value = readDistanceUnit()
        }
    }
}
