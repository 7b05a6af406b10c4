package com.ralbenor.inappmarketing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralbenor.sharedui.themes.ThemedActivity

class InAppMarketingActivity: AppCompatActivity(), InAppMarketingFragment.OnInteraction {

    /**
     * Hands the link to any app handling ACTION_VIEW; with none, the page stays open.
     */
    override fun linkSelected(link: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, link))
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this link; stay on the page.
        }
    }

    override fun closeSelected() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the shared state is invalid the activity finishes before setting content, so no
        // fragment is created.
        if (!ThemedActivity.activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_in_app_marketing)
        // Ensure the action bar is hidden.
        supportActionBar!!.hide()
    }

    companion object {
        @JvmStatic fun start(context: Context) {
            context.startActivity(Intent(context, InAppMarketingActivity::class.java))
        }
    }
}
