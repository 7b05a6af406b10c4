package com.ralbenor.nstream.vtunerwarning

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.nstream.ui.warningdialog.WarningDialogPane
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Shows the internet radio (vTuner) warning for one product; the back arrow and Continue close it.
 */
class WarningScreenActivity : ThemedActivity() {
    companion object {
        private const val PRODUCT_ID = "com.ralbenor.nstream.vtunerwarning.PRODUCT_ID"

        @JvmStatic
        fun start(productId: ProductId, activity: Activity) {
            val intent = Intent(activity, WarningScreenActivity::class.java)
            intent.putExtra(PRODUCT_ID, productId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val productId = intent.extras?.getParcelable<ProductId>(PRODUCT_ID)
        if (productId == null) {
            finish()
            return
        }
        supportActionBar?.hide()
        val viewModel = ViewModelProvider(this, VTunerWarningViewModel.Factory(productId))
            .get(VTunerWarningViewModel::class.java)
        setContent {
            NaimTheme {
                val state by viewModel.uiState.collectAsState()
                WarningDialogPane(
                    state = state,
                    onFinish = this::finish,
                    onWebsiteLinkClicked = { link ->
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    },
                    onDontShowChecked = viewModel::onCheckBoxToggled,
                )
            }
        }
    }
}
