/*
 * Publishes two settings from the app's default shared preferences as state flows and keeps them
 * current. Each flow starts from a read of its stored value. The registered change listener then
 * re-reads only the setting whose key changed.
 */
package com.ralbenor.repository.implementations.volume

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.prirador.domain.entities.volume.VolumeControl

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class VolumePreferences : SharedPreferences.OnSharedPreferenceChangeListener, KoinComponent {

    private val sharedPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(get<Context>())

    /**
     * This must stay declared after sharedPreferences, because its initial value reads that field
     * while the object is being built.
     */
    private val _showOnBottomBar =
        MutableStateFlow(showOnBottomBar())
    val showOnBottomBar: StateFlow<Boolean> =
        _showOnBottomBar

    private val _control =
        MutableStateFlow(control())
    val control: StateFlow<VolumeControl> =
        _control

    init {
        // This runs after both flows are initialized, so a change callback never finds a flow that
        // does not exist yet.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Keys for other settings, and a null key, match no branch and are ignored.
        when (key) {
            showOnBottomBarPreferenceKey -> _showOnBottomBar.value = showOnBottomBar()
            volumeControlPreferenceKey -> _control.value = control()
        }
    }

    /**
     * An unset value counts as true.
     */
    private fun showOnBottomBar() = sharedPreferences.getBoolean(
        showOnBottomBarPreferenceKey,
        true
    )

    /**
     * A stored true maps to Step; false or an unset value maps to Direct.
     */
    private fun control() = when (sharedPreferences.getBoolean(
        volumeControlPreferenceKey,
        false
    )) {
        true -> VolumeControl.Step
        false -> VolumeControl.Direct
    }

    companion object {
        val showOnBottomBarPreferenceKey = "pref_other__always_show_volume_slider"
        val volumeControlPreferenceKey = "pref_other__use_volume_buttons_not_slider"
    }
}
