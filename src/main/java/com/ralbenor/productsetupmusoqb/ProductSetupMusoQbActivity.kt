/*
 * Started for a result, with or without a product ID, the activity applies its theme and leaves at
 * once if activityStateValid is false. Otherwise it inflates its layout and sets the Muso Qb nav
 * graph on the host fragment. The product ID and a newly built NestedGraphDirectionQueue become
 * the graph's start arguments. Permission results are relayed to an activity-scoped
 * ActivityPermissionWorkaroundViewModel. When the theme is not light, the status bar is told its
 * background is not light.
 */
package com.ralbenor.productsetupmusoqb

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
import com.ralbenor.productsetupmusoqb.databinding.ActivityProductSetupMusoQbBinding
import com.ralbenor.sharedui.themes.ThemedActivity

/**
 * Hosts the Muso Qb setup navigation graph and forwards permission results.
 */
class ProductSetupMusoQbActivity : ThemedActivity() {

    private val permissionWorkaroundViewModel by viewModels<ActivityPermissionWorkaroundViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_Colours_Nads)

        // Finishing and returning here skips inflating, insets and setGraph, so no graph is
        // created for an invalid state.
        if (!activityStateValid) {
            finish()
            return
        }

        val binding = ActivityProductSetupMusoQbBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        val args = Bundle().apply {
            // The extra is missing when the requestCode-only start overload was used, so productId
            // is then put as null.
            putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))
            putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())
        }
        if (isDarkMode())
            ViewCompat.getWindowInsetsController(window.decorView)?.apply {
                isAppearanceLightStatusBars = false
            }
        // The args bundle becomes the start destination's arguments, so its keys must match the
        // graph's argument names.
        findNavController(R.id.nav_host_fragment).setGraph(
            R.navigation.productsetup_muso_qb_nav_graph,
            args
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    /**
     * A theme without isLightTheme reads as false here, so it counts as dark mode. Recycling
     * releases the TypedArray once the value is read.
     */
    private fun isDarkMode(): Boolean {
        val value = TypedValue()
        val styledAttributes = theme.obtainStyledAttributes(
            value.data,
            intArrayOf(R.attr.isLightTheme)
        )
        val isLightTheme = styledAttributes.getBoolean(0, false)
        styledAttributes.recycle()
        return !isLightTheme
    }

    companion object {

        /**
         * Extra key written by start and read in onCreate; both must use this same constant for
         * the product ID to arrive.
         */
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            val intent = Intent(context, ProductSetupMusoQbActivity::class.java).apply {
                putExtra(PRODUCT_ID_PARAM, productId)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Launches with no product ID, so the graph receives a null productId.
         */
        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, ProductSetupMusoQbActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
