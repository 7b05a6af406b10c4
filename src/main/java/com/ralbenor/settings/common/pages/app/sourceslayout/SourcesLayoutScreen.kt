/*
 * Shows the home screen sources layout fragment for a product on a Compose settings page by
 * hosting a fragment container view. The container keeps a saved view id. The update callback adds
 * the fragment only when none is attached to that id, and the release callback removes it. Outside
 * a FragmentActivity the fragment manager is null, so nothing is added.
 */
package com.ralbenor.settings.common.pages.app.sourceslayout

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.homescreensettings.ui.HomeScreenSourcesLayoutFragment
import com.ralbenor.settings.components.SettingsPageColumn

@Composable
fun SourcesLayoutRoute(
    productId: ProductId
) {
    SourcesLayoutScreen(
        productId = productId
    )
}

@Composable
fun SourcesLayoutScreen(
    productId: ProductId
) {

    val context = LocalContext.current
    // Computed again only when the context changes, and null unless the context is a
    // FragmentActivity.
    val fragmentManager = remember(context) { context.supportFragmentManager }
    // Container id survives recreation so the hosted fragment can be found again
    var containerId by rememberSaveable { mutableIntStateOf(View.generateViewId()) }

    SettingsPageColumn(isScrollable = false) {
        AndroidView(
            factory = { context ->
                FragmentContainerView(context).apply {
                    id = containerId
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = {
                fragmentManager?.findFragmentById(containerId)?.let { fragment ->
                    fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
                }
            },
            update = {
                if (fragmentManager?.findFragmentById(containerId) == null) {
                    // Update can run many times, and the null check above keeps it to one fragment
                    // per container.
                    fragmentManager?.beginTransaction()?.apply {
                        replace(containerId, HomeScreenSourcesLayoutFragment(productId = productId))
                    }?.commit()
                }
            }
        )

    }
}

/**
 * A context that is not itself a FragmentActivity, such as a wrapper, gives null here and leaves
 * the container empty.
 */
private val Context.supportFragmentManager: FragmentManager?
    get() = when (this) {
        is FragmentActivity -> supportFragmentManager
        else -> null
    }
