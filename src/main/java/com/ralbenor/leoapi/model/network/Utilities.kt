package com.ralbenor.leoapi.model.network

import com.squareup.moshi.Moshi

// Shared Moshi instance, built on first use
val getMoshi: Moshi by lazy {
    // No custom adapters are registered, so only Moshi's built-in types and reflection are
    // available.
    Moshi.Builder()
        .build()
}
