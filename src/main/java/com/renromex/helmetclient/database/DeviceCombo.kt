/*
 * Holds one device's service-order and audio/video device data, with usage counts, and passes it
 * between Android components as a Parcelable. writeToParcel flattens the sixteen properties in
 * declaration order, and CREATOR rebuilds an instance through the secondary constructor, which
 * reads them back in that same order.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable

/**
 * 设备机组合信息
 */
data class DeviceCombo(
    var serviceId: Long = 0L, // 服务单id
    var deviceNumber: String = "", // 设备号
    var serviceName: String = "",
    var failureTime: String = "", // 故障时间
    var avDeviceId: Long = 0L, // 音视频主键ID
    var ownerId: Long = 0L,
    var avDeviceNote: String = "",
    var avDeviceBattery: Int = 0, // 电池电量
    var avDeviceState: Int = 0, // 状态
    var phoneNumber: String = "", // 手机号码
    var duration: Int = 0, // 时长
    var turnOnRecording: String = "", // 是否开启录音
    var isFailure: Int = 0, // 设备是否故障
    var useValue: Double = 0.0, // 使用次数
    var balanceValue: Double = 0.0, // 剩余次数
    var parentBalance: Double = 0.0, // 总次数
) : Parcelable {

    /**
     * Reads values by position, so each read must match the type and place of its write in
     * writeToParcel; a String read that yields null makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    /**
     * Any added or reordered property needs the same change in the Parcel constructor, or later
     * fields are read with the wrong type or value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serviceId)
        parcel.writeString(deviceNumber)
        parcel.writeString(serviceName)
        parcel.writeString(failureTime)
        parcel.writeLong(avDeviceId)
        parcel.writeLong(ownerId)
        parcel.writeString(avDeviceNote)
        parcel.writeInt(avDeviceBattery)
        parcel.writeInt(avDeviceState)
        parcel.writeString(phoneNumber)
        parcel.writeInt(duration)
        parcel.writeString(turnOnRecording)
        parcel.writeInt(isFailure)
        parcel.writeDouble(useValue)
        parcel.writeDouble(balanceValue)
        parcel.writeDouble(parentBalance)
    }

    /**
     * Returns 0 because no written value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceCombo> {
        override fun createFromParcel(parcel: Parcel): DeviceCombo {
            return DeviceCombo(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<DeviceCombo?> {
            return arrayOfNulls(size)
        }
    }

}
