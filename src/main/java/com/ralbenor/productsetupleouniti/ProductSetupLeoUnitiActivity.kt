/*
 * Hosts this product setup flow's navigation graph and is launched for a result, with or without a
 * product ID. The static start methods put the ID into an intent extra. onCreate reads it back
 * into the graph's start arguments along with a fresh direction queue, switches status bar icons
 * for dark themes and sets the graph last. Permission results are passed on to an activity-scoped
 * view model after the framework handles them.
 */
package com.ralbenor.productsetupleouniti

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
import com.ralbenor.productsetupleouniti.databinding.ActivityProductSetupLeoUnitiBinding
import com.ralbenor.sharedui.themes.ThemedActivity

class ProductSetupLeoUnitiActivity : ThemedActivity() {

    companion object {
        /**
         * Extra key used both when writing the product ID in start and when reading it in
         * onCreate.
         */
        private const val PRODUCT_ID_PARAM = "e768014f-e935-4380-ba85-8e9ae6b47ccb"

        @JvmStatic
        fun start(context: Activity, productId: ProductId, requestCode: Int) {
            val intent =
                Intent(context, ProductSetupLeoUnitiActivity::class.java)
            intent.putExtra(PRODUCT_ID_PARAM, productId)
            context.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun start(context: Activity, requestCode: Int) {
            val intent =
                Intent(context, ProductSetupLeoUnitiActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private val permissionWorkaroundViewModel: ActivityPermissionWorkaroundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_Colours_Nads)

        // When ThemedActivity reports an invalid state, the activity finishes before any layout or
        // graph is set up.
        if (!ThemedActivity.activityStateValid) { finish(); return}

        val binding = ActivityProductSetupLeoUnitiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // The key names must match the graph's argument names, because the fragments read
        // productId and parentGraphDirections through their generated navArgs.
        val args = Bundle()

        // The product ID, if any, comes from the intent.
        args.putParcelable("productId", intent.getParcelableExtra(PRODUCT_ID_PARAM))

        // Give the nav graph a new direction queue as its parent graph directions.
        @Suppress("DEPRECATION")
        args.putParcelable("parentGraphDirections", NestedGraphDirectionQueue.build())

        // Use light status bar icons if our theme is dark.
        if (isDarkMode()) {
            window.decorView.let {
                // This is null when the view has no controller, and the safe call then leaves the
                // status bar unchanged.
                val windowInsetsController = ViewCompat.getWindowInsetsController(it)
                windowInsetsController?.isAppearanceLightStatusBars = false
            }
        }

        // The graph is set after args is complete so that its start destination receives both
        // arguments.
        findNavController(R.id.nav_host_fragment)
            .setGraph(R.navigation.productsetup_leo_uniti_nav_graph, args)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Called after super, so the view model sees every result the activity receives.
        permissionWorkaroundViewModel.onPermissionsUpdated(requestCode, permissions, grantResults)
    }

    private fun isDarkMode() : Boolean {
        val theme = TypedValue()
        // A new TypedValue has data 0, so style 0 is passed and isLightTheme is read as the
        // current theme resolves it.
        val attributes = getTheme().obtainStyledAttributes(theme.data, intArrayOf(R.attr.isLightTheme))
        // If the theme does not define isLightTheme, the default of false makes isDarkMode return
        // true.
        val isLightTheme = attributes.getBoolean(0, false)
        attributes.recycle()
        return !isLightTheme
    }

}
