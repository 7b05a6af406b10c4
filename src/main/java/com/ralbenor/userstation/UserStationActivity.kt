package com.ralbenor.userstation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.userstation.editadd.UserStationEditAddPane
import com.ralbenor.viewmodels.ReachabilityViewModel

/**
 * Standalone user-station Add/Edit activity. The UI comes from the shared
 * [UserStationEditAddPane]; this activity owns only navigation and finishes
 * itself when the device stops being reachable.
 */
class UserStationActivity : ThemedActivity() {
    companion object {
        private const val EXTRA_EDIT_USSI = "12fddbce-ec0b-4f30-842d-14002963d46f"

        /**
         * Add mode (default): no [stationUssi]. Edit mode: pass a non-null [stationUssi]
         * of the station to edit.
         */
        fun getIntent(context: Context, productId: ProductId, stationUssi: String? = null): Intent =
            Intent(context, UserStationActivity::class.java).apply {
                // This key is repeated literally in onCreate and must match there, or the activity
                // finishes at once. The cast selects the Parcelable overload of putExtra.
                putExtra("7e39eb74-1dca-42e2-9a33-26e7d87dbe14", productId as Parcelable)
                // Add mode writes no extra, so onCreate reads a null USSI.
                stationUssi?.let { putExtra(EXTRA_EDIT_USSI, it) }
            }

        fun start(context: Context, productId: ProductId, stationUssi: String? = null) {
            context.startActivity(getIntent(context, productId, stationUssi))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a ProductId extra or a valid activity state there is nothing to add/edit against.
        val productId = intent.extras?.getParcelable<Parcelable>("7e39eb74-1dca-42e2-9a33-26e7d87dbe14") as? ProductId
        // Finishes before setContent, so no UI is built without a product.
        if (productId == null || !ThemedActivity.activityStateValid) {
            finish()
            return
        }
        // Edit mode when launched with a station USSI; add mode leaves it absent.
        val editUssi = intent.extras
            ?.getString(EXTRA_EDIT_USSI)
        supportActionBar?.hide()
        setContent {
            NaimTheme {
                // Set inside NaimTheme so the status bar takes that theme's background colour.
                window.statusBarColor = MaterialTheme.colorScheme.background.toArgb()
                // Back out when the device stops being reachable.
                val reachability =
                    viewModel<ReachabilityViewModel>(factory = ReachabilityViewModel.Factory(productId))
                val isReachable by reachability.isReachableState.collectAsStateWithLifecycle()
                // Keyed on isReachable, so it reruns on every change, and also finishes if the
                // first value is already false.
                LaunchedEffect(isReachable) {
                    if (!isReachable) finish()
                }
                val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
                // Back goes through the composition's dispatcher when one exists, and finishes
                // directly otherwise.
                UserStationEditAddPane(
                    productId = productId,
                    onSuccess = this::finish,
                    onLoadError = this::finish,
                    onBackPress = {
                        backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
                            ?: finish()
                    },
                    initialName = editUssi,
                )
            }
        }
    }
}
