/*
 * Bridges the product's Qobuz service and its qobuz input to flows and suspending calls. The
 * constructor requests a complete load of both objects and subscribes to their changes. isEnabled
 * then follows the input's disabled flag, and quality follows the service's quality string. Each
 * suspending action wraps one callback call in suspendCoroutine and resumes with true when no
 * error comes back, false otherwise.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.QobuzQuality
import com.ralbenor.leo.LeoInput
import com.ralbenor.leo.LeoProduct
import com.ralbenor.leo.LeoQobuz
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.QobuzSettings
import org.json.JSONObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LeoQobuzSettings(leoProduct: LeoProduct) : QobuzSettings {
    private val qobuz: LeoQobuz = leoProduct.QOBUZ
    private val input: LeoInput = leoProduct.INPUTS.inputForSource("qobuz")

    private var isEnabled =  MutableStateFlow(!input.isDisabled)
    /**
     * Reads MP3 until the first load or notification from the service replaces it.
     */
    private var quality: MutableStateFlow<QobuzQuality> = MutableStateFlow(QobuzQuality.MP3)

    override fun isEnabled(): Flow<Boolean> = isEnabled

    /**
     * This does not touch the isEnabled flow; the flow changes only when the input notifies or
     * completes a load.
     */
    override suspend fun setEnabled(enable: Boolean) = suspendCoroutine { c ->
        input.setEnabled(enable, object : LeoRootObject.OnResult<LeoInput> {
            override fun result(o: LeoInput?, e: Throwable?) {
                c.resume(e == null)
            }
        })
    }

    override fun quality(): Flow<QobuzQuality> = quality

    override suspend fun logout() = suspendCoroutine { c ->
        qobuz.logout(object : LeoRootObject.OnResult<JSONObject> {
            override fun result(o: JSONObject?, e: Throwable?) {
                c.resume(e == null)
            }
        })
    }

    override suspend fun setQuality(quality: QobuzQuality) = suspendCoroutine { c ->
        val previousQuality = this@LeoQobuzSettings.quality.value
        val listener = object : LeoRootObject.OnResult<JSONObject> {
            override fun result(o: JSONObject?, e: Throwable?) {
                if (e != null) this@LeoQobuzSettings.quality.value = previousQuality
                c.resume(e == null)
            }
        }
        // HIGH maps to the device's HIRES and VERY_HIGH to VERY_HIRES; MP3 and CD keep their
        // names.
        val newquality = when (quality) {
            QobuzQuality.MP3 -> {
                LeoQobuz.Quality.MP3
            }
            QobuzQuality.CD -> LeoQobuz.Quality.CD
            QobuzQuality.HIGH -> LeoQobuz.Quality.HIRES
            QobuzQuality.VERY_HIGH -> LeoQobuz.Quality.VERY_HIRES
        }
        // The flow takes the new value before the device answers, so collectors see it at once and
        // see it revert on error.
        this@LeoQobuzSettings.quality.value = quality
        qobuz.setQuality(newquality, listener)
    }

    override suspend fun login(username: String, password: String): Boolean = suspendCoroutine { c ->
        qobuz.login(username, password, object : LeoRootObject.OnResult<JSONObject> {
            override fun result(o: JSONObject?, e: Throwable?) {
                c.resume(e == null)
            }
        })
    }

    init {
        qobuz.ensureComplete { _, e -> if (e == null) updateQobuzSettings() }
        input.ensureComplete { _, e -> if (e == null) updateInput() }

        observeSettings()
        observeInput()
    }

    private fun observeInput() {
        // Notifications with a null object or an error are ignored, keeping the last value.
        input.observe { observed, e -> if (observed != null && e == null) updateInput() }
    }

    private fun updateInput() {
        isEnabled.value = !input.isDisabled
    }

    private fun observeSettings() {
        qobuz.observe { observed, e -> if (e == null && observed != null) updateQobuzSettings() }
    }

    private fun updateQobuzSettings() {
        // Any result outside the four known qualities falls back to MP3.
        quality.value = when (LeoQobuz.Quality.fromString(qobuz.quality)) {
            LeoQobuz.Quality.MP3 -> QobuzQuality.MP3
            LeoQobuz.Quality.CD -> QobuzQuality.CD
            LeoQobuz.Quality.HIRES -> QobuzQuality.HIGH
            LeoQobuz.Quality.VERY_HIRES -> QobuzQuality.VERY_HIGH
            else -> QobuzQuality.MP3
        }
    }
}
