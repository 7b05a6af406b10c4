/*
 * Base activity that applies a theme saved in the default shared preferences and rebuilds itself
 * when that saved theme changes. The companion writes, clears or checks the stored theme resource
 * id. onCreate reads that id and registers the activity as a preference listener, and onDestroy
 * unregisters it. Because any write to the key triggers recreate, calling the companion setTheme
 * while a subclass is running restarts it with the new theme.
 */
package com.ralbenor.sharedui.themes

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.preference.PreferenceManager

import com.ralbenor.sharedui.R

import timber.log.Timber

/**
 * Must call super.onCreate in subclass.
 */
open class ThemedActivity: AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    companion object {
        const val themePreferenceKey = "com.ralbenor.sharedui.themes.themePreferenceKey"
        var activityStateValid = false

        fun setTheme(context: Context, theme: Int) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPreferences.edit {
                putInt(themePreferenceKey, theme)
            }
        }

        fun resetTheme(context: Context) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            sharedPreferences.edit {
                remove(themePreferenceKey)
            }
        }

        fun themeSet(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).contains(themePreferenceKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait, while other devices keep whatever orientation was
        // otherwise requested.
        if (resources.getBoolean(R.bool.isPhone))
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val pref = PreferenceManager.getDefaultSharedPreferences(this)

        pref.registerOnSharedPreferenceChangeListener(this)

        // A theme is applied only when one is stored; with no entry the activity keeps its
        // declared theme, so the getInt fallback is not used here.
        if (pref.contains(themePreferenceKey)) {
            val theme = pref.getInt(themePreferenceKey, R.style.Theme_Nads)
            setTheme(theme)
        }
    }

    override fun setTheme(resId: Int) {
        Timber.d("setTheme")

        super.setTheme(resId)
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Any change to the theme key recreates the activity, including resetTheme removing it;
        // changes to other keys are ignored.
        if (key == themePreferenceKey) {
            recreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)
    }
}
