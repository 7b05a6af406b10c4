/*
 * Defines an activity that shows the manual add-room layout and is launched for a result through
 * start.
 */
package com.ralbenor.nstream.ui

import android.content.Intent
import com.ralbenor.nstream.R

class ManualAddRoomActivity : com.ralbenor.sharedui.themes.ThemedActivity() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Close at once when the shared activity state is not valid
        if (!com.ralbenor.sharedui.themes.ThemedActivity.activityStateValid) {
            // Returning right after finish skips setContentView for an activity that is already
            // closing.
            finish()
            return
        }
        setContentView(R.layout.activity_manual_add_room)
    }

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity, requestCode: Int) {
            // The calling activity receives the outcome in its onActivityResult under the given
            // requestCode.
            activity.startActivityForResult(Intent(activity, ManualAddRoomActivity::class.java), requestCode)
        }
    }
}
