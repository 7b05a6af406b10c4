/*
 * Registers the "acknowledgements" destination and adds a NavController call that opens it; the
 * Apache licence click hands the link resource to the caller's browser callback.
 */
package com.ralbenor.settings.common.pages.information.acknowledgements

import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ralbenor.settings.R

internal const val ROUTE_ACKNOWLEDGEMENTS = "acknowledgements"

internal fun NavGraphBuilder.acknowledgementsNavGraph(
    onOpenBrowser: (link: String) -> Unit,
) {
    composable(ROUTE_ACKNOWLEDGEMENTS) {
        // This is read during composition because stringResource needs it, and the click lambda
        // captures the result.
        val apacheLicenceLink = stringResource(R.string.acknowledgements_apache_licence_link)
        AcknowledgementsScreen(
            onApacheLicenceClick = {
                onOpenBrowser(apacheLicenceLink)
            }
        )
    }
}

internal fun NavController.navigateToAcknowledgements() {
    navigate(ROUTE_ACKNOWLEDGEMENTS)
}
