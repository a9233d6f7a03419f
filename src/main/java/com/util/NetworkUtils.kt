/*
 * Scans the device's network interfaces for a local address of the requested family and returns it
 * as text.
 */
package com.util

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtils {

    /**
     * First address of an interface that is up and not loopback; "" if there is none.
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            // The first interface that is up and not loopback wins, then its first non-loopback
            // address of the family.
            val nis = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (ni in nis) {
                if (!ni.isUp || ni.isLoopback) continue
                for (address in ni.inetAddresses) {
                    if (address.isLoopbackAddress) continue
                    val host = address.hostAddress ?: continue
                    val isIPv4 = address is Inet4Address
                    if (useIPv4 && isIPv4) return host
                    // The zone suffix after '%' is dropped and the rest upper-cased, so
                    // "fe80::1%wlan0" becomes "FE80::1".
                    if (!useIPv4 && !isIPv4) return host.substringBefore('%').uppercase()
                }
            }
        } catch (e: SocketException) {
            // A socket error ends the scan with the empty result.
            e.printStackTrace()
        }
        return ""
    }
}
