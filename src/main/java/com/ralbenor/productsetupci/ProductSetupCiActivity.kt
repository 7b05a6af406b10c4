/*
 * Hosts the nested setup navigation graph. The graph gets the product id from the launch intent
 * and a direction queue as its start arguments. Callers launch it for a result through one of the
 * two start helpers. Permission results are forwarded to a shared view model. Status bar icons are
 * switched to light when the theme is dark.
 */
package com.ralbenor.productsetupci

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.findNavController
import com.common.ralbenor.ActivityPermissionWorkaroundViewModel
import com.common.ralbenor.navigation.NestedGraphDirectionQueue
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.sharedui.themes.ThemedActivity

class ProductSetupCiActivity : ThemedActivity() {

    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied before setContentView so the inflated layout picks up this theme.
        setTheme(R.style.Theme_Colours_Nads)

        // When the inherited state check fails, the activity closes before any layout or graph is
        // set up.
        if (!activityStateValid) {
            finish()
            return
        }

        setContentView(R.layout.activity_product_setup_ci)
        supportActionBar?.hide()

        // "productId" is null when the activity was launched through the start overload that takes
        // no product id.
        val nestedGraphArguments = bundleOf(
            "productId" to intent.getParcelableExtra<Parcelable>(PRODUCT_ID_PARAM),
            "parentGraphDirections" to NestedGraphDirectionQueue.build()
        )
        // With a dark theme, status bar icons are drawn light so they stay visible against the
        // dark background.
        if (isDarkMode()) {
            ViewCompat.getWindowInsetsController(window.decorView)
                ?.apply { isAppearanceLightStatusBars = false }
        }
        val navHostFragment = findNavController(R.id.nav_host_fragment)
        navHostFragment.setGraph(R.navigation.productsetup_ci_nav_graph, nestedGraphArguments)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after the default handling so the shared view model can see the grant results.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    /**
     * Reads R.attr.isLightTheme from the current theme, recycling the typed array after the read.
     * A missing attribute defaults to false, which counts as dark mode.
     */
    private fun isDarkMode(): Boolean {
        val themeValues = TypedValue()
        val isLightTheme = theme.run {
            obtainStyledAttributes(
                themeValues.data,
                intArrayOf(R.attr.isLightTheme)
            ).run {
                getBoolean(0, false).also { recycle() }
            }
        }
        return !isLightTheme
    }

    companion object {
        /**
         * Intent extra key written in start and read in onCreate; both must use this same value.
         */
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            val starter = Intent(context, ProductSetupCiActivity::class.java)
            starter.putExtra(PRODUCT_ID_PARAM, productId)
            context.startActivityForResult(starter, requestCode)
        }

        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            val starter = Intent(context, ProductSetupCiActivity::class.java)
            context.startActivityForResult(starter, requestCode)
        }
    }
}
