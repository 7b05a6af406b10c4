/*
 * Shows a static Spotify help layout and is launched for a result through start(). It never sets a
 * result itself, and it closes at once if the base activity reports an invalid state.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ralbenor.nstream.R
import com.ralbenor.sharedui.themes.ThemedActivity

class SpotifyHelpActivity : ThemedActivity() {
    companion object {
        @JvmStatic
        fun start(
            activity: Activity,
            requestCode: Int
        ) {
            // No extras are passed, because the screen only displays its layout.
            val intent = Intent(activity, SpotifyHelpActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_spotify_help)
    }
}
