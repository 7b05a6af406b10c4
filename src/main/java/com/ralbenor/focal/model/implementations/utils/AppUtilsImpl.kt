/*
 * Resolves string resources through the held Android context; the vararg overload spreads its
 * arguments into the resource's format placeholders in order.
 */
package com.ralbenor.focal.model.implementations.utils

import android.content.Context

import com.prirador.domain.utils.AppUtils

class AppUtilsImpl(private val context: Context): AppUtils {

    override fun getString(resourceId: Int): String = context.getString(resourceId)

    override fun getString(resourceId: Int, vararg args: String?): String = context.getString(resourceId, *args)

}
