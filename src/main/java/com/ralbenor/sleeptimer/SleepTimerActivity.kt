/*
 * Shows the sleep timer screen for one product, whose ProductId arrives as an intent extra written
 * by getLaunchIntent. onCreate finishes at once if that id is missing or activityStateValid is
 * false. Otherwise it renders SleepTimerRoute and watches ReachabilityViewModel, finishing when
 * the product becomes unreachable.
 */
package com.ralbenor.sleeptimer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.alarms.ui.sleep.SleepFragment
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sleeptimer.compose.SleepTimerRoute
import com.ralbenor.viewmodels.ReachabilityViewModel
import kotlinx.coroutines.launch

class SleepTimerActivity : ThemedActivity(), SleepFragment.OnInteraction {

    /**
     * Returns RESULT_OK with CLOSE_SETTINGS_COMMAND set to true, which only reaches a caller that
     * launched for a result, since start uses plain startActivity.
     */
    override fun onTimerStart() {
        val result = Intent().apply {
            putExtra(CLOSE_SETTINGS_COMMAND, true)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deviceId = intent.extras?.getParcelable<ProductId?>(DEVICE_ID)

        // Finishing here skips the else branch, so no content, view model or collector is created.
        if (deviceId == null || activityStateValid.not()) {
            finish()
        } else {
            supportActionBar?.hide()
            setContent {
                NaimTheme {
                    // Set inside the composition so the status bar follows the theme's statusBar
                    // color.
                    window.statusBarColor = LocalExtendedColors.current.statusBar.toArgb()
                    SleepTimerRoute(
                        productId = deviceId,
                        onTimerStart = this::onTimerStart,
                        onClosePress = this::finish
                    )
                }
            }
            // The factory takes deviceId so the view model tracks this product; the provider keeps
            // one instance per activity across configuration changes.
            val viewModel = ViewModelProvider(this, ReachabilityViewModel.Factory(deviceId))
                .get(ReachabilityViewModel::class.java)

            // Close the screen as soon as the product is no longer reachable
            lifecycleScope.launch {
                // Collection lasts while lifecycleScope is active; every false emission calls
                // finish.
                viewModel.isReachableState.collect { isReachable ->
                    if (isReachable.not()) {
                        finish()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }

        }
    }

    companion object {
        @JvmStatic
        fun start(productId: ProductId, context: Context) {
            context.startActivity(getLaunchIntent(productId, context))
        }

        @JvmStatic
        fun getLaunchIntent(productId: ProductId, context: Context): Intent =
            Intent(context, SleepTimerActivity::class.java).apply {
                putExtra(DEVICE_ID, productId)
            }

        /**
         * onCreate must read the extra under the same key getLaunchIntent writes, or deviceId is
         * null and the screen closes.
         */
        private const val DEVICE_ID = "f1009401-78a9-4d6c-bc36-ee6591542c55"

        const val CLOSE_SETTINGS_COMMAND = "cf6142b6-f288-4931-9a2e-75eb99a2d299"
    }
}
