/**
 * String route keys for radio, UPnP and USB, plus alternate variants.
 */
object Routes {
    const val RADIO = "RADIO"
    const val RADIO_LEGACY = "RADIO_LEGACY"
    const val UPNP = "UPNP"
    const val UPNP_COMPAT = "UPNP_COMPAT"
    const val USB = "USB"
    const val USB_LEGACY = "USB_LEGACY"
}
