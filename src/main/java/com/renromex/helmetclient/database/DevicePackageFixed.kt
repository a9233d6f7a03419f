/*
 * Holds one service package's fields and flattens them into an Android Parcel so the object can be
 * passed between components. writeToParcel writes thirteen values in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is what the framework calls to rebuild
 * instances or arrays.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable

data class DevicePackageFixed(
    var serviceId : Long = 0,
    var serviceName : String = "",
    var notes : String ="",
    var states : Int =0,
    var stateDate : String ="",
    var endDate : String = "",
    var isSystem : String ="",
    var packageType : String ="",
    var termValidity : String="",
    var isRecommend : String="",
    var picture : String ="",
    var totalPrice : Double =0.0,
    var packageContent: String = ""


) : Parcelable{
    /**
     * Reads must match writeToParcel's order exactly, and a null string read from the parcel makes
     * !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!
    ) {
    }

    /**
     * This order defines the parcel layout, so any new field must be added at the same position in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serviceId)
        parcel.writeString(serviceName)
        parcel.writeString(notes)
        parcel.writeInt(states)
        parcel.writeString(stateDate)
        parcel.writeString(endDate)
        parcel.writeString(isSystem)
        parcel.writeString(packageType)
        parcel.writeString(termValidity)
        parcel.writeString(isRecommend)
        parcel.writeString(picture)
        parcel.writeDouble(totalPrice)
        parcel.writeString(packageContent)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DevicePackageFixed> {
        override fun createFromParcel(parcel: Parcel): DevicePackageFixed {
            return DevicePackageFixed(parcel)
        }

        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<DevicePackageFixed?> {
            return arrayOfNulls(size)
        }
    }


}
