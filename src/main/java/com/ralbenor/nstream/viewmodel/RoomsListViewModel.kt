package com.ralbenor.nstream.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.ralbenor.ProductIdentity
import com.common.ralbenor.extensions.NO_OP
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.telemetry.InAppLogger
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.nstream.firmware.FirmwareHelper
import com.ralbenor.nstream.ui.rooms.RoomListItem
import com.ralbenor.types.IpAddress
import com.ralbenor.types.Request
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class RoomsListViewModel : ViewModel(), KoinComponent {
    private val roomsUseCases: RoomsUseCases by inject()
    private val manuallyAddProductUseCases: ManuallyAddProductUseCases by inject()
    private val accessUseCases: AccessUseCases by inject()
    private val persistentStoreUseCases: PersistentStoreUseCases by inject()
    private val logger: InAppLogger by inject()

    private val bindingInProgress = AtomicBoolean(false)
    private var boundProductId: ProductId? = null

    private val _availableRooms = MutableStateFlow<Set<RoomListItem>>(emptySet())
    val availableRooms: StateFlow<Set<RoomListItem>> = _availableRooms

    private val _tags = MutableStateFlow<List<String>>(emptyList())
    val tags: StateFlow<List<String>> = _tags
    private val _activeTag = MutableStateFlow<String?>(null)
    val activeTag: StateFlow<String?> = _activeTag

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    private val _selectedProduct: MutableStateFlow<ProductId?> = MutableStateFlow(null)
    val selectedProduct: StateFlow<ProductId?> = _selectedProduct.asStateFlow()

    //We can change this auto selected product. If this is not null, there has been a product for us to select
    //automatically and it has returned available from its provided flow
    private val _autoSelectedProduct: MutableStateFlow<ProductId?> = MutableStateFlow(null)
    val autoSelectedProduct: StateFlow<ProductId?> get() = _autoSelectedProduct

    private val _isLoadingState = MutableStateFlow(true)
    val isLoadingState: StateFlow<Boolean> = _isLoadingState.asStateFlow()

    /**
     * Once any bind attempt starts, the rooms flow stops looking up the preferred product. A
     * cancelled bind or allowAutomaticBindToProduct turns it back on.
     */
    private val canAutomaticallyBind: Boolean get() = !bindAttempted.get()
    private val bindAttempted = AtomicBoolean(false)

    init {
        viewModelScope.launch {
            // Listen to the available rooms mixed down with the currently selected rooms
            combine(roomsUseCases.availableProducts, _selectedProduct) { rooms, selectRoom ->
                //A product is auto selected if the bind hasn't been attempted yet and we aren't already
                //navigating or waiting on info to satisfy navigation
                val autoSelectProduct = if (canAutomaticallyBind) {
                    getRoomScreenProductPreference()
                } else {
                    null
                }
                rooms.map { room ->
                    when (room) {
                        is Room.Available -> {
                            when (room.product?.productType) {
                                ProductType.MUSO, ProductType.MUSO_MINI -> {
                                    if (!FirmwareHelper.instance().isInitialised) {
                                        FirmwareHelper.instance().initialise()
                                    }
                                }

                                else -> NO_OP
                            }
                        }

                        else -> NO_OP
                    }
                    // Only the preferred product, and only while it is available, can be
                    // auto-selected. Every other room passes through unchanged.
                    if (autoSelectProduct != null && room is Room.Available) {
                        if (room.product.productId == autoSelectProduct) {
                            // Suspends inside the combine transform, once for each emission in
                            // which the preferred room is available.
                            if (isOn(autoSelectProduct)) {
                                _autoSelectedProduct.value = autoSelectProduct
                            } else {
                                // A preferred product that is off is dropped from the selection
                                // and from storage, so it is not retried on later emissions.
                                _selectedProduct.value = null
                                clearRoomScreenProductPreference()
                            }
                        }
                    }
                    // The selection is folded into each item, so a change to _selectedProduct
                    // re-emits the whole list.
                    RoomListItem(room = room, isSelected = (room is Room.Available && room.product.productId == selectRoom))
                }.toSet()
            }.collect { rooms ->
                // The rooms above will have a RoomItem which specifies which room is selected so that we only need to listen on selected room changes
                _availableRooms.value = rooms.sortedBy {
                    when (val r = it.room) {
                        is Room.Available -> r.product.name
                        is Room.UnavailableManual -> r.name
                        else -> ""
                    }
                }.toSet()
                //If there's one or more tags from all rooms, add them to the tags stateflow
                rooms.filter { it.room is Room.Available && it.room.product.tags.isNotEmpty() }
                    .map {
                        (it.room as Room.Available).product.tags
                    }
                    .flatMap {
                        // Blank tags are dropped. The LinkedHashSet removes duplicates across
                        // rooms before sorting.
                        it.filter { tag -> tag.isNotBlank() }
                    }
                    .toCollection(LinkedHashSet<String>()).also { tagSet ->
                        _tags.update { tagSet.sorted() }
                    }
                // Any new room list hides the refresh indicator, even before the 500 ms in
                // forceRoomRefresh have passed.
                _isRefreshing.emit(false)
                if (isLoadingState.value) {
                    //This call is only ever successive during te load stage
                    extendDynamicLoadingTimer()
                }
            }
        }
        //Start the fixed loading timer, if we have any products listed before this 4 seconds are up, the
        //dynamic loading timer will take over and extend this timeout.
        startFixedLoadingTimer()
    }

    private var dynamicLoadingTimerJob: Job? = null
    private fun startFixedLoadingTimer() {
        viewModelScope.launch {
            // Caps loading at 4000 ms once products have started to arrive. If rooms keep arriving
            // less than 1500 ms apart, the dynamic timer would otherwise never fire.
            delay(LOADING_TIMER_MAX_MILLIS)
            // Acts only when a dynamic timer is still pending. If there is none, or it already
            // fired, this does nothing.
            dynamicLoadingTimerJob?.apply {
                if (isActive) {
                    cancel()
                    finishLoading()
                }
            }
        }
    }

    //Only ever called when on the loading screen, each call cancels the previous job and restarts it
    //so that if the loading screen is visible and we are receiving available products.
    private fun extendDynamicLoadingTimer() {
        // Each emission during loading pushes the finish back. For example, emissions at 0 ms and
        // 1000 ms end loading at 2500 ms.
        dynamicLoadingTimerJob?.cancel()
        dynamicLoadingTimerJob = viewModelScope.launch {
            delay(LOADING_TIMER_EXTEND_MILLIS)
            finishLoading()
        }
    }

    private fun finishLoading() {
        _isLoadingState.value = false
    }

    fun forceRoomRefresh() {
        viewModelScope.launch(Dispatchers.Default) {
            roomsUseCases.forceRefresh()
            _isRefreshing.emit(true)
            delay(500) // Keep the refresh indicator showing for a short while
            _isRefreshing.emit(false)
        }
    }

    suspend fun attemptConnection(productId: ProductId): ConnectionResult {
        // Set before the guards below, so even a call rejected as in progress turns off automatic
        // selection.
        bindAttempted.set(true)

        // Consumed here so the UI does not act on the same auto-selection twice.
        _autoSelectedProduct.value = null
        
        // Don't bother trying to bind unless:
        // * There isn't a product bound (A bit ðŸ˜ ... should check that it is the desired product id later in case a different one is stuck)
        // * There isn't already an in progress call to bind (either manually or automatically)
        if (boundProductId != null) {
            // Any bound product blocks a new bind, even one for a different product.
            return ConnectionResult.ConnectionInProgress
        } else if (!bindingInProgress.compareAndSet(false, true)) {
            // The bind above will be either because the user has tapped or we're trying to autoselect a product.  Either way, return in progress
            // This will stop us from displaying anything as the UI will be in the process of navigating to something else or putting up an onus screen.
            return ConnectionResult.ConnectionInProgress
        }

        _selectedProduct.value = productId

        // The finally block clears the selection on every path, including success, failure and
        // cancellation.
        return try {
            roomsUseCases.bind(productId)
        } catch (error: CancellationException) {
            logger.log("ROOMS", productId, "Bind cancelled.")
            // Resets both flags so a later attempt, manual or automatic, can bind again.
            bindingInProgress.set(false)
            bindAttempted.set(false)
            return ConnectionResult.Cancelled
        } finally {
            _selectedProduct.value = null
        }.let { bindRequestResult ->
            when (bindRequestResult) {
                is Request.Success -> {
                    // Recorded for both SUCCESS and REQUIRES_SETUP, so disconnect() can unbind
                    // either.
                    boundProductId = productId
                    when (bindRequestResult.result) {
                        RoomsUseCases.BindSuccess.SUCCESS -> ConnectionResult.Success
                        RoomsUseCases.BindSuccess.REQUIRES_SETUP -> {
                            // Setup that the user is not allowed to do is reported as a plain
                            // success.
                            if (accessUseCases.isSetupAllowed(productId)) {
                                ConnectionResult.RequiresSetup
                            } else {
                                ConnectionResult.Success
                            }
                        }
                    }
                }

                is Request.Failure ->
                    when (bindRequestResult.reason) {
                        RoomsUseCases.BindFailure.IN_FRONT_PANEL_MODE -> ConnectionResult.InFrontPanelMode
                        RoomsUseCases.BindFailure.ANOTHER_CLIENT -> ConnectionResult.AnotherClient
                        RoomsUseCases.BindFailure.COULD_NOT_CONNECT -> ConnectionResult.CouldNotConnect
                        RoomsUseCases.BindFailure.BAD_VERSION -> ConnectionResult.BadVersion
                        RoomsUseCases.BindFailure.TIMEOUT -> ConnectionResult.Timeout
                        RoomsUseCases.BindFailure.ALREADY_IN_PROGRESS -> ConnectionResult.ConnectionInProgress
                    }
            }
        }.also {
            // Runs only for results that reach the when above. The cancellation path resets the
            // flag itself.
            bindingInProgress.set(false)
        }
    }

    fun disconnect() {
        //grab a strong reference to check we actually have something bound
        val bound = boundProductId
        if (bound != null) {
            _selectedProduct.value = null
            // Cleared straight after launching, so boundProductId is null before the unbind has
            // finished.
            viewModelScope.launch { roomsUseCases.unbind(bound) }
            boundProductId = null
        } else {
            Timber.w("Expecting a product to be bound when we disconnect.  Seems suss.")
        }
    }

    fun removeManualProduct(ipAddress: IpAddress) {
        manuallyAddProductUseCases.removeManualDevice(ipAddress)
    }

    fun clearManualProduct(productId: ProductId) {
        manuallyAddProductUseCases.clearManualDevice(productId)
    }

    fun getMinimumVersionWarning(productId: ProductId): Pair<String, String> {
        return if (roomsUseCases.isLegacy(productId)) {
            when (roomsUseCases.getProductType(productId)) {
                ProductType.MUSO, ProductType.MUSO_MINI -> Pair("0.01.000", "10722")
                else -> Pair("3.0.000", "10722")
            }
        } else {
            Timber.e("Asking for minimum version warning for Leo product.")
            // Non-legacy products get an empty pair.
            Pair("", "")
        }
    }

    fun getProductType(productId: ProductId): ProductType {
        return roomsUseCases.getProductType(productId)
    }

    fun allowAutomaticBindToProduct(productId: ProductId) {
        // Setting the selection re-triggers the combine block, which now runs its auto-select
        // lookup again.
        bindAttempted.set(false)
        _selectedProduct.value = productId
    }

    fun getRoomScreenProductPreference(): ProductId? {
        // While auto-selection is off, the stored preference is skipped and the function returns
        // null, so the combine block never auto-selects.
        val productStr = if (autoSelectProduct) {
            persistentStoreUseCases.get(PersistentStoreUseCases.StringPreference.SELECTED_PRODUCT)
        } else {
            ""
        }
        // If we got given an empty string back, return null.  Other option would be to make the persistentStoreUseCases
        // return null which would imply that the ProductId creation above wouldn't be null checked which is less desirable
        // than the function above doing a bit of a weird use of an empty string.
        return if (productStr.isNotEmpty()) {
            return ProductIdentity(productStr)
        } else {
            null
        }
    }

    fun onConnectionResult(id: ProductId, result: ConnectionResult) {
        when (result) {
            // Success remembers the product but also turns auto-selection off, through the default
            // autoSelect of false.
            ConnectionResult.Success,
            ConnectionResult.RequiresSetup -> setRoomScreenProductPreference(id)
            ConnectionResult.InFrontPanelMode,
            ConnectionResult.AnotherClient,
            ConnectionResult.CouldNotConnect,
            ConnectionResult.BadVersion,
            ConnectionResult.Timeout -> clearRoomScreenProductPreference()
            ConnectionResult.ConnectionInProgress,
            ConnectionResult.Cancelled -> NO_OP
        }
    }

    /**
     * With the default autoSelect of false, saving a preference also turns auto-selection off. The
     * stored product is then not offered again until a call passes true.
     */
    fun setRoomScreenProductPreference(productId: ProductId, autoSelect: Boolean = false) {
        persistentStoreUseCases.set(
            PersistentStoreUseCases.StringPreference.SELECTED_PRODUCT,
            productId.value
        )
        autoSelectProduct = autoSelect
    }

    fun clearRoomScreenProductPreference() {
        persistentStoreUseCases.set(
            PersistentStoreUseCases.StringPreference.SELECTED_PRODUCT,
            ""
        )
        autoSelectProduct = false
    }

    fun turnOn(productId: ProductId) {
        roomsUseCases.turnOn(productId)
    }

    private suspend fun isOn(productId: ProductId) = roomsUseCases.isOn(productId)

    fun isLegacy(productId: ProductId): Boolean {
        return roomsUseCases.isLegacy(productId)
    }

    fun updateActiveTag(tag: String?) {
        _activeTag.value = tag
    }

    fun firmwareHelperUninitialise() {
        if (FirmwareHelper.instance().isInitialised) {
            FirmwareHelper.instance().uninitialise()
        }
    }

    companion object {
        private const val LOADING_TIMER_MAX_MILLIS: Long = 4_000
        private const val LOADING_TIMER_EXTEND_MILLIS: Long = 1_500

        /**
         * Lives in the companion object, so every instance of this view model shares it and it
         * keeps its value for the whole process. It starts true, so auto-selection is on only
         * until a preference is set or cleared.
         */
        private var autoSelectProduct: Boolean = true
    }
}
