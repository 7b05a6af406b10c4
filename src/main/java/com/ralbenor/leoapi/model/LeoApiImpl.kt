/*
 * Supplies the five use-case groups behind LeoApi, each built on first access around the single
 * shared RequestStrategy. Only the system group also receives the coroutine dispatcher. Because
 * every property is lazy, constructing this class does no work, and each group is created at most
 * once per instance.
 */
package com.ralbenor.leoapi.model

import com.ralbenor.leoapi.domain.LeoApi
import com.ralbenor.leoapi.domain.usecases.ApiUseCases
import com.ralbenor.leoapi.domain.usecases.NetworkUseCases
import com.ralbenor.leoapi.domain.usecases.PowerUseCases
import com.ralbenor.leoapi.domain.usecases.SystemUseCases
import com.ralbenor.leoapi.domain.usecases.UpdateUseCases
import com.ralbenor.leoapi.model.implementations.ApiUseCasesImpl
import com.ralbenor.leoapi.model.implementations.NetworkUseCasesImpl
import com.ralbenor.leoapi.model.implementations.PowerUseCasesImpl
import com.ralbenor.leoapi.model.implementations.SystemUseCasesImpl
import com.ralbenor.leoapi.model.implementations.UpdateUseCasesImpl
import com.ralbenor.leoapi.model.network.RequestStrategy
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Both collaborators are injected. The same httpClient instance backs all five groups, so its
 * configuration affects every call.
 */
internal class LeoApiImpl(private val httpClient: RequestStrategy, private val ioDispatcher: CoroutineDispatcher) : LeoApi {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still create only one
     * instance.
     */
    override val api: ApiUseCases by lazy { ApiUseCasesImpl(httpClient) }
    override val network: NetworkUseCases by lazy { NetworkUseCasesImpl(httpClient) }
    override val power: PowerUseCases by lazy { PowerUseCasesImpl(httpClient) }
    override val system: SystemUseCases by lazy { SystemUseCasesImpl(httpClient, ioDispatcher) }
    override val update: UpdateUseCases by lazy { UpdateUseCasesImpl(httpClient) }

}
