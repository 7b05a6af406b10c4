// Stand-in for the mmupnp library (net.mm2d.upnp, not served here): the control point members the app calls.
package net.mm2d.upnp

interface ControlPoint {
    interface DiscoveryListener {
        fun onDiscover(device: Device)
        fun onLost(device: Device)
    }

    val deviceList: List<Device>
    fun initialize()
    fun start()
    fun stop()
    fun terminate()
    fun search(st: String? = null)
    fun addDiscoveryListener(listener: DiscoveryListener)
}
