/*
 * Runs one Leo endpoint fetch inside an async block and turns its Response into an EndpointResult.
 * A failed response is logged as a warning under the provisioning log group. A successful response
 * yields a Success that carries its content.
 */
package com.ralbenor.nstream.provisioning

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.ralbenor.leoapi.domain.Response
import com.ralbenor.nstream.provisioning.NaimProductInitialiserImpl.EndpointResult
import com.ralbenor.nstream.provisioning.NaimProductInitialiserImpl.ProductCreation
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * coroutineScope returns only after its children finish, so the returned Deferred has already
 * completed.
 */
suspend fun <T : Any> fetchEndpointAsyncJobAsync(impl:NaimProductInitialiserImpl, fetch: suspend () -> Response<T>,productId: ProductId, endpointLogName: String) = coroutineScope {
    async {
        when (val response = fetch()) {
            is Response.Failed -> {
                impl.logger.log(
                    LogGroup,
                    productId,
                    "Failed to get Leo $endpointLogName: ${response.failure.error} : ${response.failure.message}",
                    LogLevel.Warning
                )
                // Every failed response becomes UNREACHABLE, whatever its error.
                EndpointResult.Failure(ProductCreation.UNREACHABLE)

            }
            is Response.Result -> {
                EndpointResult.Success(response.content)
            }
        }
    }
}
