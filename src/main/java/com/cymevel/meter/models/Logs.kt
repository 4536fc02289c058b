/*
 * Holds the description of one log file (numbering, time range, entry count, file name and size,
 * setting strings, selection flag and meter identity) and lets it cross an Android Parcel.
 * writeToParcel and the Parcel constructor must stay in the same field order, because the
 * framework rebuilds an instance through CREATOR by reading values back positionally.
 */
package com.cymevel.meter.models

import android.os.Parcel
import android.os.Parcelable

data class Logs(
    var logNo: String,
    var startTime: String,
    var endTime: String,
    var noOfLogs: Int,
    @JvmField var enabledParams: String = "",
    var headerTag: Boolean = false,
    var fileName: String,
    var fileSize: Int,
    @JvmField var isLotFile: Boolean,
    @JvmField var units: String = "",
    var ecRefTemp: String = "",
    var ecTempCoefficient: String = "",
    var tdsFactor: String = "",
    var isChecked: Boolean = false,
    var referencedate: Long = 0,
    var meterid: String = "",
    var metername: String = "",
    @JvmField var fileID:Int = 0
): Parcelable {
    /**
     * Fills every required parameter with empty strings, zero or false, passing "" for units;
     * ecRefTemp through fileID keep their declared defaults.
     */
    constructor() : this("", "", "", 0, "", false, "", 0, false, "")

    /**
     * Written by hand in place of the Parcelize plugin's code: every property in declaration
     * order, Booleans as Ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    /**
     * Any property added or reordered here must change at the same position in the Parcel
     * constructor, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logNo)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(noOfLogs)
        parcel.writeString(enabledParams)
        // Booleans go out as 1 or 0 because the reader turns them back with readInt() != 0.
        parcel.writeInt(if (headerTag) 1 else 0)
        parcel.writeString(fileName)
        parcel.writeInt(fileSize)
        parcel.writeInt(if (isLotFile) 1 else 0)
        parcel.writeString(units)
        parcel.writeString(ecRefTemp)
        parcel.writeString(ecTempCoefficient)
        parcel.writeString(tdsFactor)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeLong(referencedate)
        parcel.writeString(meterid)
        parcel.writeString(metername)
        parcel.writeInt(fileID)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static field it needs to rebuild Logs
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Logs> {
        override fun createFromParcel(parcel: Parcel): Logs {
            return Logs(parcel)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<Logs?> {
            return arrayOfNulls(size)
        }
    }
}
