package com.ralbenor.nstream

import com.ralbenor.CommonPrefs

/**
 * The app's preferences. They share the default shared preferences with CommonPrefs and the
 * settings screens, so the keys below are also the preference keys of those screens.
 */
object AppPrefs {
    const val USE_VOLUME_BUTTONS_NOT_SLIDER = "pref_other__use_volume_buttons_not_slider"
    const val ALWAYS_SHOW_VOL_CONTROLS = "pref_other__always_show_volume_slider"
    const val GCAST_INPUT_ENABLED_ = "pref_input_setup__input_enabled_"
    const val GCAST_SHARE_USAGE_DATA = "pref_input_setup__gcast_share_usage_data"
    const val GCAST_CHROMECAST_APPS = "pref_input_setup__gcast_chromecast_apps"
    const val IRADIO_MAC_ADDRESS = "pref_input_setup__iradio_mac_address"
    const val PRODUCT_TYPE = "pref_about__product_type"

    @JvmStatic val preferences get() = CommonPrefs.getPreferences()

    @JvmStatic fun contains(key: String) = CommonPrefs.contains(key)
    @JvmStatic fun removePreference(key: String) = CommonPrefs.removePreference(key)
    @JvmStatic fun removeAllPreferences() = CommonPrefs.removeAllPreferences()

    // Read through CommonPrefs, a missing String or list comes back as the given default, null
    // included.
    @JvmStatic fun getPreference(key: String, defaultValue: String?) = CommonPrefs.getPreference(key, defaultValue)
    @JvmStatic fun getPreference(key: String, defaultValue: Boolean) = CommonPrefs.getPreference(key, defaultValue)
    @JvmStatic fun getPreference(key: String, defaultValue: Int) = CommonPrefs.getPreference(key, defaultValue)
    @JvmStatic fun getPreference(key: String, defaultValue: Long) = CommonPrefs.getPreference(key, defaultValue)
    @JvmStatic fun getPreference(key: String, defaultValue: List<String>?) = CommonPrefs.getPreference(key, defaultValue)

    @JvmStatic fun setPreference(key: String, value: String?) = CommonPrefs.setPreference(key, value)
    @JvmStatic fun setPreference(key: String, value: Boolean) = CommonPrefs.setPreference(key, value)
    @JvmStatic fun setPreference(key: String, value: Int) = CommonPrefs.setPreference(key, value)
    @JvmStatic fun setPreference(key: String, value: Long) = CommonPrefs.setPreference(key, value)
    @JvmStatic fun setPreference(key: String, value: List<String>) = CommonPrefs.setPreference(key, value)
}
