/*
 * Shows the login layout for one product, passed as an intent extra. It builds the same view model
 * type as the browser activity for that product. Key presses and releases go to that view model
 * first and fall back to the framework default.
 */
package com.ralbenor.qobuzbrowser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.browser.navgraphworkarounds.WorkAroundActivityViewModel
import com.ralbenor.sharedui.themes.ThemedActivity

/**
 * This is a stand alone activity that is presented when Qobuz login is required.
 */
class LoginStandAloneActivity : ThemedActivity() {

    companion object {

        /**
         * Same key string as BrowserActivity's extra, but private, so only start here writes it.
         */
        private const val INTENT_EXTRA_PRODUCT_ID = "com.ralbenor.qobuzbrowser.QobuzBrowserActivity.ProductId"

        /**
         * JvmStatic lets Java callers call start on the class directly instead of through
         * Companion.
         */
        @JvmStatic
        fun start(
            context: Context,
            product: ProductId)
        {
            val starter = Intent(context, LoginStandAloneActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PRODUCT_ID, product)
            }
            context.startActivity(starter)
        }
    }

    private lateinit var viewModel : WorkAroundActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // When activityStateValid is false, the activity closes before reading the intent or
        // building the view model.
        if (!activityStateValid) {
            finish()
            return
        }

        // A missing extra throws here rather than letting a view model be built without a product.
        val productId: ProductId = intent.getParcelableExtra(INTENT_EXTRA_PRODUCT_ID) ?: throw NullPointerException("LoginStandAloneActivity context menu cannot be started without a Device")

        viewModel = ViewModelProvider(this, WorkAroundActivityViewModel.Factory(productId))[WorkAroundActivityViewModel::class.java]

        supportActionBar?.hide()
        setContentView(R.layout.activity_login_stand_alone)
    }

    /**
     * The view model sees the key first, and the framework default handles only keys it leaves
     * unhandled; onKeyUp below follows the same order.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = viewModel.onKeyDown(keyCode, event)
        if (!handled)
            handled = super.onKeyDown(keyCode, event)
        return handled
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        var handled = viewModel.onKeyUp(keyCode, event)
        if (!handled)
            handled = super.onKeyUp(keyCode, event)
        return handled
    }
}
