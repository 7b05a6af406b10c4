/*
 * Hosts the product setup navigation graph and is launched for a result, with or without a product
 * id. The start helpers put the id into the intent under a fixed key. onCreate reads it back and
 * hands it to the graph as a start argument, along with a newly built direction queue. Permission
 * results are passed on to a shared view model.
 */
package com.ralbenor.productsetupdiva

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.sharedui.themes.ThemedActivity

class ProductSetupDivaActivity : ThemedActivity() {

    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    companion object {
        // Extra key that the first start writes and onCreate reads, so both must use this
        // constant.
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            val intent = Intent(context, ProductSetupDivaActivity::class.java)
            intent.putExtra(PRODUCT_ID_PARAM, productId)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Launch without a product ID
         */
        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, ProductSetupDivaActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_Colours_Nads)

        // Returns before any layout or graph is set up, so none of the steps below run.
        if (!activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_product_setup_diva)

        supportActionBar?.hide()

        val parentGraphDirection = NestedGraphDirectionQueue.build()

        val bundle = Bundle()
        // When the activity is started without a product id the extra is absent, so the graph
        // receives null for productId.
        bundle.putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))
        bundle.putParcelable("parentGraphDirections", parentGraphDirection)

        if (isDarkMode()) {
            val controller = ViewCompat.getWindowInsetsController(window.decorView)
            controller?.isAppearanceLightStatusBars = false
        }

        val navController = findNavController(R.id.nav_host_fragment)
        navController.setGraph(R.navigation.productsetup_diva_nav_graph, bundle)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This runs after super, and the shared view model receives the same request code,
        // permissions and grant results.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    /**
     * Reads isLightTheme with style id 0, taken from a new TypedValue. A missing attribute
     * defaults to false, which makes this report dark mode.
     */
    private fun isDarkMode(): Boolean {
        val typedValue = TypedValue()
        val style = theme.obtainStyledAttributes(
            typedValue.data,
            intArrayOf(R.attr.isLightTheme)
        )
        val value = style.getBoolean(0, false)
        style.recycle()
        return !value
    }
}
