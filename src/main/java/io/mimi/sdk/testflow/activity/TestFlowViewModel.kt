/*
 * This view model runs a hearing-test flow. It checks that a user is signed in, then loads the
 * test configurations and picks one. It turns the result into navigation events, and when the test
 * ends it converts the collected test data to JSON. The current test data lives in testFlowState,
 * which is replaced each time a test starts, and every outcome goes out on navigationFlow for the
 * screen to collect. Mimi processing is turned off for the test and restored afterwards.
 * finalizeTest serializes whatever testFlowState holds, so it should run after a start call has
 * filled it.
 */
package io.mimi.sdk.testflow.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.MimiCoreException
import io.mimi.sdk.core.controller.UserController
import io.mimi.sdk.core.controller.processing.InterruptionRequestResult
import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.model.tests.MimiTestConfiguration
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.core.moshi
import io.mimi.sdk.testflow.activity.model.TestConfigurationsFailure
import io.mimi.sdk.testflow.activity.model.TestFlowNavigationEvent
import io.mimi.sdk.testflow.activity.model.TestFlowState
import io.mimi.sdk.testflow.activity.usecase.DisableMimiProcessingUseCase
import io.mimi.sdk.testflow.activity.usecase.DisableMimiProcessingUseCaseImpl
import io.mimi.sdk.testflow.activity.usecase.LoadTestTypeConfigurationsUseCase
import io.mimi.sdk.testflow.activity.usecase.LoadTestTypeConfigurationsUseCaseImpl
import io.mimi.sdk.testflow.activity.usecase.RestoreMimiProcessingUseCase
import io.mimi.sdk.testflow.activity.usecase.RestoreMimiProcessingUseCaseImpl
import io.mimi.sdk.testflow.activity.usecase.SelectTestTypeConfigurationsUseCase
import io.mimi.sdk.testflow.activity.usecase.SelectTestTypeConfigurationsUseCaseImpl
import io.mimi.sdk.testflow.activity.usecase.TestLaunchAction
import io.mimi.sdk.testflow.analytics.TrackTestFlowFinishUseCase
import io.mimi.sdk.testflow.analytics.TrackTestFlowStartUseCase
import io.mimi.sdk.testflow.flowfactory.TestFlowData
import io.mimi.sdk.testflow.util.toHeadphone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * Both processing use cases get the same processingSession, which is read once when the view model
 * is built. testFlowState can be injected so a caller can supply a starting state.
 */
@Suppress("LongParameterList")
class TestFlowViewModel(
    private val userController: UserController = MimiCore.userController,
    private val restoreMimiProcessingScope: CoroutineScope = GlobalScope,
    processingSession: ProcessingSession? = MimiCore.processingController.activeSession.state,
    private val disableMimiProcessingUseCase: DisableMimiProcessingUseCase = DisableMimiProcessingUseCaseImpl(processingSession),
    private val restoreMimiProcessingUseCase: RestoreMimiProcessingUseCase = RestoreMimiProcessingUseCaseImpl(processingSession),
    private val loadTestTypeConfigurationsUseCase: LoadTestTypeConfigurationsUseCase =
        LoadTestTypeConfigurationsUseCaseImpl(MimiCore.testsController),
    private val selectTestTypeConfigurationUseCase: SelectTestTypeConfigurationsUseCase =
        SelectTestTypeConfigurationsUseCaseImpl(),
    private val trackTestFlowStartUseCase: TrackTestFlowStartUseCase = TrackTestFlowStartUseCase(),
    private val trackTestFlowFinishUseCase: TrackTestFlowFinishUseCase = TrackTestFlowFinishUseCase(),
    private val testFlowState: MutableStateFlow<TestFlowState> = MutableStateFlow(TestFlowState()),
) : ViewModel() {

    private val log by Log

    /**
     * This flow has no replay or buffer of its own. The eagerly started shareIn below is always
     * subscribed to it, so emitted events reach that subscriber rather than being lost.
     */
    private val _navigationFlow = MutableSharedFlow<TestFlowNavigationEvent>()
    /**
     * Eagerly starts sharing at once in viewModelScope and replays the last event. A collector
     * that subscribes late, for example after a configuration change, still gets the most recent
     * event. onEach comes after shareIn, so the log line runs once per collector for each event.
     */
    internal val navigationFlow = _navigationFlow
        .asSharedFlow()
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
        .onEach { log.d("TestFlow Navigation event: $it") }

    fun trackTestFlowStarted() {
        trackTestFlowStartUseCase()
    }

    fun trackTestFlowFinished() {
        // If no test has started, this reports the selectedTest from the initial state.
        trackTestFlowFinishUseCase(testFlowState.value.testFlowData.selectedTest)
    }

    /**
     * Initializes the [testFlowState] based on the selected test configuration.
     */
    private fun initializeTestFlowStartState(configuration: MimiTestConfiguration) {
        // Each branch replaces the whole state, so data from an earlier run is dropped.
        when (configuration) {
            is MimiTestConfiguration.Ptt -> initializePttData(configuration)
            is MimiTestConfiguration.Mt -> initializeMtData()
        }
    }

    private fun initializePttData(config: MimiTestConfiguration.Ptt) {
        // Only PTT data carries a headphone, which comes from the configuration metadata. MT data
        // is built without one.
        val headphone = config.metadata.headphone.toHeadphone()
        val data = TestFlowData(
            headphone = headphone,
            type = TestType.PTT,
        )
        testFlowState.value = TestFlowState(testFlowData = data)
    }

    private fun initializeMtData() {
        testFlowState.value = TestFlowState(
            TestFlowData(
                type = TestType.MT,
            ),
        )
    }

    // region Requesting the Test configurations flow

    /**
     * Check if the user is authenticated and valid. If he is (a valid [UserController.mimiUser]), requires
     * the [loadTestTypeConfigurationsUseCase] in order to fetch the available test type configurations and
     * then perform [selectTestTypeConfigurationUseCase] in order to start the navigation flow.
     */
    fun requestTestFlow() {
        viewModelScope.launch {
            try {
                // A missing user is thrown as a MimiCoreException so that it ends in the same
                // catch below. There it is reported as a configuration fetch failure.
                if (userController.mimiUser.state.value == null) {
                    throw MimiCoreException.Generic("The user seems not to be authenticated.")
                }
                val configuration = loadTestTypeConfigurationsUseCase()
                val action = selectTestTypeConfigurationUseCase(configuration)
                // The StartTestFlow built by toNextNavigationEvent holds data from the old state.
                // So that event is sent through prepareAndNotifyTestFlowStart, which resets the
                // state and builds a new event. The selection and failure events are emitted
                // unchanged.
                when (val event = action.toNextNavigationEvent()) {
                    is TestFlowNavigationEvent.StartTestFlow -> {
                        prepareAndNotifyTestFlowStart(event.configuration, fromUserTestSelection = false)
                    }
                    else -> _navigationFlow.emit(event)
                }
            } catch (exception: MimiCoreException) {
                // Only MimiCoreException is caught here; any other exception propagates out of the
                // coroutine. A null message becomes an empty string in the failure event.
                log.w("Failed getting the test type configurations", exception)
                _navigationFlow.emit(
                    TestFlowNavigationEvent.Failure(
                        TestConfigurationsFailure.ConfigurationFetchFailure(
                            exception.localizedMessage ?: "",
                        ),
                    ),
                )
            }
        }
    }

    fun startUserSelectedTestFlow(testConfiguration: MimiTestConfiguration) {
        prepareAndNotifyTestFlowStart(testConfiguration, fromUserTestSelection = true)
    }

    private fun prepareAndNotifyTestFlowStart(
        testConfiguration: MimiTestConfiguration,
        fromUserTestSelection: Boolean,
    ) {
        // The state is initialized before the emit, so the event carries the data for this
        // configuration. For example, a PTT configuration's event includes its headphone.
        viewModelScope.launch {
            initializeTestFlowStartState(testConfiguration)
            _navigationFlow.emit(
                TestFlowNavigationEvent.StartTestFlow(
                    testConfiguration,
                    testFlowState.value.testFlowData,
                    fromUserTestSelection = fromUserTestSelection,
                ),
            )
        }
    }

    /**
     * Converts each TestLaunchAction into the matching navigation event. For Launch, the data read
     * here is not used, because requestTestFlow rebuilds the event after resetting the state.
     */
    private fun TestLaunchAction.toNextNavigationEvent() = when (this) {
        is TestLaunchAction.Launch -> TestFlowNavigationEvent.StartTestFlow(
            this.testConfiguration,
            testFlowState.value.testFlowData,
            fromUserTestSelection = false,
        )
        is TestLaunchAction.UserSelectionRequired -> TestFlowNavigationEvent.TestTypeSelection(this.sortedTestsConfigurations)
        TestLaunchAction.NoSupportedTestTypes -> TestFlowNavigationEvent.Failure(
            TestConfigurationsFailure.NoConfigurationsFound,
        )
    }

    // endregion

    // region Finalizing the Test

    fun finalizeTest() {
        viewModelScope.launch {
            // The whole TestFlowData, including the selected test and headphone, is serialized
            // with the shared moshi instance. The JSON string travels in the finish event.
            val jsonAdapter = moshi.adapter(TestFlowData::class.java)
            val testFlowDataAsJson = jsonAdapter.toJson(testFlowState.value.testFlowData)

            _navigationFlow.emit(TestFlowNavigationEvent.FinishTestFlow(testFlowDataAsJson))
        }
    }

    // endregion

    // region Mimi Processing management

    /**
     * Attempts to disable Mimi Processing for the hearing test.
     */
    fun disableMimiProcessing() {
        viewModelScope.launch {
            // The three outcomes are only logged. Neither the state nor the navigation flow
            // changes, so the test goes on whether or not processing was turned off.
            when (val result = disableMimiProcessingUseCase()) {
                is InterruptionRequestResult.Failure -> log.w("Failed to disable Mimi Processing for hearing test: $result")
                is InterruptionRequestResult.Success -> log.d("Mimi Processing was successfully disabled for hearing test")
                null -> log.d("Mimi Processing was unavailable to disable")
            }
        }
    }

    /**
     * Attempts to restore Mimi Processing back to its previous state after the test has been completed.
     * Launched in [restoreMimiProcessingScope] (by default [GlobalScope]) rather than the view model scope.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun restoreMimiProcessing() {
        // This runs in the injected scope, by default GlobalScope, instead of viewModelScope. That
        // way the restore is not cancelled when the view model is cleared as the test screen
        // closes.
        restoreMimiProcessingScope.launch {
            when (val result = restoreMimiProcessingUseCase()) {
                is InterruptionRequestResult.Failure ->
                    log.w("Failed to restore Mimi Processing after hearing test: $result")
                is InterruptionRequestResult.Success ->
                    log.d("Mimi Processing state was successfully restored after hearing test")
                // As with disabling, the outcome is only logged and nothing else is updated.
                null ->
                    log.d("Mimi Processing was unavailable to restore")
            }
        }
    }

    // endregion

}
