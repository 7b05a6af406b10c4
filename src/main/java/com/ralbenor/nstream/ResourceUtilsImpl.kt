/*
 * Answers string, colour and theme-attribute lookups for the domain layer through an Android
 * Context.
 */
package com.ralbenor.nstream

import android.content.Context
import android.util.TypedValue
import com.prirador.domain.utils.ResourceUtils

class ResourceUtilsImpl(private val context: Context) : ResourceUtils {
    override fun getString(stringId: Int): String = context.getString(stringId)
    override fun getString(stringId: Int, vararg formatArgs: Any?): String = context.getString(stringId, *formatArgs)

    override fun getColor(colorId: Int): Int = context.getColor(colorId)

    /**
     * References are not followed, so an attribute that holds a reference yields that resource id.
     * An attribute missing from the theme leaves data at 0.
     */
    override fun getResource(attributeId: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attributeId, typedValue, false)
        return typedValue.data
    }
}
