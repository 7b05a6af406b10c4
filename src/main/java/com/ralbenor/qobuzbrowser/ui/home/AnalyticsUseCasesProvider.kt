/*
 * Resolves AnalyticsUseCases from the Koin scope tied to the given component when invoked, passing
 * along the optional qualifier and parameter supplier.
 */
package com.ralbenor.qobuzbrowser.ui.home

import android.content.ComponentCallbacks

import com.prirador.domain.telemetry.AnalyticsUseCases

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsUseCasesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AnalyticsUseCases>(0),
    Function0<AnalyticsUseCases> {
    override fun invoke(): AnalyticsUseCases {
        // Resolution happens on every call, and a null qualifier selects the unqualified
        // definition.
        return callbacks.getKoinScope().get(AnalyticsUseCases::class, qualifier, parameters)
    }
}
