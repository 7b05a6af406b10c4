/*
 * Hosts the streamer product-setup navigation graph. The companion start methods launch this
 * activity for a result, with an optional product id and a new-classic flag. onCreate copies those
 * extras, plus a freshly built NestedGraphDirectionQueue, into the graph's start arguments.
 * Permission results are forwarded to ActivityPermissionWorkaroundViewModel.
 */
package com.ralbenor.productsetupstreamer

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
import com.ralbenor.productsetupstreamer.databinding.ActivityProductSetupStreamerBinding
import com.ralbenor.sharedui.themes.ThemedActivity

class ProductSetupStreamerActivity : ThemedActivity() {
    /**
     * Activity-scoped, so it outlives configuration changes and receives every permission result
     * this activity gets.
     */
    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_Colours_Nads)
        // Close straight away if the activity state is no longer valid
        if (!activityStateValid) {
            finish()
            return
        }

        val viewBinding: ActivityProductSetupStreamerBinding = ActivityProductSetupStreamerBinding.inflate(layoutInflater)
        val rootView = viewBinding.root
        setContentView(rootView)

        // hide ActionBar
        supportActionBar?.hide()

        // These keys must match the argument names declared in the nav graph, or the fragments'
        // navArgs will not find them.
        val extras = Bundle().apply {
            // Null when the activity was launched through the start overload without a product id.
            putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))
            // A new queue is built on every onCreate, including after recreation.
            putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
            putBoolean("isNewClassic",intent.getBooleanExtra( PRODUCT_IS_NEW_CLASSIC,false))
        }

        // Force light status bar icons off when the theme is dark
        if (isDarkMode()) {
            ViewCompat.getWindowInsetsController(window.decorView)?.isAppearanceLightStatusBars = false
        }

        // The nav host fragment only exists after setContentView, so the graph is set here, at the
        // end, with the bundle as its start-destination arguments.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.product_setup_streamer_nav_graph, extras)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after the framework call so the ViewModel can pass results on beyond this
        // activity.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    /**
     * Check if the theme is in dark mode. The method assumes parent themes extend Theme.MaterialComponents.* or Theme.AppCompat.*
     */
    private fun isDarkMode(): Boolean {
        val typedValue = TypedValue()
        // A fresh TypedValue's data is 0, so the attribute is resolved from the current theme
        // rather than from a specific style.
        val typedArray = theme.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.isLightTheme))
        // A theme without isLightTheme reads as false and so counts as dark.
        val light = typedArray.getBoolean(0, false)
        // TypedArray instances are pooled and must be recycled after use.
        typedArray.recycle()
        return !light
    }

    companion object {
        /**
         * Used both when writing the extra in start and when reading it in onCreate, so both sides
         * must keep this same key.
         */
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"
        private const val PRODUCT_IS_NEW_CLASSIC = "PRODUCT_IS_NEW_CLASSIC"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int, isNewClassic: Boolean = false) {
            context.startActivityForResult(Intent(context, ProductSetupStreamerActivity::class.java).apply {
                putExtra(PRODUCT_ID_PARAM, productId)
                putExtra(PRODUCT_IS_NEW_CLASSIC, isNewClassic)
            }, requestCode)
        }

        @JvmStatic
        fun start(context: Activity, requestCode: Int, isNewClassic: Boolean = false) {
            context.startActivityForResult(Intent(context, ProductSetupStreamerActivity::class.java).apply {
                putExtra(PRODUCT_IS_NEW_CLASSIC, isNewClassic)
            }, requestCode)
        }
    }
}
