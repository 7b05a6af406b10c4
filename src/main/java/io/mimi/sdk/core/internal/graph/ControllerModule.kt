/*
 * Exposes five controllers, each created lazily from members of the other modules. A controller,
 * and any lazy module members it reads, come into being only when that controller is first
 * accessed. Most constructor parameters are not properties, yet the lazy initializer lambdas
 * capture them, so they stay reachable after construction. The same `sharedUseCaseModule`,
 * `repositoryModule` and `apiClientModule` instances serve several controllers, so shared use
 * cases and repositories read from them are common to those controllers.
 */
package io.mimi.sdk.core.internal.graph

import io.mimi.sdk.core.Environment
import io.mimi.sdk.core.controller.GroupController
import io.mimi.sdk.core.controller.PersonalizationController
import io.mimi.sdk.core.controller.ProcessingController
import io.mimi.sdk.core.controller.TestsController
import io.mimi.sdk.core.controller.UserController
import io.mimi.sdk.core.internal.group.GroupControllerImpl
import io.mimi.sdk.core.internal.personalization.PersonalizationControllerImpl
import io.mimi.sdk.core.internal.processing.ProcessingControllerImpl
import io.mimi.sdk.core.internal.tests.TestsControllerImpl
import io.mimi.sdk.core.internal.user.UserControllerImpl
import io.mimi.sdk.core.util.BuildInfoProviderImpl
import io.mimi.sdk.core.util.MimiLog

/**
 * The [ControllerModule] is responsible for providing the different controller implementations.
 */
internal class ControllerModule(
    environment: Environment,
    sharedUseCaseModule: SharedInstanceUseCaseModule,
    apiClientModule: ApiClientModule,
    repositoryModule: RepositoryModule,
    processingModule: ProcessingModule,
    presetDataSourceModule: PresetDataSourceModule,
    private val usecaseModule: UsecaseModule,
) {
    /**
     * Takes the account portal URL straight from `Environment` and shares
     * `loadLatestTestResultsUseCase` from the shared use-case module rather than building its own.
     */
    val userController: UserController by lazy {
        UserControllerImpl(
            usersApiClient = apiClientModule.usersApiClient,
            authApiClient = apiClientModule.authApiClient,
            remoteConfigApiClient = apiClientModule.remoteConfigApiClient,
            accountPortalUrl = environment.accountPortalUrl,
            userRepo = repositoryModule.userRepository,
            loadLatestTestResultsUseCase = sharedUseCaseModule.loadLatestTestResultsUseCase,
        ).also {
            MimiLog.log.d("Instance created: UserControllerImpl (tag=${it.hashCode()})")
        }
    }

    /**
     * `buildInfoProvider` is the only dependency created here rather than taken from another
     * module. Because this block runs once, the tests controller keeps one `BuildInfoProviderImpl`
     * for its lifetime.
     */
    val testsController: TestsController by lazy {
        TestsControllerImpl(
            testRepo = repositoryModule.testRepository,
            fileTransferApiClient = apiClientModule.fileTransferApiClient,
            uploadFileUseCase = sharedUseCaseModule.uploadFileUseCase,
            getUserInfoUseCase = sharedUseCaseModule.getUserInfoUseCase,
            updateUserInfoUseCase = sharedUseCaseModule.updateUserInfoUseCase,
            pushResultUseCase = sharedUseCaseModule.pushTestResultUseCase,
            buildInfoProvider = provideBuildInfoProvider(),
            backendTestStatusRepo = repositoryModule.backendTestStatusRepository,
        ).also {
            MimiLog.log.d("Instance created: TestsControllerImpl (tag=${it.hashCode()})")
        }
    }

    /**
     * Depends only on `ProcessingModule`'s start and stop orchestrator use cases, so reading it
     * touches neither the API clients nor the shared use-case module.
     */
    val processingController: ProcessingController by lazy {
        ProcessingControllerImpl(
            startOrchestratorUseCase = processingModule.startOrchestrator,
            stopOrchestratorUseCase = processingModule.stopOrchestrator,
        ).also {
            MimiLog.log.d("Instance created: ProcessingControllerImpl (tag=${it.hashCode()})")
        }
    }

    /**
     * Group syncing, creation and result pushing come from the shared use-case module, so they are
     * the same use case instances the scenario module receives through `createMsdkGraph`.
     */
    val groupController: GroupController by lazy {
        GroupControllerImpl(
            groupRepo = repositoryModule.groupRepository,
            createGroupUseCase = sharedUseCaseModule.createGroupUseCase,
            getGroupsUseCase = sharedUseCaseModule.getGroupsUseCase,
            pushGroupResultsUseCase = sharedUseCaseModule.pushGroupResultsUseCase,
            syncGroupsUseCase = sharedUseCaseModule.syncGroupsUseCase,
        ).also {
            MimiLog.log.d("Instance created: GroupControllerImpl (tag=${it.hashCode()})")
        }
    }


    /**
     * Unlike the others, this controller gets its use cases from `provide…` function calls on
     * `UsecaseModule` and `PresetDataSourceModule` rather than from properties. Those calls run
     * once, inside this lazy block.
     */
    val personalizationController: PersonalizationController by lazy {
        PersonalizationControllerImpl(
            loadUserPersonalizationUseCase = usecaseModule.provideLoadUserPersonalizationUseCase(),
            loadPersonalizationUpDownPresetUseCase = usecaseModule.provideLoadPersonalizationUpDownPresetUseCase(),
            getPersonalizationVisualizationUseCase = usecaseModule.provideGetPersonalizationVisualizationUseCase(),
            getUpDownPresetsStateUseCase = usecaseModule.provideGetUpDownPresetStateUseCase(),
            createMimiPresetParameterDataSourceUseCase = presetDataSourceModule.provideCreateMimiPresetParameterDataSourceUseCase()
        ).also {
            MimiLog.log.d("Instance created: PersonalizationControllerImpl (tag=${it.hashCode()})")
        }
    }


    /**
     * Returns a new object on each call; its only caller is the lazy `testsController`, so in
     * practice it runs at most once.
     */
    private fun provideBuildInfoProvider(): BuildInfoProviderImpl {
        return BuildInfoProviderImpl()
    }

}
