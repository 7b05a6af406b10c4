/*
 * Wires analytics from the Android context, environment, an enabled check and the user repository
 * into one AnalyticsServiceFactory built on first access. The factory gets a runner with Mixpanel
 * automatic event tracking turned on and app info read from the context.
 */
package io.mimi.sdk.core.internal.graph

import android.content.Context
import io.mimi.sdk.core.internal.analytics.AnalyticsEnvironment
import io.mimi.sdk.core.internal.analytics.AnalyticsRunner
import io.mimi.sdk.core.internal.analytics.AnalyticsServiceFactory
import io.mimi.sdk.core.internal.analytics.AppInfo
import io.mimi.sdk.core.internal.analytics.MixpanelApiFactoryImpl
import io.mimi.sdk.core.util.getApplicationLabel

/**
 * Dependency module for providing analytics-related services and components.
 */
internal class AnalyticsModule(
    private val context: Context,
    private val analyticsEnvironment: AnalyticsEnvironment,
    private val analyticsEnabledCheck: () -> Boolean,
    private val repositoryModule: RepositoryModule,
) {

    /**
     * Built with plain lazy, so creation is not logged the way lazyLogged properties elsewhere
     * are. An app without a label gets an empty app name instead of null.
     */
    val analyticsServiceFactory: AnalyticsServiceFactory by lazy {
        AnalyticsServiceFactory(
            analyticsRunner = provideAnalyticsRunner(trackMixpanelAutomaticEvents = true),
            userRepository = repositoryModule.userRepository,
            appInfo = AppInfo(
                appName = context.getApplicationLabel().orEmpty(),
                appPackageName = context.packageName,
            ),
        )
    }

    /**
     * Each call builds a new runner and a new Mixpanel API factory. The enabled check is passed on
     * as a function rather than a value read here.
     */
    private fun provideAnalyticsRunner(trackMixpanelAutomaticEvents: Boolean): AnalyticsRunner = AnalyticsRunner(
        analyticsEnvironment = analyticsEnvironment,
        analyticsEnabledCheck = analyticsEnabledCheck,
        mixpanelApiFactory = MixpanelApiFactoryImpl(
            context = context,
            trackMixpanelAutomaticEvents = trackMixpanelAutomaticEvents,
        ),
    )
}
