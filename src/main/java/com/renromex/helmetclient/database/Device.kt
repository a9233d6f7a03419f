/*
 * Device record that can be written to a Parcel: writeToParcel writes the five strings and then
 * the isCheck byte, and the Parcel constructor reads them in that same order, so adding or moving
 * a field means changing both.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备信息；avDeviceState "1" 为在线
 */
data class Device(
    var avDeviceId: String = "",
    var avDeviceNum: String = "",
    var avDeviceNote: String = "",
    var avDeviceState: String? = "",
    var turnOnRecording: String? = "",
    var isCheck: Boolean = false,
) : Parcelable {

    /**
     * Only avDeviceState and turnOnRecording may read back null; the first three reads use !! and
     * throw on null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avDeviceId)
        parcel.writeString(avDeviceNum)
        parcel.writeString(avDeviceNote)
        parcel.writeString(avDeviceState)
        parcel.writeString(turnOnRecording)
        // Stored as one byte, 1 or 0, and reading treats any non-zero byte as true.
        parcel.writeByte(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
