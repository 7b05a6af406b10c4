/*
 * Hosts the product setup navigation graph. The companion starters launch this activity for a
 * result, with or without a product id. One of them also sets a flag that jumps to the
 * setup-complete screen. onCreate copies these intent extras into the graph's start arguments, and
 * permission results are passed on to an activity-scoped view model.
 */
package com.ralbenor.productsetupcore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.productsetupcore.databinding.ActivityProductSetupCoreBinding
import com.ralbenor.sharedui.themes.ThemedActivity

class ProductSetupCoreActivity : ThemedActivity() {
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Colours_Nads)
        // When activityStateValid is false, the activity finishes before any layout or graph is
        // set up.
        if (!activityStateValid) {
            finish()
            return
        }
        val binding = ActivityProductSetupCoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        val extras = Bundle()
        // This is null when launched through start(context, requestCode), so the graph's productId
        // argument must accept null.
        extras.putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))
        extras.putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
        // Defaults to false, so only workaroundToShowSetupCompletedPage turns the done-screen
        // shortcut on.
        extras.putBoolean("workaroundToDone", intent.getBooleanExtra(WORKAROUND_GOTO_DONE_SCREEN_PARAM, false))
        // The extras become the start destination's arguments, so their keys must match the
        // argument names declared in the navigation graph.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.nav_graph_product_setup_core, extras)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super, so the view model receives the same request code, permissions and
        // grant results.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    companion object {
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"
        private const val WORKAROUND_GOTO_DONE_SCREEN_PARAM = "f32c6b1d-b174-4e9b-ad01-e1339161da17"

        @JvmStatic
        fun workaroundToShowSetupCompletedPage(context: Activity, productId: ProductId, requestCode: Int) {
            context.startActivityForResult(Intent(context, ProductSetupCoreActivity::class.java).apply {
                putExtra(PRODUCT_ID_PARAM, productId)
                putExtra(WORKAROUND_GOTO_DONE_SCREEN_PARAM, true)
            }, requestCode)
        }


        /**
         * Start the product setup activity.
         * This *needs* to be called from a client activity, as opposed to a Fragment, as we need its result code returning
         */
        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, ProductSetupCoreActivity::class.java), requestCode)
        }

        /**
         * Start the product setup activity for the given product.
         * This *needs* to be called from a client activity, as opposed to a Fragment, as we need its result code returning
         */
        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            // Only the product id is set, so workaroundToDone stays false and CheckSetupFragment
            // moves on to naming this product.
            val intent = Intent(context, ProductSetupCoreActivity::class.java)
            intent.putExtra(PRODUCT_ID_PARAM, productId)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
