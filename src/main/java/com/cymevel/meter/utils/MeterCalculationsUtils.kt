/*
 * Turns hex strings and lists of hex byte strings from the meter into readable text, numbers,
 * firmware versions, enabled-parameter names and calibration descriptions. The list helpers cut a
 * byte range, optionally reverse it for little-endian order, then join it. The calibration helpers
 * take a binary config string, reverse it so index 0 is the rightmost bit, and read unit, mode and
 * decimal-exponent fields from fixed bit positions. The exponent then scales a raw integer reading
 * into a decimal value.
 */
package com.cymevel.meter.utils

import com.cymevel.meter.BLEConnectionManager
import java.text.DecimalFormat
import kotlin.math.pow

/**
 * Values stored in hundredths; a calibration value found here is labelled (H), any other (C).
 */
private val hannaBuffers = mutableListOf(401L,686L,701L,918L,1001L)
/**
 * Reads each pair of hex digits as one character code, so the receiver must have an even length or
 * substring throws.
 */
fun String.hexToText():String {
     var strHex = "";
    for (i in indices step 2) {
        val nextHex = substring(i, i + 2).toInt(16).toChar()
        strHex += nextHex;
    }
     //remove characters other than A-Z, a-z, 0-9 and the range from space to '.'
    strHex = strHex.replace("[^A-Za-z0-9 -.]".toRegex(), "")
     // An input that is empty, or holds no allowed characters, gives the placeholder "----".
     return if(strHex=="") "----" else strHex;
}
/**
 * Expects at least six hex digits: major, minor and build bytes. For example, "010200" gives v1.02
 * and "010203" gives v1.02b03. An empty string gives "".
 */
fun String.meterFirmWare(): String {
    var myFW = ""
    if (isNotEmpty()) {
        val FWMajor = substring(0, 2).toLong(16)
        val FWMinor = substring(2, 4).toLong(16)
        val FWBuild = substring(4, 6).toLong(16)
        if (FWBuild == 0L) {
            myFW = "v$FWMajor." + String.format("%02d", FWMinor)
        } else {
            myFW =
                "v$FWMajor." + String.format("%02d", FWMinor) + "b" + String.format("%02d", FWBuild)
        }
    }
    return myFW
}
/**
 * Joins the first two bytes into one 16-bit value. The top 11 bits, divided by 100, give the
 * version, and the low 5 bits give a sub-build. For example, "02","61","03" is 0x0261 = 609. 609
 * shr 5 = 19, giving 0.19, and 609 and 31 = 1, giving "01". The result is v0.19b01.3.
 */
fun calculateProbeFW(fwC0: String, fwC1: String, fwC2: String): String {
    return if ((fwC0 == "00") && (fwC1 == "00") && (fwC2 == "00")) {
        "----"
    } else {
        //format firm ware for probes
        val te = (((fwC0 + fwC1).toLong(16) shr 5).toDouble() * 0.01)
        var pr = String.format("%.2f", te)
        var FWC = String.format("%02d", ((fwC0 + fwC1).toLong(16) and 0x001FL))
        if (FWC.toLong() == 0L) {
            FWC = ""
        }
        if (fwC2 != "00") {
            val FWBuild = fwC2.toLong(16).toString()
            if (FWC == "") {
                pr = "v${pr}b$FWBuild"
            } else {
                pr = "v${pr}b${FWC}.$FWBuild"
            }
        } else {
            pr = "v$pr"
        }
        // String.format follows the default locale, which may write a decimal comma, so this turns
        // it back into a point.
        pr.replace(",", ".")
    }
}
fun String.probeName(): String {
    return when (this) {
        "02" -> "HI7698194"
        "05" -> "HI764113"
        "0A" -> "HI7698494"
        else -> "----"
    }
}
/**
 * Joins the range [startIndex, endIndex) and decodes it as text with hexToText.
 */
fun List<String>.dataString(startIndex: Int, endIndex: Int, reversed: Boolean):String{
    var str = ""
    if(reversed){
        val holder = subList(startIndex,endIndex).reversed()
        str = holder.joinToString("")
    }else{
        val holder = subList(startIndex,endIndex)
        str = holder.joinToString("")
    }
    for(i in str.length - 1 downTo 0){
        if(str[i].toString() != "00"){
            str = str.subSequence(0,i+1).toString()
            break;
        }else{
            str = ""
        }
    }
    return str.hexToText()
}
/**
 * With reversed true, a little-endian range such as ["34","12"] becomes "1234", which is 4660.
 */
fun List<String>.dataLong(startIndex: Int, endIndex: Int, reversed: Boolean):Long{
    return if(reversed) subList(startIndex,endIndex).reversed().joinToString("").toLong(16) else subList(startIndex,endIndex).joinToString("").toLong(16);
}
fun List<String>.dataHex(startIndex: Int, endIndex: Int, reversed: Boolean):String{
    return if(reversed) subList(startIndex,endIndex).reversed().joinToString("")
     else subList(startIndex,endIndex).joinToString("");
}
/**
 * Maps set bits in this mask to parameter names, listed in bit order. Only bits 0–2 and 9–18 are
 * checked, so any other set bit is ignored.
 */
fun Int.paramsEnabled(): List<String> {
    val paramList = ArrayList<String>()
    if (this and (1 shl 0) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.TEMP.name)
    }
    if (this and (1 shl 1) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.PH.name)
    }
    if (this and (1 shl 2) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.MV.name)
    }
    if (this and (1 shl 9) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.ORP.name)
    }
    if (this and (1 shl 10) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.CONDUCTIVITY.name)
    }
    if (this and (1 shl 11) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name)
    }
    if (this and (1 shl 12) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.RESISTIVITY.name)
    }
    if (this and (1 shl 13) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.TDS.name)
    }
    if (this and (1 shl 14) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.SALINITY.name)
    }
    if (this and (1 shl 15) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.SEAWATER.name)
    }
    if (this and (1 shl 16) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.ATM_PRESSURE.name)
    }
    if (this and (1 shl 17) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.DO_SATURATION.name)
    }
    if (this and (1 shl 18) != 0) {
        paramList.add(BLEConnectionManager.PARAMS.DO_CONCENRATION.name)
    }
    return paramList
}
fun String.negativeValueCompensation(): Long {
    val hexValue = toLong(16);
    return if(this >  "7FFFFF") hexValue -65536 else hexValue;
}

fun String.getCalibrationType():String{
    return if(this == "0"){
        " Quick Calibration"
    }else{
        " Standard Calibration"
    }
}
/**
 * Bit i of the receiver marks buffer i as (C), and a clear bit marks it (H). For example, 2 with
 * "4.01,7.01" gives "4.01 (H)#7.01 (C)".
 */
fun Int.getCalibrationInfo(buffers: String): String {
    var CalInfo = ""
    val bufferList = buffers.split(",")
    for ((i, v) in bufferList.withIndex()) {
        val pointPH = String.format("%.2f", v.toFloat())
        if (((1 shl i) and (this)) != 0) {
            CalInfo += "$pointPH (C)#"
        } else {
            CalInfo += "$pointPH (H)#"
        }
    }
    // Removes the trailing '#' left after the last entry.
    return CalInfo.substring(0, CalInfo.length - 1)
}
/**
 * The receiver is in hundredths. A false x adds an asterisk, so 450 with x false gives "4.50
 * (C*)".
 */
fun Long.getCalibrationInfo(x: Boolean): String {
    val state: String
    if (hannaBuffers.contains(this)) {
        state = if (x) {
            " (H)"
        } else {
            " (H*)"
        }
    } else {
        state = if (x) {
            " (C)"
        } else {
            " (C*)"
        }
    }
    return String.format("%.2f", this * 0.01) + state
}

/**
 * Reads an 8-character binary config. Bit 0 picks C or H, bit 3 means quick mode, bits 5–4 give
 * the decimal exponent, bit 6 gives the number of points and bit 7 picks the units.
 */
fun String.getDOCalibrationPoint(calibrationPVal: Long): String {
    // toInt parses the text as decimal, so an all-zero config such as "00000000" returns "----".
    if (toInt() == 0) return "----"
    val configBits = toCharArray().toList().reversed()
    val secondPoint = "${configBits[5]}${configBits[4]}".toInt(2)
    val state = if (configBits[0].toString() == "1") {
        "C"
    } else {
        "H"
    }
    val units =
        if (configBits[7].toString() == "0") " % DO Saturation ($state)" else " ppmDO Concentration ($state)"
    val pointsMode = if (configBits[6].toString() == "0") 1 else 2
    return if (configBits[3].toString() == "1") ///check if calibration was made in Quick Mode
        " Quick Calibration"
    else {
        when (pointsMode) {
            // For example, a value of 1000 with exponent bits "01" gives 1000 / 10^1 = 100.0.
            1 -> "Point: ${calibrationPVal / 10.0.pow(secondPoint)}$units"
            2 -> "Point1: 100.0$units Point2: 0.0$units"
            else -> ""
        }
    }
}

/**
 * Uses the same bit layout as the DO config, but bits 2–1 pick mS or µS and bits 7–6 pick the
 * calibration type. Unlike its siblings, it has no all-zero check.
 */
fun String.getECCalibrationPoint(standard: Long): String {
    val configBits = toCharArray().toList().reversed()
    val secondPoint = "${configBits[5]}${configBits[4]}".toInt(2)
    var state = if (configBits[0].toString() == "1") {
        "C"
    } else {
        "H"
    }
    var units =
        when ("${configBits[2]}${configBits[1]}".toInt(2)) {
            1 -> " mS/cm"
            else -> " µS/cm"
        }
    val calType = when ("${configBits[7]}${configBits[6]}".toInt(2)) {
        0 -> " Conductivity"
        1 -> " Absolute conductivity"
        2 -> " Salinity"
        else -> ""
    }
    // Salinity always reports PSU, whatever bits 2–1 say.
    if (calType.contains("Salinity")) {
        units = " PSU"
    }
    if (calType.contains("Absolute conductivity")) {
        units = " " + when ("${configBits[2]}${configBits[1]}".toInt(2)) {
            1 -> "mS/cmᴬ"
            else -> "µS/cmᴬ"
        }
    }
    return if (configBits[3].toString() == "1") ///check if calibration was made in Quick Mode
        " Quick Calibration"
    else {
        "${standard / 10.0.pow(secondPoint)}$units$calType($state)"
    }
}

/**
 * Bits 3–1 pick the temperature unit and bits 6–4 give the decimal exponent. For example, 2500
 * with exponent 2 and unit 1 gives "25.00 °C".
 */
fun String.getTempCalibrationPoint(tempVal: Long): String {
    if (toInt() == 0) return "----"
    val configBits = toCharArray().toList().reversed()
    val secondPoint = "${configBits[6]}${configBits[5]}${configBits[4]}".toInt(2)
    val tempMode = "${configBits[3]}${configBits[2]}${configBits[1]}".toInt(2)
    val tempModeString = when (tempMode) {
        1 -> " °C"
        0 -> " °F"
        2 -> " K"
        else -> ""
    }
    val ft = DecimalFormat("0.00")
     println("TEMP CONVERTER = $secondPoint "+" ${tempVal} "+" ${ft.format(tempVal/10.0.pow(secondPoint))}"+" ${tempVal/10.0.pow(secondPoint)}")
    return "${ft.format(tempVal/10.0.pow(secondPoint))}$tempModeString"
}

/**
 * Bits 3–1 pick one of six pressure units and bits 6–4 give the exponent. Unlike temperature, the
 * scaled value is not rounded to two decimals.
 */
fun String.getPressureCalibrationPoint(pressureVal: Long): String {
    if (toInt() == 0) return "----"
    val configBits = toCharArray().toList().reversed()
    val units = "${configBits[3]}${configBits[2]}${configBits[1]}".let {
        when (it.toInt(2)) {
            1 -> " mmHg"
            0 -> " psi"
            2 -> " inHg"
            3 -> " mBAR"
            4 -> " Atm"
            5 -> " kPa"
            else -> ""
        }
    }
    val secondPointString = "${configBits[6]}${configBits[5]}${configBits[4]}"
    val secondPoint = secondPointString.toInt(2)
    return "${pressureVal / 10.0.pow(secondPoint)}$units"
}
