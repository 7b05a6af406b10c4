/*
 * Lists the four fixed values a settings route can take.
 */
package com.ralbenor.settings

enum class SettingsActivityRoute { MY_DEVICES, STREAMER, HEADPHONES, SETUP }
