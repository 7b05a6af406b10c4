package com.ralbenor.wifisetup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.ralbenor.sharedui.themes.ThemedActivity

/**
 * Hosts the Wi-Fi setup graph on its own for the older setup wizards. The graph's parent queue is
 * empty, so a joined product ends the activity with RESULT_OK and its id under
 * ActivityParameters.ACTIVITY_RESULT_PRODUCT_ID, and quitting ends it with RESULT_CANCELED.
 */
class WifiSetupActivity : ThemedActivity() {

    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_wifi_setup)
        supportActionBar?.hide()

        // The keys must match the arguments of the graph's start destination, ProductSelectionFragment.
        val startBundle = Bundle().apply {
            putIntArray("validModels", intent.getIntArrayExtra(VALID_MODELS_PARAM))
            putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
        }
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.wifisetup_nav_graph, startBundle)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    companion object {
        private const val VALID_MODELS_PARAM = "com.ralbenor.wifisetup.WifiSetupActivity.VALID_MODELS"

        /**
         * The product types are the older enum's; the graph takes the ordinals of the domain enum of
         * the same names. The progress range is the caller's share of its wizard's step bar, which
         * the graph's screens do not show.
         */
        @JvmStatic
        fun start(
            context: Activity,
            requestCode: Int,
            productTypes: List<com.ralbenor.ProductType>,
            startProgress: Float,
            endProgress: Float,
        ) {
            val validModels = productTypes.map {
                com.prirador.domain.entities.ProductType.valueOf(it.name).ordinal
            }.toIntArray()
            context.startActivityForResult(Intent(context, WifiSetupActivity::class.java).apply {
                putExtra(VALID_MODELS_PARAM, validModels)
            }, requestCode)
        }
    }
}
