package com.ralbenor.settings.components.settings

/**
 * Generic model class represents a setting item with a title and optional description
 *
 * @property title The setting item title
 * @property description The setting item description
 */
data class RadioSettingItem(val title: String, val description: String? = null)
