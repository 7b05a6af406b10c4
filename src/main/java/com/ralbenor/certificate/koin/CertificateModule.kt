/*
 * Builds a Koin module that supplies the certificate use cases to the app.
 */
package com.ralbenor.certificate.koin

import android.content.Context
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.certificate.usecases.implementations.CertificateUseCasesImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.module

fun certificateModule(coroutineScope: CoroutineScope): Module = module {
    // single keeps one shared instance, and get<Context>() needs a Context already registered in
    // Koin.
    single<CertificateUseCases> {
        CertificateUseCasesImpl(get<Context>(), coroutineScope)
    }
}
