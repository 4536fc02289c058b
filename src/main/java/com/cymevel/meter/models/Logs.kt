package com.cymevel.meter.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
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
     * No-argument constructor: strings empty, counts zero, flags false. Arguments are positional,
     * so the tenth empty string is units; later fields keep their defaults.
     */
    constructor() : this("", "", "", 0, "", false, "", 0, false, "")
}
