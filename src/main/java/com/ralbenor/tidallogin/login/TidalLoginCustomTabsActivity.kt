package com.ralbenor.tidallogin.login

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.tidallogin.R

/**
 * The OAuth sign-in screen: the service's sign-in page in a web view. When the page redirects back
 * with a code, TidalLoginViewModel signs in with it; the screen then finishes with RESULT_OK.
 */
class TidalLoginCustomTabsActivity : ComponentActivity() {
    companion object {
        private const val EXTRA_PRODUCT_ID = "productId"

        fun getIntent(context: Context, productId: ProductId): Intent =
            Intent(context, TidalLoginCustomTabsActivity::class.java).putExtra(EXTRA_PRODUCT_ID, productId)

        fun start(context: Context, productId: ProductId) = context.startActivity(getIntent(context, productId))
    }

    private val viewModel: TidalLoginViewModel by viewModels {
        TidalLoginViewModel.Factory(intent.getParcelableExtra<ProductId>(EXTRA_PRODUCT_ID)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.errorMessage.observe(this) {
            AlertDialog.Builder(this).setTitle(R.string.ui_str_nstream_tidal_login_error_title)
                .setMessage(getString(R.string.ui_str_nstream_tidal_login_error_message) + it)
                .setPositiveButton(R.string.ui_str_nstream_general_ok, null).show()
        }
        viewModel.loggedIn.observe(this) {
            setResult(RESULT_OK)
            if (!viewModel.hasFreeSubscriptionType) finish()
            else AlertDialog.Builder(this).setTitle(R.string.ui_str_nstream_heading_tidal)
                .setMessage(R.string.ui_str_nstream_tidal_login_subscription_error_message).setCancelable(false)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> finish() }.show()
        }
        setContent {
            TidalLoginWebView(
                url = viewModel.loginPageURL,
                redirectUrl = viewModel.redirectURL,
                onLoadRedirectUrl = { viewModel.login(it) },
                onInstallChrome = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.chrome"))) },
                onBackPress = { finish() }
            )
        }
    }
}
