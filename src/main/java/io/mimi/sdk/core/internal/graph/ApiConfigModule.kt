/*
 * Builds the chain that resolves the backend base URL, and only `apiBaseUrlRepository` is exposed.
 * A MiniDNS TXT querier feeds one shared query use case, and that use case backs two queriers: a
 * partner-override one (client id plus config domain) and a default-domain one. Both queriers go
 * into a `MimiApiBaseUrlFetcher`. `ApiBaseUrlRepositoryImpl` pairs that fetcher with an expiring
 * cache persisted through `DataModule` and a shared time provider. The private provide functions
 * create new objects on each call, but their only entry point is the lazy repository, so nothing
 * is built until it is first read.
 */
package io.mimi.sdk.core.internal.graph

import io.mimi.sdk.core.Environment
import io.mimi.sdk.core.api.ClientCredentials
import io.mimi.sdk.core.internal.api.dns.ApiBaseUrlRepository
import io.mimi.sdk.core.internal.api.dns.ApiBaseUrlRepositoryImpl
import io.mimi.sdk.core.internal.api.dns.SystemTimeProvider
import io.mimi.sdk.core.internal.api.dns.cache.ExpiringCache
import io.mimi.sdk.core.internal.api.dns.cache.ExpiringCacheImpl
import io.mimi.sdk.core.internal.api.dns.fetch.ApiBaseUrlFetcher
import io.mimi.sdk.core.internal.api.dns.fetch.ApiBaseUrlQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.DefaultDomainApiBaseUrlQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.MimiApiBaseUrlFetcher
import io.mimi.sdk.core.internal.api.dns.fetch.PartnerOverrideApiBaseUrlQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.query.DnsTxtQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.query.MiniDnsDnsTxtQuerier
import io.mimi.sdk.core.internal.api.dns.fetch.usecase.QueryBaseUrlRecordUseCase
import io.mimi.sdk.core.internal.api.dns.fetch.usecase.QueryBaseUrlRecordUseCaseImpl
import io.mimi.sdk.core.util.MimiLog
import okhttp3.HttpUrl
import org.minidns.hla.DnssecResolverApi

internal class ApiConfigModule(
    private val clientCredentials: ClientCredentials,
    private val environment: Environment,
    private val dataModule: DataModule,
) {

    /**
     * Lazy, so one `SystemTimeProvider` is handed to both the expiring cache and the repository,
     * and both read time from the same object.
     */
    private val timeProvider: SystemTimeProvider by lazy {
        SystemTimeProvider().also {
            MimiLog.log.d("Instance created: SystemTimeProvider (tag=${it.hashCode()})")
        }
    }

    /**
     * Creates a new cache per call, but it always wraps `dataModule.baseUrlCacheStore`, a lazy
     * single instance, so cached URLs persist in the same storage broker.
     */
    private fun provideExpiringCache(): ExpiringCache<HttpUrl> {
        return ExpiringCacheImpl(dataModule.baseUrlCacheStore, timeProvider)
    }

    /**
     * Retrieves the Base URL used to send requests to the MiMi backend.
     * The [MimiApiBaseUrlFetcher] is given a querier for the ClientId + Environment.config combination
     * and a querier for Environment.config alone.
     */
    private fun provideMimiBackendUrlFetcher(): ApiBaseUrlFetcher {
        // A single use case instance is created here and passed to both queriers, so both share
        // one `DnsTxtQuerier` and resolver.
        val queryBaseUrlRecordUseCase = provideQueryBaseUrlRecordUseCase()
        return MimiApiBaseUrlFetcher(
            provideDefaultDomainFetcher(
                partnerClientId = clientCredentials.id,
                defaultApiConfigDomain = environment.apiConfigDomain,
                useCase = queryBaseUrlRecordUseCase,
            ),
            provideDefaultDomainFetcher(
                defaultApiConfigDomain = environment.apiConfigDomain,
                useCase = queryBaseUrlRecordUseCase,
            )
        )
    }

    /**
     * This overload is chosen by its extra `partnerClientId` parameter. If a call drops that
     * argument, Kotlin silently resolves it to the default-domain overload below instead.
     */
    private fun provideDefaultDomainFetcher(
        partnerClientId: String,
        defaultApiConfigDomain: String,
        useCase: QueryBaseUrlRecordUseCase,
    ): ApiBaseUrlQuerier {
        return PartnerOverrideApiBaseUrlQuerier(
            partnerClientId,
            defaultApiConfigDomain,
            useCase
        )
    }

    private fun provideDefaultDomainFetcher(
        defaultApiConfigDomain: String,
        useCase: QueryBaseUrlRecordUseCase,
    ): ApiBaseUrlQuerier {
        return DefaultDomainApiBaseUrlQuerier(
            defaultApiConfigDomain,
            useCase
        )
    }

    private fun provideQueryBaseUrlRecordUseCase(): QueryBaseUrlRecordUseCase {
        return QueryBaseUrlRecordUseCaseImpl(
            provideMiniDnsDnsTxtQuerier()
        )
    }

    /**
     * Uses MiniDNS's shared `DnssecResolverApi.INSTANCE` rather than creating a resolver, so the
     * TXT lookups go through that DNSSEC-validating singleton.
     */
    private fun provideMiniDnsDnsTxtQuerier(): DnsTxtQuerier {
        return MiniDnsDnsTxtQuerier(
            DnssecResolverApi.INSTANCE
        )
    }

    /**
     * Kotlin's default `lazy` is synchronized, so the fetcher chain and cache are built once on
     * first read, even with concurrent callers. The hashCode tag lets log lines tell instances
     * apart.
     */
    val apiBaseUrlRepository: ApiBaseUrlRepository by lazy {
        ApiBaseUrlRepositoryImpl(
            provideMimiBackendUrlFetcher(),
            provideExpiringCache(),
            timeProvider
        ).also {
            MimiLog.log.d("Instance created: ApiBaseUrlRepositoryImpl (tag=${it.hashCode()})")
        }
    }

}
