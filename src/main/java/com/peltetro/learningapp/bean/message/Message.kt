/*
 * Describes a notice whose fields Gson fills from the JSON keys named in the annotations, and
 * which can be passed between Android components as a Parcelable. Writing and reading must use the
 * same field order, and each nullable Int is preceded by a presence flag.
 */
package com.peltetro.learningapp.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("noId")
    var noId: Int? = null,
    @SerializedName("noTitle")
    var noTitle: String? = null,
    @SerializedName("noContent")
    var noContent: String? = null,
    @SerializedName("noCreatetime")
    var noCreatetime: String? = null,
    @SerializedName("noStatus")
    var noStatus: Int? = null,
    @SerializedName("noType")
    var noType: Int? = null,
    @SerializedName("noUrl")
    var noUrl: String? = null
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. A flag of 0 gives null and no
     * value is read, so any order mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    ) {
    }

    /**
     * Each nullable Int is written as 1 followed by its value, or as a single 0 when it is null.
     * Strings are written directly because writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val noId = this.noId
        if (noId != null) {
            parcel.writeInt(1)
            parcel.writeInt(noId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(noTitle)
        parcel.writeString(noContent)
        parcel.writeString(noCreatetime)
        val noStatus = this.noStatus
        if (noStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(noStatus)
        } else {
            parcel.writeInt(0)
        }
        val noType = this.noType
        if (noType != null) {
            parcel.writeInt(1)
            parcel.writeInt(noType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(noUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the factory through the name CREATOR. newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }


}
