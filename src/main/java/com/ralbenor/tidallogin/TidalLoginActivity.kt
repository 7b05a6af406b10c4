/*
 * Shows a screen built from the tidal_login_activity layout with its action bar hidden; start
 * opens it from any Context through an explicit Intent.
 */
package com.ralbenor.tidallogin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralbenor.tidallogin.R

class TidalLoginActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TidalLoginActivity::class.java))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tidal_login_activity)
        // supportActionBar is null when the theme gives no action bar, and then nothing is hidden.
        supportActionBar?.hide()
    }
}
