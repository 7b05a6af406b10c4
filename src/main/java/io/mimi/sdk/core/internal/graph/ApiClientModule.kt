/*
 * Builds one Retrofit instance over a configured OkHttp client on first use, and creates each
 * typed API client from it lazily. An interceptor sets each request's base URL from the API
 * base-URL repository. The auth interceptor reads the user and tokens from the user repository and
 * writes tokens back through a blocking update. The token endpoint comes from the same repository.
 * Logging level, TLS settings and Chucker inspection are fixed once, when the Retrofit instance is
 * first built.
 */
package io.mimi.sdk.core.internal.graph

import android.content.Context
import android.os.Build
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.mimi.sdk.core.api.AuthInterceptor
import io.mimi.sdk.core.api.ClientCredentials
import io.mimi.sdk.core.api.VersionInterceptor
import io.mimi.sdk.core.api.auth.AuthApiClient
import io.mimi.sdk.core.api.config.RemoteConfigApiClient
import io.mimi.sdk.core.api.group.GroupApiClient
import io.mimi.sdk.core.api.interceptor.BaseUrlRewriter
import io.mimi.sdk.core.api.interceptor.DynamicBaseUrlInterceptor
import io.mimi.sdk.core.api.personalization.PersonalizationApiClient
import io.mimi.sdk.core.api.tests.TestsApiClient
import io.mimi.sdk.core.api.users.UsersApiClient
import io.mimi.sdk.core.mapper.response.DtoMappers
import io.mimi.sdk.core.moshi
import io.mimi.sdk.core.securestore.Tokens
import io.mimi.sdk.core.util.Log
import io.mimi.sdk.core.util.lazyLogged
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Dependency module responsible for API clients and related configuration.
 */
internal class ApiClientModule(
    clientCredentials: ClientCredentials,
    context: Context,
    internal val apiConfigModule: ApiConfigModule,
    repositoryModule: RepositoryModule,
    dtoMappers: DtoMappers,
) {

    /**
     * Every client shares the one retrofit and HTTP client. The reified createApi infers each
     * interface from the property's declared type.
     */
    val authApiClient: AuthApiClient by lazyLogged { createApi() }
    val usersApiClient: UsersApiClient by lazyLogged { createApi() }
    val testsApiClient: TestsApiClient by lazyLogged { createApi() }
    val personalizationApiClient: PersonalizationApiClient by lazyLogged { createApi() }
    val groupsApiClient: GroupApiClient by lazyLogged { createApi() }
    val remoteConfigApiClient: RemoteConfigApiClient by lazyLogged { createApi() }

    internal val retrofit: Retrofit by lazyLogged {
        val logging = HttpLoggingInterceptor().apply {
            // Read once when retrofit is built, so enabling logging later does not change this
            // client's body logging.
            level = if (Log.isEnabled()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        val dynamicBaseUrlInterceptor = DynamicBaseUrlInterceptor(
            urlRewriter = BaseUrlRewriter(),
            baseUrlRepository = apiConfigModule.apiBaseUrlRepository,
        )
        // The user and token providers are lambdas, so each read gets the repository's current
        // state rather than values captured at build time.
        val authInterceptor = AuthInterceptor(
            tokenUrlProvider = ::getTokenUrl,
            credentials = clientCredentials,
            userProvider = { repositoryModule.userRepository.user.read() },
            tokenProvider = { repositoryModule.userRepository.userTokens.read() },
            tokenWriter = { tokens -> blockingWriteTokens(repositoryModule, tokens) },
            jsonSerializer = moshi,
        )
        // Uses the application context so the interceptor does not hold a shorter-lived context.
        val chuckerInterceptor = ChuckerInterceptor.Builder(context = context.applicationContext)
            .build()

        // OkHttp runs application interceptors in the order added. The base URL is rewritten
        // first, so the version, auth, Chucker and logging interceptors see the final URL. The
        // 15-second call timeout covers the whole call, including retries and redirects.
        val httpClient = OkHttpClient.Builder()
            .callTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(dynamicBaseUrlInterceptor)
            .addInterceptor(VersionInterceptor())
            .addInterceptor(authInterceptor)
            .addInterceptor(chuckerInterceptor)
            .addInterceptor(logging)
            .apply {
                // Only on API level N, the connection specs are replaced by a single
                // MODERN_TLS-based spec limited to the two listed DHE-RSA GCM cipher suites.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    connectionSpecs(
                        listOf(
                            ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                .cipherSuites(
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                )
                                .build(),
                        ),
                    )
                }
            }
            .build()

        // Retrofit requires an absolute base URL ending in a slash. Every request built against it
        // then passes through the dynamic base-URL interceptor.
        Retrofit.Builder()
            .baseUrl("https://undefined/")
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    private inline fun <reified T> createApi(): T = retrofit.create(T::class.java)

    /**
     * Derived from the repository on each call. A base path of /v1/ becomes /v1/oauth2/token,
     * because OkHttp replaces the empty trailing segment.
     */
    internal fun getTokenUrl(): HttpUrl {
        return apiConfigModule.apiBaseUrlRepository.getApiBaseUrl()
            .newBuilder()
            .addPathSegments("oauth2/token")
            .build()
    }

    private companion object {
        /**
         * runBlocking makes the synchronous tokenWriter callback wait on the calling thread until
         * the update finishes. The update discards the previous tokens and stores the given ones.
         */
        fun blockingWriteTokens(module: RepositoryModule, tokens: Tokens) {
            runBlocking { module.userRepository.userTokens.update("blockingWriteTokens") { tokens } }
        }
    }
}
