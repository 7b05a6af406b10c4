/*
 * Looks up a MimiTestUseCases instance from Koin each time it is invoked. The stored qualifier and
 * parameters are passed unchanged to the lookup.
 */
package com.garmevio.soundpersonalisation

import com.prirador.domain.usecases.MimiTestUseCases
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MimiTestUseCasesProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<MimiTestUseCases>(0),
    Function0<MimiTestUseCases> {
    public override fun invoke(): MimiTestUseCases {
        // A KoinScopeComponent resolves from its own scope. Any other component resolves from its
        // Koin root scope, so scoped definitions are visible only to scope components. Whether
        // repeated calls share one instance depends on how the definition is declared.
        return (if (this.component is KoinScopeComponent) this.component.scope else this.component.getKoin()
            .scopeRegistry.rootScope).get(
            Reflection.getOrCreateKotlinClass(
                MimiTestUseCases::class.java
            ), this.qualifier, this.parameters
        )
    }
}
