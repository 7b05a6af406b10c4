/*
 * Gives each analytics setting a text code, "true", "false" or "notset", rather than an Int, so it
 * does not implement EnumValue.
 */
package com.ralbenor.leolib.data.model.enums

enum class AnalyticsStatus(val value: String) { Enabled("true"), Disabled("false"), NotSet("notset") }
