/*
 * Shows a login page in a full-screen WebView and hands back any navigation whose URL contains the
 * given redirect URL, instead of loading it. A saveable flag drives a loading spinner drawn over
 * the page until the first page finishes. The system back button first steps back through the
 * WebView's history and only then calls onBackPress. A tappable underlined text line under the
 * page calls onInstallChrome.
 */
package com.ralbenor.tidallogin.login

import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralbenor.shareduicompose.presentation.modifiers.debouncedOnClick
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.tidallogin.R

@Composable
fun TidalLoginWebView(
    url: String,
    redirectUrl: String,
    onLoadRedirectUrl: (String) -> Unit,
    onInstallChrome: () -> Unit,
    onBackPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Saveable, so it survives configuration changes. It starts true, and only onPageFinished sets
    // it, to false, so the spinner shows once, for the first load only.
    val pageIsLoading = rememberSaveable { mutableStateOf(true) }
    // A plain local that is not remembered, so every recomposition resets it to null. The factory
    // sets it on first creation and the update block sets it on each later pass, so the back
    // handler sees the live view.
    var webViewState: WebView? = null
    // If no view is known yet, or its history is empty, back goes straight to onBackPress.
    BackHandler {
        webViewState?.let {
            if (it.canGoBack()) {
                it.goBack()
            } else {
                onBackPress()
            }
        } ?: onBackPress()
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight 1 gives the WebView all the column's height left after the help text below
            // it.
            AndroidView(
                modifier = Modifier.weight(1f),
                factory = {
                    WebView(it).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // JavaScript is switched on for the hosted login page.
                        settings.javaScriptEnabled = true
                        webViewClient = object : WebViewClient() {

                            // Hands the redirect URL back to the caller instead of loading it
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                return request?.url?.toString()?.run {
                                    if (this.contains(redirectUrl)) {
                                        onLoadRedirectUrl.invoke(this)
                                        true
                                    } else {
                                        false
                                    }
                                } ?: false
                            }

                            // This runs for every finished page, but only the first one changes
                            // what is shown.
                            override fun onPageFinished(view: WebView?, url: String?) {
                                pageIsLoading.value = false
                            }
                        }
                        // The view is stored only after the start URL is queued.
                        loadUrl(url)
                        webViewState = this
                    }
                }
            ) {
                // The update block runs on every recomposition, which puts the view back into the
                // reset local.
                webViewState = it
            }
            Text(
                modifier = Modifier
                    .clickable(onClick = debouncedOnClick { onInstallChrome() })
                    .padding(
                        all = LocalSpacing.current.smallMedium
                    ),
                text = stringResource(R.string.ui_str_nstream_tidal_google_sign_in_help),
                color = Color(0xFFAAAAAA),
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // A sibling in the Box placed after the Column, so it draws on top of the page at the
        // top-start corner.
        AnimatedVisibility(
            visible = pageIsLoading.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The padding comes after the size, so it eats into the 64dp box and the ring is drawn
            // smaller.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(64.dp)
                    .padding(all = LocalSpacing.current.largeMedium),
                color = MaterialTheme.colorScheme.primary,
            )
        }

    }
}
