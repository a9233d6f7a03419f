/*
 * Row of the Room table user, keyed by userId, that can also be written to a Parcel; writeToParcel
 * and the Parcel constructor handle the five strings in the same order, so a new field must be
 * added to both and to the table.
 */
package com.renromex.helmetclient.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class User(
    @PrimaryKey
    var userId: String = "",
    var name: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var mobile: String = "",
) : Parcelable {

    /**
     * Every read uses !!, so a parcel holding null in any slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
        parcel.writeString(mobile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
