package com.prirador.domain.utils

interface ResourceUtils {
	/**
	 * Loads a string and returns it
	 * @param stringId The id of the resource to load
	 * @return The loaded string
	 */
	fun getString(stringId: Int): String

	/**
	 * Loads a string and returns it after formatting it with optional arguments
	 * @param stringId The id of the resource to load
	 * @param formatArgs Optional arguments the resource will accept to format the string
	 * @return The loaded string
	 */
	fun getString(stringId: Int, vararg formatArgs: Any?): String
	/**
	 * Loads a color and returns it
	 * @param colorId The id of the resource to load
	 * @return The loaded color
	 */
	fun getColor(colorId: Int): Int
	/**
	 * Loads a resource located in the android framework
	 * @param attributeId The id of the attribute to resolve
	 * @return The loaded resource
	 */
	fun getResource(attributeId: Int): Int
}
