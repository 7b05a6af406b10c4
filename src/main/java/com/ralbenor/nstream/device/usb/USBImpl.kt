/*
 * Turns the callback-based Leo product API into suspend functions for browsing and playing USB
 * content. Each call wraps one callback in suspendCancellableCoroutine and resumes it once.
 * getUSSIDetails maps the returned node's children to USBItem objects through parseJson and its
 * helpers, while play reports only success or failure.
 */
package com.ralbenor.nstream.device.usb

import com.prirador.domain.entities.usb.USBItem
import com.prirador.domain.entities.usb.USBItemType
import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.USB
import com.ralbenor.nstream.device.Leo
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class USBImpl(
    private val device: Leo
) : USB {

    /**
     * A device error resumes with an empty list, so an error and an empty folder look the same to
     * callers.
     */
    override suspend fun getUSSIDetails(ussi: String): List<USBItem> {
        return suspendCancellableCoroutine { continuation ->
            val result = LeoRootObject.OnResult<JSONObject> { obj, e ->
                if (e != null) {
                    continuation.resume(listOf())
                } else {
                    // obj is assumed non-null whenever no error is passed.
                    continuation.resume(parseJson(obj!!))
                }
            }
            device.leoProduct.getPath(ussi, result)
        }
    }

    /**
     * The response body is ignored; true only means no error came back.
     */
    override suspend fun play(path: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val result = LeoRootObject.OnResult<JSONObject> { obj, e ->
                if (e != null) {
                    continuation.resume(false)
                } else {
                    continuation.resume(true)
                }
            }
            device.leoProduct.INPUTS.playUssi(path, result)
        }
    }

    private fun parseJson(json: JSONObject): List<USBItem> {
        val usbItems = mutableListOf<USBItem>()

        // A missing or non-array children field gives an empty list.
        val children: JSONArray = json.optJSONArray("children") ?: return listOf()

        var i = 0
        val count = children.length()
        while (i < count) {

            // getString throws JSONException on a missing key, so a child lacking name, ussi or
            // class is logged and skipped while later children are still parsed.
            try {
                children.getJSONObject(i)?.let {
                    val item = usbItemFromJson(it)
                    usbItems.add(item)
                }

            } catch (e: JSONException) {
                Timber.e(e, "Failed to parse input/usb json")
            }
            i++
        }
        return usbItems
    }

    private fun usbItemFromJson(json: JSONObject): USBItem {
        val name = json.getString("name") ?: ""
        val ussi = json.getString("ussi") ?: ""
        val classType = usbItemTypeFromString(json.getString("class") ?: "")

        return USBItem(
            ussi,
            name,
            classType,
            false
        )
    }

    /**
     * Only the exact string "object.usb.track" maps to Track; anything else becomes Directory.
     */
    private fun usbItemTypeFromString(classType: String): USBItemType {
        return when (classType) {
            "object.usb.track" -> USBItemType.Track
            else -> USBItemType.Directory
        }
    }
}
