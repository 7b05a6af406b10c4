// Stand-in for the crash-reporting SDK's navigation listener (sentry-android-navigation is not served here):
// sentry-compose's NavHostController hook creates it; each destination change becomes a navigation breadcrumb.
package io.sentry.android.navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import io.sentry.Breadcrumb
import io.sentry.IScopes
import io.sentry.ScopesAdapter

class SentryNavigationListener(
    private val scopes: IScopes = ScopesAdapter.getInstance(),
    private val enableNavigationBreadcrumbs: Boolean = true,
    @Suppress("unused") private val enableNavigationTracing: Boolean = true,
    @Suppress("unused") private val traceOriginAppendix: String? = null
) : NavController.OnDestinationChangedListener {

    private var previousRoute: String? = null

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val route = destination.route ?: destination.id.toString()
        if (enableNavigationBreadcrumbs) {
            scopes.addBreadcrumb(Breadcrumb().apply {
                type = "navigation"
                category = "navigation"
                previousRoute?.let { setData("from", it) }
                setData("to", route)
            })
        }
        previousRoute = route
    }
}
