/*
 * Declares the Mimi controls that BluetoothHeadphones inherits. Each getter returns a flow of
 * Status paired with a Mimi value, and each setter suspends and returns Result<Status>. There are
 * also nullable observation flows, a reset hook and a suspend start call that takes client
 * credentials.
 */
package com.garmevio.bluetoothheadphones

import com.garmevio.bluetoothheadphones.models.Status

import kotlinx.coroutines.flow.Flow

interface Mimi {

    fun getMimiEnable(): Flow<Pair<Status, Boolean>>
    fun getMimiPresetId(): Flow<Pair<Status, String>>
    fun getMimiIntensity(): Flow<Pair<Status, Double>>
    fun getMimiPresetPayload(): Flow<Pair<Status, String>>
    fun getMimiUserId(): Flow<Pair<Status, String>>
    fun getMimiTechLevel(): Flow<Pair<Status, Int>>
    /**
     * These flows emit nullable values, so collectors must handle null as well as real values.
     */
    val presetPayloadMimi: Flow<String?>
    val intensityMimi: Flow<Double?>
    val isMimiAvailable: Flow<Boolean>
    val isMimiSessionEnable: Flow<Boolean?>
    /**
     * Unlike resetMimi below, this call neither suspends nor returns a Result, so its outcome
     * cannot be observed from the call itself.
     */
    fun resetMimiTest()

    suspend fun resetMimi(): Result<Status>
    suspend fun setMimiEnable(isEnable: Boolean): Result<Status>
    suspend fun setMimiPresetId(presetId: String): Result<Status>
    suspend fun setMimiIntensity(intensity: Double): Result<Status>
    suspend fun setMimiPresetPayload(presetPayload: String): Result<Status>
    suspend fun setMimiUserId(userId: String): Result<Status>
    suspend fun setMimiTechLevel(techLevel: Int): Result<Status>

    /**
     * Returns no Result or Status, so nothing in this signature tells the caller whether the start
     * succeeded.
     */
    suspend fun startMimiCore(clientId: String, clientSecret: String)
}
