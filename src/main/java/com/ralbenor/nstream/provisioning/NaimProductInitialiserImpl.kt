/*
 * Turns a discovered, probed or cached product address into a provisioned NaimProduct: either a
 * Leo device with its event stream and API instance, or a legacy UnitiDevice/MusoDevice with a
 * HeartbeatImpl whose identity check re-probes the address. Every public entry point ends in
 * attemptToCreateLeo or attemptToCreateLegacy. These hold the product id in
 * productsBeingInitialised while they work, so two coroutines never build the same product at
 * once. A product already in provisionedProducts is not rebuilt; only its stored IP is refreshed.
 * Work is launched in a scope that reuses modelScope's context, including its Job.
 */
package com.ralbenor.nstream.provisioning

import android.content.Context
import androidx.annotation.VisibleForTesting

import com.android.volley.RequestQueue
import com.common.ralbenor.ConcurrentMutableSet
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.discovery.Discovered
import com.ralbenor.discovery.LegacyInfo
import com.ralbenor.discovery.createIdentity
import com.ralbenor.discovery.testForLegacy
import com.ralbenor.discovery.helpers.LeoSystemResolve
import com.ralbenor.leo.DeviceInfo
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.SSENotificationManager
import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.leoapi.domain.entities.SubSystems
import com.ralbenor.leoapi.domain.entities.network.Network
import com.ralbenor.leoapi.domain.entities.power.Power
import com.ralbenor.leolib.data.LeoInstance
import com.ralbenor.leolib.data.LeoInstanceExceptionHandler
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.MusoDevice
import com.ralbenor.nstream.device.NaimProduct
import com.ralbenor.nstream.device.UnitiDevice
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry
import com.ralbenor.provisioning.CachedProduct
import com.ralbenor.provisioning.NaimProductInitialiser
import com.ralbenor.provisioning.implementations.HeartbeatImpl
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId
import com.ralbenor.types.UnixTimeImpl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class NaimProductInitialiserImpl(
    private val context: Context,
    val logger: InAppLogger,
    private val queue: RequestQueue,
    modelScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val provisionedProducts: ProvisionedNaimProducts,
    private val productComponentRegister: NaimProductComponentsRegistry
) : NaimProductInitialiser {

    /**
     * Reuses modelScope's context, so any Job in it becomes the parent of every coroutine launched
     * here; the name only labels them.
     */
    private val scope = CoroutineScope(modelScope.coroutineContext + CoroutineName("ProductInitialiser"))
    /**
     * Ids whose creation is in progress. add() returning false is what rejects a second concurrent
     * attempt, and each attempt removes its id in a finally block.
     */
    private val productsBeingInitialised = ConcurrentMutableSet<ProductId>()

    /**
     * Checks for an existing product before launching, using the id and IP from discovery; that
     * check also updates the stored IP. Leo entries are then re-resolved by IP alone, legacy
     * entries reuse the discovered LegacyInfo, and any other Discovered subtype is ignored.
     */
    override fun initialiseProduct(networkId: NetworkId, discovered: Discovered) {
        val productId = discovered.productId
        val ip = discovered.ip
        if (hasProductAlreadyBeenCreated(productId, ip)) {
            return
        }

        scope.launch(ioDispatcher) {
            when (discovered) {
                is Discovered.Leo -> attemptToCreateLeo(networkId, ip)
                is Discovered.Legacy -> attemptToCreateLegacy(productId, networkId, ip, discovered.update, false)
                else -> Unit
            }
        }
    }

    /**
     * Fire-and-forget form of the suspend overload below; its Boolean result is dropped, and it
     * runs on the scope's own dispatcher rather than ioDispatcher.
     */
    override fun initialiseProductOld(networkId: NetworkId, ipAddress: IpAddress) {
        scope.launch {
            initialiseProduct(networkId, ipAddress)
        }
    }

    /**
     * Tries Leo first. Any status other than SUCCESS, including UNREACHABLE or a concurrent
     * attempt, falls through to the legacy probe; a null probe result means false.
     */
    override suspend fun initialiseProduct(networkId: NetworkId, ipAddress: IpAddress): Boolean {
        logger.log("PROVISION", "Attempt Initialise Leo Product by IP:${ipAddress.value}($networkId)")
        val status = attemptToCreateLeo(networkId, ipAddress)
        if (status == ProductCreation.SUCCESS) return true

        logger.log("PROVISION", "Attempt Initialise Legacy Product by IP:${ipAddress.value}($networkId)")
        val legacyTest = testForLegacy(logger, queue, ipAddress) ?: return false

        val createRes =
            attemptToCreateLegacy(legacyTest.productId, networkId, ipAddress, legacyTest.update, false)
        return createRes == ProductCreation.SUCCESS
    }


    /**
     * Outcome of a creation attempt. SUCCESS is also returned when the product was already
     * provisioned, so callers cannot tell "created" from "already existed".
     */
    enum class ProductCreation {
        SUCCESS,
        UNREACHABLE,
        FAILED_TO_CREATE_API_CONNECTOR,
        MULTIPLE_ATTEMPTS_CURRENTLY_DISALLOWED
    }

    /**
     * Trusts the cached isLeo flag, so only one path is tried and there is no Leo-to-legacy
     * fallback as in the IP overload. A legacy product whose probe returns null is silently
     * skipped.
     */
    override fun initialiseProduct(networkId: NetworkId, product: CachedProduct) {
        scope.launch {
            logger.log("PROVISION", "Attempt Initialise Product by CACHE: ${product.ipAddress.value}($networkId) isLeo(${product.isLeo})")
            if (product.isLeo) {
                attemptToCreateLeo(networkId, product.ipAddress)
            } else {
                val netApi = testForLegacy(logger, queue, product.ipAddress)
                if (netApi != null) {
                    attemptToCreateLegacy(netApi.productId, networkId, product.ipAddress, netApi.update, false)
                }
            }
        }
    }

    /**
     * Resolves the product id from the IP before taking the in-progress guard, so an unreachable
     * address returns UNREACHABLE without touching productsBeingInitialised.
     */
    @VisibleForTesting
    internal suspend fun attemptToCreateLeo(
        networkId: NetworkId, ipAddress: IpAddress
    ): ProductCreation {
        val discovered = LeoSystemResolve(logger).getDiscovered(queue, ipAddress, ioDispatcher)
            ?: return ProductCreation.UNREACHABLE

        val productId = discovered.productId

        if (!productsBeingInitialised.add(productId)) {
            return ProductCreation.MULTIPLE_ATTEMPTS_CURRENTLY_DISALLOWED
        }

        return try {
            when {
                // Checked after taking the guard, so a product finished by another coroutine
                // between resolve and here is reported as SUCCESS and gets its IP refreshed.
                hasProductAlreadyBeenCreated(productId, ipAddress) -> ProductCreation.SUCCESS
                else -> {
                    val apis = LeoApi.Factory.create(queue, ioDispatcher)
                    val deferredSystem = fetchEndpointAsyncJobAsync(productId = productId, endpointLogName = "System") { apis.system.get(ipAddress) }
                    val deferredNetwork = fetchEndpointAsyncJobAsync(productId, endpointLogName = "Network") { apis.network.get(ipAddress) }
                    val deferredPower = fetchEndpointAsyncJobAsync(productId, endpointLogName = "Power") { apis.power.get(ipAddress) }

                    val network = deferredNetwork.await()
                    val power = deferredPower.await()
                    val system = deferredSystem.await()

                    // The first failure in the order network, power, system decides the result.
                    // fetchEndpointAsyncJobAsync only produces UNREACHABLE, so the order does not
                    // change the value.
                    when {
                        network is EndpointResult.Failure -> network.error
                        power is EndpointResult.Failure -> power.error
                        system is EndpointResult.Failure -> system.error
                        else -> buildLeoConnection(
                            productId = productId,
                            ipAddress = ipAddress,
                            networkId = networkId,
                            system = (system as EndpointResult.Success<SubSystems>).content,
                            network = (network as EndpointResult.Success<Network>).content,
                            power = (power as EndpointResult.Success<Power>).content
                        )
                    }
                }
            }
        } finally {
            // Runs on success, failure, exception or cancellation alike; without it a failed
            // attempt would leave the id blocked forever.
            productsBeingInitialised.remove(productId)
        }
    }

    /**
     * Builds the device objects and event connectors, and only registers and provisions the
     * product once the SSE connector has started. A false startListening() therefore leaves
     * nothing in the registry or in provisionedProducts.
     */
    private suspend fun buildLeoConnection(
        productId: ProductId, ipAddress: IpAddress, networkId: NetworkId,
        system: SubSystems, network: Network, power: Power
    ): ProductCreation {
        logger.log("PROVISION", productId, "Creating Leo@${ipAddress.value}")
        // The heartbeat re-reads the system endpoint to confirm the product's identity
        val heartbeat = HeartbeatImpl(scope, productId, ipAddress, logger) { ip ->
            when (val response = LeoApi.Factory.create(queue, ioDispatcher).system.get(ip)) {
                is Response.Result -> createIdentity(response.content)
                is Response.Failed -> null
            }
        }

        val leo = Leo(
            productId = productId,
            ipAddress = ipAddress,
            system = system,
            network = network
        )
        // Notification connector on port 15081; LeoInstance below uses the same port.
        val connector = SSENotificationManager(productId, ipAddress, 15081, scope, ioDispatcher, logger)
        if (!connector.startListening()) {
            return ProductCreation.FAILED_TO_CREATE_API_CONNECTOR
        }
        val leoProduct = LeoProduct(context, productId, system, network, power, ipAddress, connector, ioDispatcher)

        val leoApi = LeoInstance(ipAddress.value, 15081, scope + LeoInstanceExceptionHandler(CoroutineExceptionHandler))
        leoProduct.deviceInfo.hasCapability(DeviceInfo.Capability.Access)

        leoApi.startSSE()

        // NaimProduct gets an object that implements only Heartbeat: it hibernates and wakes the
        // heartbeat and the API's event stream together.
        val leoHeartbeat = BuildLeoConnectionHeartbeat(heartbeat, leoApi)

        // Each notification that arrives without an error counts as proof of life and marks the
        // heartbeat active at the current time.
        connector.setObserver { _, error ->
            if (error == null) heartbeat.activeAt(UnixTimeImpl.now)
        }

        leo.initSomeRandomBitsOfDataThatHaventBeenMovedYetWhenTheProductInitialConnectionIsEstablished(leoProduct)

        // Components are registered before the product is added, so anything reacting to
        // addProduct can already find them.
        productComponentRegister.registerComponents(leo, leoApi)

        provisionedProducts.addProduct(
            discoveredProduct = NaimProduct(
                productId = productId,
                networkId = networkId,
                ipAddress = ipAddress,
                device = leo,
                heartbeat = leoHeartbeat,
                isReachable = heartbeat.isReachable(),
                isLegacy = false
            )
        )
        logger.log("PROVISION", productId, "Created Leo: ${leo.friendlyName}")
        return ProductCreation.SUCCESS
    }

    /**
     * Same in-progress guard as the Leo path, but the product id comes from the caller and no
     * endpoint is fetched here; the LegacyInfo supplied must already describe the device.
     */
    @VisibleForTesting
    internal suspend fun attemptToCreateLegacy(
        productId: ProductId, networkId: NetworkId, ipAddress: IpAddress, legacy: LegacyInfo, isNetApi: Boolean
    ): ProductCreation {

        if (!productsBeingInitialised.add(productId)) {
            return ProductCreation.MULTIPLE_ATTEMPTS_CURRENTLY_DISALLOWED
        }

        return try {
            createLegacy(productId, networkId, ipAddress, legacy, isNetApi)
        } finally {
            productsBeingInitialised.remove(productId)
        }
    }

    private suspend fun createLegacy(
        productId: ProductId,
        networkId: NetworkId,
        ipAddress: IpAddress,
        info: LegacyInfo,
        isNetApi: Boolean
    ) = when {
        // An existing product is refreshed with the new IP and reported as SUCCESS without
        // building a heartbeat or device.
        hasProductAlreadyBeenCreated(productId, ipAddress) -> ProductCreation.SUCCESS
        else -> {
            // With isNetApi false, the heartbeat confirms identity by re-running testForLegacy and
            // comparing the product id it returns; a null probe yields a null identity. With true,
            // it always reports the known id. Every call in this class passes false.
            val identity = when (isNetApi) {
                false -> HeartbeatImpl(scope, productId, ipAddress, logger) { ip -> testForLegacy(logger, queue, ip)?.productId }
                else -> HeartbeatImpl(
                    scope,
                    productId,
                    ipAddress,
                    logger
                ) { _ ->
                    productId
                }
            }

            // MUSO and MUSO_MINI models get a MusoDevice; every other model, including unknown
            // ones, becomes a UnitiDevice.
            val unitiDevice = when (info.model) {
                ProductType.MUSO, ProductType.MUSO_MINI -> MusoDevice(productId, info.friendlyName, info.udn, info.model, ipAddress, identity)
                else -> UnitiDevice(productId, info.friendlyName, info.udn, info.model, ipAddress, identity)
            }
            productComponentRegister.registerComponents(unitiDevice)


            provisionedProducts.addProduct(
                discoveredProduct = NaimProduct(
                    productId = productId,
                    networkId = networkId,
                    ipAddress = ipAddress,
                    device = unitiDevice,
                    heartbeat = identity,
                    isReachable = identity.isReachable(),
                    isLegacy = true
                )
            )
            logger.log("PROVISION", productId, "Created Legacy: ${unitiDevice.friendlyName}@${ipAddress.value}")
            ProductCreation.SUCCESS
        }
    }

    /**
     * Not a pure query: when the id is known, it also updates the stored IP, so every caller that
     * hits an existing product moves it to the newly seen address.
     */
    private fun hasProductAlreadyBeenCreated(productId: ProductId, ipAddress: IpAddress): Boolean {
        return when {
            provisionedProducts.containsProduct(productId) -> {
                provisionedProducts.setIp(productId, ipAddress)
                return true
            }

            else -> false
        }
    }

    /**
     * Failure extends EndpointResult<Nothing>; because T is declared out, it fits any
     * EndpointResult<T>, e.g. the Deferred<EndpointResult<Network>> from the network fetch.
     */
    sealed class EndpointResult<out T> {
        data class Success<T>(val content: T) : EndpointResult<T>()
        data class Failure(val error: ProductCreation) : EndpointResult<Nothing>()
    }

    /**
     * Wraps one endpoint call in async inside coroutineScope. A Response.Result becomes Success
     * with its content; a Response.Failed is logged under the given endpoint name and becomes
     * Failure(UNREACHABLE).
     */
    private suspend fun <T> fetchEndpointAsyncJobAsync(
        productId: ProductId, endpointLogName: String, fetch: suspend () -> Response<T>
    ): Deferred<EndpointResult<T>> = coroutineScope {
        async {
            when (val response = fetch()) {
                is Response.Result -> EndpointResult.Success(response.content)
                is Response.Failed -> {
                    logger.log("PROVISION", productId, "Failed to fetch $endpointLogName")
                    EndpointResult.Failure(ProductCreation.UNREACHABLE)
                }
            }
        }
    }
}
