/*
 * Wi-Fi entry written to a Parcel as ssid, password, then the isConnect byte; the Parcel
 * constructor reads them back in that order, so both must change together.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备扫描到的wifi
 */
data class WifiCatalog(
    var ssid: String = "",
    var password: String? = "",
    var isConnect: Boolean = false,
) : Parcelable {

    /**
     * Only password may come back null; ssid uses !!, and any non-zero byte sets isConnect.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(password)
        parcel.writeByte(if (isConnect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WifiCatalog> {
        override fun createFromParcel(parcel: Parcel): WifiCatalog {
            return WifiCatalog(parcel)
        }

        override fun newArray(size: Int): Array<WifiCatalog?> {
            return arrayOfNulls(size)
        }
    }
}
