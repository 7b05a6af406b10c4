/*
 * Names the logging modules that DevLogTree maps to package prefixes and filters debug logs by.
 */
package com.common.ralbenor.logging

enum class LogModule {
    APP,
    AUDIOMETADATA,
    BROWSER,
    CONTEXTMENU,
    DISCOVERY,
    DOMAIN,
    FAVOURITES_BROWSER,
    LEO,
    NAIMPRODUCT,
    NAIMPRODUCTREPOSITORY,
    PLATINUM,
    QOBUZBROWSER,
    QOBUZSDK,
    REPOSITORY,
    SHAREDUI,
    TIDAL,
    TIDALSDK,
    UNITI,
    WIFI_SETUP
}
