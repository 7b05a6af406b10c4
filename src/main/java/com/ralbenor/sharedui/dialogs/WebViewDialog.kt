package com.ralbenor.sharedui.dialogs

import android.app.AlertDialog
import android.content.Context
import android.webkit.WebView
import com.ralbenor.sharedui.R

/**
 * Entry point for showing a web page in a themed alert dialog.
 */
class WebViewDialog {
    companion object {

        /**
         * Shows a dialog that displays the web page specified in [url] in
         * a [WebView].
         *
         * @param context The [Context] used to show the dialog. Nothing is
         * shown if it is NULL.
         * @param url The URL of the target web page.
         */
        fun show(context: Context?, url: String) {
            context ?: return

            // The theme's isLightTheme attribute picks the light or dark dialog style; a theme
            // without it reads as false, so the dark style is used.
            val dBuilder =
                if (context.theme.obtainStyledAttributes(
                        intArrayOf(R.attr.isLightTheme)).run {
                            getBoolean(0, false)
                        }) {
                AlertDialog.Builder(context, R.style.WebviewDialogLight)
            } else {
                AlertDialog.Builder(context, R.style.WebviewDialogDark)
            }
            // Built from the builder's context so the WebView takes the chosen dialog style rather
            // than the caller's theme.
            val iWebView = WebView(dBuilder.context)
            iWebView.loadUrl(url)

            dBuilder.setView(iWebView)
                .setPositiveButton(R.string.ui_str_nstream_general_ok) { _, _ -> }
                .create().show()
        }
    }
}
