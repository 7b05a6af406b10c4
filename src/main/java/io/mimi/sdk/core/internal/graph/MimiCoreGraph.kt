/*
 * Wires every module in dependency order: each constructor runs only after the modules it takes as
 * arguments exist. Shared modules are passed as the same instances, so their lazy members are
 * shared too; `dataModule`, `repositoryModule`, `apiConfigModule` and `sharedUseCaseModule` each
 * reach several consumers. Only five modules go into the returned graph, and the rest stay
 * reachable through the references those five hold.
 */
package io.mimi.sdk.core.internal.graph

import android.content.Context
import io.mimi.sdk.core.Environment
import io.mimi.sdk.core.api.ClientCredentials
import io.mimi.sdk.core.internal.debug.DebugFeatures
import io.mimi.sdk.core.internal.debug.DebugModule
import io.mimi.sdk.core.mapper.response.DtoMappers

/**
 * Builds the DI-graph; the modules create their instances lazily.
 */
public fun createMsdkGraph(
    context: Context,
    clientCredentials: ClientCredentials,
    environment: Environment,
    analyticsEnabledCheck: () -> Boolean,
    debugFeatures: DebugFeatures,
): MimiCoreGraph {
    // `DataModule` is the root: it needs only the context, and the repository, API config and
    // processing modules all build on it.
    val dataModule = DataModule(context)
    val repositoryModule = RepositoryModule(dataModule)

    // This one instance also goes to `MimiCoreModule` and `DebugModule`, so all three see the same
    // lazily built base URL repository.
    val apiConfigModule = ApiConfigModule(clientCredentials, environment, dataModule)
    val mapperModule = DtoMappers()
    val apiClientModule =
        ApiClientModule(clientCredentials, context, apiConfigModule, repositoryModule, mapperModule)

    val sharedUseCaseModule = SharedInstanceUseCaseModule(repositoryModule, apiClientModule)

    // The API client module is passed under the parameter name `params`.
    val usecaseModule = UsecaseModule(
        params = apiClientModule,
        repositories = repositoryModule,
    )

    val presetDataSourceModule =
        PresetDataSourceModule(
            usecaseModule = usecaseModule
        )

    val processingModule = ProcessingModule(
        dataModule = dataModule,
        repoModule = repositoryModule,
    )
    val controllerModule = ControllerModule(
        environment = environment,
        sharedUseCaseModule = sharedUseCaseModule,
        apiClientModule = apiClientModule,
        repositoryModule = repositoryModule,
        processingModule = processingModule,
        presetDataSourceModule = presetDataSourceModule,
        usecaseModule = usecaseModule,
    )

    // Analytics gets `debugFeatures.analyticsEnvironment`, not the `environment` argument. The
    // enabled check is handed over as a function and is not evaluated here.
    val analyticsModule = AnalyticsModule(
        context = context,
        environment = debugFeatures.analyticsEnvironment,
        enabledProvider = analyticsEnabledCheck,
        repoModule = repositoryModule
    )

    val scenarioModule = ScenarioModule(
        repoModule = repositoryModule,
        useCaseModule = sharedUseCaseModule,
    )
    val coreModule = MimiCoreModule(dataModule, apiConfigModule)
    val debugModule = DebugModule(apiConfigModule)

    return MsdkMimiCoreGraph(
        coreModule, controllerModule, scenarioModule, analyticsModule, debugModule
    )
}
