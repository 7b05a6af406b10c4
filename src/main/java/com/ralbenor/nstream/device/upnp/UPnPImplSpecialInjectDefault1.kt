/*
 * Resolves a ResourceUtils instance from Koin only when it is invoked, as a zero-argument
 * function.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.utils.ResourceUtils
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class UPnPImplSpecialInjectDefault1(

    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,

    ) : Function0<ResourceUtils?> {
    /**
     * A scope component resolves from its own scope, and any other component uses the root scope.
     * The optional qualifier and parameters are passed through unchanged.
     */
    override operator fun invoke(): ResourceUtils? = when (component) {
        is KoinScopeComponent -> component.scope
        else -> component.getKoin().scopeRegistry.rootScope
    }.get(qualifier = qualifier, parameters = parameters)
}
