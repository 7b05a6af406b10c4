/*
 * Hosts the rip monitor for one device and reports the outcome to whichever activity started it.
 * start() puts the device's ProductId into the intent extras and launches this screen for a
 * result. onCreate reads the id back into productId before anything touches the view model,
 * because the view model's factory needs that id. The activity closes with
 * RESULT_QUIT_TO_ROOM_SCREEN when the view model's isOn stream emits false. It closes with
 * RESULT_OK and the album id when the fragment calls goToAlbum.
 */
package com.ralbenor.nstream.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.NStreamApplication
import com.ralbenor.nstream.R
import com.ralbenor.ripmonitor.ui.RipMonitorFragment
import com.ralbenor.ripmonitor.viewmodel.RipMonitorActivityViewModel

class RipMonitorActivity : NStreamActivity(), RipMonitorFragment.Listener {
    companion object {
        /**
         * These are the intent extra keys, and each value must be written and read with the same
         * key.
         */
        private const val DEVICE_ID_KEY = "7e39eb74-1dca-42e2-9a33-26e7d87dbe14"
        private const val ALBUM_ID_KEY = "bfbc32d6-9591-48b5-8845-d3e4fb045adf"
        fun start(
            activity: Activity,
            deviceId: ProductId,
            requestCode: Int
        ) {
            val intent = Intent(activity, RipMonitorActivity::class.java)
            intent.putExtra(DEVICE_ID_KEY, deviceId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var productId: ProductId

    /**
     * The factory lambda runs the first time viewModel is accessed. productId must be assigned
     * before that, or reading the uninitialised lateinit throws.
     */
    private val viewModel : RipMonitorActivityViewModel by viewModels { RipMonitorActivityViewModel.Factory(productId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base activity reports an invalid state, the screen closes before any extras are
        // read.
        if (!activityStateValid) {
            finish()
            return
        }
        val extras: Bundle? = intent.extras
        if(extras != null) {
            // A missing device id aborts with NullPointerException, whether the extras bundle is
            // absent or only the key is missing.
            extras.getParcelable<ProductId>(DEVICE_ID_KEY)?.also {
                productId = it
            } ?: throw NullPointerException("Rip Monitor Activity cannot be started without a Device")

            // This is the first access of viewModel, so it must stay after productId is assigned.
            viewModel.subtitle = ""

            setContentView(R.layout.ui__rip_monitor_activity)

            // Phone layouts are locked to portrait, and other layouts keep their default
            // orientation.
            if(NStreamApplication.isPhoneLayout()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        } else {
            throw NullPointerException("Rip Monitor Activity cannot be started without a Device")
        }

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ui__button_toolbar_close_std)
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Only a false value closes the screen. Emissions of true are ignored.
        viewModel.isOn.asLiveData().observe(this) {
            if (!it) {
                // Result code reported when the rip monitor is switched off
                setResult(HomeActivity.RESULT_QUIT_TO_ROOM_SCREEN)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        // The toolbar up button, shown as a close icon, finishes the screen without setting a
        // result.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns the chosen album to the caller under ALBUM_ID_KEY together with RESULT_OK.
     */
    override fun goToAlbum(albumId: AlbumId) {
        val intent = Intent()
        intent.putExtra(ALBUM_ID_KEY, albumId)
        setResult(RESULT_OK, intent)
        finish()
    }
}
