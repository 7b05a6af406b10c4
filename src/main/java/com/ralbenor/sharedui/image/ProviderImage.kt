/*
 * Provider identities that a provider logo can stand for, including None.
 */
package com.ralbenor.sharedui.image

enum class ProviderImage {
    None, Naim, Qobuz, Tidal, UPnP
}
