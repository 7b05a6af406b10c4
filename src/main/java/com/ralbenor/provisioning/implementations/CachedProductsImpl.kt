/*
 * Persists cached products in the default shared preferences as one JSON array string per network
 * ID, each entry holding ip and isLeo. storeProducts writes every network found in its input and
 * leaves out manually added addresses. productsForNetworkId reads one network back and skips what
 * it cannot parse.
 */
package com.ralbenor.provisioning.implementations

import android.content.Context

import androidx.preference.PreferenceManager

import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.provisioning.CachedProduct
import com.ralbenor.provisioning.CachedProducts
import com.ralbenor.provisioning.LogGroup
import com.ralbenor.provisioning.ManuallyAddedProducts
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId

import org.json.JSONArray
import org.json.JSONObject

class CachedProductsImpl(private val inAppLogger: InAppLogger, private val context: Context,
                         private val manuallyAddedProducts: ManuallyAddedProducts): CachedProducts {
    override fun productsForNetworkId(networkId: NetworkId): Set<CachedProduct> {
        // A network with nothing stored yields the default "[]", so the result is an empty set.
        val storedJson = PreferenceManager.getDefaultSharedPreferences(context).getString(CACHED_PRODUCTS_KEY+networkId.toString(),"[]")
        val productsJSON = try {
            JSONArray(storedJson)
        } catch (e: Exception) {
            inAppLogger.log(LogGroup,"Unable to parse Cached products: ${e.localizedMessage}",LogLevel.Error)
            // Unparseable stored text is treated as an empty cache rather than thrown.
            JSONArray()
        }
        // Keeps the stored order; the anonymous products use identity equality, so duplicate JSON
        // entries are not merged.
        var products = LinkedHashSet<CachedProduct>()
        for(i in 0 until  productsJSON.length()){
            try {
                val json = productsJSON.getJSONObject(i)
                products.add(object:CachedProduct{
                    override val networkId = networkId
                    override val ipAddress = IpAddress(json.getString(KEY_IP))
                    override val isLeo = json.getBoolean(KEY_IS_LEO)
                })
            }catch (e: Exception) {
                inAppLogger.log(LogGroup,"Unable to parse Cached product: ${e.localizedMessage}",LogLevel.Error)
            }
        }
        return products
    }
    override fun storeProducts(products: Set<CachedProduct>) {
        // Each distinct network ID replaces its whole stored array, networks absent from products
        // keep their old entries, and an empty set writes nothing. Example: two products on
        // network A, one of them manually added, plus one on network B store one entry under each
        // key.
        products.map {it.networkId }.distinct().forEach { id ->
            val productsForNetworkId = JSONArray()
            products.filter { it.networkId == id && !manuallyAddedProducts.isManuallyAddedAddress(it.ipAddress) }.map {
                JSONObject().apply {
                    put(KEY_IP,it.ipAddress.value)
                    put(KEY_IS_LEO,it.isLeo)
                }
            }.forEach { productsForNetworkId.put(it) }
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .apply {
                    putString(CACHED_PRODUCTS_KEY + id.toString(), productsForNetworkId.toString())
                    apply()
                }
            inAppLogger.log(LogGroup,"Cache Products: ${products.size} for $id")
        }
    }
    companion object {
        private val CACHED_PRODUCTS_KEY = "86bbcb26-b2e2-419c-b947-58e08f232f0e"
        private val KEY_IP = "ip"
        private val KEY_IS_LEO = "isLeo"
    }
}
