/*
 * Declares a contract for building a value of type T from a JSONObject.
 */
package com.ralbenor.leoapi.domain.entities

import org.json.JSONObject

interface Overwrite<T> {
    fun overwrite(json: JSONObject): T
}
