/*
 * Screen that start launches from any Context; onCreate finishes it when activityStateValid is
 * false, otherwise it inflates activity_route_this.
 */
package com.ralbenor.garnolix

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ralbenor.sharedui.themes.ThemedActivity

class GarnoLixActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning right after finish keeps setContentView from running on an activity that is
        // closing.
        if (!activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_route_this)
    }
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, GarnoLixActivity::class.java))
        }
    }
}
