// Stand-in for the Qualcomm GAIA library (not served): one request to send.
package com.qualcomm.qti.libraries.gaia.requests

import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket

class GaiaRequest(val type: Int) {
    var packet: GaiaPacket? = null
}
