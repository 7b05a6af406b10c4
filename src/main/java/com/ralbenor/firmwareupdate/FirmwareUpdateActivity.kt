/*
 * Hosts the firmware update navigation graph for one product. start() puts the ProductId in an
 * intent extra and launches this activity for a result. onCreate reads that extra back and passes
 * it to the graph as a start argument. Permission results are passed on to an activity-scoped view
 * model. When activityStateValid is false, the activity finishes before any layout is inflated.
 */
package com.ralbenor.firmwareupdate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.firmwareupdate.databinding.ActivityFirmwareUpdateBinding
import com.ralbenor.sharedui.themes.ThemedActivity

class FirmwareUpdateActivity: ThemedActivity() {

    /**
     * viewModels() scopes this to the activity, so the same instance outlives configuration
     * changes.
     */
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!activityStateValid) {
            finish()
            return
        }

        val binding = ActivityFirmwareUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // Start arguments for the firmware update navigation graph
        val startBundle = Bundle().apply {
            // The !! throws if the extra is missing, so callers must launch through start() or set
            // PRODUCT_ID_PARAM themselves.
            putParcelable("productId", intent.getParcelableExtra<Parcelable>(PRODUCT_ID_PARAM)!!)
            putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
            putBoolean("forceDark", false)
        }

        // This has to run after setContentView, because the nav host fragment exists only once the
        // layout is set. The bundle becomes the start destination's arguments.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.firmwareupdate_nav_graph, startBundle)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is passed on, whatever its request code.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    companion object {
        const val PRODUCT_ID_PARAM = "com.ralbenor.firmwareupdate.FirmwareUpdateActivity.PRODUCT_ID"
        const val FORCE_DARK = "forceDark"

        @JvmStatic
        fun start(context: Activity, requestCode: Int, productId: ProductId) {
            Intent(context, FirmwareUpdateActivity::class.java).apply {
                putExtra(PRODUCT_ID_PARAM, productId)
                putExtra(FORCE_DARK, false)
            }.also { startActivityForResult ->
                context.startActivityForResult(startActivityForResult, requestCode)
            }
        }
    }
}
