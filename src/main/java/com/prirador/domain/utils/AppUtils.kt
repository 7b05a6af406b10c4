package com.prirador.domain.utils

interface AppUtils {
    /**
     * Loads a string and returns it
     * @param resourceId The id of the resource to load
     * @return The loaded string
     */
    fun getString(resourceId: Int): String

    /**
     * Loads a string and returns it after formatting it with optional arguments
     * @param resourceId The id of the resource to load
     * @param args Optional arguments the resource will accept to format the string
     * @return The loaded string
     */
    fun getString(resourceId: Int, vararg args: String?): String
}
