/*
 * Builds the model layer's dependency graph and returns it as Koin modules alongside the UI
 * modules. The headphones object, Bluetooth core, location manager, equalizer store and
 * product-state use cases are created once, when the function runs. Every definition in the module
 * closes over those objects, so all use cases share the same device and Bluetooth state. The
 * returned list must be loaded into a Koin application that was started with an Android context,
 * because the AppUtils definition reads it from Koin.
 */
package com.ralbenor.focal.model

import android.content.Context
import android.location.LocationManager

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.prirador.domain.db.EqDataStore
import com.prirador.domain.usecases.AncUseCases
import com.prirador.domain.usecases.AssistantAppUseCases
import com.prirador.domain.usecases.AvailableProductsUseCases
import com.prirador.domain.usecases.BluetoothStateUseCases
import com.prirador.domain.usecases.ConnectionUseCases
import com.prirador.domain.usecases.DiscoveryUseCases
import com.prirador.domain.usecases.EqualizerUsesCases
import com.prirador.domain.usecases.FocalProductTypesUseCases
import com.prirador.domain.usecases.MimiTestUseCases
import com.prirador.domain.usecases.NoiseCancellationUseCases
import com.prirador.domain.usecases.ProductStateUseCases
import com.prirador.domain.usecases.UpdateFirmwareUseCases
import com.prirador.domain.utils.AppUtils
import com.ralbenor.focal.model.implementations.core.AndroidBluetoothImpl
import com.ralbenor.focal.model.implementations.db.EqDataStoreImpl
import com.ralbenor.focal.model.implementations.usescases.AncUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.AssistantAppUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.AvailableProductsUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.BluetoothStateUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.ConnectionUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.DiscoveryUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.EqualizerUsesCasesImpl
import com.ralbenor.focal.model.implementations.usescases.FocalProductTypesUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.MimiTestUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.NoiseCancellationUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.ProductStateUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.UpdateFirmwareUseCasesImpl
import com.ralbenor.focal.model.implementations.utils.AppUtilsImpl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each call eagerly builds a new headphones object and Bluetooth core, so calling it twice would
 * give two separate graphs.
 */
fun setupFocalModelLayer(
  context: Context,
  modelScope: CoroutineScope,
  defaultDispatcher: CoroutineDispatcher,
  ioDispatcher: CoroutineDispatcher,
  uiModules: Module
): List<Module> {
  // A single headphones instance tied to modelScope, shared by every headphone-related use case
  // below.
  val headphones = BluetoothHeadphones.build(
    context = context,
    modelScope = modelScope
  )
  val bluetoothCore = AndroidBluetoothImpl(context, modelScope)
  val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  // Only EqualizerUsesCases receives this shared store. The EqDataStore factory below builds a new
  // EqDataStoreImpl on each injection.
  val equalizerDataStore = EqDataStoreImpl(context)
  // Built outside the module so that the factory below can return this one object.
  val productStateUseCases = ProductStateUseCasesImpl(headphones, modelScope)
  val modelModule = module {
    // A single, so Koin creates it on first request and reuses it afterwards. The factories below
    // build a new wrapper on each injection, but every wrapper wraps the same shared objects.
    single<DiscoveryUseCases> { DiscoveryUseCasesImpl(bluetoothCore, headphones, locationManager) }
    factory<AvailableProductsUseCases> { AvailableProductsUseCasesImpl(bluetoothCore) }
    factory<BluetoothStateUseCases> { BluetoothStateUseCasesImpl(bluetoothCore) }
    factory<ConnectionUseCases> { ConnectionUseCasesImpl(headphones) }
    factory<UpdateFirmwareUseCases> { UpdateFirmwareUseCasesImpl(headphones, context) }
    factory<EqualizerUsesCases> { EqualizerUsesCasesImpl(context, defaultDispatcher, headphones, equalizerDataStore) }
    factory<AncUseCases> { AncUseCasesImpl(headphones) }
    factory<FocalProductTypesUseCases> { FocalProductTypesUseCasesImpl() }
    factory<NoiseCancellationUseCases> { NoiseCancellationUseCasesImpl(headphones) }
    val clientId = "YOUR_MIMI_CLIENT_ID"
    val clientSecret = "YOUR_MIMI_CLIENT_SECRET"
    factory<MimiTestUseCases> {
      MimiTestUseCasesImpl(
        headphones,
        clientId,
        clientSecret
      )
    }
    // Takes its context from Koin's androidContext() rather than the context parameter, so it
    // fails if Koin was started without one.
    factory<AppUtils> { AppUtilsImpl(context = androidContext()) }
    factory<EqDataStore> { EqDataStoreImpl(context) }
    factory<AssistantAppUseCases> { AssistantAppUseCasesImpl(context) }
    // Every injection hands out the same instance created above
    factory<ProductStateUseCases> { productStateUseCases }
  }
  // The model module comes first in the list, followed by the caller's UI modules.
  return listOf(modelModule) + uiModules
}
