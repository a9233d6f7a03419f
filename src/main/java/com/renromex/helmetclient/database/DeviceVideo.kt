/*
 * Holds one video record's metadata (file name, device and record ids, address, time strings, byte
 * size) and makes it Parcelable so it can be passed between Android components. writeToParcel
 * writes seven strings then a long, and the Parcel constructor reads them back in that same order,
 * so both must change together.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable

data class DeviceVideo(
    var fileName: String = "",
    var avDeviceId: String = "",
    var avDeviceRecordId: String = "",
    var avAddress: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var createTime: String = "",
    var size: Long = 0L,
) : Parcelable {
    /**
     * Each !! throws if a null string is read at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(avDeviceId)
        parcel.writeString(avDeviceRecordId)
        parcel.writeString(avAddress)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(createTime)
        parcel.writeLong(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when recreating DeviceVideo from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DeviceVideo> {
        override fun createFromParcel(parcel: Parcel): DeviceVideo {
            return DeviceVideo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceVideo?> {
            return arrayOfNulls(size)
        }
    }
}
