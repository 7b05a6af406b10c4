// Stand-in for the Qualcomm GAIA control library (not served): builds GAIA requests, arms their
// time-outs and sorts the packets the headphones send back.
package com.qualcomm.qti.libraries.gaiacontrol.gaia

import android.os.Handler
import android.os.Looper
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaia.requests.GaiaRequest

abstract class AGaiaManager(val transport: Int = 0) {
    private val handler = Handler(Looper.getMainLooper())
    private val timeOuts = HashMap<Int, Runnable>()

    protected abstract fun receiveSuccessfulAcknowledgement(packet: GaiaPacket?)
    protected abstract fun receiveUnsuccessfulAcknowledgement(packet: GaiaPacket?)
    protected abstract fun hasNotReceivedAcknowledgementPacket(packet: GaiaPacket?)
    protected abstract fun manageReceivedPacket(packet: GaiaPacket?): Boolean
    protected abstract fun sendGAIAPacket(packet: ByteArray): Boolean
    protected abstract fun onSendingFailed(packet: GaiaPacket?)

    fun createPacket(command: Int, payload: ByteArray = ByteArray(0)) = GaiaPacket(command, payload)

    fun createRequest(packet: GaiaPacket) {
        val request = GaiaRequest(1).also { it.packet = packet }
        startTimeOutRequestRunnable(request)
        if (!sendGAIAPacket(packet.bytes)) { cancelTimeOutRequestRunnable(packet.command); onSendingFailed(packet) }
    }

    fun createAcknowledgmentRequest(packet: GaiaPacket, status: Int, value: ByteArray?) {
        sendGAIAPacket(GaiaPacket(packet.command or GaiaPacket.ACK, byteArrayOf(status.toByte()) + (value ?: ByteArray(0))).bytes)
    }

    fun startTimeOutRequestRunnable(request: GaiaRequest) {
        val packet = request.packet ?: return
        cancelTimeOutRequestRunnable(packet.command)
        val r = Runnable { timeOuts.remove(packet.command); hasNotReceivedAcknowledgementPacket(packet) }
        timeOuts[packet.command] = r
        handler.postDelayed(r, TIME_OUT)
    }

    fun cancelTimeOutRequestRunnable(command: Int) {
        timeOuts.remove(command)?.let { handler.removeCallbacks(it) }
    }

    fun onReceiveGAIAPacket(data: ByteArray) {
        val packet = GaiaPacket.from(data)
        if (!packet.isAcknowledgement) {
            if (!manageReceivedPacket(packet)) createAcknowledgmentRequest(packet, 1, null)
            return
        }
        cancelTimeOutRequestRunnable(packet.command)
        if (packet.status == 0) receiveSuccessfulAcknowledgement(packet) else receiveUnsuccessfulAcknowledgement(packet)
    }

    companion object { const val TIME_OUT = 5000L }
}
