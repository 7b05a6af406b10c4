package com.ralbenor.roomcorrection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.roomcorrection.navigation.RoomCorrectionRoot
import com.ralbenor.roomcorrection.navigation.Routes
import com.ralbenor.roomcorrection.viewmodel.RoomCalibrationViewModel
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.volume.VolumeViewModel

/**
 * Hosts the room correction flow for one product, starting where the route says: the welcome of a
 * new setup, the welcome over an existing calibration, or the current calibration's summary.
 * Closing the flow stops the view model's keep-alive job and finishes.
 */
class RoomCalibrationActivity : ThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val productId = intent.extras?.getParcelable<ProductId>(EXTRA_PRODUCT_ID)
        if (productId == null || !activityStateValid) {
            finish()
            return
        }
        val start = when (RoomCalibrationActivityRoute.valueOf(intent.getStringExtra(EXTRA_ROUTE)!!)) {
            RoomCalibrationActivityRoute.SETUP -> Routes.WELCOME
            RoomCalibrationActivityRoute.SETUP_EXISTING_CALIBRATION -> Routes.WELCOME_EXISTING_CALIBRATION
            RoomCalibrationActivityRoute.ADJUSTMENT -> Routes.CURRENT_SUMMARY
        }
        val viewModel = ViewModelProvider(this, RoomCalibrationViewModel.Factory(productId))[RoomCalibrationViewModel::class.java]
        val volumeViewModel = ViewModelProvider(this, VolumeViewModel.Factory(productId))[VolumeViewModel::class.java]
        val close = { viewModel.stopSystemKickJob(); finish() }
        supportActionBar?.hide()
        setContent {
            NaimTheme {
                RoomCorrectionRoot(viewModel, volumeViewModel, start, close)
                val dialog by viewModel.dialogState.collectAsState()
                if (dialog.isShown) ConfirmationDialog(
                    title = if (dialog.titleResId == -1) "" else stringResource(dialog.titleResId),
                    text = if (dialog.bodyResId == -1) "" else stringResource(dialog.bodyResId),
                    confirmButtonText = stringResource(R.string.ui_str_nstream_general_ok),
                    onConfirmClick = { viewModel.dismissDialog(); dialog.onConfirmation() },
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                    onDismissClick = viewModel::dismissDialog,
                )
            }
        }
    }

    companion object {
        private const val EXTRA_PRODUCT_ID = "com.ralbenor.roomcorrection.RoomCalibrationActivity.PRODUCT_ID"
        private const val EXTRA_ROUTE = "com.ralbenor.roomcorrection.RoomCalibrationActivity.ROUTE"

        @JvmStatic
        internal fun start(context: Context, productId: ProductId, route: RoomCalibrationActivityRoute) =
            context.startActivity(Intent(context, RoomCalibrationActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_ROUTE, route.name))
    }
}
