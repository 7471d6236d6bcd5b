/*
 * Holds a user's account and profile fields, with Gson mapping server JSON keys onto the
 * properties, and lets Android pass a User between components as a Parcelable. writeToParcel and
 * the Parcel constructor must visit the ten fields in the same order, because a parcel stores
 * values by position only. CREATOR rebuilds a User by delegating to that constructor.
 */
package com.peltetro.learningapp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("usUsername")
    var userName: String = "",
    @SerializedName("usId")
    var userId: Int? = null,
    @SerializedName("usPic")
    var usPic: String? = null,
    @SerializedName("usType")
    var userType: Int? = null,
    @SerializedName("usOpenid")
    var openId: String? = null,
    @SerializedName("usPwd")
    var userPassword: String = "",
    var hospital: String = "",
    var post: String = "",
    var office: String = "",
    //用户认证状态
    var authenticationState: Int? = null
) : Parcelable {
    /**
     * Reads in exactly writeToParcel's order, and each `if` consumes the presence flag first, so a
     * value is read only when its flag was non-zero. The !! reads match fields that writeToParcel
     * always writes as non-null strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        // For userId 5 this writes 1 and then 5, while null writes a single 0, which the
        // constructor's flag check turns back into null.
        userId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
       parcel.writeString(usPic)
        userType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(openId)
        parcel.writeString(userPassword)
        parcel.writeString(hospital)
        parcel.writeString(post)
        parcel.writeString(office)

        authenticationState?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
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
